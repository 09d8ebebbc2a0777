/*
 * Data-binding class that maps a chat balloon layout's views into a seven-slot array and passes
 * them to the superclass constructor. It binds no variables. Its only state is a pending-flags
 * word, which invalidateAll sets, hasPendingBindings reads and executeBindings clears, each under
 * the object's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Generated code to inflate or bind layout xml into a view. It does not contain any logic.
 */
public class ChatBalloonLayoutBinding extends ChatMessageSharedSketchAndMapIncomingBinding {

	/**
	 * Maps view ids to slots 1 to 6 of the bindings array. Slot 0 has no entry in this map.
	 */
	@Nullable
	public static final SparseIntArray idToIndex = new SparseIntArray();

	static {
			idToIndex.put(R.id.mainFooterLayout, 1);
			idToIndex.put(R.id.bubbleIcon, 2);
			idToIndex.put(R.id.footerOptionsLayout, 3);
			idToIndex.put(R.id.progress, 4);
			idToIndex.put(R.id.progressFrame, 5);
			idToIndex.put(R.id.seekbar, 6);
	}

	/**
	 * Starts with every bit set. The constructor's invalidateAll call then narrows it to 1.
	 */
	public long pendingFlags = -1L;

	public ChatBalloonLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		// The array has 7 slots, one more than the id map holds.
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, null, idToIndex));
	}

	// views are mapped once and then handed to the superclass
	private ChatBalloonLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
		// Each slot is cast to the view type the superclass expects at that parameter position, so
		// the slot order must match the id map. A mismatch throws ClassCastException here.
		super(bindingComponent, root, 0, (ImageView) bindings[2], (LinearLayout) bindings[3],
			(ChatMessageBalloonView) bindings[1], (RelativeLayout) bindings[0], (ImageView) bindings[5],
			(WMCLottieView) bindings[4], (FontTextView) bindings[6]);

		// Clears the tag on the content layout before the root is tagged as bound.
		this.contentLayout.setTag(null);
		setRootTag(root);
		invalidateAll();
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
				// Sets the single dirty bit under the lock, then requestRebind schedules
				// executeBindings.
				pendingFlags = 0x1L;
		}
		requestRebind();
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			// Stays true from invalidateAll until executeBindings resets the flags.
			if (pendingFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
			// Every variable is reported as accepted, but none is stored.
			return true;
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
		// No observable fields are tracked, so a change never triggers a rebind.
		return false;
	}
	
	@Override
	public void executeBindings() {
		synchronized(this) {
			// Clears the pending flags only. No view is updated here.
			pendingFlags = 0;
		}
	}
}

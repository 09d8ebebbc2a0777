/*
 * Data binding for a chat balloon that shows an image. The constructor maps the layout's views
 * once into a six-slot array, hands them to the parent, and marks the binding dirty. No variables
 * are bound, so the dirty flag only records whether executeBindings has run since the last
 * invalidateAll, and each access to the flag holds this object's lock.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.lottiewrapper.components.WMCLottieView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

/**
 * Class that maintains the view references to avoid expensive calls to the findViewById method.
 */
public class ChatBalloonBinding extends ChatMessageImageBinding {

    /**
     * Maps a view id to its slot in the array filled by mapBindings; slot 0 has no entry here and
     * is passed on as the RelativeLayout.
     */
    @Nullable
    public static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(R.id.entry_highlight, 1);
        viewIdIndex.put(R.id.imageContainer, 2);
        viewIdIndex.put(R.id.replyContainer, 3);
        viewIdIndex.put(R.id.type_icon, 4);
        viewIdIndex.put(R.id.transferProgress, 5);
    }

    /**
     * Starts at -1, so the binding counts as pending even before the constructor's invalidateAll;
     * invalidateAll sets it to 1 and executeBindings sets it to 0.
     */
    public long mDirtyFlags = -1;

    public ChatBalloonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, null, viewIdIndex));
    }

    // The bindings are mapped once and then handed to the super constructor
    private ChatBalloonBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root,
                               Object[] bindings) {
        // The slot order differs from the parameter order, and each cast must match the view found
        // at that slot, or construction throws ClassCastException.
        super(bindingComponent, root, 0,
                (ImageView) bindings[2],
                (ChatMessageBalloonView) bindings[1],
                (RelativeLayout) bindings[0],
                (ImageView) bindings[4],
                (WMCLottieView) bindings[5],
                (FontTextView) bindings[3]);
        this.imageContainer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
        }
        // Called outside the lock, so the lock is not held while the rebind is scheduled.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
            return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }
}

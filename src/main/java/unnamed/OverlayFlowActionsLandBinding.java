package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.FlowLayout;

/**
 * Binding of overlay_flow_actions, the landscape variant of
 * overlay_flow_actions (FlowLayoutDataBinding), with the same views.
 */
public class OverlayFlowActionsLandBinding extends FlowLayoutBinding  {

	/**
	 * Maps view ids to slots in the bindings array. Slot 0 is the root LinearLayout, and 4 is the
	 * array size.
	 */
	@Nullable
	public static final SparseIntArray viewIdMap = new SparseIntArray();

	/**
	 * Starts fully dirty, so pending bindings are reported until executeBindings runs.
	 */
	public long dirtyFlags = -1;

	static {
		viewIdMap.put(R.id.title_text_view, 1);
		viewIdMap.put(R.id.subtitle_text_view, 2);
		viewIdMap.put(R.id.content_flow_layout, 3);
	}

	public OverlayFlowActionsLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, null, viewIdMap));
	}

	private OverlayFlowActionsLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root, Object[] bindings) {
		// Passes 0 local observable fields, which is why onFieldChange never has anything to
		// handle.
		super(bindingComponent, root, 0, (FlowLayout) bindings[3], (FontTextView) bindings[2], (FontTextView) bindings[1]);
		((LinearLayout) bindings[0]).setTag(null);
		this.setRootTag(root);
		this.invalidateAll();
	}

	@Override
	public void executeBindings() {
		synchronized(this) {
			this.dirtyFlags = 0;
		}
	}

	@Override
	public boolean hasPendingBindings() {
		synchronized(this) {
			if (this.dirtyFlags != 0) {
				return true;
			}
		}
		return false;
	}

	@Override
	public void invalidateAll() {
		synchronized(this) {
            this.dirtyFlags = 1;
		}
        this.requestRebind();
	}

	@Override
	public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
	}

	@Override
	public boolean setVariable(int variableId, @Nullable Object variable) {
        return true;
	}

}

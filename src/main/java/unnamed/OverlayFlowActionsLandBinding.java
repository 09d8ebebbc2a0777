package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;

/**
 * Binding of overlay_flow_actions, the landscape variant of
 * overlay_flow_actions (FlowLayoutDataBinding), with the same views.
 */
public class OverlayFlowActionsLandBinding extends FlowLayoutDataBinding {

	public OverlayFlowActionsLandBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
		super(bindingComponent, root);
	}
}

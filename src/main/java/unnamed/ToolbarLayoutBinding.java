/*
 * Abstract data binding that exposes the layout's CustomToolbar; subclasses pass the view and the
 * local field count up to ViewDataBinding.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

public abstract class ToolbarLayoutBinding extends ViewDataBinding {

  @NonNull
  public final CustomToolbar toolbar;

  public ToolbarLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CustomToolbar toolbar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.toolbar = toolbar;
  }

  public static ToolbarLayoutBinding bind(@NonNull View root) {
    // Binds an existing view with the default binding component, checking it against the given
    // layout id, and casts the result to this type.
    return (ToolbarLayoutBinding) ViewDataBinding.bind(DataBindingUtil.getDefaultComponent(), root, 2131558927);
  }
}

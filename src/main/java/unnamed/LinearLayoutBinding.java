/*
 * Base data binding for layouts that expose one LinearLayout, layoutOwn, to subclasses and
 * callers.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class LinearLayoutBinding extends ViewDataBinding {
  @NonNull
  public final LinearLayout layoutOwn;

  /**
   * The local field count goes to ViewDataBinding; the layout view is kept as a final, non-null
   * field.
   */
  public LinearLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount,
      LinearLayout layoutOwn) {
    super(_bindingComponent, _root, _localFieldCount);
    this.layoutOwn = layoutOwn;
  }
}

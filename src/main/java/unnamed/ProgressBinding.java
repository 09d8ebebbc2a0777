/*
 * Data-binding base for a layout that shows a progress wheel inside a frame container. It hands
 * the binding component, root view and local field count to ViewDataBinding and keeps both views
 * as non-null public fields.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.ProgressWheel;

public abstract class ProgressBinding extends ViewDataBinding {
  // views
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final ProgressWheel progressWheel;

  public ProgressBinding(Object _bindingComponent, View _root, int _localFieldCount, FrameLayout container, ProgressWheel progressWheel) {
    super(_bindingComponent, _root, _localFieldCount);
    this.container = container;
    this.progressWheel = progressWheel;
  }
}

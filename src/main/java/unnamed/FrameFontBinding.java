/*
 * Data-binding base class for a layout containing a FrameLayout and a FontTextView. It exposes
 * both views as final fields set once by the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

public abstract class FrameFontBinding extends ViewDataBinding {
  @NonNull
  public final FrameLayout frameLayout;

  @NonNull
  public final FontTextView fontTextView;

  public FrameFontBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frameLayout, FontTextView fontTextView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frameLayout = frameLayout;
    this.fontTextView = fontTextView;
  }
}

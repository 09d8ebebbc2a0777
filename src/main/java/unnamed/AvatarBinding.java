/*
 * Abstract data-binding base for an avatar layout, keeping the single ImageView that subclasses
 * pass to the constructor.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

public abstract class AvatarBinding extends ViewDataBinding {
  @NonNull
  public final ImageView image;

  public AvatarBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView image) {
    super(_bindingComponent, _root, _localFieldCount);
    this.image = image;
  }
}

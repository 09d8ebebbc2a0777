/*
 * Holds a non-null Drawable and hands it out through get(), as a fresh copy from its constant
 * state or as the same instance when there is none. dismiss() readies the underlying bitmap for
 * drawing.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.gif.GifDrawable;

import java.util.Objects;

public abstract class DrawableResource<T extends Drawable> implements Resource, Dismissable {
  public final T drawable;

  public DrawableResource(T drawable) {
    // A null drawable fails here at once with a NullPointerException.
    this.drawable = Objects.requireNonNull(drawable, "Argument must not be null");
  }

  @Override
  public void dismiss() {
    // Other drawable types are left as they are.
    if (this.drawable instanceof BitmapDrawable) {
      ((BitmapDrawable) this.drawable).getBitmap().prepareToDraw();
    } else if (this.drawable instanceof GifDrawable) {
      ((GifDrawable) this.drawable).getFirstFrame().prepareToDraw();
    }
  }

  @NonNull
  @Override
  public Object get() {
    // Hands out a new drawable from the constant state when one is available.
    Drawable.ConstantState constantState = drawable.getConstantState();
    return constantState == null ? drawable : constantState.newDrawable();
  }
}

/*
 * Lets a Bitmap transformation work on Drawables. It takes the bitmap pool from the shared
 * ImageRequestManager, converts the Drawable, runs the wrapped transformation, and wraps the
 * result back as a Drawable resource. Equality, hash code and the cache digest all come only from
 * the wrapped transformation, so isRequired does not affect them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * Wraps an {@link ImageTransformation} that operates on {@link Bitmap}s: converts
 * {@link Drawable}s to {@link Bitmap}s, applies the wrapped {@link ImageTransformation},
 * and converts the result back to {@link Drawable}s.
 */
public class DrawableTransformation implements ImageTransformation<Drawable> {
  public final ImageTransformation<Bitmap> wrapped;
  /**
   * When true, a Drawable that cannot be converted raises IllegalArgumentException; when false,
   * the input resource is returned unchanged.
   */
  public final boolean isRequired;

  public DrawableTransformation(ImageTransformation<Bitmap> wrapped, boolean isRequired) {
    this.wrapped = wrapped;
    this.isRequired = isRequired;
  }

  @Override
  @NonNull
  public Resource<Drawable> transform(@NonNull Context context,
      @NonNull Resource<Drawable> resource, int outWidth, int outHeight) {
    BitmapPool bitmapPool = ImageRequestManager.get(context).bitmapPool;
    Drawable drawable = resource.get();
    Resource<Bitmap> bitmapResource = DrawableBitmapConverter.convert(bitmapPool, drawable, outWidth, outHeight);
    // A null conversion result means no Bitmap could be made from this Drawable.
    if (bitmapResource == null) {
      if (isRequired) {
        throw new IllegalArgumentException("Unable to convert " + drawable + " to a Bitmap");
      } else {
        return resource;
      }
    }

    Resource<Bitmap> transformed = wrapped.transform(context, bitmapResource, outWidth, outHeight);
    // If the wrapped transformation handed back the very resource it was given, nothing changed.
    // The intermediate Bitmap resource is recycled and the original Drawable resource is returned,
    // so no new Drawable is built.
    if (transformed.equals(bitmapResource)) {
      transformed.recycle();
      return resource;
    }

    // The cast through the raw Resource type turns the resource returned by
    // DrawableResources.fromBitmap into a Resource<Drawable>.
    return (Resource<Drawable>) (Resource) DrawableResources.fromBitmap(context.getResources(), transformed);
  }

  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    wrapped.updateDigest(messageDigest);
  }

  @Override
  public boolean equals(Object o) {
    if (o instanceof DrawableTransformation) {
      DrawableTransformation other = (DrawableTransformation) o;
      return wrapped.equals(other.wrapped);
    }
    return false;
  }

  @Override
  public int hashCode() {
    return wrapped.hashCode();
  }
}

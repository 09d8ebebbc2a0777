package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import java.security.MessageDigest;

/**
 * An {@link ImageTransformation} which returns the passed resource without modification.
 *
 * @param <T> The type of the resource being transformed.
 */
public final class UnitTransformation<T> implements ImageTransformation<T> {
  /**
   * The class holds no state, so this one instance serves every resource type.
   */
  public static final ImageTransformation<?> INSTANCE = new UnitTransformation<>();

  @NonNull @Override
  public Resource<T> transform(@NonNull Context context, @NonNull Resource<T> resource, int outWidth, int outHeight) {
    return resource;
  }

  /**
   * Adds no bytes, so the digest stays exactly as the caller built it.
   */
  @Override
  public void updateDigest(@NonNull MessageDigest messageDigest) {
    // Do nothing.
  }
}

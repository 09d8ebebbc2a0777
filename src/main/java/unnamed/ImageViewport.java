/*
 * Operations for setting an image view's scale and centre, animating between two rectangles, and
 * reading its transform state.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface ImageViewport {
  void setScaleAndCenter(float targetScale, float targetX, float targetY);

  void setCenter(float targetX, float targetY);

  void animateToRect(@NonNull RectF fromRect, @NonNull RectF toRect, int durationMs);

  @NonNull
  ImageTransformState getImageInfo();
}

/*
 * Picks and places a camera preview size so that it fully covers the wanted area, cropping
 * whatever spills over. getScore ranks a candidate size by how its center-crop scaling compares
 * with the target. scalePreview turns the chosen size into a rectangle centered on the view.
 */
package unnamed;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

import android.graphics.Rect;
import android.util.Log;

/**
 * A {@link PreviewScalingStrategy} that returns the smallest resized image that is larger than the given dimensions in each
 * dimension.
 */
public class CenterCropSizeStrategy extends PreviewScalingStrategy {

   @Override
   public float getScore(Size sourceSize, Size targetSize) {
      // A non-positive width or height scores 0, which is below the positive score that any valid
      // size gets.
      if (sourceSize.width <= 0 || sourceSize.height <= 0) {
         return 0f;
      } else {
         final Size exceed = sourceSize.scaleCrop(targetSize);
         float outsideScale = exceed.width * 1f / sourceSize.width;
         outsideScale = outsideScale > 1f ? (float) Math.pow(1f / outsideScale, 1.1) : outsideScale;
         final float widthScale = targetSize.width * 1.0f / exceed.width;
         final float heightScale = targetSize.height * 1.0f / exceed.height;

         final float farScale = widthScale * heightScale;
         return outsideScale * (1f / farScale / farScale / farScale);
      }
   }

   @Override
   public Rect scalePreview(final Size surface, final Size want) {
      final Size scaled = surface.scaleCrop(want);
      Log.i("ej1", "Preview: " + surface + "; Scaled: " + scaled + "; Want: " + want);
      // Half the overflow on each axis is cropped from each side. For example, scaled 1200x900 and
      // want 1000x900 give xMargin 100 and the Rect (-100, 0, 1100, 900).
      final int xMargin = (scaled.width - want.width) / 2;
      final int yMargin = (scaled.height - want.height) / 2;

      return new Rect(-xMargin, -yMargin, scaled.width - xMargin, scaled.height - yMargin);
   }
}

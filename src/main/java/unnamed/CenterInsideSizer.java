/*
 * Ranks candidate camera preview sizes against a target size, preferring candidates close to it in
 * both scale and aspect ratio, and always places the preview over the whole target rectangle.
 */
package unnamed;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

import android.graphics.Rect;

public class CenterInsideSizer extends PreviewScalingStrategy {

  @Override
  public float getScore(Size sourceSize, Size targetSize) {
    // A zero or negative source dimension scores 0, the lowest possible score, so that size is
    // never preferred.
    if (sourceSize.width <= 0 || sourceSize.height <= 0) {
      return 0f;
    }
    float widthScale = inverseIfBelowOne(sourceSize.width * 1f / targetSize.width);
    float heightScale = inverseIfBelowOne(sourceSize.height * 1f / targetSize.height);
    float sizeScore = 1f / widthScale / heightScale;

    // Aspect ratio mismatch weighs in cubed
    float aspectScale = inverseIfBelowOne(
        sourceSize.width * 1f / sourceSize.height / (targetSize.width * 1f / targetSize.height));

    // The aspect penalty is cubed while size enters once. Example: source 1280x720 against target
    // 1920x1080 gives width and height factors of 1.5, a size score of 1/2.25 ≈ 0.444, an aspect
    // factor of 1, so ≈ 0.444.
    return (1f / aspectScale / aspectScale / aspectScale * sizeScore);
  }

  @Override
  public Rect scalePreview(Size sourceSize, Size targetSize) {
    return new Rect(0, 0, targetSize.width, targetSize.height);
  }

  /**
   * Turns ratios below one into their reciprocal, so being half as large and being twice as large
   * cost the same, for example 0.5 and 2 both give 2.
   */
  public static float inverseIfBelowOne(float value) {
    if (value < 1) {
      return 1f / value;
    } else {
      return value;
    }
  }
}

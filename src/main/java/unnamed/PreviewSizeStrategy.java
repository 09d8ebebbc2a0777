/*
 * Camera preview scaling that scores candidate preview sizes against the surface, and maps the
 * chosen preview to a rectangle centred on the surface.
 */
package unnamed;

import com.journeyapps.barcodescanner.Size;
import com.journeyapps.barcodescanner.camera.PreviewScalingStrategy;

import android.graphics.Rect;
import android.util.Log;

public class PreviewSizeStrategy extends PreviewScalingStrategy {
    @Override
    public float getScore(Size previewSize, Size surfaceSize) {
        // A size with no area scores zero, which also avoids dividing by zero below.
        if (previewSize.width <= 0 || previewSize.height <= 0) {
            return 0f;
        }
        Size scaledPreview = previewSize.scaleFit(surfaceSize);
        float zoomedToFitXFactor = scaledPreview.width * 1.0f / previewSize.width;
        if (zoomedToFitXFactor > 1.0f) {
            // previews that had to be scaled up are penalized
            zoomedToFitXFactor = (float) Math.pow(1.0f / zoomedToFitXFactor, 1.1);
        }
        // Sum of the two fill ratios; the score falls with its square. For example, a fit covering
        // 1.0 and 0.5 of the surface gives 1/(1.5*1.5) = 0.44, times the scale factor.
        float zoomToFillFactor = scaledPreview.width * 1.0f / surfaceSize.width + scaledPreview.height * 1.0f / surfaceSize.height;
        return 1.0f / zoomToFillFactor / zoomToFillFactor * zoomedToFitXFactor;
    }

    @Override
    public android.graphics.Rect scalePreview(Size previewSize, Size surfaceSize) {
        Size scaledPreview = previewSize.scaleFit(surfaceSize);
        Log.i("fz", "Preview: " + previewSize + "; Scaled: " + scaledPreview + "; Want: " + surfaceSize);
        int dx = (scaledPreview.width - surfaceSize.width) / 2;
        int dy = (scaledPreview.height - surfaceSize.height) / 2;
        return new android.graphics.Rect(-dx, -dy, scaledPreview.width - dx, scaledPreview.height - dy);
    }
}

/*
 * Supplies an overlay's bounds rectangle, a temporary rectangle and its guideline grid points.
 */
package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;

public interface OverlayViewProvider {

    @NonNull
    public RectF getOverlayViewRectF();

    @NonNull
    public RectF getOverlayViewTempRectF();

    public float[] getGuidelinesGridPoints();

}

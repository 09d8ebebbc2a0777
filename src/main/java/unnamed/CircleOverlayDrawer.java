/*
 * Draws a circular cutout overlay: reset rebuilds overlayPath as a circle inscribed in the overlay
 * view rectangle, and draw fills everything outside that path with the frame color, then paints a
 * circle of the same geometry with fillPaint. reset has to run after the rectangle changes, or the
 * cutout stays at the old geometry.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import androidx.annotation.NonNull;

public class CircleOverlayDrawer extends StrokePainter {
    public Path overlayPath = new Path();

    public CircleOverlayDrawer(@NonNull PaintState paintState, @NonNull OverlayViewProvider overlayViewProvider) {
        super(paintState, overlayViewProvider);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.save();
        // DIFFERENCE excludes the circle, so the frame color covers only the area around it;
        // save/restore keeps this clip from affecting the circle drawn next.
        canvas.clipPath(overlayPath, Region.Op.DIFFERENCE);
        canvas.drawColor(config.frameColor);
        canvas.restore();
        final RectF r = overlayViewProvider.getOverlayViewRectF();
        final float x = r.centerX();
        final float y = r.centerY();
        // Half the shorter side, e.g. a 200x100 rect gives radius 50, so the circle always fits
        // inside.
        final float radius = Math.min(r.width(), r.height()) / 2;
        canvas.drawCircle(x, y, radius, fillPaint);
    }

    @Override
    public void reset() {
        overlayPath.reset();
        final RectF r = overlayViewProvider.getOverlayViewRectF();
        final float x = r.centerX();
        final float y = r.centerY();
        final float radius = Math.min(r.width(), r.height()) / 2;
        overlayPath.addCircle(x, y, radius, Path.Direction.CW);
    }
}

/*
 * Fills the canvas outside the overlay view's rectangle with the configured frame color, leaving
 * the rectangle itself untouched.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Region;

import androidx.annotation.NonNull;

public class OverlayClipRenderer extends StrokePainter
{
	public OverlayClipRenderer( @NonNull PaintState borderColorProvider, @NonNull OverlayViewProvider borderRectProvider )
	{
		super(borderColorProvider, borderRectProvider);
	}

	@Override
	public void draw( @NonNull Canvas canvas )
	{
		canvas.save();
		canvas.clipRect(overlayViewProvider.getOverlayViewRectF(), Region.Op.DIFFERENCE);
		canvas.drawColor(config.frameColor);
		// Restoring drops the clip, so later drawing on this canvas is not confined to the area
		// outside the rectangle.
		canvas.restore();
	}
}

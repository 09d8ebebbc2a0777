/*
 * Defines a contract, called on the UI thread, for an object that answers color queries, reports a
 * count and a size, and draws an item into a given region of a canvas that may be null.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.annotation.ColorInt;
import androidx.annotation.UiThread;

public interface CanvasDrawer {
	@UiThread
	boolean hasColor(@ColorInt int color);

	@UiThread
	int getColorCount();

	@UiThread
	boolean isColorMatched(@ColorInt int color);

	@UiThread
	int getSize();

	@UiThread
	void drawItem(@androidx.annotation.Nullable Canvas canvas, int x, int y, int width, int height, int start, int end);
}

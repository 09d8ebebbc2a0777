/*
 * A Drawable that paints a list of DrawableLayer items in list order and derives its intrinsic
 * size from the layers' shape bounds. The list is a CopyOnWriteArrayList, so each draw iterates a
 * snapshot even while the list changes. Alpha, color filter and tint changes are not supported and
 * are only logged.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class CompositeDrawable extends Drawable
{
    public List<DrawableLayer> items;
    
    public CompositeDrawable(final boolean b) {
        this.items = new CopyOnWriteArrayList<DrawableLayer>();
    }
    
    public void drawItems(final Canvas canvas, final boolean b) {
        final Rect bounds = this.getBounds();
        // b forces drawing even when the drawable is hidden; empty bounds always skip drawing.
        if ((b || this.isVisible()) && !bounds.isEmpty()) {
            final Iterator<DrawableLayer> iterator = this.items.iterator();
            while (iterator.hasNext()) {
                iterator.next().draw(canvas);
            }
        }
    }
    
    public void setItems(final List<DrawableLayer> items) {
        // Copies the given list, so later changes to the caller's list do not reach the drawable.
        this.items = new CopyOnWriteArrayList<DrawableLayer>(items);
    }
    
    public void draw(@NonNull final Canvas canvas) {
        this.drawItems(canvas, false);
    }
    
    public int getIntrinsicHeight() {
        // Largest extent over all layers, truncated by the int cast: bottoms of 10.7 and 24.2 give
        // 24, and an empty list gives 0.
        float bottom = 0.0f;
        for (final DrawableLayer drawableLayer : this.items) {
            final PathShape shape = drawableLayer.shape;
            float max;
            if (shape.closed) {
                final RectF bounds = shape.bounds;
                max = Math.max(bounds.right, bounds.top);
            }
            else {
                max = shape.bounds.bottom;
            }
            if (max > bottom) {
                bottom = max;
            }
        }
        return (int)bottom;
    }
    
    public int getIntrinsicWidth() {
        // Same maximum as getIntrinsicHeight, taken over right edges for open shapes and truncated
        // toward zero.
        float right = 0.0f;
        for (final DrawableLayer drawableLayer : this.items) {
            final PathShape shape = drawableLayer.shape;
            float max;
            if (shape.closed) {
                final RectF bounds = shape.bounds;
                max = Math.max(bounds.right, bounds.top);
            }
            else {
                max = shape.bounds.right;
            }
            if (max > right) {
                right = max;
            }
        }
        return (int)right;
    }
    
    public int getOpacity() {
        return -1;
    }
    
    public void setAlpha(final int n) {
        // The exception is handed to UiLog.logAssertException rather than thrown, so the call
        // returns normally and nothing is stored.
        UiLog.logAssertException(new UnsupportedOperationException());
    }
    
    public void setColorFilter(final ColorFilter colorFilter) {
        UiLog.logAssertException(new UnsupportedOperationException());
    }
    
    public void setTint(final int n) {
        UiLog.logAssertException(new UnsupportedOperationException());
    }
}

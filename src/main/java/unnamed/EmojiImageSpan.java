/*
 * An ImageSpan that centres its drawable vertically in the line and sets line metrics from the
 * image height. getSize caches the font metrics of the first paint it sees and reuses them
 * afterwards. Spans sharing a key other than -1 compare equal.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.style.ImageSpan;

public class EmojiImageSpan extends ImageSpan
{
    public Paint.FontMetricsInt fontMetrics;
    /**
     * -1 means no key, and equals then falls back to the superclass check.
     */
    public int key;
    
    public EmojiImageSpan(final Context context, final Bitmap bitmap) {
        super(context, bitmap);
        this.key = -1;
    }
    
    public EmojiImageSpan(final Drawable drawable) {
        super(drawable);
        this.key = -1;
    }
    
    public void draw(final Canvas canvas, final CharSequence charSequence, final int n, final int n2, final float n3, final int n4, final int n5, final int n6, final Paint paint) {
        final Drawable drawable = this.getDrawable();
        canvas.save();
        // n4 and n6 are the line top and bottom: top 0, bottom 60 and a drawable bottom of 40
        // shift the image down by 10.
        canvas.translate(n3, n4 + (n6 - n4 - drawable.getBounds().bottom) / 2);
        drawable.draw(canvas);
        canvas.restore();
    }
    
    public boolean equals(final Object o) {
        return (o instanceof EmojiImageSpan && ((EmojiImageSpan)o).key != -1 && this.key == ((EmojiImageSpan)o).key) || super.equals(o);
    }
    
    public int getSize(final Paint paint, final CharSequence charSequence, final int n, final int n2, final Paint.FontMetricsInt fontMetricsInt) {
        final Rect bounds = this.getDrawable().getBounds();
        if (fontMetricsInt != null) {
            if (this.fontMetrics == null) {
                this.fontMetrics = paint.getFontMetricsInt();
            }
            final Paint.FontMetricsInt fontMetrics = this.fontMetrics;
            // With an image 40 tall and font metrics 32 tall, half height 20 and quarter font
            // height 8 give ascent and top -28 and descent and bottom 12. The line then spans
            // exactly the image, centred 8 above the baseline.
            final int n3 = fontMetrics.bottom - fontMetrics.top;
            final int n4 = (bounds.bottom - bounds.top) / 2;
            final int n5 = n4 - n3 / 4;
            fontMetricsInt.descent = n5;
            fontMetricsInt.ascent = -(n4 + n3 / 4);
            fontMetricsInt.bottom = n5;
            fontMetricsInt.top = -(n4 + n3 / 4);
        }
        // The advance width is the drawable's right bound.
        return bounds.right;
    }
    
    public int hashCode() {
        final Paint.FontMetricsInt fontMetrics = this.fontMetrics;
        int hashCode = 0;
        if (fontMetrics != null) {
            hashCode = fontMetrics.hashCode();
        }
        // Returning the key gives spans with equal keys equal hash codes, matching equals.
        return this.key;
    }
}

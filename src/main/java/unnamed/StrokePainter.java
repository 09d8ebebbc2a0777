package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public abstract class StrokePainter {

    public PaintState style;
    public OverlayViewProvider bounds;
    public Paint fillPaint;
    public Paint strokePaint;
    public Paint borderPaint;
    public Paint highlightPaint;

    public StrokePainter(@NonNull PaintState style, @NonNull OverlayViewProvider bounds) {
        this.style = style;
        this.bounds = bounds;
        // fillPaint is always created and drawn as a one-pixel stroke; its color comes from
        // style.width.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(this.style.width);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1);

        float width = this.style.scale;
        // The optional paints exist only for positive widths and stay null otherwise, so
        // subclasses must check them before use.
        if (width > 0) {
            strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            strokePaint.setStrokeWidth(width);
            strokePaint.setColor(this.style.count);
            strokePaint.setStyle(Paint.Style.STROKE);
        }
        float width1 = this.style.ratio;
        if (width1 > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(width1);
            borderPaint.setColor(this.style.index);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        float width2 = this.style.speed;
        // The highlight paint needs a positive speed, end and start. No style is set, so it keeps
        // Paint's default fill style.
        if (width2 > 0 && this.style.end > 0 && this.style.start > 0) {
            highlightPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            highlightPaint.setStrokeWidth(width2);
            highlightPaint.setColor(this.style.repeat);
        }
    }

    public abstract void draw(@NonNull Canvas canvas);

    public void reset() {
    }
}

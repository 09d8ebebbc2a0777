package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.NonNull;

public abstract class StrokePainter {

    public PaintState config;
    public OverlayViewProvider overlayViewProvider;
    public Paint fillPaint;
    public Paint cornerPaint;
    public Paint borderPaint;
    public Paint guidelinesPaint;

    public StrokePainter(@NonNull PaintState config, @NonNull OverlayViewProvider overlayViewProvider) {
        this.config = config;
        this.overlayViewProvider = overlayViewProvider;
        // fillPaint is always created and drawn as a one-pixel stroke; its color comes from
        // config.frameColor.
        fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        fillPaint.setColor(this.config.frameColor);
        fillPaint.setStyle(Paint.Style.STROKE);
        fillPaint.setStrokeWidth(1);

        float width = this.config.cornersWidth;
        // The optional paints exist only for positive widths and stay null otherwise, so
        // subclasses must check them before use.
        if (width > 0) {
            cornerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            cornerPaint.setStrokeWidth(width);
            cornerPaint.setColor(this.config.cornersColor);
            cornerPaint.setStyle(Paint.Style.STROKE);
        }
        float width1 = this.config.bordersWidth;
        if (width1 > 0) {
            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(width1);
            borderPaint.setColor(this.config.bordersColor);
            borderPaint.setStyle(Paint.Style.STROKE);
        }
        float width2 = this.config.guidelinesWidth;
        // The guidelines paint needs a positive width and row and column counts. No style is set, so it keeps
        // Paint's default fill style.
        if (width2 > 0 && this.config.guidelinesRowsCount > 0 && this.config.guidelinesColumnsCount > 0) {
            guidelinesPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            guidelinesPaint.setStrokeWidth(width2);
            guidelinesPaint.setColor(this.config.guidelinesColor);
        }
    }

    public abstract void draw(@NonNull Canvas canvas);

    public void reset() {
    }
}

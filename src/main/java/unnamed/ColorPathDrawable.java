package unnamed;

import android.graphics.Canvas;
import android.graphics.Paint;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

/**
 * Layer that fills the path of its shape with a single color
 */

public final class ColorPathDrawable extends DrawableLayer {

    public Paint paint;

    public ColorPathDrawable(@NonNull PathShape shape, @ColorInt int color) {
        super(shape);

        // Anti-aliasing smooths the path edges. The default paint style fills the whole path with
        // the color.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
    }

    @Override
    public void draw(@NonNull Canvas canvas) {
        canvas.drawPath(shape.path, paint);
    }
}

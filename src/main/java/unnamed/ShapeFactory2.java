package unnamed;

import android.graphics.RectF;

import androidx.annotation.NonNull;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Shape factory
 */
public final class ShapeFactory2 {

    @Retention(RetentionPolicy.SOURCE)
    public @interface ShapeType {

    }

    @NonNull
    public static PathShape makeShape(@ShapeType final int shape, @NonNull final RectF bounds) {
        // Recognised codes are 0 to 3.
        switch (shape) {
            case 0:
                return ShapeFactory.circle(bounds);

            case 1:
                return ShapeFactory.rect(bounds);

            case 2:
                return ShapeFactory.roundedSquare(bounds);

            case 3:
                // The hexagon takes only width and height, not the position of the bounds.
                return ShapeFactory.hexagon(bounds.width(), bounds.height());

        }

        // An unknown code logs an assertion and falls back to a rectangle, so a shape is always
        // returned.
        Logs.logger.logFatalError(new AssertionError("makeShape: Shape=" + shape));
        return ShapeFactory.rect(bounds);
    }
}

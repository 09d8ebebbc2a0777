/*
 * Holds a shared Point at (0,0) and a Tag annotation that the compiler discards after compiling.
 */
package unnamed;

import android.graphics.Point;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public final class PointConstants {

    @Retention(RetentionPolicy.SOURCE)
    public @interface Tag {
    }


    public static final Point origin = new Point(0,0);
}

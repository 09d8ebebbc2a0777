package unnamed;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

/**
 * One layer of a {@link CompositeDrawable}: it paints within the path of its shape.
 */
public abstract class DrawableLayer {

    @NonNull
    public final PathShape shape;

    public DrawableLayer(@NonNull PathShape shape) {
        this.shape = shape;
    }

    public abstract void draw(@NonNull Canvas canvas);
}

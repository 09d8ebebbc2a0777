/*
 * Base for drawable layers that each keep a mutable size and paint themselves onto a given canvas.
 */
package unnamed;

import android.graphics.Canvas;

import androidx.annotation.NonNull;

public abstract class AvatarLayer {

    @NonNull
    public ImageSize size;

    public AvatarLayer(@NonNull ImageSize size) {
        this.size = size;
    }

    public abstract void draw(@NonNull final Canvas canvas);

}

/*
 * Holds a path together with its bounds, an optional corner effect and a closed flag. The
 * three-argument constructor and the point constructor both end up with no effect and an open
 * shape.
 */
package unnamed;

import android.graphics.CornerPathEffect;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public final class PathShape {
    @NonNull
    public final Path path;
    @NonNull
    public final RectF bounds;
    @Nullable
    public final PathEffect effect;
    public final boolean closed;

    public PathShape(@NonNull Path path, float x, float y) {
        this(path, x, y, (CornerPathEffect) null, false);
    }

    public PathShape(@NonNull Path path, float x, float y, @Nullable CornerPathEffect effect, boolean closed) {
        new PointF(x, y);
        this.path = path;
        this.bounds = new RectF();
        // Bounds are computed once, from the path as it is now; later edits to the path do not
        // update them.
        path.computeBounds(this.bounds, false);
        this.effect = effect;
        this.closed = closed;
    }

    public PathShape(@NonNull Path path, @NonNull PointF point) {
        this.path = path;
        this.bounds = new RectF();
        path.computeBounds(this.bounds, false);
        this.effect = null;
        this.closed = false;
    }
}

package unnamed;

import android.content.Context;
import android.graphics.PointF;

import androidx.annotation.NonNull;

public class DefaultPointBounds extends GpuFilterTransformation<ZoomConfig> {
    public DefaultPointBounds(@NonNull Context context) {
        // One fixed configuration. The context is only passed to the superclass.
        super(context, new ZoomConfig(new PointF(0.5f, 0.5f), 0.25f, 0.71f));
    }
}

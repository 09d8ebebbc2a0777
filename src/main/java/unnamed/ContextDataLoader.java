/*
 * Wraps a new GpuFilter in a GpuFilterTransformation built with the given context.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class ContextDataLoader extends GpuFilterTransformation<GpuFilter> {
    public ContextDataLoader(@NonNull Context context) {
        super(context, new GpuFilter());
    }
}

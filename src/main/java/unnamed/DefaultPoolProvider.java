package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;

import android.content.Context;

import androidx.annotation.NonNull;

public class DefaultPoolProvider
    extends GpuFilterTransformation<GPUImagePosterizeFilter> {

    /**
     * Creates a transformation with the given {@link Context}.
     *
     * @param context An Android context.
     */
    public DefaultPoolProvider(@NonNull Context context) {
        // The filter argument is fixed at 10, and callers of this class cannot change it.
        super(context, new GPUImagePosterizeFilter(10));
    }
}

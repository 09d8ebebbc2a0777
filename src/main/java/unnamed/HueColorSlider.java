package unnamed;

import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;

import android.content.Context;

import androidx.annotation.NonNull;

public class HueColorSlider extends GpuFilterTransformation<GPUImageHueFilter> {
    public final float hue;

    public HueColorSlider(@NonNull Context context) {
        super(context, new GPUImageHueFilter(90.0f));
        // Must equal the value given to GPUImageHueFilter above, because the cache key is built from this
        // field.
        hue = 90.0f;
    }

    @Override
    @NonNull
    public String getCacheKey() {
        return id + " (hue=" + hue + ")";
    }
}

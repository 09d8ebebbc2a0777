package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class HueColorSlider extends GpuFilterTransformation<HueColor> {
    public final float hue;

    public HueColorSlider(@NonNull Context context) {
        super(context, new HueColor(90.0f));
        // Must equal the value given to HueColor above, because the cache key is built from this
        // field.
        hue = 90.0f;
    }

    @Override
    @NonNull
    public String getCacheKey() {
        return id + " (hue=" + hue + ")";
    }
}

/*
 * Abstract base holding one ZXing luminance source, fixed at construction.
 */
package unnamed;

import com.google.zxing.LuminanceSource;

public abstract class ResourceHolder {
    public final LuminanceSource source;

    public ResourceHolder(LuminanceSource source) {
        this.source = source;
    }
}

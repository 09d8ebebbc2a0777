/*
 * Base plugin whose applyOptions does nothing, with a check for the WMCGlideModule type.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

import sg.caltevia.tpg4gvoice.components.glide.WMCGlideModule;

public abstract class BaseGlideModule extends NoOpPlugin implements Loggable {
    @Override
    public void applyOptions(@NonNull Context context, @NonNull ConverterRegistry builder) {
        // no-op
    }

    /**
     * False for WMCGlideModule and any subclass of it, since instanceof matches subclasses.
     */
    public boolean isNotWmcModule() {
        return !(this instanceof WMCGlideModule);
    }
}

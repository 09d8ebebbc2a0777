/*
 * Colour and label lookups for a URI. A URI without a numeric username returns 0 or an empty
 * string at once. Otherwise the multi-line manager is asked for the matching item, and the method
 * still returns 0 or an empty string.
 */
package unnamed;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.multiline.MultiLineManager;

public final class UriColorUtils {
    @ColorInt
    public static int getUriColor(@Nullable URI uri) {
        if (!UriUtils3.hasNumericUsername(uri)) {
            return 0;
        }
        ((DisabledMultiLineManager) MultiLineManager.getInstance()).findItemByUri(uri);
        return 0;
    }

    @NonNull
    public static String getUriText(@Nullable URI uri) {
        if (!UriUtils3.hasNumericUsername(uri)) {
            return "";
        }
        ((DisabledMultiLineManager) MultiLineManager.getInstance()).findItemByUri(uri);
        return "";
    }
}

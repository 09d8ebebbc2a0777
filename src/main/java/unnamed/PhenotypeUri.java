/*
 * Builds a content Uri by appending the Uri-encoded string to a fixed base; an empty string yields
 * the base alone.
 */
package unnamed;

import android.net.Uri;

@ExperimentalApi3
public final class PhenotypeUri {
    @ExperimentalApi3
    public static Uri buildPhenotypeUri(String str) {
        String valueOf = String.valueOf(Uri.encode(str));
        return Uri.parse(valueOf.length() != 0 ? "content://com.google.android.gms.phenotype/".concat(valueOf) : new String("content://com.google.android.gms.phenotype/"));
    }
}

/*
 * Maps one Uri to another through its single translate method.
 */
package unnamed;

import android.net.Uri;

public interface UriTranslator {
    Uri translate(Uri uri);
}

/*
 * Supplies a key string that callers may treat as non-null.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface KeyProvider {

    @NonNull
    String getKey();
}

/*
 * Callback that receives a single non-null string result through onName.
 */
package unnamed;

import androidx.annotation.NonNull;

public interface NameCallback {

    void onName(@NonNull String numberOrEmail);
}

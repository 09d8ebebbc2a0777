/*
 * Contract for holding a credential string for a user id, saved and checked by mobile number with
 * a context.
 */
package unnamed;

import android.content.Context;

public interface CredentialStore {
    void setUserId(@androidx.annotation.NonNull String userId);

    void saveCredential(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String userMobileNumber);

    @androidx.annotation.NonNull
    String getCredential();

    boolean hasCredential(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull String userMobileNumber);
}

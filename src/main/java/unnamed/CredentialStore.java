package unnamed;

import android.content.Context;

public interface CredentialStore {
    void setUserId(@NonNull2 String userId);

    void saveCredential(@NonNull2 Context context, @NonNull2 String userMobileNumber);

    @NonNull2
    String getCredential();

    boolean hasCredential(@NonNull2 Context context, @NonNull2 String userMobileNumber);
}

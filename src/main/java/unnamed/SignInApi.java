package unnamed;

import com.google.android.gms.common.api.Scope;

/**
 * At class initialization, builds the single sign-in ApiHandle named "SignIn.API" from a new
 * client key and a SignInClientBuilder, which is also exposed.
 */
public final class SignInApi {
    public static final ApiHandle.Builder<SignInClient, DefaultSettingsKey> clientBuilder;
    public static final ApiHandle<DefaultSettingsKey> signInApi;

    static {
        ApiHandle.ClientKey clientKey = new ApiHandle.ClientKey<>();
        clientBuilder = new SignInClientBuilder();
        new Scope(1, "profile");
        new Scope(1, "email");
        signInApi = new ApiHandle<>("SignIn.API", clientBuilder, clientKey);
    }
}

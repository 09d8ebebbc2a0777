/*
 * Reads a saved GoogleSignInAccount from a private SharedPreferences file through a lazily created
 * singleton. getSavedAccount first reads the default account key, then reads the entry stored
 * under that key and hands it to GoogleSignInAccount.zab. A missing key, a missing entry or a
 * JSONException all yield null. A static lock guards instance creation, and a per-instance lock
 * guards each preference read.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;

import java.util.Objects;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;

/**
 * Reads the saved GoogleSignInAccount from SharedPreferences.
 */
public class SignInAccountStore {

    public static final Lock instanceLock = new ReentrantLock();
    @MemberAnnotation2
    public static SignInAccountStore instance;
    @MemberAnnotation2
    public final SharedPreferences preferences;
    public final Lock lock = new ReentrantLock();

    @ApiMarker3
    public SignInAccountStore(Context context) {
        preferences = context.getSharedPreferences("com.google.android.gms.signin", 0);
    }

    @ExperimentalApi3
    public static SignInAccountStore getInstance(Context context) {
        // A null context throws NullPointerException before the lock is taken.
        Objects.requireNonNull(context, "null reference");
        instanceLock.lock();
        try {
            if (instance == null) {
                // The application context is used so the singleton does not hold on to a
                // shorter-lived context passed in.
                instance = new SignInAccountStore(context.getApplicationContext());
            }
            return instance;
        } finally {
            instanceLock.unlock();
        }
    }

    @RuntimeDocumented
    @ExperimentalApi3
    public GoogleSignInAccount getSavedAccount() {
        GoogleSignInAccount defaultAccount = null;
        String defaultAccountKey = getString("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(defaultAccountKey)) {
            // Example: a default key "abc" looks up the entry "googleSignInAccount:abc".
            String accountStr = getString(new StringBuilder(StringBuilderSizes.capacity(defaultAccountKey, 20)).append("googleSignInAccount").append(":").append(defaultAccountKey).toString());

            if (accountStr != null) {
                try {
                    defaultAccount = GoogleSignInAccount.zab(accountStr);
                } catch (JSONException e) {
                    // Ignore
                }
            }
        }
        return defaultAccount;
    }

    @RuntimeDocumented
    public final String getString(String key) {
        lock.lock();
        try {
            return preferences.getString(key, null);
        } finally {
            lock.unlock();
        }
    }

}

/*
 * Handles the completion of a task that yields a token string. On success it caches the token,
 * encoded together with a version value and the current time, in shared preferences under a key
 * built from the authorized entity and scope. It then completes the waiting task source with the
 * sender id paired with the token. On failure it passes the task's exception to that source
 * instead. The constructor captures every value the callback needs, because onComplete receives
 * only the task.
 */
package unnamed;

import android.content.SharedPreferences;

import com.google.firebase.iid.FirebaseInstanceId;

import java.util.Objects;

public final class TokenCompleteListener implements CompletionListener {
    public final FirebaseInstanceId instanceId;
    public final String authorizedEntity;
    public final String scope;
    public final Object resultSource;
    public final String senderId;

    public TokenCompleteListener(final FirebaseInstanceId firebaseInstanceId, final String authorizedEntity, final String scope, final TaskSource resultSource, final String senderId) {
        this.instanceId = firebaseInstanceId;
        this.authorizedEntity = authorizedEntity;
        this.scope = scope;
        this.resultSource = resultSource;
        this.senderId = senderId;
    }

    @Override
    public final void onComplete(final Task task) {
        final FirebaseInstanceId instanceId = this.instanceId;
        final String authorizedEntity = this.authorizedEntity;
        final String scope = this.scope;
        // The field is typed Object, but the constructor only accepts a TaskSource, so this cast
        // always holds.
        final TaskSource source = (TaskSource)this.resultSource;
        final String senderId = this.senderId;
        Objects.requireNonNull(instanceId);
        if (task.isSuccessful()) {
            final String token = (String)task.getResult();
            final TokenStore store = FirebaseInstanceId.j;
            final String metadataValue = instanceId.c.getVersion();
            // Encoding and writing happen while holding the store's lock, so concurrent
            // completions cannot interleave edits to the same preferences.
            synchronized (store) {
                final String encodeToken = TokenRecord.encodeToken(token, metadataValue, System.currentTimeMillis());
                // A null encoding skips caching only; the token is still delivered to the source
                // below.
                if (encodeToken != null) {
                    final SharedPreferences.Editor edit = store.preferences.edit();
                    edit.putString(TokenStore.buildKey("", authorizedEntity, scope), encodeToken);
                    // commit writes synchronously, so the cached entry is on disk before the
                    // result is published.
                    edit.commit();
                }
            }
            final NamedValue result = new NamedValue(senderId, token);
            source.mTask.setResult(result);
        }
        else {
            final Exception exception = task.getException();
            source.mTask.setException(exception);
        }
    }
}

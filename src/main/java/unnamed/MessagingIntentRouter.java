/*
 * Lazily created single holder for a string map and two intent queues. It also has a helper that
 * wraps an intent for FirebaseInstanceIdReceiver.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.VisibleForTesting;
import androidx.collection.SimpleArrayMap;

import com.google.firebase.iid.FirebaseInstanceIdReceiver;

import java.util.ArrayDeque;
import java.util.Queue;

public final class MessagingIntentRouter {
    public static MessagingIntentRouter instance;
    @MemberAnnotation2
    public final SimpleArrayMap<String, String> cache = new SimpleArrayMap<>();

    public Boolean initialized = null;

    @VisibleForTesting
    public final Queue<Intent> pendingIntents = new ArrayDeque<>();

    @VisibleForTesting
    public final Queue<Intent> retryIntents = new ArrayDeque<>();


    /**
     * Builds a new explicit intent addressed to FirebaseInstanceIdReceiver with the given action,
     * and carries the original intent as the "wrapped_intent" extra.
     */
    public static Intent createWrappedIntent(final Context ctx,
                                             final String action,
                                             final Intent i) {
        final Intent result = new Intent(ctx, FirebaseInstanceIdReceiver.class);
        result.setAction(action);
        result.putExtra("wrapped_intent", i);
        return result;
    }


    /**
     * Synchronized, so concurrent first calls still create only one instance.
     */
    public static synchronized MessagingIntentRouter getInstance() {
        if (instance == null) {
            instance = new MessagingIntentRouter();
        }
        return instance;
    }
}

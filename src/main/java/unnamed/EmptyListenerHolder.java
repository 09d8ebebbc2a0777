/*
 * Holds one shared UriSyncListener whose callbacks all do nothing, for callers that need a
 * non-null listener but want no reaction.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

public class EmptyListenerHolder {
    /**
     * No method keeps or changes any state, so this single instance can be shared across all
     * callers and threads.
     */
    public static final UriSyncListener NO_OP_LISTENER = new UriSyncListener() {
        @Override
        public void onSessionStarted(@NonNull ConversationHistoryManager historyManager) { }

        @Override
        public void onProgress(@NonNull ConversationHistoryManager historyManager, int completed, int total,
                               @NonNull ChatListLoadedListener videoList) { }

        @Override
        public void onFileReceived(@NonNull ConversationHistoryManager historyManager, @NonNull URI id,
                                   boolean incoming) { }

        @Override
        public void onFileSent(@NonNull ConversationHistoryManager historyManager, @NonNull URI id) { }

        @Override
        public void onSessionEnded(@NonNull ConversationHistoryManager historyManager) { }
    };
}

/*
 * Callbacks reporting a history manager session starting and ending, its progress as a count out
 * of a total, and each file sent or received by URI.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

public interface UriSyncListener {

	void onSessionEnded(@NonNull ConversationHistoryManager session);

	void onSessionStarted(@NonNull ConversationHistoryManager session);

	void onProgress(
			@NonNull ConversationHistoryManager session, int progress, int totalSize, @NonNull ChatListLoadedListener uri);

	void onFileSent(@NonNull ConversationHistoryManager session, @NonNull URI uri);

	void onFileReceived(@NonNull ConversationHistoryManager session, @NonNull URI uri, boolean b);

}

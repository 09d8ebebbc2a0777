/*
 * Receives notifications about a message list. These cover single messages changed, removed or
 * selected with their positions, date header text, reaction attachments, bulk inserts, loads and
 * deletions, and applied DiffUtil results with their items.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public interface MessageListCallback {
    void onMessageChanged(@NonNull ExpiringParcelable message, int position);

    void onMessageRemoved(@NonNull ExpiringParcelable message, int position);

    boolean onMessageSelected(@NonNull ExpiringParcelable message);

    void onDateHeaderChanged(@NonNull String dataHeader);

    void onReactionsUpdated(@NonNull List<MmsAttachment> items);

    void onDiffApplied(@NonNull List<ExpiringParcelable> items, @NonNull DiffUtil.DiffResult diff);

    void onMessagesInserted(@NonNull List<ExpiringParcelable> messages);

    void onMessagesLoaded(@NonNull List<ExpiringParcelable> messages);

    void onMessagesDeleted(@NonNull List<ExpiringParcelable> messages);
}

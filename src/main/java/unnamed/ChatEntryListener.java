/*
 * Callback that receives loaded chat entries, or a notice that they were cleared.
 */
package unnamed;

import java.util.List;

public interface ChatEntryListener {
    void onChatEntriesLoaded(List<OptionalPair> entries);

    void onChatEntriesCleared();
}

/*
 * Exports the history of the fragment's chat. It builds a filter over the full set of history
 * entry types, takes the peer's formatted display name (or the URI username when that is empty) as
 * a base name, and asks the fragment to export to base.txt and base.zip.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.HistoryFilter;

import java.util.Objects;

public final class ChatHistoryExporter implements Task2 {
    public final SingleChatDetailsFragment chat;

    @Override
    public void execute() {
        SingleChatDetailsFragment fragment;
        fragment = this.chat;
        // Fails right away if the task was built with a null fragment, before any export work
        // starts.
        Objects.requireNonNull(fragment);
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(HistoryEntryFlags.getFullMaskWithDefaults());
        ContactDisplayNameFormatter.DisplayNameParams nameBuilder = new ContactDisplayNameFormatter.DisplayNameParams();
        nameBuilder.peer = fragment.chatUri;
        String str = ContactDisplayNameFormatter.formatDisplayName(nameBuilder).toString();
        if (TextUtils.isEmpty(str)) {
            // Fallback for peers with no display name, so the file names never start with an empty
            // base.
            str = fragment.chatUri.getUsername();
        }
        String fileName = str.toString();
        fragment.exportConversationHistory(filter, StringConcat5.concat(fileName, ".txt"), fileName + ".zip");
    }

    public ChatHistoryExporter(SingleChatDetailsFragment singleChatDetailsFragment, int n) {
        this.chat = singleChatDetailsFragment;
    }
}

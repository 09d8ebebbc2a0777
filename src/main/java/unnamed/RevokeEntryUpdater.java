/*
 * Updates one participant's revoked flag on a single history entry of the fragment, then closes
 * the activity if the fragment has become empty. kind picks the entry type to match: 0 for
 * SharedLocationItem, 1 for LocationItem2, any other value for MediaThumbnailItem. Every branch
 * follows the same steps: log, scan the history entries, update the first matching entry, then
 * check for emptiness.
 */
package unnamed;

import com.dortatra.wcl.URI;

import java.util.List;

public final class RevokeEntryUpdater implements Runnable {

    public final BroadcastRevokeFragment conversation;
    public final URI participantUri;
    /**
     * Compared against each candidate's historyId.getEntryId().
     */
    public final int entryId;
    public final boolean revoke;
    /**
     * Selects the switch branch in run; values other than 0 and 1 use the file branch.
     */
    public final int kind;

    public RevokeEntryUpdater(BroadcastRevokeFragment conversation, URI participantUri, int entryId,
                              boolean revoke, int kind) {
        this.kind = kind;
        this.conversation = conversation;
        this.participantUri = participantUri;
        this.entryId = entryId;
        this.revoke = revoke;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                BroadcastRevokeFragment fragment = conversation;
                URI participant = participantUri;
                int messageId = entryId;
                boolean isRevoked = revoke;
                UiLog.debug(fragment.logTag, "updateRevokeMessageEntry",
                        "participantUri: " + participant + " messageId: " + messageId + " revoke:" + isRevoked);
                List<HistoryItem4> items = fragment.getHistoryEntries();
                // A null list skips the scan, but the emptiness check below still runs.
                if (items != null) {
                    for (HistoryItem4 item : items) {
                        // Entries of other types are skipped even if their ids match.
                        if (!(item instanceof SharedLocationItem)) {
                            continue;
                        }
                        // The double negation means the ids are equal; the break stops the scan,
                        // so only the first matching entry is updated.
                        if (!(item.historyId.getEntryId() != messageId)) {
                            fragment.setParticipantRevoked((SharedLocationItem) item, participant, isRevoked);
                            break;
                        }
                    }
                }
                // Checked whether or not a match was found. An empty fragment finishes its
                // activity if it is attached.
                if (fragment.isEmpty()) {
                    fragment.finishActivityIfAttached();
                    return;
                }
                break;
            }
            case 1: {
                BroadcastRevokeFragment fragment = conversation;
                URI participant = participantUri;
                int locationId = entryId;
                boolean isRevoked = revoke;
                UiLog.debug(fragment.logTag, "updateRevokeLocationEntry",
                        "participantUri: " + participant + " locationId: " + locationId + " revoke:" + isRevoked);
                List<HistoryItem4> items = fragment.getHistoryEntries();
                if (items != null) {
                    for (HistoryItem4 item : items) {
                        // Same scan as above, restricted to LocationItem2 entries.
                        if (!(item instanceof LocationItem2)) {
                            continue;
                        }
                        if (!(item.historyId.getEntryId() != locationId)) {
                            fragment.setParticipantRevoked((LocationItem2) item, participant, isRevoked);
                            break;
                        }
                    }
                }
                if (fragment.isEmpty()) {
                    fragment.finishActivityIfAttached();
                    return;
                }
                break;
            }
            default:
                BroadcastRevokeFragment fragment = conversation;
                URI participant = participantUri;
                int fileId = entryId;
                boolean isRevoked = revoke;
                UiLog.debug(fragment.logTag, "updateRevokeFileEntry",
                        "participantUri: " + participant + " fileId: " + fileId + " revoke:" + isRevoked);
                List<HistoryItem4> items = fragment.getHistoryEntries();
                if (items != null) {
                    for (HistoryItem4 item : items) {
                        // Same scan again, restricted to MediaThumbnailItem entries.
                        if (!(item instanceof MediaThumbnailItem)) {
                            continue;
                        }
                        if (!(item.historyId.getEntryId() != fileId)) {
                            fragment.setParticipantRevoked((MediaThumbnailItem) item, participant, isRevoked);
                            break;
                        }
                    }
                }
                // The default branch is last, so it simply ends after this check.
                if (fragment.isEmpty()) {
                    fragment.finishActivityIfAttached();
                    return;
                }
        }
    }
}

/*
 * Runs one of two deferred jobs chosen by kind, reading the same fields differently for each job.
 * Kind 0 finds link spans in text and records the call id under its history entry in the manager's
 * shared map. It then caches the spans by key and posts them back through a main-thread task. Kind
 * 1 fetches group MMS info for a set of contacts and passes the result to a starter bound to the
 * fragment.
 */
package unnamed;

import android.text.Spannable;

import com.dortatra.wcl.HistoryID;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LinkTask implements Runnable {
    /**
     * Only the constructors set this: 0 for the links-manager job and 1 for the group MMS job. run
     * treats any value other than 0 as the group MMS job.
     */
    public final int kind;
    public final Object owner;
    public final Object content;
    public final int index;
    public final String callId;
    public final String key;
    public final Object historyId;

    @Override
    public final void run() {
        switch (kind) {
            case 0: {
                LinksManagerImpl manager = (LinksManagerImpl) owner;
                Spannable spannable = (Spannable) content;
                int index = this.index;
                String callId = this.callId;
                HistoryID historyId = (HistoryID) this.historyId;
                String key = this.key;
                Objects.requireNonNull(manager);
                // If no links are found, nothing below runs: no id is recorded, nothing is cached
                // and no result is posted.
                List<UrlSpan> links = LinkifyUtils.gatherLinks(spannable, index);
                if (!links.isEmpty()) {
                    // Remember the id under its history entry
                    if (callId != null) {
                        // The map stays locked while the set is looked up, created if absent and
                        // added to, so tasks for the same entry share one set and a repeated call
                        // id is stored once.
                        synchronized (manager.suffixesByEntry) {
                            Set<String> suffixes = manager.suffixesByEntry.get(historyId);
                            if (suffixes == null) {
                                suffixes = new HashSet<>();
                                manager.suffixesByEntry.put(historyId, suffixes);
                            }
                            suffixes.add(callId);
                        }
                    }
                    // Cache spans
                    manager.cacheByKey.put(key, links);
                    // Return resulting links on UI thread
                    WmcTask.Builder builder = new WmcTask.Builder("LinksManager.runOnUiThread");
                    builder.onMainThread = true;
                    // The result runnable gets the manager, history entry, call id and the same
                    // span list that was just cached.
                    builder.setRunnable(new LinksResultRunnable(manager, historyId, callId, links));
                    ThreadManager.execute(new WmcTask(builder));
                }
                break;
            }
            default: {
                GroupMmsChatFragment fragment = (GroupMmsChatFragment) owner;
                Set contacts = (Set) content;
                // In this job the index field holds the mode, callId the subject, key the text and
                // historyId the recipients list.
                int mode = index;
                String subject = callId;
                String text = key;
                List recipients = (List) historyId;
                int defaultFlag = GroupMmsChatFragment.DEFAULT_FLAG;
                Objects.requireNonNull(fragment);
                // The mode goes both to the fetch and to the starter that receives the fetched
                // info.
                ChatControllerUtils.fetchGroupMmsInfo(contacts, mode, new GroupMmsStarter(fragment, subject, text, recipients, mode));
                break;
            }
        }
    }

    /**
     * The two constructors take their arguments in different orders: here key comes before the
     * recipients list, while the links constructor takes historyId before key.
     */
    public LinkTask(GroupMmsChatFragment owner, Set content, int index, String callId, String key, List recipients) {
        this.kind = 1;
        this.owner = owner;
        this.content = content;
        this.index = index;
        this.callId = callId;
        this.key = key;
        this.historyId = recipients;
    }

    public LinkTask(LinksManagerImpl owner, Spannable content, int index, String callId, HistoryID historyId, String key) {
        this.kind = 0;
        this.owner = owner;
        this.content = content;
        this.index = index;
        this.callId = callId;
        this.historyId = historyId;
        this.key = key;
    }

}

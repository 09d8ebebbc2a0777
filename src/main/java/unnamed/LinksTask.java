/*
 * Runs one of two jobs on a LinksManagerImpl, chosen by mode, over an untyped item list. With mode
 * 0 the items are history ids whose cached link data is cleared. With any other mode they are URLs
 * that are logged and reported as failed because there is no internet. The list's element type
 * must match the mode, or iteration fails with a cast error.
 */
package unnamed;

import com.dortatra.wcl.HistoryID;

import java.net.URL;
import java.util.List;
import java.util.Objects;
import java.util.Set;

public final class LinksTask implements Runnable {

    public final LinksManagerImpl manager;
    public final List items;
    public final int mode;

    public LinksTask(LinksManagerImpl linksManager, List items, int mode) {
        this.mode = mode;
        this.manager = linksManager;
        this.items = items;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            default: {
                LinksManagerImpl linksManager = this.manager;
                List<URL> urls = this.items;
                // A null manager throws NullPointerException here, before any item is handled.
                Objects.requireNonNull(linksManager);
                for (URL url : urls) {
                    UiLog.error("LinksManager", "getNoInternetRunnable", "No internet, error loading url=" + url);
                    // Each URL gets its own failure notice with code 0, so every one of them is
                    // told.
                    linksManager.notifyLinkFailed(url, 0);
                }
                return;
            }
            case 0: {
                LinksManagerImpl linksManager = this.manager;
                List<HistoryID> history = this.items;
                Objects.requireNonNull(linksManager);
                for (HistoryID historyId : history) {
                    // Clears the entry's base cache record first, with a null suffix and true,
                    // before the suffix records.
                    linksManager.removeCachedEntry(historyId, null, true);
                    // Suffix records are read and removed under the map's lock, so no other holder
                    // of that lock sees a half-cleared entry.
                    synchronized (linksManager.suffixesByEntry) {
                        Set<String> suffixes = linksManager.suffixesByEntry.get(historyId);
                        if (suffixes != null) {
                            for (String suffix : suffixes) {
                                linksManager.removeCachedEntry(historyId, suffix, false);
                            }

                            // The entry is dropped from the map only after all its suffix records
                            // are cleared.
                            linksManager.suffixesByEntry.remove(historyId);
                        } else {
                            // No suffixes cached for this entry: move on to the next one
                            continue;
                        }
                    }
                }
            }
        }
    }
}

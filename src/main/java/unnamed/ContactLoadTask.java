/*
 * Hands vCards to a VCardListener when run. The constructor's argument order picks the mode: mode
 * 0 passes the given list on as it is. Mode 1 reads vCards from each resource's file, merges them
 * in order and delivers the combined list.
 */
package unnamed;

import com.dortatra.wcl.vcard.VCard;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Task that loads vCards from the given resources, or hands an already loaded list,
 * to a {@link VCardListener}.
 *
 */
public final class ContactLoadTask implements Runnable {
    public final List items;
    public final VCardListener listener;
    public final int mode;

    public ContactLoadTask(List resources, VCardListener callback) {
        mode = 1;
        items = resources;
        listener = callback;
    }

    public ContactLoadTask(VCardListener callback, List resources) {
        mode = 0;
        listener = callback;
        items = resources;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                if (this.listener != null) {
                    this.listener.onVCardsLoaded(this.items);
                    return;
                }
                return;
            default:
                Map<String, Integer> typeIndexes = VCardUtils.phoneTypeCodes;
                List<VCard> vCards = new ArrayList<>();
                // In mode 1 the items must be SimpleResourceObject instances, or the cast throws
                // ClassCastException.
                for (SimpleResourceObject resource : (List<SimpleResourceObject>) this.items) {
                    List<VCard> loaded = VCard.loadFromFile(resource.mResource);
                    // Files that yield null or no vCards add nothing.
                    if (!CollectionUtils2.isEmptyCollection(loaded)) {
                        vCards.addAll(loaded);
                    }
                }
                // Mode 1 requires a non-null listener; only mode 0 checks for null.
                this.listener.onVCardsLoaded(vCards);
                return;
        }
    }
}

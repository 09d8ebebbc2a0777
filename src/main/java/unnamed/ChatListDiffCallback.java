/*
 * Tells DiffUtil how two lists of SubscriptionRecord items differ. Items are matched by
 * timestampMillis and compared in full with equals. A changed item carries a Bundle payload only
 * when its active flag flipped, and the size of the new list is also logged under the owner's log
 * tag.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ChatListDiffCallback extends DiffUtil.Callback {

    public final VoWifiNetworksFragment owner;

    private static final String PAYLOAD_KEY_STATUS = "PAYLOAD_KEY_STATUS";

    public final List oldList;
    public final List newList;


    @Override
    public int getOldListSize() {
        return oldList.size();
    }

    @Override
    public int getNewListSize() {
        StringBuilder sb = StringBuilderUtils.builderOf("new size is ");
        ListSizeLogger.appendListSizeAndLog(newList, sb, owner.logTag,
                "calculateDiff.getNewListSize");
        return newList.size();
    }



    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        // Records with equal timestamps count as the same item even when other fields differ, so
        // DiffUtil treats them as a change, not a remove and insert.
        return ((SubscriptionRecord) oldList.get(oldItemPosition)).timestampMillis
                .equals(((SubscriptionRecord) newList.get(newItemPosition)).timestampMillis);
    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        return oldList.get(oldItemPosition).equals(newList.get(newItemPosition));
    }

    @Nullable
    @Override
    public Object getChangePayload(int oldItemPosition, int newItemPosition) {

        SubscriptionRecord newConversation = (SubscriptionRecord)newList.get(newItemPosition);
        SubscriptionRecord oldConversation = (SubscriptionRecord)oldList.get(oldItemPosition);

        // Define what to fire updates for
        Bundle diffBundle = new Bundle();

        boolean newActive = newConversation.active;
        boolean oldActive = oldConversation.active;
        if(newActive != oldActive) {
        // The payload holds the new active value, so a binder reading this key gets the current
        // state.
        diffBundle.putBoolean(PAYLOAD_KEY_STATUS, newActive);
        }

        // Example: active true before and false after gives a Bundle with PAYLOAD_KEY_STATUS set
        // to false; if only other fields changed, the Bundle stays empty and null is returned, so
        // RecyclerView rebinds the row without a payload.
        return diffBundle.size() == 0 ? null : diffBundle;
    }

    /**
     * Creates a callback comparing the old and the new list.
     */
    public ChatListDiffCallback(VoWifiNetworksFragment owner, List oldList, List newList) {
        this.owner = owner;
        this.oldList = oldList;
        this.newList = newList;
    }

}

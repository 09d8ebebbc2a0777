/*
 * Tells DiffUtil how an old list of stickers maps to a new one by comparing elements of oldList
 * and newList. The old size comes from the fragment's adapter rather than from oldList, so oldList
 * must hold at least that many items or areItemsTheSame fails with an index error. Both lists must
 * contain Sticker objects, because every comparison casts to Sticker.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ItemDiffCallback extends DiffUtil.Callback {

    public final RecentStickersTabFragment adapter;
    public final List newList;
    public final List oldList;

    public ItemDiffCallback(RecentStickersTabFragment adapter,
                            List newList,
                            List oldList) {
        this.adapter = adapter;
        this.newList = newList;
        this.oldList = oldList;
    }

    @Override
    public int getOldListSize() {
        return adapter.adapter.getItemCount();
    }

    @Override
    public int getNewListSize() {
        return newList.size();
    }

    @Override
    public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
        final Object itemOld = oldList.get(oldItemPosition);
        final Object itemNew = newList.get(newItemPosition);
        // Identity is the stickerId alone, so a sticker whose other fields changed still counts as
        // the same item and goes on to areContentsTheSame.
        return ((Sticker) itemOld).stickerId.equals(((Sticker) itemNew).stickerId);

    }

    @Override
    public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
        final Object itemOld = oldList.get(oldItemPosition);
        final Object itemNew = newList.get(newItemPosition);
        // Contents are equal only when Sticker.equals says so for the whole object.
        return ((Sticker) itemOld).equals(((Sticker) itemNew));
    }
}

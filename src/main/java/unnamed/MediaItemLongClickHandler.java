/*
 * Long-click listener that holds a media item, its view holder and the fragment, stored as Object
 * and cast back on each click. A long click first puts the fragment into edit mode when it is not
 * already in selection mode. It then passes the holder and fragment to the item's click handling
 * and consumes the event.
 */
package unnamed;

import android.view.View;

import java.util.Objects;

public final class MediaItemLongClickHandler implements View.OnLongClickListener
{
    public final Object item;
    public final Object holder;
    public final Object fragment;
    
    public MediaItemLongClickHandler(final MediaExchangeItem item, final EntryAdapter.BaseViewHolder holder, final MediaExchangeFragment fragment) {
        this.item = item;
        this.holder = holder;
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onLongClick(final View view) {
        final MediaExchangeItem mediaExchangeItem = (MediaExchangeItem)this.item;
        final EntryAdapter.BaseViewHolder baseViewHolder = (EntryAdapter.BaseViewHolder)this.holder;
        final MediaExchangeFragment mediaExchangeFragment = (MediaExchangeFragment)this.fragment;
        // A null item fails here, before the fragment is touched.
        Objects.requireNonNull(mediaExchangeItem);
        if (!mediaExchangeFragment.isSelectionMode()) {
            mediaExchangeFragment.enterEditMode();
        }
        mediaExchangeItem.onItemClicked(baseViewHolder, mediaExchangeFragment);
        return true;
    }
}

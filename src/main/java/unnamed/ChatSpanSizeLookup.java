/*
 * Sizes cells in the media fragment's grid. Entries of view type 16 or 17 span the whole row,
 * using the layout manager's current span count. Every other entry takes one span.
 */
package unnamed;

import androidx.recyclerview.widget.GridLayoutManager;

public class ChatSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    public final MediaExchangeFragment host;

    public ChatSpanSizeLookup(MediaExchangeFragment host) {
        this.host = host;
    }

    @Override
    public int getSpanSize(int position) {
        int spanSize;
        HistoryEntry2 entry = this.host.adapter.getItem(position);
        if (entry.getViewType() != 16 && entry.getViewType() != 17) {
            spanSize = 1;
        } else {
            spanSize = this.host.binding.gridView.getLayoutManager().getSpanCount();
        }
        return spanSize;
    }
}

/*
 * RecyclerView adapter that shows each KeyValuePair as a row, with the key in the title view and
 * the value in the subtitle view, using one row layout and one view holder type.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

/**
 * Simple adapter that presents a list containing a title and a subtitle.
 */
public class TitleSubtitleAdapter extends UiThreadSafeAdapter
{

    /**
     * Items of this adapter.
     */
    public List<KeyValuePair> items;

    @Override
    public int getItemCount()
    {
        // items has no initial value here, so it must be assigned before the list asks for its
        // count.
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
    {
        ItemViewHolder itemViewHolder = (ItemViewHolder) holder;

        KeyValuePair item = items.get(position);
        // A null item leaves the recycled holder's previous texts in place.
        if (item != null)
        {
            itemViewHolder.titleView.setText(item.key);
            itemViewHolder.subtitleView.setText(item.value);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = ViewInflater.inflateView(parent, R.layout.rv_item_title_subtitle, parent, false);
        return new ItemViewHolder(view);
    }

    /**
     * List item view holder.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder
    {

        /**
         * Title view.
         */
        public FontTextView titleView;

        /**
         * Subtitle view.
         */
        public FontTextView subtitleView;

        /**
         * Constructor.
         *
         * @param itemView The inflated list item view.
         */
        public ItemViewHolder(View itemView)
        {
            super(itemView);
            // Both ids in the row layout must be FontTextView views, or the cast fails when the
            // holder is created.
            titleView = (FontTextView) itemView.findViewById(R.id.title);
            subtitleView = (FontTextView) itemView.findViewById(R.id.subtitle);
        }
    }
}

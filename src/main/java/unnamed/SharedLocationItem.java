/*
 * A history list item for a shared location, carrying its text alongside the history id, URIs and
 * date kept by MultiFileHistoryItem. bindViewHolder fills a SharedLocationViewHolder. That
 * holder's constructor looks up the container and the three text views once, so each bind only
 * sets their state.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;
import java.util.List;

public class SharedLocationItem<T extends SharedLocationItem.SharedLocationViewHolder> extends MultiFileHistoryItem {

    public String text;

    public SharedLocationItem(HistoryID historyID, List<URI> list, Date date, String text) {
        super(historyID, list, date);
        this.text = text;
    }

    @Override
    public int getItemType() {
        // A fixed type code. bindViewHolder casts to SharedLocationViewHolder, so whatever holder
        // is created for type 3 must be of that class.
        return 3;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int index, boolean isSelected) {
        SharedLocationViewHolder holder = (SharedLocationViewHolder) viewHolder;
        // The selected state is set on every bind, so a recycled holder does not keep the
        // selection of the item it showed before.
        holder.container.setSelected(isSelected);
        // Location text is capped at two lines. The subtitle line shows getDateLabel() and the
        // footer shows getTitle().
        holder.textView.setMaxLines(2);
        holder.textView.setText(text);
        holder.subtitleView.setText(getDateLabel());
        holder.footerView.setText(getTitle());
    }

    public static class SharedLocationViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public FontTextView textView;
        public FontTextView subtitleView;
        public FontTextView footerView;

        public SharedLocationViewHolder(View view) {
            super(view);
            // findViewById returns null for an id that is not in the inflated view, and the
            // matching setter call in bindViewHolder would then throw.
            container = view.findViewById(R.id.relative_layout_message_container);
            textView = view.findViewById(R.id.chat_message_body);
            subtitleView = view.findViewById(R.id.chat_message_subtitle);
            footerView = view.findViewById(R.id.chat_message_footer);
        }
    }
}

package unnamed;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;

import java.util.Date;

/**
 * Revoke list row of a chat message: its text and its date. The broadcast twin, with the
 * recipients, is SharedLocationItem (same layout and view holder).
 */
public class MessageHistoryItem extends HistoryItem4<SharedLocationItem.SharedLocationViewHolder> {

    public String text;

    public MessageHistoryItem(HistoryID historyId, Date date, String text) {
        super(historyId, date);
        this.text = text;
    }

    @Override
    public int getItemType() {
        return 0;
    }

    @Override
    public void bindViewHolder(SharedLocationItem.SharedLocationViewHolder holder, int position, boolean isSelected) {
        holder.container.setSelected(isSelected);
        holder.textView.setMaxLines(2);
        holder.textView.setText(text);
        holder.subtitleView.setText(getDateLabel());
        // A chat message has one peer: no recipients footer.
        holder.footerView.setVisibility(View.GONE);
    }
}

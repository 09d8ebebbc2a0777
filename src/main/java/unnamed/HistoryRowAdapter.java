/*
 * Base for history list items that share one row layout. Subclasses fill in the header and footer,
 * while bindViewHolder sets the selection, the line limit and the two text fields. Items report
 * view type 4, and the holder resolves its six views by id once, when it is created.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;
import java.util.List;

public abstract class HistoryRowAdapter<T extends HistoryRowAdapter.ItemViewHolder> extends MultiFileHistoryItem<T> {
    public HistoryRowAdapter(@NonNull HistoryID historyID, @Nullable List<URI> list, @Nullable Date date) {
        super(historyID, list, date);
    }

    @Override
    public void bindViewHolder(T holder, int position, boolean selected) {
        holder.rootLayout.setSelected(selected);
        holder.titleView.setMaxLines(2);
        this.bindFooter(holder);
        holder.subtitleView.setText(this.getDateLabel());
        holder.timeView.setText(getTitle());
        this.bindHeader(holder);
    }

    @Override
    public int getItemType() {
        return 4;
    }

    public abstract void bindHeader(ItemViewHolder holder);

    public abstract void bindFooter(ItemViewHolder holder);

    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView badgeView;
        public RelativeLayout rootLayout;
        public FontTextView subtitleView;
        public FontTextView timeView;
        public FontTextView titleView;
        public ImageView iconView;

        public ItemViewHolder(@NonNull final View itemView) {
            // Views are looked up once here, so binding a recycled row needs no further searches.
            super(itemView);
            this.rootLayout = (RelativeLayout) itemView.findViewById(2131362753);
            this.titleView = (FontTextView) itemView.findViewById(2131363228);
            this.subtitleView = (FontTextView) itemView.findViewById(2131363227);
            this.timeView = (FontTextView) itemView.findViewById(2131363226);
            this.iconView = (ImageView) itemView.findViewById(2131362449);
            this.badgeView = (ImageView) itemView.findViewById(2131362450);
        }
    }
}

package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;

import sg.caltevia.tpg4gvoice.R;

/**
 * History row of a media file (view type 1): a thumbnail with a type icon over it, a title and the
 * date. Subclasses fill the thumbnail and the title.
 */
public abstract class MediaHistoryItem extends HistoryItem4<MediaHistoryItem.ViewHolder> {

    public MediaHistoryItem(@NonNull HistoryID historyId, @NonNull Date date) {
        super(historyId, date);
    }

    @Override
    public int getItemType() {
        return 1;
    }

    @Override
    public void bindViewHolder(ViewHolder holder, int position, boolean selected) {
        // Selection is shown through the container's selected state, as on the other rows.
        holder.container.setSelected(selected);
        holder.subtitle.setText(getDateLabel());
        bindTitle(holder);
        bindThumbnail(holder);
    }

    public abstract void bindThumbnail(@NonNull ViewHolder holder);

    public abstract void bindTitle(ViewHolder holder);

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public FontTextView title;
        public FontTextView subtitle;
        public ImageView thumbnail;
        public ImageView typeIcon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.container = itemView.findViewById(R.id.container);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
            this.thumbnail = itemView.findViewById(R.id.thumbnail);
            this.typeIcon = itemView.findViewById(R.id.type_icon);
        }
    }
}

/*
 * Describes a history entry for a shared location that binds itself into a RecyclerView row. The
 * coordinates are stored next to the id, file URIs and date handled by MultiFileHistoryItem.
 * bindViewHolder casts the holder to LocationViewHolder, fills its text views from inherited data,
 * and loads a static map of the coordinates into the icon through Glide. LocationViewHolder
 * resolves the row's views once, so binding only reads its fields.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * Location item representation.
 */
public class LocationItem2<T extends LocationItem2.LocationViewHolder> extends MultiFileHistoryItem {
    /**
     * Coordinates passed to LocationUtils.buildStaticMapUrl each time the row is bound.
     */
    public double latitude;
    public double longitude;

    /**
     * Constructor.
     *
     * @param id        the uid of the history item
     * @param fileURIS  the files uris
     * @param date      the date
     * @param latitude  the location latitude
     * @param longitude the location longitude
     */
    public LocationItem2(HistoryID id, List<URI> fileURIS, Date date, double latitude, double longitude) {
        super(id, fileURIS, date);
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public int getItemType() {
        // Every instance returns the same constant, so all location items share one item type.
        return 5;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder, int position, boolean isSelected) {
        // The cast assumes the holder was created for this item type; any other holder class
        // throws ClassCastException.
        LocationViewHolder locationHolder = (LocationViewHolder) holder;
        locationHolder.container.setSelected(isSelected);
        locationHolder.titleView.setMaxLines(2);
        locationHolder.titleView.setText(2131887385);
        // The subtitle shows the inherited date label and the detail line shows the inherited
        // title.
        locationHolder.subtitleView.setText(getDateLabel());
        locationHolder.detailView.setText(getTitle());

        // Get the icon size
        int iconSize = locationHolder.iconView.getContext().getResources().getDimensionPixelSize(2131165328);

        // Load the location map into the icon
        String staticMapUrl = LocationUtils.buildStaticMapUrl(latitude, longitude, iconSize, iconSize);
        // Both map dimensions come from one dimension resource, so the requested map is square;
        // the placeholder resource comes from AttributeManager and is shown while the map loads.
        GlideRequestManager.with(locationHolder.iconView.getContext()).load(staticMapUrl).apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935))).into(locationHolder.iconView);
    }

    /**
     * Location view holder
     */
    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public FontTextView titleView;
        public FontTextView subtitleView;
        public FontTextView detailView;
        public ImageView iconView;

        /**
         * Constructor.
         *
         * @param itemView the view associated to the view holder
         */
        public LocationViewHolder(View itemView) {
            super(itemView);
            // Views are resolved by id once here, so every later bindViewHolder call reuses them.
            container = (RelativeLayout) itemView.findViewById(R.id.location_container);
            titleView = (FontTextView) itemView.findViewById(R.id.location_title);
            subtitleView = (FontTextView) itemView.findViewById(R.id.location_subtitle);
            detailView = (FontTextView) itemView.findViewById(R.id.location_detail);
            iconView = (ImageView) itemView.findViewById(R.id.location_icon);
            ImageView actionView = (ImageView) itemView.findViewById(R.id.location_action);
        }
    }

}

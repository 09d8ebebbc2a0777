/*
 * History list item for a shared location. It keeps a latitude and longitude, reports item type 2,
 * and binds a LocationViewHolder by filling its title, its date subtitle and a static map image
 * loaded with Glide. The holder looks up its views once, in its constructor, so bindViewHolder
 * only sets content on them.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.request.RequestOptions;
import com.dortatra.wcl.HistoryID;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;

public class LocationItem<T extends LocationItem.LocationViewHolder> extends HistoryItem4 {
    //
    // Members
    //

    public double latitude;

    public double longitude;

    //
    // Constructors
    //

    /**

     @param historyId
     the history id.
     @param timestamp
     the timestamp of the item.

     @param latitude
     the location latitude.
     @param longitude
     the location longitude.
     */
    public LocationItem(HistoryID historyId, Date timestamp, double latitude, double longitude) {
        // The id and timestamp go to the superclass; the coordinates are kept here for the map URL
        // built at bind time.
        super(historyId, timestamp);

        this.latitude = latitude;
        this.longitude = longitude;
    }

    /** {@inheritDoc} */
    @Override
    public int getItemType() {
        return 2;
    }

    /** {@inheritDoc} */
    @Override
    public void bindViewHolder(RecyclerView.ViewHolder viewHolder, int position, boolean isSelected) {
        // The holder must be a LocationViewHolder, or this cast throws ClassCastException.
        LocationViewHolder holder = (LocationViewHolder)viewHolder;
        holder.container.setSelected(isSelected);

        holder.titleView.setMaxLines(2);
        holder.titleView.setText(R.string.items_location);

        holder.subtitleView.setText(getDateLabel());

        // The footer is always hidden for location items.
        holder.footerView.setVisibility(View.GONE);

        // One dimension serves as both width and height, so the map is square. A 200 px dimension,
        // for example, asks LocationUtils.buildStaticMapUrl for a 200 by 200 map.
        int size = holder.mapImage.getContext().getResources().getDimensionPixelSize(R.dimen.location_image_size);
        // Glide shows the themed placeholder until the map image loads, then places the result
        // into mapImage.
        GlideRequestManager.with(holder.mapImage.getContext())
                .load(LocationUtils.buildStaticMapUrl(this.latitude, this.longitude, size, size))
                .apply(new RequestOptions().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                .into(holder.mapImage);
    }

    //
    // Nested classes
    //

    public static class LocationViewHolder extends RecyclerView.ViewHolder {
        //
        // Members
        //

        public RelativeLayout container;

        public FontTextView titleView;

        public FontTextView subtitleView;

        public FontTextView footerView;

        public ImageView mapImage;

        //
        // Constructors
        //

        /**

         @param itemView
         the item view.
         */
        public LocationViewHolder(View itemView) {
            super(itemView);

            // The item layout must contain these ids; a missing one leaves its field null, and
            // bindViewHolder then throws NullPointerException when it uses that field.
            this.container = itemView.findViewById(R.id.container);
            this.titleView = itemView.findViewById(R.id.title);
            this.subtitleView = itemView.findViewById(R.id.subtitle);
            this.footerView = itemView.findViewById(R.id.footer);

            this.mapImage = itemView.findViewById(R.id.map_image);

            ImageView mapMarker = itemView.findViewById(R.id.map_marker);

        }
    }
}

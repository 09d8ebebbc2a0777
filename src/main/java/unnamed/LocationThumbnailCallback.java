package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Loads the static map thumbnail of a location item once its view is laid out. The map is asked
 * for at the item's fixed thumbnail size (height and width from dimension resources), not at the
 * laid-out size, and the location icon is shown over it.
 */
public final class LocationThumbnailCallback implements SizeChangeListener {
    public final LocationTransferItem item;
    public final ImageView thumbnailView;
    public final double latitude;
    public final double longitude;
    public final int height;
    public final int width;
    public final TextView titleView;
    public final ImageView iconView;

    public LocationThumbnailCallback(LocationTransferItem item, ImageView thumbnailView, double latitude, double longitude,
                                     int height, int width, TextView titleView, ImageView iconView) {
        this.item = item;
        this.thumbnailView = thumbnailView;
        this.latitude = latitude;
        this.longitude = longitude;
        this.height = height;
        this.width = width;
        this.titleView = titleView;
        this.iconView = iconView;
    }

    @Override
    public void onSizeChanged(int viewWidth, int viewHeight) {
        GlideRequestManager.with(thumbnailView.getContext())
                .load(LocationUtils.buildStaticMapUrl(latitude, longitude, width, height))
                .apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                .into(thumbnailView);
        iconView.setVisibility(View.VISIBLE);
    }
}

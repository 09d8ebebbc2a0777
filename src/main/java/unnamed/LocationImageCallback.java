/*
 * Once told a view size, loads a static map image of a stored location into an ImageView through
 * Glide, sizing the map URL to the reported width and height.
 */
package unnamed;

import android.widget.ImageView;

import com.bumptech.glide.request.RequestOptions;
import com.dortatra.wcl.Location;

import sg.caltevia.tpg4gvoice.AttributeManager;

public final class LocationImageCallback implements SizeChangeListener {
    public final int type;
    public final ImageView imageView;
    public final Location location;

    public LocationImageCallback(ImageView imageView, Location location, int type) {
        this.type = type;
        this.imageView = imageView;
        this.location = location;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        // Both branches issue the same Glide request, so the type value does not change which
        // image is loaded.
        if (this.type != 0) {
            ImageView imageView = this.imageView;
            Location location = this.location;
            int initialValue = OutgoingLocationMessageView.DEFAULT_VALUE;
            // Width and height go into the map URL, so the fetched image matches the view's
            // measured size. The placeholder resource is resolved from a theme attribute through
            // AttributeManager and shows while the map loads.
            GlideRequestManager.with(imageView.getContext())
                    .load(LocationUtils.buildStaticMapUrl(location.getLatitude(), location.getLongitude(), width, height))
                    .apply(new RequestOptions().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                    .into(imageView);
        } else {
            ImageView imageView = this.imageView;
            Location location = this.location;
            GlideRequestManager.with(imageView.getContext())
                    .load(LocationUtils.buildStaticMapUrl(location.getLatitude(), location.getLongitude(), width, height))
                    .apply(new RequestOptions().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                    .into(imageView);
        }
    }
}

/*
 * Loads a map image for a stored location into an image view once onSizeChanged reports the view's
 * width and height. The type given at construction picks the loader. Type 0 goes through
 * MapImageLoader with a size it derives, and any other type requests a static map URL built from
 * the reported size, with a themed placeholder.
 */
package unnamed;

import android.widget.ImageView;

import com.dortatra.wcl.GeoURI;
import com.calmetra.wmc.imagelibrary.components.ImageSize;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Size callback that loads the map image of a location into an image view once its size is known.
 */
public final class MapImageSizeCallback implements SizeChangeListener {

    /**
     * 0 selects MapImageLoader; 1 and every other value take the static map URL path.
     */
    public final int mType;
    public final ImageView  mImageView;
    public final GeoURI mLocation;

    public MapImageSizeCallback(ImageView imageView,
                                GeoURI location,
                                int type) {
        mType = type;
        this.mImageView = imageView;
        this.mLocation = location;
    }

    @Override
    public final void onSizeChanged(int width, int height) {
        switch (mType) {
            case 0: {
                final ImageView imageView = mImageView;
                final GeoURI gpsLocation = mLocation;
                // getImageSize adjusts the reported size before loading, whereas the other
                // branches put width and height straight into the URL.
                ImageSize size = MapImageLoader.getImageSize(width, height);
                MapImageLoader.loadMap(imageView, gpsLocation.getLatitude(), gpsLocation.getLongitude(),
                        size.width, size.height, null);
                return;
            }
            case 1: {
                final ImageView imageView = mImageView;
                final GeoURI gpsLocation = mLocation;
                final int corners = EnrichedCallIncomingMessage.DEFAULT_FLAGS;
                // The placeholder is a resource id resolved from a theme attribute through
                // AttributeManager.
                GlideRequestManager.with(imageView.getContext())
                        .load(LocationUtils.buildStaticMapUrl(gpsLocation.getLatitude(), gpsLocation.getLongitude(), width, height))
                        .apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                        .into(imageView);
                return;
            }
            // Sends the same request as type 1 for any value other than 0 or 1.
            default: {
                final ImageView imageView = mImageView;
                final GeoURI gpsLocation = mLocation;
                final int corners = EnrichedCallOutgoingMessage.DEFAULT_FLAGS;
                GlideRequestManager.with(imageView.getContext())
                        .load(LocationUtils.buildStaticMapUrl(gpsLocation.getLatitude(), gpsLocation.getLongitude(), width, height))
                        .apply(new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935)))
                        .into(imageView);
                return;
            }
        }
    }
}

package unnamed;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.components.ImageSize;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Loads the static map image of a location (LocationUtils.buildStaticMapUrl) into an image view,
 * as the enriched call screens show a shared location.
 */
public final class MapImageLoader {

    /** The largest side, in dp, a static map request may ask for. */
    private static final int MAX_MAP_SIDE_DP = 640;

    private MapImageLoader() {
    }

    /**
     * The map size for a view of width x height pixels: the same aspect ratio, scaled down so that
     * neither side exceeds the largest static map side once buildStaticMapUrl has converted it to
     * dp. A 3000x1500 view at density 2 gives 1280x640.
     */
    @NonNull
    public static ImageSize getImageSize(int width, int height) {
        int density = Math.max(1, (int) WmcApplication.getContext().getResources().getDisplayMetrics().density);
        int maxSide = MAX_MAP_SIDE_DP * density;
        int largest = Math.max(width, height);
        if (largest <= maxSide) {
            return new ImageSize(width, height);
        }
        float scale = (float) maxSide / largest;
        return new ImageSize((int) (width * scale), (int) (height * scale));
    }

    /**
     * Loads the static map of (latitude, longitude) at width x height pixels into the view. With no
     * options the location placeholder is shown while loading, as the message items do.
     */
    public static void loadMap(@NonNull ImageView imageView, double latitude, double longitude, int width, int height,
                               @Nullable GlideOptions2 options) {
        GlideOptions2 requestOptions = options != null ? options
                : new GlideOptions2().placeholder(AttributeManager.INSTANCE.getResourceId(2130969935));
        GlideRequestManager.with(imageView.getContext())
                .load(LocationUtils.buildStaticMapUrl(latitude, longitude, width, height))
                .apply(requestOptions)
                .into(imageView);
    }
}

package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;

import androidx.annotation.AttrRes;
import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Builds one marker drawer per avatar shape and caches it; all of them share a single decoded
 * bitmap, colour and size.
 */
public final class MarkerBitmapCache {

    // Underlying created marker bitmaps to be reused
    public final Bitmap bitmap;
    /**
     * A plain HashMap with no locking, so the cache must be used from one thread.
     */
    public final Map<AvatarShape, ShaderCanvasDrawer> markerCache = new HashMap<>();
    // Parameters to be used when creating the marker bitmaps
    @ColorInt
    public final int color;
    public final ImageSize size;

    /**
     * Constructor
     *
     * @param context             Context to extract icon bitmap
     * @param markerDrawableRes   Drawable resource to be used as marker
     * @param markerDrawableColor Drawable color resource for marker
     * @param markerSize          Size of marker
     */
    public MarkerBitmapCache(@NonNull final Context context, @AttrRes final int markerDrawableRes, @AttrRes final int markerDrawableColor, @NonNull final ImageSize markerSize) {
        Resources res = context.getResources();
        // Both arguments are attributes, resolved to resource ids by the attribute manager before
        // decoding.
        bitmap = BitmapFactory.decodeResource(res, AttributeManager.INSTANCE.getResourceId(markerDrawableRes));
        color = ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(markerDrawableColor));
        size = markerSize;
    }

    /**
     * Gets or create a marker from cache
     *
     * @param shape Shape of marker
     * @return Marker
     */
    @NonNull
    public ShaderCanvasDrawer getOrCreateMarker(@NonNull final AvatarShape shape) {
        // Each shape is built once; every later call for that shape returns the same drawer.
        ShaderCanvasDrawer markerDrawable = markerCache.get(shape);
        if (markerDrawable != null) {
            return markerDrawable;
        }

        // Bounds start at the origin and span the marker size, e.g. a 48x48 size gives the
        // rectangle 0,0 to 48,48.
        RectF shapeBounds = new RectF(0F, 0F, size.width, size.height);
        PathShape markerShape = ShapeFactory.makeShape(AvatarShapes.toViewShape(shape), shapeBounds);

        markerDrawable = new ShaderCanvasDrawer(markerShape, bitmap, color);
        markerCache.put(shape, markerDrawable);
        return markerDrawable;
    }

}

package unnamed;

import com.google.android.gms.maps.model.TileOverlay;

/**
 * A tile overlay a map added (MapDelegate.addTileOverlay's result).
 */
public final class TileOverlayHandle {
    public final TileOverlay overlay;

    public TileOverlayHandle(TileOverlay overlay) {
        this.overlay = overlay;
    }
}

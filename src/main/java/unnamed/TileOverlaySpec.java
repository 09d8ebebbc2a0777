package unnamed;

import com.google.android.gms.maps.model.TileOverlayOptions;

/**
 * The options of a tile overlay to add to a map (MapDelegate.addTileOverlay).
 */
public final class TileOverlaySpec {
    public final TileOverlayOptions options;

    public TileOverlaySpec(TileOverlayOptions options) {
        this.options = options;
    }
}

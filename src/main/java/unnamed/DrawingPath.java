package unnamed;

import com.google.android.gms.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * The stroke of a shared map drawing: its points in drawing order and its colour.
 */
public final class DrawingPath {
    public final List<LatLng> points;
    public int color;

    public DrawingPath(List<LatLng> points, int color) {
        this.points = points;
        this.color = color;
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;

/**
 * A free-hand stroke on the shared map, drawn as a polyline. My own stroke starts at the touch
 * down (SharedMapFragment.onTouch), grows with updatePoint and is sent on commitAction; a peer's
 * stroke arrives whole through MapActionFactory.getAction.
 */
public class SharedDrawingAction extends BaseSharedAction {

    /** Width of a stroke drawn here: the served PolylineOptions' default width, in pixels. */
    public static final int DEFAULT_WIDTH = 10;

    public DrawingPath drawing;
    public int width;
    /** Set for an erasing stroke of the peer's drawing tool; the map draws it like any other. */
    public boolean erase;
    /** The stroke on the map, null until drawn and once taken back. */
    public Polyline polyline;

    /**
     * A stroke starting at start, drawn on the map at once so that it shows while it grows.
     */
    public SharedDrawingAction(GoogleMapWrapper map, LatLng start, int color, boolean erase, boolean mine) {
        super(mine);
        List<LatLng> points = new ArrayList<>();
        if (start != null) {
            points.add(start);
        }
        this.drawing = new DrawingPath(points, color);
        this.width = DEFAULT_WIDTH;
        this.erase = erase;
        draw(map);
    }

    public SharedDrawingAction(List<LatLng> points, int color, int width, boolean erase, boolean mine) {
        super(mine);
        this.drawing = new DrawingPath(new ArrayList<>(points), color);
        this.width = width;
        this.erase = erase;
    }

    public SharedDrawingAction(Parcel in) {
        super(in);
        List<LatLng> points = new ArrayList<>();
        in.readTypedList(points, LatLng.CREATOR);
        this.drawing = new DrawingPath(points, in.readInt());
        this.width = in.readInt();
        this.erase = CompatUtils.readBoolean(in);
    }

    /**
     * Replaces the polyline of an earlier draw, so drawing twice leaves one stroke.
     */
    @Override
    public void draw(GoogleMapWrapper map) {
        if (map == null) {
            return;
        }
        if (polyline != null) {
            polyline.remove();
        }
        try {
            polyline = map.viewDelegate.addPolyline(new PolylineOptions()
                    .addAll(drawing.points)
                    .color(drawing.color)
                    .width(width));
        } catch (RemoteException e) {
            throw new RemoteRuntimeException(e);
        }
    }

    @Override
    public void commitAction(GoogleMapWrapper map) {
        EnrichedCallingSharedModuleAction nativeAction = MapActionFactory.toSharedModuleAction(this);
        UiLog.debug("SharedMapAction", "commitAction", "Committing drawing -> " + nativeAction);
        ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).sendSharedMapAction(nativeAction);
    }

    /**
     * Adds the point to the stroke; a stroke not drawn yet is drawn now. A null point (no map
     * position for the touch) is skipped.
     */
    @Override
    public void updatePoint(GoogleMapWrapper map, LatLng point) {
        if (point == null) {
            UiLog.debug("SharedMapAction", "updatePoint", "Can't add a null point to the drawing");
            return;
        }
        drawing.points.add(point);
        if (polyline != null) {
            polyline.setPoints(drawing.points);
        } else {
            draw(map);
        }
    }

    /**
     * A stroke on the map is taken back from it; one that is not shown cannot be undone.
     */
    @Override
    public boolean canUndo(GoogleMapWrapper map) {
        if (polyline == null) {
            return false;
        }
        polyline.remove();
        polyline = null;
        return true;
    }

    @Override
    public void discardAction(GoogleMapWrapper map) {
        if (polyline != null) {
            polyline.remove();
            polyline = null;
        }
    }

    @Override
    public boolean isMergeable() {
        return true;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The order must match the Parcel constructor.
        CompatUtils.writeBoolean(out, mine);
        out.writeTypedList(drawing.points);
        out.writeInt(drawing.color);
        out.writeInt(width);
        CompatUtils.writeBoolean(out, erase);
    }

    public static final Parcelable.Creator<SharedDrawingAction> CREATOR = new Parcelable.Creator<SharedDrawingAction>() {
        @Override
        public SharedDrawingAction createFromParcel(Parcel in) {
            return new SharedDrawingAction(in);
        }

        @Override
        public SharedDrawingAction[] newArray(int size) {
            return new SharedDrawingAction[size];
        }
    };
}

/*
 * Forwards the app's ProjectionDelegate calls to one Maps Projection: a screen Point taken out of
 * its wrapper becomes a LatLng, and the visible region comes back wrapped in VisibleRegionValue.
 */
package unnamed;

import android.graphics.Point;
import android.os.Binder;
import android.os.IBinder;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.LatLng;

/**
 * The ProjectionDelegate (projection) of a served map (ServedMapDelegate.getProjection).
 */
public final class ServedProjection extends Binder implements ProjectionDelegate {

    @NonNull
    public final Projection projection;

    public ServedProjection(@NonNull Projection projection) {
        this.projection = projection;
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    /** The wrapped object is the screen Point. */
    @Override
    public LatLng fromScreenLocation(RemoteObjectWrapper wrapper) {
        // A wrapper holding anything but an android.graphics.Point throws ClassCastException here.
        return projection.fromScreenLocation((Point) wrapper.wrapped);
    }

    @Override
    public VisibleRegionValue getProjection() {
        // The result is the projection's visible region, meaning its four corner points and
        // bounds, and not another projection.
        return new VisibleRegionValue(projection.getVisibleRegion());
    }
}

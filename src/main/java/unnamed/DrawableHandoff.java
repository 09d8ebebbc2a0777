/*
 * Takes a loaded drawable from a DrawableCallback and moves the rest of the work to the main
 * thread. Each call posts a RunnableTask3 to a Handler on the main looper, carrying the marker
 * owner, the drawable, the size and the map wrapper.
 */
package unnamed;

import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.util.Objects;

public final class DrawableHandoff implements DrawableCallback {
    public final SharedMapMarker owner;
    public final GoogleMapWrapper request;
    public final ImageSize listener;

    @Override
    public final void onDrawableLoaded(Drawable drawable, boolean placeHolder) {
        SharedMapMarker owner = this.owner;
        ImageSize listener = this.listener;
        GoogleMapWrapper request = this.request;

        // A null owner throws NullPointerException on the calling thread before anything is
        // posted. The placeHolder flag is not passed on.
        Objects.requireNonNull(owner);
        (new Handler(Looper.getMainLooper())).post(new RunnableTask3(owner, drawable, listener, request));
    }

    public DrawableHandoff(SharedMapMarker owner, ImageSize listener, GoogleMapWrapper request) {
        this.owner = owner;
        this.listener = listener;
        this.request = request;
    }
}

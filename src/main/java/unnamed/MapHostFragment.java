package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.lang.ref.WeakReference;

/**
 * Map fragment whose view is wrapped in a MapContainerLayout, so touch events on the map pass through that container.
 */
public class MapHostFragment extends com.google.android.gms.maps.SupportMapFragment {
    public MapContainerLayout container;
    public View view;

    /**
     * Returns the inner map view, not the wrapping container that onCreateView hands back.
     */
    @Override
    public View getView() {
        return view;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = super.onCreateView(inflater, container, savedInstanceState);
        // The map view is wrapped so that every touch on the map passes through the container's
        // dispatchTouchEvent.
        this.container = new MapContainerLayout(getActivity(), this);
        this.container.addView(view);
        return this.container;
    }

    /**
     * getMapAsync for the shared map screen (TaskDispatcher's delayed map setup): once the served map
     * is ready, the listener gets it as the GoogleMapWrapper the screen draws on, over a MapDelegate
     * backed by that map.
     */
    public void I6(final SharedActionListener listener) {
        getMapAsync(googleMap -> listener.onMapReady(new GoogleMapWrapper(new ServedMapDelegate(googleMap))));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Both links between the fragment and its container are dropped once the fragment is
        // destroyed.
        if (this.container != null) {
            this.container.fragment = null;
        }
        this.container = null;
    }

    public static class MapContainerLayout extends FrameLayout {

        public WeakReference<MapHostFragment> fragment;

        /**
         * Hears every touch on the map (the shared map screen draws its strokes from them) while
         * set; it only observes, the map still gets the event.
         */
        public OnTouchListener touchListener;

        public MapContainerLayout(final Context context, final MapHostFragment fragment) {
            super(context);
            this.fragment = new WeakReference<MapHostFragment>(fragment);
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent event) {
            // A weak reference, so the container does not keep the fragment alive. When the
            // fragment has been collected, the event is still dispatched.
            MapHostFragment f = fragment.get();
            if (f != null) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // The user is now touching the fragment mapview
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        // The user is no longer touching the fragment mapview
                        break;
                }
            }
            if (touchListener != null) {
                touchListener.onTouch(this, event);
            }
            // Every event always reaches the map, because the switch above only observes and never
            // consumes.
            return super.dispatchTouchEvent(event);
        }
    }
}

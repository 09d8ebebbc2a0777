/*
 * A pinned map marker shared as an action, built from a position or from a Parcel. draw puts it on
 * a GoogleMapWrapper and sets marker. commitAction then sends it through the shared sketch-and-map
 * manager, but only once snippet is non-null. If snippet is null, commitAction first gets an
 * address, either from LocationManager's cache or by an asynchronous load. applyAddress then fills
 * in the title and snippet and calls commitAction again, which now sends. writeToParcel writes
 * mine, options, title and snippet. The Parcel constructor reads the last three in that order
 * after super(in).
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;

public class SharedMapActionMarker extends BaseSharedAction {

    /**
     * Holds the position, title, snippet and icon that draw hands to the map.
     */
    public MarkerOptions options;
    /**
     * Null until draw runs.
     */
    public ListItem3 marker;
    public String title;
    /**
     * Null means the address has not been resolved yet; an empty string counts as resolved.
     */
    public String snippet = null;
    public Handler mainHandler;

    /**
     * Rebuilds markers through the Parcel constructor.
     */
    public static final Parcelable.Creator<SharedMapActionMarker> CREATOR = new Parcelable.Creator<SharedMapActionMarker>() {
        public SharedMapActionMarker createFromParcel(Parcel source) {
            return new SharedMapActionMarker(source);
        }

        public SharedMapActionMarker[] newArray(int size) {
            return new SharedMapActionMarker[size];
        }
    };

    /**
     * No snippet is set here, so commitAction looks up the address before anything is sent. The
     * title starts as the maps_pinpoint string.
     */
    public SharedMapActionMarker(LatLng latLng, boolean mine) {
        super(mine);
        mainHandler = new Handler(Looper.getMainLooper());
        Context context = WmcApplication.instance;
        title = context.getString(R.string.maps_pinpoint);
        MarkerOptions options = new MarkerOptions();
        options.setPosition(latLng);
        options.title = title;
        options.draggable = false;
        this.options = options;
        // initTimestamp writes options.icon, so it must run after options is assigned.
        initTimestamp();
    }

    /**
     * A non-null snippet makes commitAction send at once, with no address lookup.
     */
    public SharedMapActionMarker(LatLng latLng, String title, String snippet, boolean mine) {
        super(mine);
        mainHandler = new Handler(Looper.getMainLooper());
        this.title = title;
        this.snippet = snippet;
        MarkerOptions options = new MarkerOptions();
        options.setPosition(latLng);
        options.title = title;
        options.snippet = snippet;
        this.options = options;
        initTimestamp();
    }

    public SharedMapActionMarker(Parcel in) {
        super(in);
        mainHandler = new Handler(Looper.getMainLooper());
        // Read with MarkerOptions' own class loader.
        options = in.readParcelable(MarkerOptions.class.getClassLoader());
        title = in.readString();
        snippet = in.readString();
        initTimestamp();
    }

    @Override
    public void draw(GoogleMapWrapper map) {
        if (map == null)
            return;

        boolean isMine = mine;
        UiLog.debug("SharedMapActionMarker",
                "draw",
                "Drawing" + (isMine ? "my" : "other") + " marker");

        // This assigns marker. applyAddress uses marker without a null check, so draw must
        // run first.
        marker = map.addMarker(options);
        marker.setPosition(options.position);
        marker.showInfoWindow();
    }

    @Override
    public void commitAction(GoogleMapWrapper map) {
        // The address is resolved first; the action is sent once the snippet is known
        if (snippet == null) {
            LatLng pos = options.position;
            // On a cache hit, applyAddress runs at once. On a miss, this marker and the map go to
            // ActionDispatcher2 for the asynchronous load.
            LocationAddress cachedAddress = LocationManager.getInstance().getAddress(pos.latitude, pos.longitude);
            if (cachedAddress != null) {
                applyAddress(map, cachedAddress.address, cachedAddress.locality);
            } else {
                LocationManager.getInstance()
                        .loadAddress(pos.latitude, pos.longitude, new ActionDispatcher2(this, map));
            }
        } else {
            // Reached with any non-null snippet, including the empty string set when no address
            // was found.
            EnrichedCallingSharedModuleAction action = MapActionFactory.toSharedModuleAction(this);
            final String TAG = "SharedMapActionMarker";
            UiLog.debug(TAG, "commitAction", "Committing marker -> " + action);

            ((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).sendSharedMapAction(action);
        }
    }

    /**
     * The title changes only for a non-empty locality. The snippet always becomes non-null, so the
     * commitAction call at the end takes the send branch and does not loop.
     */
    public final void applyAddress(@NonNull GoogleMapWrapper map,
                                   @Nullable String address,
                                   @Nullable String locality) {

        if (!TextUtils.isEmpty(locality)) {
            this.title = locality;
            this.options.title = locality;
            try {
                // The checked RemoteException is rethrown unchecked as RemoteRuntimeException.
                this.marker.delegate.setTitle(locality);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        }

        if (TextUtils.isEmpty(address)) {
            // An empty string rather than null stops commitAction from asking for the address
            // again.
            snippet = "";
        } else {
            snippet = address;
            options.snippet = address;
            try {
                marker.delegate.setSnippet(address);
            } catch (RemoteException e) {
                throw new RemoteRuntimeException(e);
            }
        }
        // Re-shows the info window so it displays the updated title and snippet.
        marker.showInfoWindow();

        commitAction(map);
    }

    @Override
    public boolean isMergeable() {
        return false;
    }

    public void initTimestamp() {
        // Sets the marker icon from the resource returned by getLocationIconRes(5); it records no
        // timestamp.
        BitmapDescriptor image = BitmapDescriptors.fromResource(LocationUtils.getLocationIconRes(5));
        options.icon = image;
    }

    @Override
    public void updatePoint(GoogleMapWrapper map, LatLng latLng) {
        // Before draw has run, marker is still null and the move is only logged.
        if (marker == null ||
                map == null ||
                latLng == null) {
            final String TAG = "SharedMapActionMarker";
            UiLog.debug(TAG, "updateAction", "Can't add a drawn marker");
            return;
        }

        marker.setPosition(latLng);
    }

    @Override
    public boolean canUndo(GoogleMapWrapper map) {
        return false;
    }

    public LatLng getPosition() {
        // Copies the coordinates into a new LatLng.
        LatLng pos = options.position;
        return new LatLng(pos.latitude, pos.longitude);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order must match the read order of super(in) and the Parcel constructor.
        CompatUtils.writeBoolean(dest, mine);
        dest.writeParcelable(options, flags);
        dest.writeString(title);
        dest.writeString(snippet);
    }
}

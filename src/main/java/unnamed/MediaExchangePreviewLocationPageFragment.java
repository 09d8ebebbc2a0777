/*
 * Shows a single exchanged location as a page in a preview pager. The factory stores the page
 * arguments, onActivityCreated copies them back and calls loadHistory, and bindContent then
 * renders entryHolder as a LocationTransferItem. When the location is shown, a child map fragment
 * is created or reused and set up in its ready callback, where a marker gets the best available
 * title and the camera centres on it. An incoming item whose validity has passed gets the empty
 * icon and text instead. The page reports readiness through onPageReady once the map has loaded.
 */
package unnamed;

import android.os.Bundle;
import android.os.RemoteException;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Preview page fragment showing an exchanged location on a map.
 */
public class MediaExchangePreviewLocationPageFragment extends MediaPreviewPageFragment {

    public static final int DEFAULT_VALUE = 0;

    /**
     * logTag is a base-class field; this constructor sets it to the page's class name.
     */
    public MediaExchangePreviewLocationPageFragment() {
        logTag = "MediaExchangePreviewLocationPageFragment";
    }

    /**
     * The arguments must go through setArguments so they are restored when the system recreates
     * the fragment; the Bundle grows past its initial capacity of two to hold the third entry.
     */
    public static MediaExchangePreviewLocationPageFragment newInstance(int historyType, boolean isChatbot, int historyId) {
        MediaExchangePreviewLocationPageFragment fragment = new MediaExchangePreviewLocationPageFragment();
        Bundle args = new Bundle(2);
        args.putInt("media_exchanged_preview_current_item_id", historyType);
        args.putBoolean("media_exchanged_preview_is_from_chatbot", isChatbot);
        args.putInt("media_exchanged_preview_position", historyId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(2131558730, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each key is checked before it is read, so a missing key leaves the field's current value
        // in place.
        if (getArguments() != null && !getArguments().isEmpty()) {
            if (getArguments().containsKey("media_exchanged_preview_current_item_id")) {
                historyType = getArguments().getInt("media_exchanged_preview_current_item_id");
            }
            if (getArguments().containsKey("media_exchanged_preview_is_from_chatbot")) {
                isChatbot = getArguments().getBoolean("media_exchanged_preview_is_from_chatbot");
            }
        }
        // This runs after the argument copies, so any values set above are in place when loading
        // starts.
        loadHistory(0x4000);
    }

    @Override
    public void bindContent() {
        // With no view yet, or after it has been destroyed, there is nothing to bind, so the call
        // returns early.
        if (getView() == null) return;

        // The cast assumes entryHolder holds a LocationTransferItem; any other type throws
        // ClassCastException.
        final LocationTransferItem item = (LocationTransferItem) entryHolder;
        // The map shows for an outgoing item or one whose validity is not yet past. Only an
        // incoming item whose validity has passed gets the empty state (as the list item shows it).
        if (!item.incoming || !AppUtils.isDateInPast(item.location.getValidity(), true)) {
            // An existing child fragment in the map container is reused, so a repeated bindContent
            // does not add a second map.
            Fragment fragment = getChildFragmentManager().findFragmentById(R.id.map);
            if (!(fragment instanceof MapHostFragment)) {
                fragment = new MapHostFragment();

                getChildFragmentManager()
                        .beginTransaction()
                        .replace(R.id.map, fragment)
                        .commit();
            }

            ((MapHostFragment) fragment).getMapAsync(new OnMapReadyCallback() {
                // showInfoWindow follows so that the new title appears at once.
                public final void setMarkerTitle(@NonNull Marker marker, @Nullable String title) {
                    marker.setTitle(title);
                    marker.showInfoWindow();
                }

                @Override
                public void onMapReady(@NonNull GoogleMap googleMap) {
                    // Type 1 is the normal road map; traffic and all the listed controls and
                    // gestures are turned off so the preview shows only the marker.
                    googleMap.setMapType(1);
                    googleMap.setTrafficEnabled(false);

                    googleMap.getUiSettings().setCompassEnabled(false);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    googleMap.getUiSettings().setZoomControlsEnabled(false);
                    googleMap.getUiSettings().setRotateGesturesEnabled(false);
                    googleMap.getUiSettings().setMapToolbarEnabled(false);

                    // onPageReady fires only after the map has finished rendering, not when the
                    // map object becomes ready.
                    GoogleMap.OnMapLoadedCallback loadedHandler = MediaExchangePreviewLocationPageFragment.this::onPageReady;
                    googleMap.setOnMapLoadedCallback(loadedHandler);

                    googleMap.setInfoWindowAdapter(new ItemViewAdapter(getActivity().getLayoutInflater()));

                    LatLng latLng = new LatLng(item.getLatitude(), item.getLongitude());
                    MarkerOptions options = new MarkerOptions();
                    options.position(latLng);
                    options.draggable(false);
                    options.icon(BitmapDescriptorFactory.fromResource(AttributeManager.INSTANCE.getResourceId(2130969828)));
                    Marker marker = googleMap.addMarker(options);
                    // Title fallback order: the location's label, then its stored address, then an
                    // address from getAddress, then an asynchronous lookup. For example, a
                    // location with no label but with address text uses that text and never
                    // queries the location manager.
                    String markerTitle = LocationUtils.getLocationLabel(item.location);
                    if (!TextUtils.isEmpty(markerTitle)) {
                        setMarkerTitle(marker, markerTitle);
                    } else {
                        if ((markerTitle = item.location.getAddress()) != null && !TextUtils.isEmpty(markerTitle)) {
                            setMarkerTitle(marker, markerTitle);
                        } else {
                            // A non-null result is used at once; on null, loadAddress resolves the
                            // coordinates and calls back later.
                            LocationAddress address = ((LocationManager2) LocationManager.getInstance()).getAddress(item.getLatitude(), item.getLongitude());
                            if (address != null) {
                                setMarkerTitle(marker, address.address);
                            } else {
                                ((LocationManager2) LocationManager.getInstance()).loadAddress(item.getLatitude(), item.getLongitude(),
                                        (addressResult, country, locality) -> {
                                            // The callback may arrive after the fragment has left
                                            // its activity, so a null activity drops the result;
                                            // the marker is changed only on the UI thread, and an
                                            // empty result leaves it untitled.
                                            if (getActivity() != null) {
                                                getActivity().runOnUiThread(() -> {
                                                    if (!TextUtils.isEmpty(addressResult)) {
                                                        setMarkerTitle(marker, addressResult);
                                                    }
                                                });
                                            }
                                        });
                            }
                        }
                    }

                    // Zoom 15 frames the marker at street level, and moveCamera jumps there
                    // without animation.
                    googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, 15));
                }
            });
        } else {
            // Only this branch reveals the empty icon and text; the map branch leaves them as
            // inflated.
            ImageView location = getView().findViewById(R.id.emptyIcon);
            TextView tips = getView().findViewById(R.id.emptyText);
            location.setVisibility(View.VISIBLE);
            tips.setVisibility(View.VISIBLE);
            // set onclick event listener for this empty view
            location.setOnClickListener(new ClickDispatcher2(this));
        }
    }
}

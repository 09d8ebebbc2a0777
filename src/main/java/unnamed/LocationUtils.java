/*
 * Static helpers that move a shared location or place between the map UI, Android bundles and
 * intents, and the messaging library's send APIs. Bundles written by createLocationBundle and read
 * by locationFromBundle and placeFromBundle share the private extra keys. The bundle-based send
 * methods send a Location when the type extra is 0 and a Place otherwise. Display names come from
 * formatCoordinates, getPlaceName and getLocationLabel, which compare text against localized
 * strings such as the dropped-pin label. Other helpers build Google Maps and Static Maps URLs,
 * draw avatar map markers, launch the picker or viewer, send a location as MMS with a static map
 * thumbnail, and show location dialogs on the UI thread.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.Location;
import com.dortatra.wcl.Place;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.BroadcastAPI;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.api.report.ReportGenericData;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Objects;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class LocationUtils {

    /**
     * Extra keys shared by the bundle writer and readers below; a bundle whose keys do not match
     * these strings makes the readers fall back to their defaults.
     */
    private static final String KEY_LOCATION_LATITUDE = "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LATITUDE";
    private static final String KEY_LOCATION_LONGITUDE = "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LONGITUDE";
    private static final String KEY_LOCATION_PRECISION = "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_PRECISION";
    private static final String KEY_LOCATION_URL = "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_URL";
    private static final String KEY_LOCATION_NAME = "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_NAME";
    private static final String KEY_LOCATION_ADDRESS = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_ADDRESS";
    private static final String EXTRA_LOCATION_TYPE = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_TYPE";

    private static final String TAG = "LocationUtils";
    private static final int SCALE_X2 = 2;
    private static final int SCALE_X1 = 1;
    /**
     * The two placeholders are replaced textually by buildMapsUrl.
     */
    private static final String GOOGLE_MAP_URL = "https://maps.google.com/?q=<lat>,<lng>";
    /**
     * Query pieces that buildStaticMapUrl concatenates in this order: zoom, size, scale, markers,
     * color, key.
     */
    private static final String GOOGLE_STATIC_MAP_API = "https://maps.googleapis.com/maps/api/staticmap?";
    private static final String GOOGLE_STATIC_ZOOM = "zoom=14";
    private static final String GOOGLE_STATIC_PRE_SIZE = "size=";
    private static final String GOOGLE_STATIC_SPLIT_SIZE = "&";
    private static final String GOOGLE_STATIC_SCALE = "&scale=";
    private static final String GOOGLE_STATIC_PRE_MARKER = "&markers=";
    private static final String GOOGLE_STATIC_PRE_COLOR = "&color=";
    private static final String GOOGLE_STATIC_KEY = "&key=";
    private static final String MARKER_COLOR = "0xF64A22";

    @UiThread
    public static void showLocationSearchUnavailableDialog(@NonNull MessageCallback3 holder) {
        // The dialog string doubles as the dialog's identifier; it has a single positive OK action
        // and is shown through the holder, so it must run on the main thread.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.LOCATION_SEARCH_UNAVAILABLE",
                R.string.LOCATION_SEARCH_UNAVAILABLE_MESSAGE_1, R.string.LOCATION_SEARCH_UNAVAILABLE_MESSAGE_2);
        DialogAction.Companion.Builder actionBuilder = DialogAction.positive();
        actionBuilder.setTitleRes(R.string.OK);
        builder.addAction(actionBuilder);

        WmcDialog dialog = builder.build();

        WmcDialogHelper.showDialog(holder, dialog);
    }

    /**
     * Writes five entries, matching the capacity hint, and derives the map URL from the same
     * coordinates. Neither precision nor the type extra is written, so locationFromBundle reads
     * precision 0 and the send methods below take the place path.
     */
    public static Bundle createLocationBundle(Location location) {
        Bundle bundle = new Bundle(5);
        bundle.putDouble(LocationUtils.KEY_LOCATION_LATITUDE, location.getLatitude());
        bundle.putDouble(LocationUtils.KEY_LOCATION_LONGITUDE, location.getLongitude());
        bundle.putString(LocationUtils.KEY_LOCATION_NAME, location.getLocationLabel());
        bundle.putString(KEY_LOCATION_ADDRESS, location.getAddress());
        bundle.putString(LocationUtils.KEY_LOCATION_URL, LocationUtils.buildMapsUrl(location.getLatitude(), location.getLongitude()));
        return bundle;
    }

    /**
     * Copies id, name, address and coordinates; precision keeps whatever default Place has.
     */
    @NonNull
    public static Place toPlace(@NonNull ReceivedPlace place) {
        Place mPlace = new Place();
        mPlace.setId(place.getId());
        mPlace.setName(place.getName());
        mPlace.setAddress(place.getAddress());
        mPlace.setLatitude(place.getLatitude());
        mPlace.setLongitude(place.getLongitude());
        return mPlace;
    }

    /**
     * Bounds are inclusive, so the poles and ±180 pass. NaN fails every comparison and is
     * rejected, as is the Integer.MAX_VALUE default used by the bundle readers.
     */
    public static boolean isValidCoordinate(double latitude, double longitude) {
        return (latitude >= -90 && latitude <= 90) && (longitude >= -180 && longitude <= 180);
    }

    /**
     * A null position shows the dropped-pin string; out-of-range coordinates produce empty text
     * because formatCoordinates returns "".
     */
    public static LabelledParcelable getLocationDisplayText(LatLng latLng) {
        if (latLng == null) {
            return new StringResUiText(R.string.DROPPED_PIN);
        } else {
            return new CharSequenceUiText(formatCoordinates(latLng.latitude, latLng.longitude));
        }
    }

    /**
     * Returns "" for invalid coordinates, so callers comparing an address against this value treat
     * an empty address and invalid coordinates as a match.
     */
    @NonNull
    public static String formatCoordinates(double latitude, double longitude) {
        if (!isValidCoordinate(latitude, longitude)) {
            return "";
        }

        // Forcing '.' keeps the output identical in every locale; otherwise a comma separator
        // would blur into the ", " placed between the two numbers.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');

        DecimalFormat df = new DecimalFormat();
        df.setDecimalFormatSymbols(symbols);
        // At most six fraction digits with trailing zeros dropped: (1.2345678, 103.8) becomes
        // "1.234568, 103.8". Grouping never appears because values stay within ±180.
        df.setMaximumFractionDigits(6);

        return df.format(latitude) + ", " + df.format(longitude);
    }

    /**
     * Width and height are in pixels. They are divided by the truncated density, and scale 2
     * restores the detail on dense screens. Example: density 3.0, 600x300 gives size=200x100 and
     * scale=2, so the query reads zoom=14&size=200x100&scale=2&markers=lat,lng&color=…&key=….
     */
    public static String buildStaticMapUrl(double latitude, double longitude, int mapWidth, int mapHeight) {
        // The display density is truncated to a whole number of at least 1, so 2.75 becomes 2 and 1.5 becomes 1.
        int densityDpi = Math.max(1, (int) WmcApplication.getContext().getResources().getDisplayMetrics().density);

        // Integer division truncates, so a width of 601 at density 3 still gives 200.
        String mapSize = StringBuilderUtils.builderOf(GOOGLE_STATIC_PRE_SIZE).append(mapWidth / densityDpi).append("x").append(mapHeight / densityDpi).toString();

        String marker = StringBuilderUtils.builderOf(String.valueOf(latitude)).append(",")
                .append(longitude).toString();

        // Scale is only ever 1 or 2, whatever the density.
        int SCALE = densityDpi > 1 ? SCALE_X2 : SCALE_X1;

        String googleMapApiKey = EnumValues.getGoogleMapsApiKey(1);
        final String mapUrl = StringBuilderUtils.builderOf(GOOGLE_STATIC_MAP_API).append(GOOGLE_STATIC_ZOOM + GOOGLE_STATIC_SPLIT_SIZE)
                .append(mapSize + GOOGLE_STATIC_SCALE)
                .append(SCALE).append(GOOGLE_STATIC_PRE_MARKER)
                .append(marker).append(GOOGLE_STATIC_PRE_COLOR).append(MARKER_COLOR)
                .append(GOOGLE_STATIC_KEY).append(googleMapApiKey).toString();

        return mapUrl;
    }

    /**
     * Coordinates are inserted with String.valueOf, so (1.3, 103.8) gives q=1.3,103.8; very small
     * values can appear in exponent form such as 1.0E-4.
     */
    public static String buildMapsUrl(double latitude, double longitude) {
        return GOOGLE_MAP_URL.replace("<lat>", String.valueOf(latitude)).replace("<lng>", String.valueOf(longitude));
    }

    /**
     * There are three kinds of result: a text label, null when a place or unknown location has no
     * usable label, and "" for an unexpected type. Callers must handle both null and empty.
     */
    public static String getLocationLabel(Location location) {
        switch (location.getLocationType()) {
            case LOC_PLACE:
            case LOC_UNKNOWN:
                // A label equal to the dropped-pin text counts as no label, so the method breaks
                // out and returns null.
                if (!TextUtils.isEmpty(location.getLocationLabel())
                        && !TextUtils.equals(location.getLocationLabel(), COMLibApp.getContext().getString(R.string.DROPPED_PIN))) {
                    return location.getLocationLabel();
                }
                break;
            case LOC_OWN_LOCATION:
                // For an incoming own location the sender's display name is put into the
                // USER_LOCATION text; an outgoing one is always "my location".
                if (location.isIncoming()) {
                    URI peer = location.getPeer();
                    // In a group chat the peer is the group URI, so the individual sender from
                    // getFrom is used instead.
                    if (GroupChatUtils.isGroupChatURI(peer)) {
                        peer = location.getFrom();
                    }
                    ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
                    displayNameParams.peer = peer;
                    final String displayName = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString();
                    return COMLibApp.getContext().getString(R.string.USER_LOCATION, displayName);
                } else {
                    return COMLibApp.getContext().getString(R.string.MY_LOCATION);
                }
            default:
                UiLog.warn(TAG, "getLocationLabel", "Unexpected location type: " + location.getLocationType());
                return "";
        }
        return null;
    }

    /**
     * An empty address, or one equal to the formatted coordinates, yields the dropped-pin text;
     * otherwise the text before the first comma is used, so "12 Main St, Town" becomes "12 Main
     * St".
     */
    @NonNull
    public static String getPlaceName(@Nullable String address, double latitude, double longitude) {
        if (TextUtils.isEmpty(address) || TextUtils.equals(address, formatCoordinates(latitude, longitude))) {
            return COMLibApp.getContext().getString(R.string.DROPPED_PIN);
        } else {
            // A comma at index 0 fails the > 0 test, so ",abc" is returned whole rather than as an
            // empty name.
            int indexFirstComma = address.indexOf(",");
            if (indexFirstComma > 0) {
                return address.substring(0, indexFirstComma);
            } else {
                return address;
            }
        }
    }

    /**
     * Addresses made only of coordinates are kept whole. getPlaceName would either cut "1.3,
     * 103.8" at the comma to "1.3" or, when it matches formatCoordinates exactly, replace it with
     * the dropped-pin text.
     */
    @NonNull
    public static String getDisplayLabel(@Nullable String address, double latitude, double longitude) {
        if (!TextUtils.isEmpty(address) && LocationModes.COORDINATES_PATTERN.matcher(address).matches()) {
            // Address consists of coordinates only
            return address;
        } else {
            return getPlaceName(address, latitude, longitude);
        }
    }

    /**
     * Maps a numeric location type to a theme-resolved drawable through AttributeManager. Types 5
     * and 6 share one attribute, which is also the fallback createRoundedMarkerIcon uses; unlisted
     * types get the default entry.
     */
    public static int getLocationIconRes(int locationType) {
        switch (locationType) {
            case 0:
                return AttributeManager.INSTANCE.getResourceId(2130969832);
            case 2:
                return AttributeManager.INSTANCE.getResourceId(2130969829);
            case 5:
            case 6:
                return AttributeManager.INSTANCE.getResourceId(2130969828);
            default:
                return AttributeManager.INSTANCE.getResourceId(2130969831);
        }
    }

    /**
     * Builds an own location from the location extras of the given bundle.
     */
    public static Location locationFromBundle(Bundle location) {
        // Missing coordinates default to Integer.MAX_VALUE, which isValidCoordinate rejects. The
        // type is always own location and any name extra is ignored.
        double latitude = location.getDouble(KEY_LOCATION_LATITUDE, Integer.MAX_VALUE);
        double longitude = location.getDouble(KEY_LOCATION_LONGITUDE, Integer.MAX_VALUE);
        float googleLocationPrecision = location.getFloat(KEY_LOCATION_PRECISION, 0);
        String address = location.getString(LocationUtils.KEY_LOCATION_ADDRESS, "");

        Location mLocation = new Location();
        mLocation.setLatitude(latitude);
        mLocation.setLongitude(longitude);
        mLocation.setPrecision(googleLocationPrecision);
        mLocation.setAddress(address);
        mLocation.setLocationType(Location.LocationType.LOC_OWN_LOCATION);

        return mLocation;
    }

    /**
     * The marker title becomes the address, not the name, so getPlaceName or placeFromBundle-style
     * rules must derive a name later.
     */
    @NonNull
    public static Place getPlaceFromMarker(@NonNull Marker item) {
        Place place = new Place();
        place.setAddress(item.getTitle());
        place.setLatitude(item.getPosition().latitude);
        place.setLongitude(item.getPosition().longitude);
        // Markers carry no accuracy, so precision is set to 0.
        place.setPrecision(0);

        return place;
    }

    /**
     * Builds a place from the location extras of the given bundle.
     */
    public static Place placeFromBundle(Bundle location) {
        String name = location.getString(KEY_LOCATION_NAME, "");
        // Missing coordinates default to Integer.MAX_VALUE, for which formatCoordinates returns
        // "".
        double latitude = location.getDouble(KEY_LOCATION_LATITUDE, Integer.MAX_VALUE);
        double longitude = location.getDouble(KEY_LOCATION_LONGITUDE, Integer.MAX_VALUE);
        float googleLocationPrecision = location.getFloat(KEY_LOCATION_PRECISION, 0);
        String address = location.getString(LocationUtils.KEY_LOCATION_ADDRESS, "");

        Place place = new Place();
        // A name equal to the LOCATION string leaves the name unset. An empty name becomes the
        // dropped-pin text when the address equals the formatted coordinates, and the address
        // otherwise. Any other name is kept. Example: with no name, address or coordinates, ""
        // equals formatCoordinates' "" and the name becomes the dropped-pin text.
        if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.LOCATION))) {
            if (TextUtils.isEmpty(name) || name.equals(COMLibApp.getContext().getString(R.string.LOCATION))) {
                if (TextUtils.equals(address, formatCoordinates(latitude, longitude))) {
                    place.setName(COMLibApp.getContext().getString(R.string.DROPPED_PIN));
                } else {
                    place.setName(address);
                }
            } else {
                place.setName(name);
            }
        }

        // Empty addresses and the UNKNOWN_LOCATION text are not stored, leaving Place's address
        // unset.
        if (!TextUtils.isEmpty(address) && !address.equals(COMLibApp.getContext().getString(R.string.UNKNOWN_LOCATION))) {
            place.setAddress(address);
        }

        place.setLatitude(latitude);
        place.setLongitude(longitude);
        place.setPrecision(googleLocationPrecision);

        return place;
    }

    @SuppressLint("InflateParams")
    @Nullable
    public static Bitmap createMarkerBitmap(@Nullable Context context, @Nullable Bitmap avatar) {
        if (avatar == null) {
            return null;
        }

        // With a null parent, layout parameters on the layout's root are not applied; the explicit
        // measure below sets the size instead.
        View view = LayoutInflater.from(context).inflate(R.layout.custom_marker_my_location, null);
        ImageView viewAvatar = view.findViewById(R.id.markerImageView);

        RoundedBitmapDrawable roundedBitmapDrawable = RoundedBitmapDrawableFactory.create(Resources.getSystem(), avatar);
        // A radius at least half the shorter side rounds the corners fully, so a square avatar
        // becomes a circle.
        roundedBitmapDrawable.setCornerRadius(Math.min(avatar.getWidth(), avatar.getHeight()));
        viewAvatar.setImageDrawable(roundedBitmapDrawable);

        int height = (int) context.getResources().getDimension(R.dimen.location_marker_height);
        int width = (int) context.getResources().getDimension(R.dimen.location_marker_width);
        // A detached inflated view has no size until it is measured exactly and laid out, and
        // drawing before that would render nothing.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());

        // The bitmap has the same dimensions as the measured view, so the whole marker fits with
        // no cropping.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        view.draw(canvas);
        return result;
    }

    /**
     * Null context or image gives null, leaving the caller to choose a default marker.
     */
    @Nullable
    public static BitmapDescriptor createRoundedMarkerIcon(@Nullable Context context, @Nullable Bitmap image) {
        if (context == null || image == null) {
            return null;
        }

        int width = (int) context.getResources().getDimension(R.dimen.location_marker_avatar_width_height);
        try {
            // The avatar is scaled to a width-by-width square before being framed by
            // createMarkerBitmap.
            Bitmap scaledAvatar = Bitmap.createScaledBitmap(image, width, width, true);
            Bitmap roundedCornerImage = createMarkerBitmap(context, scaledAvatar);
            return BitmapDescriptorFactory.fromBitmap(roundedCornerImage);
        } catch (OutOfMemoryError e) {
            return BitmapDescriptorFactory.fromResource(AttributeManager.INSTANCE.getResourceId(2130969828));
        }
    }

    /**
     * Uses exact double equality with no tolerance, so 1.3 and 1.3000001 differ; name, address and
     * precision are ignored.
     */
    public static boolean isSameLocation(@NonNull Place place, @NonNull Place otherPlace) {
        double latitude = place.getLatitude();
        double otherLatitude = otherPlace.getLatitude();
        if (latitude != otherLatitude) {
            return false;
        }
        return place.getLongitude() == otherPlace.getLongitude();
    }

    /**
     * Opens the location screen for result with request code 27; the result arrives in the
     * fragment's onActivityResult.
     */
    public static void launchLocationPickerForResult(@NonNull Fragment fragment, @NonNull Location location) {
        final URI peer = location.getPeer();
        final ConversationId conversationId = UriConversationUtils.toConversationId(peer);

        // A URI is set only for own locations: the sender, or the peer if not a group chat, when
        // incoming, and the user's own URI when outgoing. Places keep null.
        URI uri = null;
        final Location.LocationType locationType = location.getLocationType();
        if (Location.LocationType.LOC_OWN_LOCATION.equals(locationType)) {
            if (location.isIncoming()) {
                final URI uriPeer = location.getPeer();
                uri = GroupChatUtils.isGroupChatURI(uriPeer) ? location.getFrom() : uriPeer;
            } else {
                uri = AppUtils.getMyUri();
            }
        }
        final Context context = fragment.getContext();
        final String toName;
        // With a URI and an attached context, the title is "my location" or the contact's display
        // name; otherwise a non-blank label, or the name derived from the address.
        if (uri != null && context != null) {
            if (!location.isIncoming()) {
                toName = context.getString(R.string.MY_LOCATION);
            } else {
                ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
                displayNameParams.peer = uri;
                toName = ContactDisplayNameFormatter.formatDisplayName(displayNameParams).toString();
            }
        } else {
            if (location.getLocationLabel() == null || TextUtils.isEmpty(CoreUtils.trimWhitespace(location.getLocationLabel()))) {
                toName = LocationUtils.getPlaceName(location.getAddress(), location.getLatitude(), location.getLongitude());
            } else {
                toName = location.getLocationLabel();
            }
        }

        IntentCreator helper = SharedHelperHolder.getHelper();
        // requireActivity throws if the fragment is detached, before the helper null check runs.
        FragmentActivity activity = fragment.requireActivity();
        Objects.requireNonNull(helper);
        fragment.startActivityForResult(helper.createLocationIntent(activity,
                toName, location.getAddress(), location.getLatitude(), location.getLongitude(),
                uri, conversationId), 27);
    }

    /**
     * The title always comes from getPlaceName, and the viewer is started without expecting a
     * result.
     */
    public static void startLocationViewer(@NonNull Fragment fragment, @Nullable String address, double latitude, double longitude,
                                           @Nullable ConversationId conversationId, @Nullable URI fromPeer) {

        final Intent intent;
        // Without a sender URI the viewer is opened with a null URI.
        if (fromPeer == null) {
            intent = SharedHelperHolder.getHelper().createLocationIntent(fragment.requireActivity(),
                    getPlaceName(address, latitude, longitude),
                    address, latitude, longitude, null, conversationId);
        } else {
            intent = SharedHelperHolder.getHelper().createLocationIntent(fragment.requireActivity(),
                    getPlaceName(address, latitude, longitude),
                    address, latitude, longitude, fromPeer, conversationId);
        }
        fragment.startActivity(intent);
    }

    /**
     * Own locations are re-sent as locations and all other types as places, both in
     * CallbackMode.ALTERNATE.
     */
    public static void resendLocation(URI contactUri, Location location) {

        if (location.getLocationType() == Location.LocationType.LOC_OWN_LOCATION) {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            // A fresh Location carries only coordinates, precision, address and type; the label
            // and other fields of the original are not sent.
            Location finalLocation = new Location();
            finalLocation.setLatitude(latitude);
            finalLocation.setLongitude(longitude);
            finalLocation.setPrecision(location.getPrecision());
            finalLocation.setAddress(location.getAddress());
            finalLocation.setLocationType(Location.LocationType.LOC_OWN_LOCATION);
            UiLog.debug(TAG, "resendLocation", "Resending location: contactUri=" + contactUri.toString()
                    + " location=" + ToStringUtils.describeWitLocation(location)
                    + " | precision=" + finalLocation.getPrecision()
                    + " | location address=" + finalLocation.getAddress());

            COMLibApp.comLibInstance().apis().conversation().sendLocation(CallbackMode.ALTERNATE, contactUri, finalLocation);
        } else {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String name = location.getLocationLabel();
            String address = location.getAddress();

            // Name and address follow the same rules as placeFromBundle, with the location label
            // acting as the name.
            Place place = new Place();
            if (!TextUtils.equals(name, COMLibApp.getContext().getString(R.string.LOCATION))) {
                if (TextUtils.isEmpty(name) || name.equals(COMLibApp.getContext().getString(R.string.LOCATION))) {
                    if (TextUtils.equals(address, formatCoordinates(latitude, longitude))) {
                        place.setName(COMLibApp.getContext().getString(R.string.DROPPED_PIN));
                    } else {
                        place.setName(address);
                    }
                } else {
                    place.setName(name);
                }
            }

            if (!TextUtils.isEmpty(address) && !address.equals(COMLibApp.getContext().getString(R.string.UNKNOWN_LOCATION))) {
                place.setAddress(address);
            }

            place.setLatitude(latitude);
            place.setLongitude(longitude);
            place.setPrecision(location.getPrecision());
            UiLog.debug(TAG, "resendLocation", "Resending place: contactUri=" + contactUri.toString()
                    + "| name=" + place.getName()
                    + " | lat=" + place.getLatitude()
                    + " | lon=" + place.getLongitude()
                    + " | location address=" + place.getAddress());

            COMLibApp.comLibInstance().apis().conversation().sendPlace(CallbackMode.ALTERNATE, contactUri, place);
        }
    }

    /**
     * The result of the send is delivered to the given callback.
     */
    public static void sendLocationFromBundle(@NonNull URI contactUri,
                                              @NonNull Bundle locationBundle,
                                              @NonNull ConversationAPI.LocationCallback callback) {
        // -1 marks a missing type extra, so a missing type is sent as a place.
        int type = -1;
        if (locationBundle.containsKey(EXTRA_LOCATION_TYPE)) {
            type = locationBundle.getInt(EXTRA_LOCATION_TYPE);
        }
        final Location location;
        // Only type 0 is sent as an own location; every other value, including -1, goes through
        // placeFromBundle.
        if (type == 0) {
            location = locationFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocation", "Sending location: contactUri=" + contactUri.toString()
                    + " | lat=" + location.getLatitude()
                    + " | lon=" + location.getLongitude()
                    + " | precision=" + location.getPrecision()
                    + " | location address=" + location.getAddress());
            COMLibApp.comLibInstance().apis().conversation().sendLocation(callback, contactUri, location);
        } else {
            final Place place = placeFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocation", "Sending place: contactUri=" + contactUri.toString()
                    + "| name=" + place.getName()
                    + " | lat=" + place.getLatitude()
                    + " | lon=" + place.getLongitude()
                    + " | location address=" + place.getAddress());
            COMLibApp.comLibInstance().apis().conversation().sendPlace(callback, contactUri, place);
        }
    }

    /**
     * Same type choice as sendLocationFromBundle, sent through the broadcast API in MODE_DEFAULT
     * to the contact and participants.
     */
    public static void sendLocationBroadcastFromBundle(URI contactUri, Set<URI> participants, Bundle locationBundle) {
        int type = -1;
        if (locationBundle.containsKey(EXTRA_LOCATION_TYPE)) {
            type = locationBundle.getInt(EXTRA_LOCATION_TYPE);
        }
        final Location location;
        if (type == 0) {
            location = locationFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocationBroadcast", "Sending location: contactUri=" + contactUri.toString()
                    + " | lat=" + location.getLatitude()
                    + " | lon=" + location.getLongitude()
                    + " | precision=" + location.getPrecision()
                    + " | location address=" + location.getAddress());
            COMLibApp.comLibInstance().apis().broadcast().sendLocation(LocationMode.MODE_DEFAULT, contactUri, participants, location);
        } else {
            final Place place = placeFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocationBroadcast", "Sending place: contactUri=" + contactUri.toString()
                    + "| name=" + place.getName()
                    + " | lat=" + place.getLatitude()
                    + " | lon=" + place.getLongitude()
                    + " | location address=" + place.getAddress());
            COMLibApp.comLibInstance().apis().broadcast().sendPlace(LocationMode.MODE_DEFAULT, contactUri, participants, place);
        }
    }

    /**
     * Same type choice again, sent to the whole URI set with the given callback.
     */
    public static void broadcastLocationFromBundle(Set<URI> uris, Bundle locationBundle, BroadcastAPI.LocationCallback callback) {
        int type = -1;
        if (locationBundle.containsKey(EXTRA_LOCATION_TYPE)) {
            type = locationBundle.getInt(EXTRA_LOCATION_TYPE);
        }
        final Location loc;
        if (type == 0) {
            loc = locationFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocationBroadcast", "Sending location: participants= " + uris
                    + " | lat=" + loc.getLatitude()
                    + " | lon=" + loc.getLongitude()
                    + " | precision=" + loc.getPrecision()
                    + " | location address=" + loc.getAddress());
            COMLibApp.comLibInstance().apis().broadcast().sendLocation(callback, uris, loc);
        } else {
            final Place place = placeFromBundle(locationBundle);
            UiLog.debug(TAG, "sendLocationBroadcast", "Sending place: "
                    + "| name=" + place.getName()
                    + " | lat=" + place.getLatitude()
                    + " | lon=" + place.getLongitude()
                    + " | location address=" + place.getAddress());
            COMLibApp.comLibInstance().apis().broadcast().sendPlace(callback, uris, place);
        }
        // The analytics event is reported after either branch and counts the recipients with
        // uris.size().
        ReportGenericData reportGenData = AnalyticsEvents.trackBroadcast(false, false, uris.size(), "broadcast");
        AnalyticsManager.getInstance().report(reportGenData);
    }

    /**
     * Sends the location as an MMS that holds a maps link and a static map image rather than as a
     * chat location.
     */
    public static void sendLocationWithStaticMap(Bundle args, final URI contactUri) {

        // Missing coordinates default to Integer.MAX_VALUE and are put into both URLs unchanged.
        double latitude = args.getDouble(KEY_LOCATION_LATITUDE, Integer.MAX_VALUE);
        double longitude = args.getDouble(KEY_LOCATION_LONGITUDE, Integer.MAX_VALUE);
        // Create MMS attachment
        MmsUtils.Companion companion = MmsUtils.Companion;
        final String mapsUrl = LocationUtils.buildMapsUrl(latitude, longitude);
        // Thumbnail dimensions are pixel sizes, which buildStaticMapUrl converts to size and
        // scale.
        final String downloadUrl = LocationUtils.buildStaticMapUrl(latitude, longitude, COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.mms_location_thumbnail_width), COMLibApp.getContext().getResources().getDimensionPixelSize(R.dimen.mms_location_thumbnail_height));
        final MmsAttachment attachment = companion.createLocationAttachment(mapsUrl, downloadUrl);
        // The thumbnail download starts before the send. When the slot choice is ignored the MMS
        // goes at once with slot -1.
        ChatUtils2.downloadLocationThumbnail(attachment);

        // Send MMS
        if (companion.willSlotIdBeIgnored()) {
            ((FileTransferManagerImpl) FileTransferManager.getInstance()).sendComposedMmsFile(new MmsFileTransferListener(), 6,
                    CollectionUtils2.singletonArrayList(contactUri),
                    null,
                    null,
                    CollectionUtils2.singletonArrayList(attachment), -1);
        } else {
            // Otherwise the user picks a SIM slot, and the MMS is sent only from this callback
            // with the chosen index, so nothing is sent if no slot is chosen.
            ChatUtils2.provideSimSlot(new BaseLoader() {
                @Override
                public void onSimSlotSelected(int simIndex) {
                    ((FileTransferManagerImpl) FileTransferManager.getInstance()).sendComposedMmsFile(new MmsFileTransferListener(), 6,
                            CollectionUtils2.singletonArrayList(contactUri),
                            null,
                            null,
                            CollectionUtils2.singletonArrayList(attachment), simIndex);
                }
            });
        }
    }

    /**
     * True only for type 3 with a non-null place whose coordinates are out of range and whose
     * address is non-empty; latitude 200 with an address qualifies.
     */
    public static boolean isAddressOnlyPlace(int locationType, @Nullable ReceivedPlace objPlace) {
        if ((locationType != 3)
                || (objPlace == null)) {
            return false;
        }

        Place place = LocationUtils.toPlace(objPlace);
        if (LocationUtils.isValidCoordinate(place.getLatitude(), place.getLongitude())) {
            return false;
        }

        return !TextUtils.isEmpty(objPlace.getAddress());
    }

    @UiThread
    public static void showLocationNotEnabledDialog(@NonNull MessageCallback3 holder) {
        // The dialog has positive Settings and negative Cancel actions; what they do is decided by
        // the holder receiving the result.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.LOCATION_IS_NOT_ENABLE",
                R.string.LOCATION_NOT_ENABLED_SHORT_MESSAGE, R.string.LOCATION_NOT_ENABLED_LONG_MESSAGE);

        DialogAction.Companion.Builder positiveBuilder = DialogAction.positive();
        positiveBuilder.setTitleRes(R.string.SETTINGS);
        builder.addAction(positiveBuilder);

        DialogAction.Companion.Builder negativeBuilder = DialogAction.negative();
        negativeBuilder.setTitleRes(R.string.CANCEL);
        builder.addAction(negativeBuilder);

        WmcDialog dialog = builder.build();
        WmcDialogHelper.showDialog(holder, dialog);
    }

    @UiThread
    public static void showImproveLocationProviderDialog(@NonNull MessageCallback3 holder) {
        // Same layout as the location-not-enabled dialog, under a different identifier and with
        // different messages.
        WmcDialog.DialogBuilders.Builder builder = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.LOCATION_IMPROVE_PROVIDER",
                R.string.LOCATION_IMPROVE_PROVIDER_SHORT_MESSAGE, R.string.LOCATION_IMPROVE_PROVIDER_LONG_MESSAGE);

        DialogAction.Companion.Builder positiveBuilder = DialogAction.positive();
        positiveBuilder.setTitleRes(R.string.SETTINGS);
        builder.addAction(positiveBuilder);

        DialogAction.Companion.Builder negativeBuilder = DialogAction.negative();
        negativeBuilder.setTitleRes(R.string.CANCEL);
        builder.addAction(negativeBuilder);

        WmcDialog dialog = builder.build();
        WmcDialogHelper.showDialog(holder, dialog);
    }
}

/*
 * Map marker for a shared location, either one marked mine or one belonging to a peer identified
 * by uri. Own markers get a fixed title and a location icon. Peer markers take their title from
 * the contact's display name and, when drawn, load that contact's avatar through ImageLoader. The
 * parcel form appends a mine flag and the uri after the rest.
 */
package unnamed;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.WmcApplication;

public class SharedMapMarker extends SharedMapActionMarker {
    public URI uri;
    public boolean mine;

    public SharedMapMarker(LatLng position, boolean mine) {
        super(position, mine);

        this.mine = mine;
        // Only own markers get a title here; peer markers get theirs from setUri.
        if (mine) {
            this.title = COMLibApp.getContext().getString(R.string.common_Sent_Location);
            this.options.title = this.title;
        }
    }

    @Override
    public void draw(GoogleMapWrapper googleMap) {
        // A null map is ignored and no marker is created.
        if (googleMap == null) {
            return;
        }

        LogHelper.appendAndLog(StringBuilderUtils.builderOf("Drawing ").append(this.mine ? "my" : "other"), " me", "SharedMapActionMe", "draw");
        if (mine) {
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(LocationUtils.getLocationIconRes(0));
            this.options.icon = descriptor;
            this.marker = googleMap.addMarker(options);
        } else {
            // A peer marker without a uri is not drawn at all, so setUri must be called before
            // draw.
            if (uri != null) {
                boolean isDebug = WmcApplication.debugMode;

                // The avatar dimension is truncated to whole pixels and used for both width and
                // height.
                int size = (int) COMLibApp.getContext().getResources().getDimension(R.dimen.shared_map_marker_avatar_size);
                ImageSize targetSize = new ImageSize(size, size);
                // The marker is added with the current options before the avatar request starts;
                // DrawableHandoff gets this marker object, the size and the map.
                this.marker = googleMap.addMarker(options);

                DrawableHandoff callback = new DrawableHandoff(this, targetSize, googleMap);
                ImageRequest.ImageRequestBuilder requestBuilder = new ImageRequest.ImageRequestBuilder();
                requestBuilder.callback = callback;
                requestBuilder.size = targetSize;
                requestBuilder.key = ImageKeys.forUri(this.uri, true);
                requestBuilder.placeholder = EnumValues.findPlaceholderStyle(R.attr.wtAvatarStyleContact);
                requestBuilder.uris.add(this.uri);

                ImageLoader.load(new ImageRequest(requestBuilder));
            }
        }
    }

    @Override
    public void commitAction(GoogleMapWrapper googleMap) {
    }

    @Override
    public void initTimestamp() {

    }

    @Override
    public LatLng getPosition() {
        return this.options.position;
    }

    /**
     * The uri is stored for any marker, but the title changes only for peer markers. For those,
     * the contact found by uri feeds the display-name formatter, and the result is copied into
     * options.
     */
    public void setUri(URI uri) {
        this.uri = uri;

        if (this.mine) {
            return;
        }

        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = uri;
        params.contact = ContactUtils.getContactByUri(uri);
        this.title = ContactDisplayNameFormatter
                .formatDisplayName(params)
                .toString();
        this.options.title = this.title;
    }

    /**
     * Declared for the base type, but it builds SharedMapMarker objects and arrays.
     */
    public static final Parcelable.Creator<SharedMapActionMarker> CREATOR = new Parcelable.Creator<SharedMapActionMarker>() {

        @Override
        public SharedMapActionMarker createFromParcel(Parcel source) {
            return new SharedMapMarker(source);
        }

        @Override
        public SharedMapActionMarker[] newArray(int size) {
            return new SharedMapMarker[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        CompatUtils.writeBoolean(dest, this.mine);
        dest.writeParcelable(this.options, flags);

        dest.writeString(this.title);
        dest.writeString(this.snippet);

        // The Parcel constructor reads a boolean and then the uri after super(in), so these two
        // writes must stay last and in this order.
        CompatUtils.writeBoolean(dest, this.mine);
        dest.writeSerializable(this.uri);
    }

    public SharedMapMarker(Parcel in) {
        super(in);

        this.mine = CompatUtils.readBoolean(in);
        this.uri = (URI) in.readSerializable();
    }
}

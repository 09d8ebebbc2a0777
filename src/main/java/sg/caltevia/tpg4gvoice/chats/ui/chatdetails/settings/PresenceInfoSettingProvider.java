/*
 * Builds the presence block for a contact in chat details: their location shown as an address, and
 * their mood in quotes. The whole view is hidden when the contact has no presence data, and each
 * line is hidden on its own when it has nothing to show. A cached address is shown right away;
 * otherwise one is requested with an ActionDispatcher2 bound to the location view.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.Geolocation;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;

import unnamed.ActionDispatcher2;
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider;
import unnamed.CustomLayoutRequest;
import unnamed.ImageCache2;
import androidx.annotation.Keep;
import unnamed.LocationManager2;
import unnamed.AddressProvider;
import unnamed.PresenceManager2;
import unnamed.UriKeyedItem;

/**
 * Presence info setting view
 */
@Keep
public class PresenceInfoSettingProvider implements ICustomLayoutSettingProvider {

    public Fragment fragment;

    @Keep
    public PresenceInfoSettingProvider(Fragment f) {
        this.fragment = f;
    }

    @Override
    public View getView(ViewGroup viewGroup, CustomLayoutRequest customLayoutRequest) {

        // Inflated for layout params only; the request must be a UriKeyedItem whose URI names the
        // contact.
        @SuppressWarnings("ConstantConditions") View presenceInfoSettingLayout = LayoutInflater.from(fragment.getActivity()).inflate(2131558504, viewGroup, false);

        URI mUri = ((UriKeyedItem) customLayoutRequest).uri;

        PresenceData presenceData = ((PresenceManager2) PresenceManager.getInstance()).getPresenceData(mUri);
        // Without presence data the view is still returned, but GONE, so it takes no space.
        if (presenceData == null) {
            presenceInfoSettingLayout.setVisibility(View.GONE);
            return presenceInfoSettingLayout;
        }

        // show the location text
        TextView locationView = presenceInfoSettingLayout.findViewById(R.id.locationTextView);
        final Geolocation location = presenceData.getLocation();
        // An invalid location hides only the location line; the mood line is still filled.
        if (!location.isValid()) {
            locationView.setVisibility(View.GONE);
        } else {
            AddressProvider locMgr = LocationManager.getInstance();
            // use the cached address if there is one, otherwise load it
            LocationAddress locationOptional = ((LocationManager2) locMgr).getAddress(location.getLatitude(), location.getLongitude());
            if (locationOptional != null) {
                String locText = ImageCache2.formatAddress(locationOptional.country, locationOptional.locality);
                // Empty formatted text hides the line rather than leaving a blank one.
                if (TextUtils.isEmpty(locText)) {
                    locationView.setVisibility(View.GONE);
                } else {
                    locationView.setVisibility(View.VISIBLE);
                    locationView.setText(locText);
                }
            } else {

                AddressProvider l = LocationManager.getInstance();
                double lat = location.getLatitude();
                double lng = location.getLongitude();
                // The lookup gets a dispatcher holding this provider and the location view; until
                // it acts, the line keeps its inflated visibility.
                ActionDispatcher2 textDispatcher = new ActionDispatcher2(this, locationView);
                ((LocationManager2) l).loadAddress(lat, lng, textDispatcher);
            }
        }

        // show the mood text
        TextView moodView = presenceInfoSettingLayout.findViewById(R.id.moodTextView);
        String mood = presenceData.getMood();
        // A null or empty mood hides the line; otherwise the mood is wrapped in quotes, so Busy
        // shows as "Busy".
        if (TextUtils.isEmpty(mood)) {
            moodView.setVisibility(View.GONE);
        } else {
            moodView.setVisibility(View.VISIBLE);
            moodView.setText("\"" + mood + "\"");
        }

        return presenceInfoSettingLayout;
    }

    /**
     * Shows an address loaded for the location line the way getView shows a cached one: hidden
     * when it formats to empty text.
     */
    public static void showItinerary(PresenceInfoSettingProvider provider, TextView locationView, String locality, String country) {
        // Arguments arrive as locality then country, but formatAddress takes country first, so
        // callers must keep this parameter order.
        String locText = ImageCache2.formatAddress(country, locality);
        if (TextUtils.isEmpty(locText)) {
            locationView.setVisibility(View.GONE);
        } else {
            locationView.setVisibility(View.VISIBLE);
            locationView.setText(locText);
        }
    }
}

/*
 * Action carrying a labelled location and a conversation URI. Its detail text is the label, or the
 * formatted coordinates when the label is empty. Performing it starts the activity from the shared
 * helper's location intent for that place and conversation.
 */
package unnamed;

import android.text.TextUtils;

import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;

public class LocationShareAction extends ActionHost.ActionBase {
    public final String label;
    public final double latitude;
    public final double longitude;
    public final URI uri;

    public LocationShareAction(String label, double latitude, double longitude, URI uri) {
        this.label = label;
        this.latitude = latitude;
        this.longitude = longitude;
        this.uri = uri;
    }

    @Override
    public CharSequence getDetailText(Fragment fragment, BaseSetting setting) {
        return TextUtils.isEmpty(label) ? LocationUtils
                .formatCoordinates(latitude, longitude) : label;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        // The place name is derived from the label and the coordinates, and the raw label is
        // passed alongside it.
        String placeName = LocationUtils.getPlaceName(label, latitude, longitude);
        fragment.startActivity(
                SharedHelperHolder.getHelper().createLocationIntent(fragment.requireActivity(), placeName,
                        label, latitude, longitude, uri, UriConversationUtils.toConversationId(uri)));
    }
}

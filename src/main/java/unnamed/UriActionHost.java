package unnamed;

import androidx.fragment.app.FragmentActivity;

import com.dortatra.wcl.URI;

/**
 * Host that can be queried by other parts of the UI.
 */
public interface UriActionHost {

    /**
     * Exposes the hosting activity to callers that only hold this interface.
     */
    FragmentActivity getActivity();

    /**
     * Callback executed for an action on a URI.
     *
     * @param uri  affected uri
     * @param type type of action being executed
     */
    void onUriAction(URI uri, int type);

    /**
     * The type of the items the host lists; 0 unless the host says otherwise.
     */
    default int getListItemType() {
        return 0;
    }
}

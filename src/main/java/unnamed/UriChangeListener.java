/*
 * A callback that, when the URI it was built for is reported, posts a runnable carrying the
 * fragment and the phone number onto the fragment's UI thread.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class UriChangeListener implements CallbackListener {
    public final URI uri;
    public final BaseFragment target;
    public final PhoneNumber presenter;

    @Override
    public final void onUriUpdated(URI changedUri, boolean changed) {
        URI uri = this.uri;
        BaseFragment fragment = this.target;
        PhoneNumber phoneNumber = this.presenter;

        // The changed flag is ignored; only a match with the stored URI counts. The stored uri
        // must be non-null for this call to work.
        if (uri.equals(changedUri)) {
            fragment.runOnUiThread(new ActionRunnable18(fragment, phoneNumber));
        }

    }

    public UriChangeListener(URI uri, BaseFragment baseFragment, PhoneNumber phoneNumber) {
        this.uri = uri;
        this.target = baseFragment;
        this.presenter = phoneNumber;
    }
}

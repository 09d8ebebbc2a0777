/*
 * Action that, while its fragment is alive, starts the intent that the shared helper's
 * createSmsIntent builds from the stored URI string.
 */
package unnamed;

import java.util.Objects;

public class UriAction extends ActionHost.ActionBase {
    public final String uri;

    public UriAction(String url) {
        super();
        uri = url;
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost host) {
        // A null fragment throws NullPointerException before the alive check.
        Objects.requireNonNull(fragment);
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        fragment.startActivity(SharedHelperHolder.getHelper().createSmsIntent(uri));
    }
}

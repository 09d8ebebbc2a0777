/*
 * Holds a URI and, when performed, starts the intent that the shared helper's createReportIntent
 * builds from the screen's context, that URI, false and 0.
 */
package unnamed;

import com.dortatra.wcl.URI;

public class UriOpenAction extends ActionHost.ActionBase {
    public final URI uri;

    public UriOpenAction(URI uri) {
        this.uri = uri;
    }

    @Override
    public void performAction(BaseFragment screen, ActionHost context) {
        screen.startActivity(SharedHelperHolder.getHelper().createReportIntent(screen.getContext(), this.uri, false, 0L));
    }
}

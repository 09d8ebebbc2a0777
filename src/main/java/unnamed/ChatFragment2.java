package unnamed;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.UiThread;

/**
 * Screen with a count badge in its toolbar, named only by the dispatchers: ExportRequest2 kind 19
 * (a NameListener) writes the count into the badge, or hides it for "-1", and runs a pending
 * refresh; PackageListCallbackAdapter posts to it (DispatchingRunnable kind 17 redraws listAdapter).
 */
public abstract class ChatFragment2 extends BaseFragment {

    /** The toolbar badge; null while the screen has none. */
    public TextView badgeView;

    /** The quick share actions list; redrawn once their packages are known. */
    public ListItemAdapter listAdapter;

    /** Whether a refresh waits for the next change. */
    public boolean needsRefresh;

    @UiThread
    public void setBadgeVisible(boolean visible) {
        badgeView.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /** Lays the toolbar out again after the badge changed. */
    @UiThread
    public abstract void updateToolbar();

    public abstract void refresh(boolean force);
}

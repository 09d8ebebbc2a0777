/*
 * Handles a URI result by first flagging the activity's "action_buttons" setting as changed, then
 * queuing a UiTaskRunnable on the UI thread that gets the same activity, as a ChatBaseFragment,
 * and the URI.
 */
package unnamed;

import com.dortatra.wcl.URI;

public final class ActionButtonListener implements CallActionUpdateCallback {
    public final BaseFragment activity;

    @Override
    public final void onUriResult(URI uri) {
        BaseFragment conversationActivity = this.activity;
        ChatDetailsSettingsBuilder.notifyChange(conversationActivity, "action_buttons");
        conversationActivity.runOnUiThread(new UiTaskRunnable((ChatBaseFragment) conversationActivity, uri));
    }

    public ActionButtonListener(BaseFragment conversationActivity) {
        this.activity = conversationActivity;
    }
}

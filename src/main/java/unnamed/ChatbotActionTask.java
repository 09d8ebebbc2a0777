/*
 * Runnable that runs one of two actions on a ChatbotChatFragment, chosen by an int code: 0 starts
 * the launch intent from the shared helper and finishes the current activity, while any other code
 * reapplies the fragment's theme.
 */
package unnamed;

import android.app.Activity;

public final class ChatbotActionTask implements Runnable {

    public final int action;
    public final ChatbotChatFragment owner;

    @Override
    public final void run() {
        switch (action) {
            //Chatbot Download Failure handling
            case 0 : {
                final Activity activity = owner.getActivity();
                // With no activity nothing can be started or finished, so an error is only logged.
                if (activity == null) {
                    UiLog.error(owner.logTag, "onChatbotDownloadFailed.runOnUiThread",
                            "Invalid activity, unable to delete chatbot thread.");
                }
                else {
                    activity.startActivity(SharedHelperHolder.getHelper().createLaunchIntent(activity));
                    activity.finish();
                }
                return;
            }
            default:
                owner.applyTheme();
        }
    }

    public ChatbotActionTask(final ChatbotChatFragment owner, int action) {
        this.action = action;
        this.owner = owner;
    }
}

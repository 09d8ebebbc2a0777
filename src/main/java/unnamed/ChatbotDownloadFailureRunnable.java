/*
 * Runs one of two follow-ups for a chatbot details fragment, chosen by actionType: 0 opens the
 * main screen and finishes the current activity, and any other value refreshes the fragment
 * through ChatbotDetailsFragment.refreshFromSuper.
 */
package unnamed;

import android.app.Activity;

public final class ChatbotDownloadFailureRunnable implements Runnable {
    public final int actionType;
    public final ChatbotDetailsFragment fragment;

    public ChatbotDownloadFailureRunnable(ChatbotDetailsFragment chatbotDetailsFragment, int actionType) {
        this.actionType = actionType;
        this.fragment = chatbotDetailsFragment;
    }

    @Override
    public final void run() {
        switch (actionType) {
            case 0: {
                Activity activity = this.fragment.getActivity();
                // The activity is null once the fragment is detached; in that case it only logs
                // and does nothing more.
                if (activity == null) {
                    UiLog.error(this.fragment.logTag, "onChatbotDownloadFailed.runOnUiThread", "Invalid activity, unable to delete chatbot thread.");
                    return;
                }
                activity.startActivity(SharedHelperHolder.getHelper().createMainIntent(activity));
                activity.finish();
                return;
            }
            default:
                ChatbotDetailsFragment.refreshFromSuper(this.fragment);
                return;
        }
    }
}

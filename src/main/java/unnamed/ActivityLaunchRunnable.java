/*
 * Runnable that stores a chat composer fragment, a string, a request code and a mode, and performs
 * one of two fragment actions when run.
 */
package unnamed;

import android.content.Intent;

public final class ActivityLaunchRunnable implements Runnable {
    public final SingleChatComposerFragment activity;
    public final String intentKey;
    public final int requestCode;

    public final int mode;

    public ActivityLaunchRunnable(SingleChatComposerFragment activity, String intentKey, int requestCode, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.intentKey = intentKey;
        this.requestCode = requestCode;
    }


    @Override
    public final void run() {
        // Mode 0 passes intentKey and requestCode to sendMessageToRecipients with true; any other
        // mode builds a share intent from intentKey and starts it for a result under requestCode.
        switch (mode) {
            case 0:
                activity.sendMessageToRecipients(intentKey, requestCode, true);
                break;
            default:
                SingleChatComposerFragment singleChatComposerFragment = activity;
                String targetAddressAndView = intentKey;
                int requestCode = this.requestCode;
                Intent shareActionIntent = SharedHelperHolder.getHelper().createShareActionIntent(targetAddressAndView);
                singleChatComposerFragment.startActivityForResult(shareActionIntent, requestCode);
        }

    }
}

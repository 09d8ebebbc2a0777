/*
 * Routes text-change callbacks to one of two fragments, chosen by the constructor used: position 1
 * means SendFeedbackFragment and 0 means ChatInputFragment. The switch casts fragment back to the
 * matching type, so position and fragment must stay paired. Any position other than 1 takes the
 * chat path.
 */
package unnamed;

import androidx.fragment.app.Fragment;

public final class TextChangeListener implements UploadStatusListener {
    // Outer fragment
    public final Object fragment;
    public final int position;

    @Override
    public void onUploadStatus(String text, String subjectText, boolean success) {
        switch (position) {
            case 1 :
                {
                    SendFeedbackFragment sendFeedbackFragment = (SendFeedbackFragment) fragment;

                    // text must be non-null here. The length is stored and shown, so "hello"
                    // records and displays 5.
                    int textLength = text.length();
                    sendFeedbackFragment.updateSendEnabled();
                    sendFeedbackFragment.messageLength = textLength;

                    sendFeedbackFragment.updateCounter(textLength);
                    break;
                }
            default:
                {
                    // Stores the subject text and passes the same call to a parent fragment that
                    // also implements UploadStatusListener. It pops the sim fab fragment when the
                    // text is empty, then updates the send button's visibility.
                    ChatInputFragment chatInputFragment = (ChatInputFragment) fragment;
                    chatInputFragment.lastSubjectText = subjectText;

                    Fragment parentFragment = chatInputFragment.getParentFragment();
                    if (parentFragment instanceof UploadStatusListener) {
                        ((UploadStatusListener) parentFragment)
                                .onUploadStatus(text, subjectText, success);
                    }

                    if (text.isEmpty()) {
                        chatInputFragment.popSimFabFragment();
                    }
                    chatInputFragment.updateSendButtonVisibility();
                    break;
                }
        }
    }

    public TextChangeListener(SendFeedbackFragment fragment) {
        this.position = 1;
        this.fragment = fragment;
    }

    public TextChangeListener(ChatInputFragment fragment) {
        this.position = 0;
        this.fragment = fragment;
    }
}

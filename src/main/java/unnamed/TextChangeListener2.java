/*
 * Dispatches a text-change callback to one of two fragments, chosen by kind, which each
 * constructor fixes: 0 for NewGroupChatFragment and 1 for ReportIssueFragment.
 */
package unnamed;

import android.text.TextUtils;

import java.util.Objects;

public final class TextChangeListener2 implements UploadStatusListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onUploadStatus(String s1, String s2, boolean uploadStatusError) {
        switch (kind) {
            case 0:
                NewGroupChatFragment fragment = (NewGroupChatFragment) target;
                // TextUtils.equals treats two nulls as equal, so the flag is set only when the new
                // text differs from the stored subject.
                fragment.subjectChanged = !TextUtils.equals(s1, fragment.subject);
                break;

            default:
                ReportIssueFragment f = (ReportIssueFragment) target;
                int flags = ReportIssueFragment.DEFAULT_VALUE;
                Objects.requireNonNull(f);
                // The send button state is refreshed only when the two strings differ in length,
                // but the counter is rewritten on every call; 12 characters formats 12 and 500
                // into subjectText.
                if (s1.length() != s2.length()) {
                    f.updateSendButtonState();
                }
                f.charCounter.setText(String.format(f.subjectText, s1.length(), 500));
        }
    }

    public TextChangeListener2(NewGroupChatFragment f) {
        kind = 0;
        target = f;
    }

    public TextChangeListener2(ReportIssueFragment f) {
        kind = 1;
        target = f;
    }
}

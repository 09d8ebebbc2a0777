package unnamed;

import android.widget.CompoundButton;

/**
 * The report-issue screen's attach-logs check box: attaching logs alone is enough to send, so the
 * send button is updated on every change.
 */
public final class LogsCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    public final ReportIssueFragment fragment;

    public LogsCheckedChangeListener(ReportIssueFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        fragment.updateSendButtonState();
    }
}

/*
 * Text watcher that reports the current message length to a ReportContactFragment on every change;
 * the before and after callbacks do nothing.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

public class CharCountWatcher implements TextWatcher {
    public final ReportContactFragment owner;

    @Override
    public void afterTextChanged(Editable editable) {
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    public CharCountWatcher(ReportContactFragment reportContactFragment) {
        this.owner = reportContactFragment;
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        ReportContactFragment reportContactFragment = this.owner;
        // The full length of the new text, not the size of the edit, is stored in
        // messageActualLength and then passed to updateCharCount.
        reportContactFragment.updateCharCount(reportContactFragment.messageActualLength = charSequence.length());
    }
}

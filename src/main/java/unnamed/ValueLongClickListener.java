package unnamed;

import android.view.View;
import android.widget.Toast;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Long click on a contact profile value (number, email, ...): the value is copied to the
 * clipboard and a short toast confirms it.
 */
public final class ValueLongClickListener implements View.OnLongClickListener {
    public final String value;

    public ValueLongClickListener(String value) {
        this.value = value;
    }

    @Override
    public boolean onLongClick(View view) {
        AppUtils.copyToClipboard(view.getContext(), null, value);
        Toast.makeText(view.getContext(), R.string.addressbook_copy_to_clipboard, Toast.LENGTH_SHORT).show();
        return true;
    }
}

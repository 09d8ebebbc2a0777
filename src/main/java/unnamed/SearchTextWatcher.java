package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * {@link TextWatcher} that stores the changed text in {@link #owner} and
 * (re)schedules a delayed message on the owner's handler, so that only the
 * last change within the delay is handled.
 *
 */
public class SearchTextWatcher implements TextWatcher {

    public final TextFieldBinder owner;

    public SearchTextWatcher(TextFieldBinder owner) {
        this.owner = owner;
    }

    @Override
    public void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
        // Not used
    }

    @Override
    public void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        // Update text to search
        owner.text = CoreUtils.trimWhitespace(s);

        // Remove pending tokens and add a new token
        long timeout = owner.token;
        owner.handler.removeMessages(0);
        owner.handler.sendEmptyMessageDelayed(0, timeout);
    }

    @Override
    public void afterTextChanged(final Editable s) {
        // Not used
    }
}

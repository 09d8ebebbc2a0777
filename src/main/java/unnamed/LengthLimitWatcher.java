/*
 * Watches edited text and tells the chat input fragment when the byte length from
 * FileCharsetDetector.byteLength crosses maxLength in either direction.
 */
package unnamed;

import android.text.Editable;

import androidx.annotation.NonNull;

public class LengthLimitWatcher extends ToggleTextWatcher {
    public interface LimitListener {
    }

    public final LimitListener listener;
    public int maxLength;
    public boolean overLimit;

    public LengthLimitWatcher(int maxLength, @NonNull LimitListener listener) {
        this.maxLength = maxLength;
        this.listener = listener;
        overLimit = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Checks run only while the inherited enabled flag is false.
        if (!enabled) {
            boolean exceededLimit = false;
            if (FileCharsetDetector.byteLength(s.toString()) > maxLength) {
                exceededLimit = true;
            }
            // Notifies only on a change. With maxLength 10, going from 10 to 11 bytes sends true
            // once, more bytes send nothing, and dropping back to 10 sends false.
            if (exceededLimit != overLimit) {
                overLimit = exceededLimit;
                // The listener must be a StringLogCallback, or this cast throws.
                ChatInputFragment composeView = ((StringLogCallback) listener).host;
                if (composeView != null) {
                    composeView.setLimitExceeded(exceededLimit);
                }
            }
        }
    }
}

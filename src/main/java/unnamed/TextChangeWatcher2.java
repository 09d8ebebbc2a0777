/*
 * TextWatcher that is also told when the text's enabled state changes.
 */
package unnamed;

import android.text.TextWatcher;

public interface TextChangeWatcher2 extends TextWatcher {

    void onTextEnabledChanged(boolean enabled);
}

/*
 * Shows view v while the typed text is a valid phone number and hides it otherwise. After every
 * edit it asks the fragment to update its save menu item.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

public class EmptyTextVisibilityWatcher implements TextWatcher {

    public final ContactEditorFragment callback;
    public final View v;

    public EmptyTextVisibilityWatcher(ContactEditorFragment callback, View v) {
        this.callback = callback;
        this.v = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isValid = ContactUtils.isValidPhoneNumber(s.toString());
        // INVISIBLE rather than GONE, so v keeps its layout space while hidden.
        int visibility = isValid ? View.VISIBLE : View.INVISIBLE;
        // Visibility is set only when it changes.
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.updateSaveMenuItem();
    }
}

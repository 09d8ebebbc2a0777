/*
 * Shows v while the watched text is entirely an e-mail address and hides it otherwise. After each
 * edit it asks the contact editor to refresh its save menu item, so the menu follows every change
 * to the field.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.View;

/**
 * The e-mail twin of EmptyTextVisibilityWatcher: shows v only while the text is an e-mail address.
 */
public class EmptyEmailWatcher implements TextWatcher {

    public final ContactEditorFragment callback;
    public final View v;

    public EmptyEmailWatcher(ContactEditorFragment callback, View v) {
        this.callback = callback;
        this.v = v;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        boolean isValid = Patterns.EMAIL_ADDRESS.matcher(s).matches();
        // INVISIBLE, unlike GONE, keeps v's space in the layout.
        int visibility = isValid ? View.VISIBLE : View.INVISIBLE;
        if (v.getVisibility() != visibility) {
            v.setVisibility(visibility);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        callback.updateSaveMenuItem();
    }
}

/*
 * Copies each text change into the owner fragment's contact as its first organization. An empty
 * list gets the text added as its only entry; otherwise entry 0 is replaced and later entries are
 * kept. The list must be non-null and mutable.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.List;

public class TextInputWatcher implements TextWatcher {
    public final ContactEditorFragment owner;

    public TextInputWatcher(ContactEditorFragment con) {
        owner = con;
    }

    @Override
    public void onTextChanged(CharSequence c, int start, int before, int count) {
        String filteredText = c.toString();

        List<String> organizations = owner.contact.organizations;

        if (organizations.isEmpty()) {
            organizations.add(filteredText);
        } else {
            organizations.set(0, filteredText);
        }

        owner.contact.organizations = organizations;
    }

    @Override
    public void afterTextChanged(Editable editable) {

    }

    @Override
    public void beforeTextChanged(CharSequence c, int start, int count, int after) {

    }
}

/*
 * Composer text callback that reruns the owner's contact filtering whenever the reported text
 * differs from the last one seen.
 */
package unnamed;

import android.text.TextUtils;

public class OwnerTextBinder implements TextChangedCallback {

    public final ChatComposerFragment owner;
    public String text;

    public OwnerTextBinder(ChatComposerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onResult(final String string) {
        if (TextUtils.equals(text, string)) {
            return;
        }
        text = string;
        ComposerRecipientsController view = owner.chipsView;
        // Filtering uses the chips view's trimmed input, not the reported string; without a chips
        // view, it filters with null.
        String otherText = view == null ? null : CoreUtils.trimWhitespace(view.getInputText());
        owner.filterContacts(otherText);
    }
}

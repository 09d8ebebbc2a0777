/*
 * Builds a dialog checkbox item: text and enabled are set on the builder, and createProvider
 * passes them to a DialogCheckboxViewType of type 3.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;

/**
 * Makes dialog item check box
 */

public final class LabelBuilder extends BaseProvider {

    @NonNull
    public CharSequence text = "";

    public boolean enabled;

    /**
     * Sets {@link #text} resource id
     */
    @NonNull
    public final LabelBuilder setText(@StringRes int text) {
        this.text = String.valueOf(text);
        return this;
    }

    @Override
    public TypedParcelable createProvider() {
        return new DialogCheckboxViewType(3, text, enabled);
    }
}

package unnamed;

import androidx.annotation.NonNull;

/*
 * Simple identifier wrapper of a String.
 */
public final class StringIdentifier {
    /**
     * equals and hashCode are not overridden, so two instances with the same value are not equal.
     */
    public final String value;

    public StringIdentifier(@NonNull String value) {
        this.value = value;
    }
}

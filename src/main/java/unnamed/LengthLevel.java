package unnamed;

import androidx.annotation.NonNull;

public class LengthLevel {

    /**
     * Return the length level for a given string.
     *
     * @param string the string to get the length level of.
     *
     * @return the length level.
     */
    public static int levelOf(@NonNull String string) {
        // Empty strings give 0; every non-empty string gives 2.
        if (string.isEmpty()) {
            /* Empty string */
            return 0;
        }

        int length = string.length();
        if (length >= 1) {
            return 2;
        }
        else if (length >= 1) {
            return 1;
        }

        return 0;
    }

}

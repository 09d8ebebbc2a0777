package unnamed;

import androidx.annotation.NonNull;

/**
 * Utility class for validation of fields.
 */
public class Validator {
    /**
     * Validate between different fields.
     * @return true if field content is valid or no validation is needed <br>
     *         false otherwise
     */
    public boolean isValid() {
        // The base validator always passes. Subclasses override this to add rules.
        return true;
    }

    /**
     * Validate all fields are valid.
     * @param validators A list with all the validators
     * @return true if all fields content is valid <br>
     *         false if one of the validator fails validation
     */
    public static boolean areAllValid(@NonNull Validator... validators) {
        // Null entries are skipped, so an empty or all-null list is valid. The check stops at the
        // first failure.
        for(Validator validator : validators) {
            if (validator != null && !validator.isValid()) {
                return false;
            }
        }

        return true;
    }
}

package unnamed;

import androidx.annotation.NonNull;

/**
 * This class represents a phone number validator, including only the methods that are necessary here.
 */
public final class PhoneNumberValidator {

    /**
     * Validates phone number.
     *
     * @param phoneNumber The phone number to be validated.
     * @return True if the supplied phone number is valid, false otherwise.
     */
    public static boolean isValidPhoneNumber(@NonNull String phoneNumber) {
        if (phoneNumber.isEmpty()) {
            return false;
        }

        // Number of digits in phone number
        int len = phoneNumber.replaceAll("\\D+", "").length();

        // Identified the +
        if (phoneNumber.charAt(0) == '+') {
            len++;
        }

        // A string with no digits and no leading '+' fails whatever the settings. A lone "+"
        // counts as 1.
        if (len == 0) {
            return false;
        }

        // At least 6 digits, unless the settings allow shorter numbers
        return len >= 6
                || CallSettings.allowsShortNumbers()
                || CallSettings.allowsShortCodes();
    }
}

/*
 * Checked exception carrying the kind of phone number parse failure alongside its message.
 */
package unnamed;

/**
 * Thrown when phone number format is considered wrong.
 */
public class PhoneParseException extends Exception {

    /**
     * Types of parse errors.
     */
    public enum ErrorType { INVALID_COUNTRY_CODE, NOT_A_NUMBER, TOO_SHORT_AFTER_IDD, TOO_SHORT_NSN,
        TOO_LONG }

    public String message;
    public ErrorType errorType;

    public PhoneParseException(ErrorType errorType, String message) {
        super(message);
        this.message = message;
        this.errorType = errorType;
    }

    @Override
    public String toString() {
        // For a TOO_LONG error with message "x", returns "Error type: TOO_LONG. x".
        return StringBuilderUtils.builderOf("Error type: ").append(this.errorType).append(". ").append(this.message).toString();
    }
}

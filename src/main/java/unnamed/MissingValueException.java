/*
 * Exception whose message names the missing value.
 */
package unnamed;

public final class MissingValueException extends UnsupportedOperationException {
    public final NamedVersion value;

    @ExperimentalApi3
    public MissingValueException(NamedVersion value) {
        this.value = value;
    }

    @Override public final String getMessage() {
        String valueAsString = String.valueOf(value);
        // The capacity adds 8 for the length of "Missing ". A null value reads as "Missing null".
        return StringConcat.concatWithCapacity(valueAsString.length() + 8, "Missing ", valueAsString);
    }
}

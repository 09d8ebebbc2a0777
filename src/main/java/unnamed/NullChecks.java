package unnamed;

@CompatibilityMarker
public final class NullChecks {

    @ExpiredApi
    public static Object requireNonNullAt(Object element, int index) {
        // Returns the element unchanged; a null throws with its index in the message.
        if (element != null) {
            return element;
        }

        throw new NullPointerException(StringConcat.concat("at index ", index));
    }
}

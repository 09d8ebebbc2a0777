package unnamed;

/**
 * Type of the delegate handed to the address lookups of the call-rating list
 * ({@link ProfileDelegate}).
 */
public interface ProfileListener {
}

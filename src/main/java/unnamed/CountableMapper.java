package unnamed;

/**
 * Maps an Android connectivity code to its {@link Countable} constant, or null for an unknown code.
 */
public interface CountableMapper {

    Countable map(int code);
}

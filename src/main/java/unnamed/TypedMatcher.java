/*
 * Pairs a type number with a check that tells whether a string value is valid.
 */
package unnamed;

public interface TypedMatcher {

  int getType();

  boolean isValid(@NonNullParam final String value);
}

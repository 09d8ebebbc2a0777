/*
 * Read-only contract exposing a name string and a value string.
 */
package unnamed;

public interface NameValuePair3 {
    String getName();

    String getValue();
}

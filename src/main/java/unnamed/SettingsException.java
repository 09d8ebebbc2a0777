/*
 * Checked exception with no message or cause; only its type carries meaning.
 */
package unnamed;

public class SettingsException extends Exception {
    public SettingsException() {
        super();
    }
}

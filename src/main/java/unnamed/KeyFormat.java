/*
 * Lists two key encodings, PEM text and DER binary.
 */
package unnamed;

public enum KeyFormat {
    PEM, DER;
}

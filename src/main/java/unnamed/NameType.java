/*
 * Tells apart a first name from a surname.
 */
package unnamed;

public enum NameType {
    FIRST_NAME, SURNAME
}

/*
 * Lists the four kinds of contact picker the code chooses between.
 */
package unnamed;

public enum ContactPickerType {
    ADDRESS_BOOK,
    MANAGE_BLOCKED_CONTACTS,
    PICK_CONTACT,
    PICK_CONTACT_POINT
}

package unnamed;

/**
 * The kind of a contact list (a page of the contacts tab or of a picker): every contact, the RCS
 * contacts only, or the blocked contacts. ActionItemFactory labels and enables the pages by
 * ordinal, so the order of the constants matters.
 */
public enum ContactEntry {
    /**
     * Every contact.
     */
    ALL,

    /**
     * The contacts that have RCS.
     */
    RCS,

    /**
     * The blocked contacts.
     */
    BLOCKED
}

/*
 * Kinds of settings item, each carrying a collapsible flag that is true for COLLECTION and HEADER
 * and false for the other ten.
 */
package unnamed;

/**
 * Types of item.
 */
public enum SettingsItemType {

    COLLECTION(true),
    HEADER(true),
    TOGGLE(false),
    LIST(false),
    TEXT(false),
    DIAL(false),
    SEEKBAR(false),
    CUSTOM(false),
    PROGRESS(false),
    WEBLINK(false),
    CUSTOM_LAYOUT(false),
    CUSTOM_PARTICIPANT(false);

    public final boolean collapsible;

    SettingsItemType(boolean collapsible) {
        this.collapsible = collapsible;
    }
}

package unnamed;

import androidx.annotation.StringRes;

/**
 * An item of the shared sketch / shared map toolbar (SharedActionLinearLayout): its id (also the
 * id of its view), its label, its value (an icon resource or a colour) and whether it toggles.
 */
public interface ActionItem {

    int getId();

    @StringRes
    int getText();

    /** The icon resource of an IconAction, the colour of a SharedActionColor. */
    int getValue();

    /** Whether a click toggles the item's selected state. */
    boolean isSelectable();
}

package unnamed;

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;

/**
 * The draggable sheet that hosts a share child (gallery, audio recorder, location...): the child
 * gets it through setHeaderState and moves the sheet or reads its toolbar.
 */
public interface DraggableContentHolder {

    /**
     * Moves the sheet to the top.
     */
    void expand(boolean animated);

    /**
     * Moves the sheet down to its toolbar.
     */
    void collapse(boolean animated);

    CustomToolbar getToolbar();

    /**
     * @return the sheet's state: 0 at the top, 1 expanding, 2 collapsed to the toolbar, 3 fully expanded
     */
    int getDraggableState();

    /**
     * Lets the sheet follow drags and scrolls (true) or locks it where it is (false).
     */
    void setBehaviorEnabled(boolean enabled);
}

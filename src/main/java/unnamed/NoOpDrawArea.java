package unnamed;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

/**
 * Defines a no operation feature flag entry for the Draw & Send
 */
public class NoOpDrawArea extends BaseFlagEntry {

    /**
     * Default constructor
     *
     * @param viewEnabled Whether this view is enabled or not
     */
    public NoOpDrawArea(boolean viewEnabled) {
        super(viewEnabled);
    }

    @Override
    public void setDrawArea(DrawArea drawArea) {
        // Do nothing because this feature flag is deactivated
    }

    /**
     * Reports disabled whatever viewEnabled was passed in, so the draw area is never used.
     */
    @Override
    public boolean canUndo() {
        return false;
    }
}

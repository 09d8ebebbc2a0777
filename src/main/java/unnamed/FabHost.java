package unnamed;

import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;

/**
 * A page that fills the floating action button container of its host screen.
 */
public interface FabHost {

    /**
     * Sets up the FAB of this page in the host's container.
     *
     * @param fabContainer the host's container, null when the host has none
     */
    @UiThread
    void setFabContainer(@Nullable CustomFabContainer fabContainer);
}

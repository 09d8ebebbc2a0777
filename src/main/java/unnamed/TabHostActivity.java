package unnamed;

import androidx.annotation.NonNull;

/**
 * An activity that shows its fragments as tabs, tagged by TabToolbarHost.getTabTag().
 */
public interface TabHostActivity {

    /**
     * @return whether the tab with the given tag is the one currently shown
     */
    boolean isTabSelected(@NonNull String tabTag);
}

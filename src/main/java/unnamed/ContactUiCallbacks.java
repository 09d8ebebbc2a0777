package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A child page of the share panel (gallery, audio recorder, location, stickers, more actions):
 * ShareFragment hands it the sheet, the result listener and the chat's tech, and forwards the
 * sheet's state and selection to it.
 */
public interface ContactUiCallbacks {

    /** The tech and its settings of the chat the page shares into. */
    void onDataChanged(Tech tech, TechSettings techSettings);

    /** Selects the item at position (or moves the page by that offset). */
    void selectItem(int position);

    /** The listener that receives the page's results. */
    void setFooterState(@Nullable ActivityResultListener listener);

    /** The sheet that hosts the page. */
    default void setHeaderState(@Nullable DraggableContentHolder holder) {
    }

    /** The sheet moved (progress) or changed state. */
    default void updateProgress(int progress, int state) {
    }

    default void refreshContent() {
    }

    default void clearContent() {
    }

    /** Whether the page holds something to share (BaseFragment.hasContent, which every page extends). */
    boolean hasContent();

    /** Whether the page takes the sheet's touches. */
    default boolean isEnabled() {
        return false;
    }

    default void showMessage(@NonNull ChatTheme chatTheme) {
    }
}

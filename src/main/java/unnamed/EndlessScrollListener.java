package unnamed;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * {@link RecyclerView.OnScrollListener} that automatically attempts to fetch more items when the
 * user scrolls near the beginning or end of the current list.
 * <p>
 * To use, extend this class and provide an implementation for {@link #onLoadPrevious()} and/or
 * {@link #onLoadNext()}.
 * </p>
 */
public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    /**
     * Represents the different edges to flag: 2 upward, 4 downward, 8 left, 16 right.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ScrollFlag {
    }

    /**
     * The maximum number of items from the end of the list to trigger a new fetch.
     */
    public @IntRange(from = 0) int visibleThreshold = 0;

    /**
     * The bitwise flags representing currently enabled scroll events.
     */
    @ScrollFlag
    public int enabledFlags = 0;

    /**
     * The threshold counts items; the flags are a bitmask of 2, 4, 8 and 16.
     */
    public EndlessScrollListener(@IntRange(from = 0) int visibilityThreshold, @ScrollFlag int enabledFlags) {
        this.visibleThreshold = visibilityThreshold;
        this.enabledFlags = enabledFlags;
    }

    /**
     * Indicates that items beyond the current list's position should be retrieved.
     */
    public abstract void onLoadNext();

    /**
     * Indicates that items preceding the current list's position should be retrieved.
     */
    public abstract void onLoadPrevious();

    /**
     * Notifies the respective scroll event method by the given full flag.
     *
     * @param parent   the parent view
     * @param fullFlag the full flag representing which scroll method is being invoked
     */
    public final void postScrollEvent(@NonNull RecyclerView parent, @ScrollFlag int fullFlag) {
        // Post it on the message loop to avoid any exceptions for doing so in the middle of a layout pass
        parent.post(() -> {
            // Only the four single-bit values dispatch; a combined value such as 6 matches no case
            // and does nothing.
            switch (fullFlag) {
                case 2: // upward
                case 8: // left
                    onLoadPrevious();
                    break;

                case 4: // downward
                case 16: // right
                    onLoadNext();
                    break;
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);

        // Requires a LinearLayoutManager or a subclass of it; any other manager throws
        // ClassCastException.
        LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        // Check if the user has scrolled down
        if (dy > 0) {
            // With 100 items and a threshold of 5, this fires when the last visible position is
            // above 95, meaning 96 to 99. A threshold of 0 never fires. It fires on every scroll
            // callback inside that range, so onLoadNext can repeat.
            if (Bits.intersects(enabledFlags, 4L) &&
                layoutManager.findLastVisibleItemPosition() > layoutManager.getItemCount() - visibleThreshold) {
                postScrollEvent(recyclerView, 4);
            }
        } else if (dy < 0) {
            // Fires while the first visible position is below the threshold; a threshold of 0
            // never fires.
            if (Bits.intersects(enabledFlags, 2L) &&
                layoutManager.findFirstVisibleItemPosition() < visibleThreshold) {
                postScrollEvent(recyclerView, 2);
            }
        }

        // Horizontal movement is checked independently, so a diagonal scroll can post two events.
        if (dx > 0) {
            if (Bits.intersects(enabledFlags, 16L) &&
                layoutManager.findLastVisibleItemPosition() > layoutManager.getItemCount() - visibleThreshold) {
                postScrollEvent(recyclerView, 16);
            }
        } else if (dx < 0) {
            if (Bits.intersects(enabledFlags, 8L) &&
                layoutManager.findFirstVisibleItemPosition() < visibleThreshold) {
                postScrollEvent(recyclerView, 8);
            }
        }
    }
}

package sg.caltevia.tpg4gvoice.chats.quickshare;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.recyclerview.BaseRecyclerView;

import unnamed.QuickShareActionsAdapter;
import unnamed.IllegalStateReporter;

/**
 * Recycler view that lays out the quick share actions.
 */
public final class QuickShareRecyclerView extends BaseRecyclerView<GridLayoutManager> {

    /**
     * Instance of {@link ScrollGate}
     */
    public ScrollGate scrollGate;

    /**
     * Creates a new instance of QuickShareRecyclerView class
     *
     * @param context The context to inflate the layout from
     */
    public QuickShareRecyclerView(@NonNull final Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    /**
     * Creates a new instance of QuickShareRecyclerView class
     *
     * @param context The context to inflate the layout from
     * @param attrs   Attributes that should be used with the view
     */
    public QuickShareRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    /**
     * Creates a new instance of QuickShareRecyclerView class
     *
     * @param context      The context to inflate the layout from
     * @param attrs        Attributes that should be used with the view
     * @param defStyleAttr The default style to apply to this view
     */
    public QuickShareRecyclerView(@NonNull final Context context, @Nullable final AttributeSet attrs,
                                  @AttrRes final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    /**
     * Each constructor calls this after super, so every instance ends up with this layout manager.
     * It starts as a single-span horizontal grid.
     */
    @Override
    public void initAttributes(@NonNull final Context context,
                               @Nullable final AttributeSet attrs,
                               @AttrRes final int defStyleAttr) {
        super.initAttributes(context, attrs, defStyleAttr);

        final GridLayoutManager layoutManager = new GridLayoutManager(context, 1, RecyclerView.HORIZONTAL, false) {

            @Override
            public boolean canScrollHorizontally() {
                // scrollGate is read on every scroll query. setScrollEnabled must be called before
                // the view lays out or scrolls, because the field is null until then.
                return scrollGate.isScrollEnabled() && super.canScrollHorizontally();
            }

            @Override
            public boolean canScrollVertically() {
                return scrollGate.isScrollEnabled() && super.canScrollVertically();
            }

        };
        setLayoutManager(layoutManager);
    }

    /**
     * Updates the layout manager to adapt to the new set adapter
     */
    public void updateLayout() {
        final RecyclerView.Adapter adapter = getAdapter();
        // A null adapter is skipped silently; any other adapter type is reported and left as it
        // is.
        if (!(adapter instanceof QuickShareActionsAdapter)) {
            // ignore non quick share items adapter
            if (adapter != null) {
                IllegalStateReporter.reportIllegalState(
                        "This RecyclerView should only be used with QuickShareActionsAdapter");
            }
            return;
        }

        final QuickShareActionsAdapter quickShareAdapter =
                (QuickShareActionsAdapter) adapter;
        final int itemCount = quickShareAdapter.getItemCount();
        final int spanCount;
        final int orientation;
        // Compact mode uses one span per item in a vertical grid, so all items share a single row.
        // For example, 4 items give 4 spans. An empty adapter falls back to 1 span, since a span
        // count of 0 is not accepted by GridLayoutManager.
        if (quickShareAdapter.compact && itemCount > 0) {
            // compacted vertical list
            spanCount = itemCount;
            orientation = RecyclerView.VERTICAL;
        } else {
            // regular horizontally scrolling list
            spanCount = 1;
            orientation = RecyclerView.HORIZONTAL;
        }

        // Setters are called only on a change, to avoid requesting a new layout when nothing
        // differs.
        if (layoutManager.getSpanCount() != spanCount) {
            layoutManager.setSpanCount(spanCount);
        }
        if (layoutManager.getOrientation() != orientation) {
            layoutManager.setOrientation(orientation);
        }
    }

    /**
     * Sets whether the scrolling is disabled or not
     *
     * @param scrollGate Indicates whether this recycler view can be scrollable or not
     */
    public void setScrollEnabled(@NonNull final ScrollGate scrollGate) {
        this.scrollGate = scrollGate;
    }

    /**
     * Definition of capabilities of scrolling on this recycler view
     */
    public interface ScrollGate {

        /**
         * @return TRUE if scrolling should be enabled, FALSE otherwise
         */
        boolean isScrollEnabled();

    }

}

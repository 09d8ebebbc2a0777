package com.calmetra.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import unnamed.CoreUtils;

/**
 * Base class for specific types of RecyclerView, like {@link ListRecyclerView}.
 *
 * @param <T> extension of {@link LinearLayoutManager}
 */
public abstract class BaseRecyclerView<T extends LinearLayoutManager> extends RecyclerView {

    public static final int DEFAULT_POSITION = 0;

    @Nullable
    public T layoutManager;

    public BaseRecyclerView(@NonNull Context context) {
        super(context);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Method that receives the attributes when the view is created.
     */
    @CallSuper
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        // Goes through super because this class's own setOverScrollMode ignores every call, so
        // overscroll stays off for good.
        super.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    /**
     * Find and return the position of the item inside the given coordinates.
     *
     * @param x coordinate X
     * @param y coordinate Y
     * @return returns the position of the item. If no item is found -1 is returned
     */
    public final int findItemPositionAt(float x, float y) {
        // Checks only the visible range. Positions whose holder is null are skipped, and the first
        // hit wins.
        for (int position = getFirstVisiblePosition(), last = getLastVisiblePosition(); position <= last; position++) {
            ViewHolder holder = findViewHolderForAdapterPosition(position);
            if (holder != null && CoreUtils.isPointInsideView(holder.itemView, x, y)) {
                return position;
            }
        }

        return RecyclerView.NO_POSITION;
    }

    /**
     * Convenience method to get the first position to be prefetched
     *
     * @return return the first position to be prefetched
     */
    public final int getFirstPrefetchPosition() {
        int position = getFirstVisiblePosition();
        if (position == RecyclerView.NO_POSITION) {
            return RecyclerView.NO_POSITION;
        }

        // The prefetch window starts five items before the first visible one and is clamped at 0.
        // For example, first visible 3 gives 0, and first visible 12 gives 7.
        position = position - 5;
        return position < 0 ? 0 : position;
    }

    /**
     * @return the first item visible.
     */
    public final int getFirstVisiblePosition() {
        // Returns NO_POSITION when the call throws, for example while layoutManager is still null.
        try {
            return layoutManager.findFirstVisibleItemPosition();
        } catch (Exception e) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Convenience method to get the last position to be prefetched
     *
     * @return return the last position to be prefetched
     */
    public final int getLastPrefetchPosition() {
        int position = getLastVisiblePosition();
        if (position == RecyclerView.NO_POSITION || getAdapter() == null) {
            return RecyclerView.NO_POSITION;
        }

        // The upper bound comes from the adapter, not the layout manager. Last visible 20 gives 22
        // with 23 items, or 25 with 40 items. An empty adapter gives -1.
        int lastPosition = getAdapter().getItemCount();
        position = position + 5;
        return position >= lastPosition ? lastPosition - 1 : position;
    }

    /**
     * Get the last visible position.
     *
     * @return the last visible position
     */
    public final int getLastVisiblePosition() {
        try {
            return layoutManager.findLastVisibleItemPosition();
        } catch (Exception e) {
            return RecyclerView.NO_POSITION;
        }
    }

    /**
     * Get the item count
     *
     * @return the item count
     */
    public final int getItemCount() {
        // Returns 0 when the call throws, for example with no layout manager yet.
        try {
            return layoutManager.getItemCount();
        } catch (Exception e) {
            return 0;
        }
    }

    /**
     * Cannot be used. Overscrolling is always disabled. See {@link View#OVER_SCROLL_NEVER}.
     *
     * @param overScrollMode （ignored)
     */
    @Override
    public final void setOverScrollMode(int overScrollMode) {
        // never set overScrollMode
    }

    /**
     * Configure the amount of items to be prefetched.
     *
     * @param itemCount how many items to be prefetched
     */
    public final void setInitialPrefetchItemCount(int itemCount) {
        // Does nothing when called before a layout manager is set.
        if (layoutManager != null) {
            layoutManager.setInitialPrefetchItemCount(itemCount);
        }
    }

    /**
     * Configure the layout manager to be used in this RecyclerView.
     *
     * @param layout the layout manager
     */
    public final void setLayoutManager(@NonNull T layout) {
        // The field is assigned before the RecyclerView is given the manager, so both hold the
        // same instance. getLayoutManager returns the field, not RecyclerView's copy.
        layoutManager = layout;
        super.setLayoutManager(layout);
    }

    /**
     * @return the layout that is currently set
     */
    @Override
    @NonNull
    public final T getLayoutManager() {
        //noinspection ConstantConditions
        return layoutManager;
    }
}

/*
 * A single-column list whose layout manager, item animations, fixed-size flag and stack-from-end
 * setting are chosen from XML attributes in initAttributes. The constructor passes attrs to
 * initAttributes. When attrs is null, no layout manager is installed. The static
 * updateFastScrollVisibility shows or hides the fast-scroll control by comparing the adapter size
 * with the rows that fit on screen. On a size change, a FixedHeightLayoutManager gets its height
 * capped to the display height. Listeners are stored in public fields through the setters.
 */
package com.calmetra.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.AttrRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import unnamed.R;
import unnamed.CoreUtils;
import unnamed.FastScrollListener;
import unnamed.FixedHeightLayoutManager;
import unnamed.LinearListLayoutManager;
import unnamed.ListLayoutManager;
import unnamed.RecyclerCallback;

/**
 * A {@link RecyclerView} that supports a list (showing a single column).
 */
public final class ListRecyclerView extends BaseRecyclerView<LinearLayoutManager> {

    // Values of the listType attribute.
    private static final int LIST_TYPE_VERTICAL        = 0;
    /**
     * These constants match the integer values of the listType XML attribute; LIST_TYPE_CUSTOM
     * builds the same horizontal linear manager as LIST_TYPE_LINEAR_HORIZONTAL.
     */
    private static final int LIST_TYPE_LINEAR_VERTICAL = 1;
    private static final int LIST_TYPE_LINEAR_HORIZONTAL = 2;
    private static final int LIST_TYPE_CUSTOM = 3;

    /**
     * Source retention only, so lint checks the annotated ints and nothing stays at runtime.
     */
    @IntDef({LIST_TYPE_VERTICAL, LIST_TYPE_LINEAR_VERTICAL, LIST_TYPE_LINEAR_HORIZONTAL, LIST_TYPE_CUSTOM})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ListType {
    }

    /**
     * While null, updateFastScrollVisibility returns at once.
     */
    @Nullable
    public FastScrollListener fastScrollListener;

    /**
     * Null until setCallback is called.
     */
    @Nullable
    public RecyclerCallback callback;

    /**
     * Each constructor finishes with initAttributes so the layout manager exists before the view
     * is used.
     */
    public ListRecyclerView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ListRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    /**
     * Update whether we should show fast scroll or not.
     * Fast scrolling is only visible when the content being shown is considered "large" enough.
     */
    public static void updateFastScrollVisibility(ListRecyclerView list) {
        // With no listener there is nothing to notify.
        if (list.fastScrollListener == null) {
            return;
        }

        int firstVisiblePosition = list.getFirstVisiblePosition();
        // Only a list that shows its first item, or shows nothing, is judged; any other first
        // position leaves the current visibility as it is.
        switch (firstVisiblePosition) {
            // NO_POSITION comes back when the list shows no item, or when getFirstVisiblePosition
            // caught an exception (for example, no layout manager yet).
            case -1:
                list.fastScrollListener.refreshListPosition(View.GONE);
                break;
            case 0:
                // For example, rows 0 to 9 visible give 10; an adapter of 25 items shows the
                // control, one of 8 hides it.
                int visibleItems = list.getLastVisiblePosition() - firstVisiblePosition + 1;
                Adapter adapter = list.getAdapter();
                // Without an adapter, the listener is not called.
                if (list.getAdapter() != null) {
                    list.fastScrollListener.refreshListPosition(adapter.getItemCount() > visibleItems ? View.VISIBLE : View.GONE);
                }
                break;
            default:
                // Nothing to do.
                break;
        }
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super.initAttributes(context, attrs, defStyle);
        // In the layout editor or with no attributes, no layout manager is set.
        if (isInEditMode() || attrs == null) {
            return;
        }

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.ListRecyclerView, defStyle, 0);

        // A missing listType falls back to the vertical ListLayoutManager.
        @ListType int type = attributes.getInt(R.styleable.ListRecyclerView_listType, LIST_TYPE_VERTICAL);
        boolean hasItemAnimations = attributes.getBoolean(R.styleable.ListRecyclerView_hasItemAnimations, true);
        boolean hasFixedSize = attributes.getBoolean(R.styleable.ListRecyclerView_hasFixedSize, true);
        boolean stackFromEnd = attributes.getBoolean(R.styleable.ListRecyclerView_stackFromEnd, false);

        // All values are read before recycling, because the TypedArray cannot be used afterwards.
        attributes.recycle();

        LinearLayoutManager manager;
        // Any value not listed falls to a vertical ListLayoutManager.
        switch (type) {
            case LIST_TYPE_LINEAR_VERTICAL:
                // The linear managers receive this view as well as the context.
                manager = new LinearListLayoutManager(this, context, RecyclerView.VERTICAL, false);
                break;
            case LIST_TYPE_LINEAR_HORIZONTAL:
                manager = new LinearListLayoutManager(this, context, RecyclerView.HORIZONTAL, false);
                break;
            case LIST_TYPE_CUSTOM:
                manager = new LinearListLayoutManager(this, context, RecyclerView.HORIZONTAL, false);
                break;
            default:
                manager = new ListLayoutManager(this, context);
        }

        // Must run before the stackFromEnd step, which reads the layoutManager field this setter
        // assigns.
        setLayoutManager(manager);
        setHasFixedSize(hasFixedSize);

        // Change animations are turned off even when item animations stay on, so an item updated
        // in place is rebound without the change animation.
        ItemAnimator itemAnimator = getItemAnimator();
        if (itemAnimator instanceof SimpleItemAnimator) {
            ((SimpleItemAnimator) itemAnimator).setSupportsChangeAnimations(false);
        }

        // Removing the animator disables every add, remove and move animation.
        if (!hasItemAnimations) {
            setItemAnimator(null);
        }

        if (stackFromEnd) {
            //noinspection ConstantConditions
            layoutManager.setStackFromEnd(true);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Example: a 3000 px tall view on a display 2400 px high stores 2400; a 900 px view stores
        // 900.
        if (layoutManager instanceof FixedHeightLayoutManager) {
            ((FixedHeightLayoutManager) layoutManager).height = Math.min(height, CoreUtils.getDeviceDisplaySize(getContext()).y);
        }
    }

    /**
     * Set the callback to be notified each time something noticeable happens regarding this RecyclerView.
     *
     * @param callback instance for callbacks
     */
    public void setCallback(@NonNull RecyclerCallback callback) {
        // Replaces any earlier callback.
        this.callback = callback;
    }

    /**
     * Set a fast scroll listener to be notified when there are changes in the fast scroll.
     *
     * @param listener instance for fast scroll
     */
    public void setFastScrollListener(@NonNull FastScrollListener listener) {
        // Once set, updateFastScrollVisibility starts reporting to this listener.
        fastScrollListener = listener;
    }
}

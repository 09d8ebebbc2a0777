/*
 * A grid-style RecyclerView whose column count, column spacing and fixed-size flag come from XML
 * attributes. Each constructor calls initAttributes, which reads the attributes and installs a
 * GridLayoutManager with one span, or numColumns spans when that is positive. When a column width
 * is set, onMeasure derives the span count from the measured width. Layout follows measure, so
 * onSizeChanged rebuilds the spacing decoration with the column count just computed.
 * onAttachedToWindow and onDetachedFromWindow then add and remove that decoration.
 */
package com.calmetra.wmc.uicomponents.recyclerview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;

import unnamed.R;
import unnamed.GridSpacingItemDecoration;

/**
 * A {@link RecyclerView} that supports grid list (showing more than one column).
 */
public final class GridRecyclerView extends BaseRecyclerView<GridLayoutManager> {

    /**
     * The -1 defaults mean "not set": every later check uses "> 0", so any non-positive value
     * turns the feature off.
     */
    private static final int DEFAULT_NUM_COLUMNS         = -1;
    private static final int DEFAULT_COLUMN_SPACING      = -1;
    private static final int DEFAULT_COLUMN_WIDTH        = -1;
    private static final boolean DEFAULT_IS_FIXED_SIZE   = true;
    private static final boolean DEFAULT_COLUMN_INCLUDE_EDGE_SPACING = true;

    /**
     * Width in pixels; when positive, onMeasure overrides numColumns from it.
     */
    public int columnWidth;
    public int columnSpacing;
    public int numColumns;
    public boolean includeEdgeSpacing;

    /**
     * Stays null until onSizeChanged runs with a positive spacing, and is replaced on every size
     * change.
     */
    @Nullable
    public GridSpacingItemDecoration itemDecoration;

    /**
     * Without attrs, initAttributes reads nothing, so the four public fields keep their Java
     * defaults (0 and false), not the DEFAULT_ constants.
     */
    public GridRecyclerView(@NonNull Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public GridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public GridRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super(context, attrs, defStyle);
        initAttributes(context, attrs, defStyle);
    }

    @Override
    public void initAttributes(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyle) {
        super.initAttributes(context, attrs, defStyle);
        // In the layout editor it returns before any layout manager is created.
        if (isInEditMode()) {
            return;
        }

        boolean isFixedSize = DEFAULT_IS_FIXED_SIZE;
        if (attrs != null) {
            TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.GridRecyclerView, defStyle, 0);
            columnWidth = attributes.getDimensionPixelSize(R.styleable.GridRecyclerView_columnWidth, DEFAULT_COLUMN_WIDTH);
            numColumns = attributes.getInt(R.styleable.GridRecyclerView_numColumns, DEFAULT_NUM_COLUMNS);
            columnSpacing = attributes.getDimensionPixelSize(R.styleable.GridRecyclerView_columnSpacing, DEFAULT_COLUMN_SPACING);
            includeEdgeSpacing = attributes.getBoolean(R.styleable.GridRecyclerView_columnSpacingIncludeEdge, DEFAULT_COLUMN_INCLUDE_EDGE_SPACING);
            isFixedSize = attributes.getBoolean(R.styleable.GridRecyclerView_hasFixedSize, DEFAULT_IS_FIXED_SIZE);
            attributes.recycle();
        }

        setHasFixedSize(isFixedSize);
        // Starts at one span, so the grid behaves as a single column until a count is known.
        layoutManager = new GridLayoutManager(getContext(), 1);
        if (numColumns > 0) {
            //noinspection ConstantConditions
            layoutManager.setSpanCount(numColumns);
        }

        // Goes through the base class setter, which stores the manager in the typed field as well
        // as handing it to RecyclerView.
        setLayoutManager(layoutManager);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Counts any decoration, not just this one, so re-attaching never adds the spacing twice.
        if (columnSpacing > 0 && itemDecoration != null && getItemDecorationCount() <= 0) {
            addItemDecoration(itemDecoration);
        }
    }

    @Override
    public void onDetachedFromWindow() {
        removeItemDecoration(itemDecoration);
        super.onDetachedFromWindow();
    }

    @Override
    public void onMeasure(int widthSpec, int heightSpec) {
        super.onMeasure(widthSpec, heightSpec);

        // For example, measured width 1080 and column width 300 give 3 columns; width 200 gives
        // max(1, 0) = 1.
        if (columnWidth > 0) {
            numColumns = Math.max(1, getMeasuredWidth() / columnWidth);
        }
        if (numColumns > 0) {
            //noinspection ConstantConditions
            layoutManager.setSpanCount(numColumns);
        }
    }

    @Override
    public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        super.onSizeChanged(width, height, oldWidth, oldHeight);
        // Drops the old decoration first so spacing from a previous column count does not stack
        // with the new one.
        if (getItemDecorationCount() > 0) {
            removeItemDecoration(itemDecoration);
        }
        if (columnSpacing > 0) {
            // max(1, …) keeps the decoration valid when no column count was ever set (0 or -1).
            itemDecoration = new GridSpacingItemDecoration(Math.max(1, numColumns), columnSpacing, includeEdgeSpacing);
            addItemDecoration(itemDecoration);
        }
    }

    /**
     * Set a size lookup info.
     *
     * @param lookup the new SpanSizeLookup to use
     */
    public void setSpanSizeLookup(@NonNull GridLayoutManager.SpanSizeLookup lookup) {
        //noinspection ConstantConditions
        layoutManager.setSpanSizeLookup(lookup);
    }
}

/*
 * Grid of colour and image swatches built from a typed array resource. initAttributes reads the
 * style flags and inflates one of two layouts into this frame, chosen by circular. When a colour
 * array is given, it calls setColorPicker, which turns the array into ColorItem entries via
 * loadColorItems and hands them to a ColorAdapter in the RecyclerView color_picker, laid out
 * horizontally or vertically. The adapter reports picks back to this view as its
 * ColorPickerListener, and they are relayed to the public listener if one is set. setSelectedColor
 * and setSelectedImage mark the matching entry in the adapter and ask it to redraw.
 */
package sg.caltevia.tpg4gvoice.components.colorpicker;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.annotation.IdRes;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

import unnamed.ColorAdapter;
import unnamed.ColorItem;
import unnamed.IntTag;
import unnamed.IntValueEvent;
import unnamed.ColorPickerListener;
import sg.caltevia.tpg4gvoice.R;

public class ColorPickerView extends FrameLayout implements ColorPickerListener {

    public boolean circular, horizontal;
    public int colorArrayResId;
    public int horizontalSpanCount, verticalSpanCount;
    public ColorPickerListener listener;
    public int backgroundImageResId;

    public ColorPickerView(Context context) {
        super(context);
        initAttributes(context, null, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initAttributes(context, attrs, 0);
    }

    public ColorPickerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttributes(context, attrs, defStyleAttr);
    }

    @Override
    public void onColorSelected(int colorIndex) {
        if (listener != null)
            listener.onColorSelected(colorIndex);
    }

    @Override
    public void onImageSelected(int colorIndex) {
        if (listener != null)
            listener.onImageSelected(colorIndex);
    }

    public final List<ColorItem> loadColorItems(TypedArray ta) {
        List<ColorItem> itemList = new ArrayList<>();
        for (int i = 0; i < ta.length(); i++) {
            TypedValue value = new TypedValue();
            // Each entry is read as already resolved by the array, so literal entries work too.
            ta.getValue(i, value);
            // Colour entries become an IntValueEvent holding the colour int, and references and
            // strings become an IntTag holding the resource id. Any other type is skipped, so the
            // list can be shorter than the array. A colour literal followed by a drawable
            // reference gives [IntValueEvent(colour), IntTag(drawable id)].
            if (value.type >= TypedValue.TYPE_FIRST_COLOR_INT && value.type <= TypedValue.TYPE_LAST_COLOR_INT) {
                itemList.add(new IntValueEvent(ta.getColor(i, 0)));
            } else if (value.type == TypedValue.TYPE_REFERENCE || value.type == TypedValue.TYPE_STRING) {
                @DrawableRes int resId = ta.getResourceId(i, 0);
                itemList.add(new IntTag(resId));
                // Only the id equal to the one AttributeManager returns here is recorded as the
                // background image. Otherwise backgroundImageResId keeps its previous value.
                if (resId == AttributeManager.INSTANCE.getResourceId(2130971013))
                    backgroundImageResId = resId;
            }
        }

        return itemList;
    }

    public final void initAttributes(Context context, AttributeSet attrs, int defStyleAttr) {
        if (isInEditMode())
            return;

        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ColorPickerView, defStyleAttr, 0);
            // Styleable indices are 0 for the colour array, 1 for the vertical span (default 6), 2
            // for the horizontal flag, 3 for the circular flag and 4 for the horizontal span
            // (default 2). The else branch uses the same defaults.
            circular = a.getBoolean(3, false);
            horizontal = a.getBoolean(2, false);
            colorArrayResId = a.getResourceId(0, 0);
            horizontalSpanCount = a.getInteger(4, 2);
            verticalSpanCount = a.getInteger(1, 6);
            a.recycle();
        } else {
            circular = false;
            horizontal = false;
            colorArrayResId = 0;
            horizontalSpanCount = 2;
            verticalSpanCount = 6;
        }

        int layoutId;
        if (circular) {
            layoutId = 2131558604;
        } else {
            layoutId = 2131558603;
        }

        // Inflation must come before setColorPicker, which looks up color_picker among the
        // children added here.
        inflate(context, layoutId, this);

        if (colorArrayResId != 0)
            setColorPicker(colorArrayResId);
    }

    public int getBackgroundImageResId() {
        return backgroundImageResId;
    }

    public int getColorArrayResourceId() {
        return colorArrayResId;
    }

    public int getColorsCount() {
        RecyclerView recyclerView = findViewById(R.id.color_picker);
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Returns zero until a colour array has been set.
        return adapter != null ? adapter.getItemCount() : 0;
    }

    public void setColorPicker(int colorArrayResId) {
        // The horizontal grid uses horizontalSpanCount as its row count, and the vertical one uses
        // verticalSpanCount as its column count. The array is recycled only after loadColorItems
        // has copied out every value.
        TypedArray colorArray = getResources().obtainTypedArray(colorArrayResId);
        GridLayoutManager layoutManager;
        if (horizontal) {
            layoutManager = new GridLayoutManager(getContext(), horizontalSpanCount, GridLayoutManager.HORIZONTAL, false);
            RecyclerView recyclerView = findViewById(R.id.color_picker);
            recyclerView.setAdapter(new ColorAdapter(this, loadColorItems(colorArray), true, circular));
            recyclerView.setLayoutManager(layoutManager);
        } else {
            layoutManager = new GridLayoutManager(getContext(), verticalSpanCount, GridLayoutManager.VERTICAL, false);
            RecyclerView recyclerView = findViewById(R.id.color_picker);
            recyclerView.setAdapter(new ColorAdapter(this, loadColorItems(colorArray), false, circular));
            recyclerView.setLayoutManager(layoutManager);
        }
        colorArray.recycle();
    }

    public void setSelectedColor(int colorInt, int alphaInt) {
        // Requires setColorPicker to have run, since the adapter is cast and used without a null
        // check.
        RecyclerView recyclerView = findViewById(R.id.color_picker);
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();

        int i = 0;
        // Linear scan for the first IntValueEvent equal to colorInt, compared as a full int
        // including its alpha bits. If none matches, i ends at the size and the selection becomes
        // -1. For example, with [IntTag, IntValueEvent(red)] and red, i stops at 1.
        while (i < adapter.colors.size()) {
            ColorItem item = adapter.colors.get(i);
            if (item instanceof IntValueEvent) {
                int color = ((IntValueEvent) item).value;
                if (color == colorInt) {
                    break;
                }
            }
            i++;
        }

        adapter.selectedPosition = i < adapter.colors.size() ? i : -1;
        // alphaInt is stored even when no entry matched.
        adapter.alpha = alphaInt;
        adapter.safeNotifyDataSetChanged();
    }

    public void setSelectedImage(@IdRes int resId) {
        RecyclerView recyclerView = findViewById(R.id.color_picker);
        ColorAdapter adapter = (ColorAdapter) recyclerView.getAdapter();

        // Same scan as setSelectedColor, but over IntTag ids, and the adapter's alpha is left
        // unchanged.
        int i = 0;
        while (i < adapter.colors.size()) {
            ColorItem item = adapter.colors.get(i);
            if (item instanceof IntTag) {
                int id = ((IntTag) item).value;
                if (id == resId) {
                    break;
                }
            }
            i++;
        }

        adapter.selectedPosition = i < adapter.colors.size() ? i : -1;
        adapter.safeNotifyDataSetChanged();
    }
}

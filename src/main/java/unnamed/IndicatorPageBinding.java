/*
 * Data binding for an indicator page layout: it finds eight views, takes one variable, the item
 * width, and applies that width as the layout width of two text views. Setters and invalidateAll
 * set bits in pendingBindingFlags under the object lock and request a rebind. executeBindings
 * takes and clears those bits under the same lock, then applies the width.
 */
package unnamed;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.components.indicators.WMCPageIndicator;

public class IndicatorPageBinding extends AbstractIndicatorPageBinding {

    // region Fields

    @Nullable
    public static final SparseIntArray viewIndexMap = new SparseIntArray();

    /**
     * Starts with all bits set, so work is pending from construction; bit 1 means the width
     * changed and bit 2 means a full rebind.
     */
    public long pendingBindingFlags = -1L;

    // endregion

    static {
        // Maps view ids to slots in the bindings array; slots 0 to 2 are absent here and are
        // filled by mapBindings from the layout's binding tags.
        viewIndexMap.put(2131362339, 3);
        viewIndexMap.put(2131363122, 4);
        viewIndexMap.put(2131361988, 5);
        viewIndexMap.put(2131362067, 6);
        viewIndexMap.put(2131362070, 7);
    }

    // region Constructors

    public IndicatorPageBinding(@Nullable DataBindingComponent component, @NonNull View root) {
        // 8 is the size of the bindings array, covering slots 0 to 7.
        this(component, root, ViewDataBinding.mapBindings(component, root, 8, null, viewIndexMap));
    }

    private IndicatorPageBinding(@Nullable DataBindingComponent component, @NonNull View root, Object[] bindings) {
        super(component, root, 0,
                (Space) bindings[5],
                (FontTextView) bindings[2],
                (FontTextView) bindings[1],
                (ListRecyclerView) bindings[6],
                (WMCPageIndicator) bindings[7],
                (ImageView) bindings[3],
                (ConstraintLayout) bindings[0],
                (FontTextView) bindings[4]
        );

        titleTextView.setTag(null);
        descriptionTextView.setTag(null);
        rootLayout.setTag(null);

        setRootTag(root);

        invalidateAll();
    }

    // endregion

    @Override
    public void setItemWidth(int itemWidth) {
        this.itemWidth = itemWidth;

        synchronized (this) {
            pendingBindingFlags |= 1L;
        }

        // 2 is the same id that setVariable accepts for the width.
        notifyPropertyChanged(2);

        super.requestRebind();
    }

    @Override
    public void executeBindings() {
        int itemWidth;
        long flags;

        // Reading and zeroing the flags together means a change made during binding sets fresh
        // bits for the next pass instead of being lost.
        synchronized (this) {
            flags = pendingBindingFlags;
            pendingBindingFlags = 0L;
        }

        itemWidth = this.itemWidth;

        // Mask 3 covers both bits: flags of 1 after setItemWidth or 2 after invalidateAll both
        // apply the width, while 0 skips it.
        if ((flags & 3L) != 0L) {
            LayoutBindingAdapters.bindLayoutWidth(titleTextView, itemWidth);
            LayoutBindingAdapters.bindLayoutWidth(descriptionTextView, itemWidth);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingBindingFlags != 0L;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            pendingBindingFlags = 2L;
        }
        requestRebind();
    }

    @Override
    public boolean setVariable(int id, @Nullable Object arg) {
        boolean flag = true;

        if (2 == id) {
            // The argument is unboxed, so null throws NullPointerException and a non-Integer
            // throws ClassCastException; any other id returns false.
            setItemWidth((Integer) arg);
        } else {
            flag = false;
        }

        return flag;
    }

    @Override
    public boolean onFieldChange(int id, Object o, int arg2) {
        return false;
    }
}

/*
 * Abstract data binding whose constructor hands the binding component, root view and local field
 * count to ViewDataBinding, then stores three child views. flowLayout is declared non-null, while
 * both labels are nullable, so callers must check the labels before using them.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import sg.caltevia.tpg4gvoice.components.FlowLayout;

/**
 * Data binding for a layout holding a {@link FlowLayout} and two optional labels.
 */
public abstract class FlowLayoutBinding extends ViewDataBinding {

    @NonNull
    public final FlowLayout flowLayout;
    @Nullable
    public final FontTextView firstLabel;
    @Nullable
    public final FontTextView secondLabel;

    public FlowLayoutBinding(Object _bindingComponent, View _root, int _localFieldCount, FlowLayout flowLayout, FontTextView firstLabel, FontTextView secondLabel) {
        super(_bindingComponent, _root, _localFieldCount);
        this.flowLayout = flowLayout;
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
    }
}

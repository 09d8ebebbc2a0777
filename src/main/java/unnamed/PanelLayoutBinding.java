package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

/**
 * Data-binding base for the panel layout. Each field references one view of the inflated layout,
 * and all views passed in must be non-null.
 */
public abstract class PanelLayoutBinding extends ViewDataBinding {
    public @NonNull final FontTextView firstLabel;
    public @NonNull final FontTextView secondLabel;
    public @NonNull final FontTextView thirdLabel;
    public @NonNull final FontTextView fourthLabel;
    public @NonNull final LinearLayout firstContainer;
    public @NonNull final LinearLayout secondContainer;
    public @NonNull final FontTextView summaryLabel;
    public @NonNull final LinearLayout thirdContainer;
    public @NonNull final android.view.View firstDivider;
    public @NonNull final android.view.View secondDivider;
    public @NonNull final ListRecyclerView list;
    public @NonNull final FontTextView sixthLabel;
    public @NonNull final android.view.View bottomDivider;

    public PanelLayoutBinding(Object bindingComponent, View root, int localFieldCount, FontTextView firstLabel, FontTextView secondLabel, FontTextView thirdLabel, FontTextView fourthLabel, LinearLayout firstContainer, LinearLayout secondContainer, FontTextView summaryLabel, LinearLayout thirdContainer, NestedScrollView scrollView, android.view.View firstDivider, android.view.View secondDivider, ListRecyclerView list, FontTextView sixthLabel, android.view.View bottomDivider) {
        // localFieldCount is handed to ViewDataBinding as the number of observable fields it
        // tracks for this layout.
        super(bindingComponent, root, localFieldCount);
        this.firstLabel = firstLabel;
        this.secondLabel = secondLabel;
        this.thirdLabel = thirdLabel;
        this.fourthLabel = fourthLabel;
        this.firstContainer = firstContainer;
        this.secondContainer = secondContainer;
        this.summaryLabel = summaryLabel;
        this.thirdContainer = thirdContainer;
        this.firstDivider = firstDivider;
        this.secondDivider = secondDivider;
        this.list = list;
        this.sixthLabel = sixthLabel;
        this.bottomDivider = bottomDivider;
    }
}

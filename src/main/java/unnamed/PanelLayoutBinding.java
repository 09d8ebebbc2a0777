/*
 * Data-binding holder for a dialog-style panel: a title and a label, a message container, a list,
 * four action text views (destructive, negative, neutral and positive) and three divider views.
 * Being abstract, it holds only view references. A concrete subclass must call the constructor
 * with views taken from the inflated layout, and callers then reach each view through these final
 * fields.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.ViewDataBinding;

import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

public abstract class PanelLayoutBinding extends ViewDataBinding {
    /**
     * Text views for the four dialog actions, one per kind of action.
     */
    public @NonNull final FontTextView wmcDialogActionDestructive;
    public @NonNull final FontTextView wmcDialogActionNegative;
    public @NonNull final FontTextView wmcDialogActionNeutral;
    public @NonNull final FontTextView wmcDialogActionPositive;
    public @NonNull final LinearLayout llContainer;
    public @NonNull final LinearLayout contentContainer;
    public @NonNull final FontTextView ctvLabel;
    public @NonNull final LinearLayout wmcDialogMessageContainer;
    /**
     * Plain views used as separators: one first horizontal divider, one between the message and
     * the content, and one at the bottom.
     */
    public @NonNull final android.view.View vFirstHorizontalDivider;
    public @NonNull final android.view.View vDividerSeparatorMessage;
    public @NonNull final ListRecyclerView lvList;
    public @NonNull final FontTextView ctvTitle;
    public @NonNull final android.view.View vBottomHorizontalDivider;

    public PanelLayoutBinding(Object bindingComponent, View root, int localFieldCount, FontTextView wmcDialogActionDestructive, FontTextView wmcDialogActionNegative, FontTextView wmcDialogActionNeutral, FontTextView wmcDialogActionPositive, LinearLayout llContainer, LinearLayout contentContainer, FontTextView ctvLabel, LinearLayout wmcDialogMessageContainer, NestedScrollView scrollView, android.view.View vFirstHorizontalDivider, android.view.View vDividerSeparatorMessage, ListRecyclerView lvList, FontTextView ctvTitle, android.view.View vBottomHorizontalDivider) {
        // bindingComponent, root and localFieldCount are passed unchanged to ViewDataBinding; the
        // view arguments that follow are stored as given.
        super(bindingComponent, root, localFieldCount);
        this.wmcDialogActionDestructive = wmcDialogActionDestructive;
        this.wmcDialogActionNegative = wmcDialogActionNegative;
        this.wmcDialogActionNeutral = wmcDialogActionNeutral;
        this.wmcDialogActionPositive = wmcDialogActionPositive;
        this.llContainer = llContainer;
        this.contentContainer = contentContainer;
        this.ctvLabel = ctvLabel;
        this.wmcDialogMessageContainer = wmcDialogMessageContainer;
        this.vFirstHorizontalDivider = vFirstHorizontalDivider;
        this.vDividerSeparatorMessage = vDividerSeparatorMessage;
        this.lvList = lvList;
        this.ctvTitle = ctvTitle;
        this.vBottomHorizontalDivider = vBottomHorizontalDivider;
    }
}

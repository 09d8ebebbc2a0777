/*
 * Lays out a row of action icons from a list of ActionBarItem, where each item's lineCount picks
 * its place: 1 goes straight into the bar, 2 goes in only while a slot is left, and 3 goes to an
 * overflow list that is reached through one overflow icon. setCustomActions rebuilds the whole row
 * and calls setIfRoomActions to fill spare slots. removeAction deletes one entry and then promotes
 * waiting overflow items into the freed slot. Both removeAction and setActionEnable find action
 * views again by an id equal to the hash code of the item's title.
 */
package sg.caltevia.tpg4gvoice.components.actionbar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

import unnamed.LongClickHandler;
import unnamed.UiLog;
import unnamed.ActionBarItem;
import unnamed.CustomActionBarActionBinding;

public class CustomActionsBar extends LinearLayout {

    private static final String TAG = "CustomActionsBar";

    public List<ActionBarItem> overflowActions;
    public static final int NONE = 0;
    /**
     * Holds the list last passed to setCustomActions by reference, so removeAction and the clear
     * on detach change the caller's list as well.
     */
    public List<ActionBarItem> actions;
    public View.OnClickListener clickListener;
    public View overflowView;
    public boolean overflowEnabled;

    public CustomActionsBar(Context context) {
        super(context);
        initialize();
    }

    public CustomActionsBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public CustomActionsBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    /**
     * Inflates the action layout without attaching it and sets the drawable resolved from the
     * overflowActionMenuIcon theme attribute; setCustomActions sets the click listener and enabled
     * state afterwards.
     */
    @NonNull
    private View getOverflowView() {
        CustomActionBarActionBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.custom_action_bar_action, this, false);
        int overFlowIconResourceId = AttributeManager.INSTANCE.getResourceId(R.attr.overflowActionMenuIcon);
        Drawable overFlowIcon = ContextCompat.getDrawable(getContext(), overFlowIconResourceId);
        itemBinding.icon.setImageDrawable(overFlowIcon);
        return itemBinding.getRoot();
    }

    /**
     * Places lineCount 2 items while the bar has fewer than three children, or fewer than two when
     * a slot must stay free for the overflow icon; the rest go to overflowActions. The full limit
     * of three applies only if overflow is still empty and the current children plus totalActions
     * fit in three. Example: one first-level icon and two second-level items give 1 + 2 = 3, so
     * both are added; two first-level icons and two second-level items give 4, so the limit is two
     * and both go to overflow.
     */
    private void setIfRoomActions(int totalActions) {
        //If there is no room we want to remove one view and create overflow item
        boolean isRoomForMoreItems = overflowActions.isEmpty() && (getChildCount() + totalActions <= 3);
        for (int i = NONE; i < actions.size(); i++) {
            ActionBarItem item = actions.get(i);
            //Only elements in second level (if there are more than 3)
            if (item.lineCount == 2) {
                if (getChildCount() < (3 - (isRoomForMoreItems ? NONE : 1))) {
                    addView(createActionView(item));
                } else {
                    overflowActions.add(item);
                }
            }
        }
    }

    /**
     * The title hash is set on the inner icon, not on the returned root, so later lookups by that
     * id find the icon and have to climb its parents to reach the bar's direct child. The selected
     * indicator shows only for selected items.
     */
    @NonNull
    public final View createActionView(@NonNull ActionBarItem item) {
        Drawable firsticon = ContextCompat.getDrawable(getContext(), item.iconResId);
        CustomActionBarActionBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(getContext()), R.layout.custom_action_bar_action, this, false);
        itemBinding.icon.setId(item.title.hashCode());
        itemBinding.icon.setImageDrawable(firsticon);
        itemBinding.icon.setContentDescription(item.subtitle);
        itemBinding.icon.setEnabled(item.enabled);
        itemBinding.icon.setOnClickListener(item.clickListener);
        itemBinding.icon.setOnLongClickListener(new LongClickHandler(this, item));
        itemBinding.selectedIndicator.setVisibility(item.selected ? View.VISIBLE : View.GONE);
        return itemBinding.getRoot();
    }

    public final void initialize() {
        overflowActions = new ArrayList<>();
        actions = new ArrayList<>();
        overflowView = null;
        overflowEnabled = true;
    }

    public void removeAction(@NonNull String title) {

        ActionBarItem listItem2 = null;
        for (ActionBarItem listItems : actions) {
            if (listItems.title.equals(title)) {
                listItem2 = listItems;
                break;
            }
        }
        if (listItem2 == null) {
            UiLog.warn(TAG, "removeAction", "Action could not be found");
            return;
        }

        // An item in overflow has no view of its own, so removing it from both lists is enough and
        // the row is left untouched.
        if (overflowActions.remove(listItem2)) {
            actions.remove(listItem2);
            return;
        }

        // If the found icon's parent is the bar, the icon is removed directly; otherwise
        // removeViewFromHierarchy climbs to the ancestor that is the bar's direct child and
        // removes that ancestor.
        View toDelete = findViewById(title.hashCode());
        if (toDelete != null) {
            ViewParent pv = toDelete.getParent();
            if (this == pv)//the view resides directly inside this bar
            {
                removeView(toDelete);
            } else if (pv instanceof View)//the view resides deeper in the hierarchy
            {
                removeViewFromHierarchy((View) pv);
            }
        }
        actions.remove(listItem2);
        // The overflow icon comes out first so that promoted items are added ahead of it, and it
        // goes back in last only while overflow still holds items.
        removeView(overflowView);
        // With items waiting in overflow this is false, so promotion stops at two children and the
        // last slot stays free for the overflow icon. Only lineCount 2 items are promoted.
        // Example: the row is A, B and the overflow icon, overflow holds C and D, and A is
        // removed; C becomes the second child, D stays, and the overflow icon returns after C.
        boolean isRoomForMoreItems = overflowActions.isEmpty() && ((getChildCount() + 1) <= 3);
        for (int i = NONE; i < actions.size(); i++) {
            ActionBarItem item = actions.get(i);
            if (item.lineCount == 2 && overflowActions.contains(item)) {
                if (getChildCount() < (3 - (isRoomForMoreItems ? NONE : 1))) {
                    addView(createActionView(item));
                    overflowActions.remove(item);
                } else {
                    break;
                }
            }
        }

        if (overflowView != null && !overflowActions.isEmpty()) {
            addView(overflowView);
        }

    }


    public final void removeViewFromHierarchy(@NonNull View view) {
        ViewParent pv = view.getParent();
        if (this == pv) {
            removeView(view);
        } else if (pv instanceof View) {
            removeViewFromHierarchy((View) pv);
        }
    }

    public List<ActionBarItem> getOverflowActions() {
        return overflowActions;
    }

    @Override
    public void onDetachedFromWindow() {
        actions.clear();
        overflowActions.clear();
        super.onDetachedFromWindow();
    }

    /**
     * The view found by the title hash is the icon, which is enabled or disabled together with its
     * direct children when it is a ViewGroup; a missing id only logs a warning.
     */
    public void setActionEnable(@NonNull String title, boolean enabled)
    {
        View view = findViewById(title.hashCode());
        if (view == null)
        {
            UiLog.warn(TAG, "setActionEnable", "View could not be found");
            return;
        }
        view.setEnabled(enabled);

        if (view instanceof ViewGroup)
        {
            ViewGroup group = (ViewGroup)view;
            for (int i = 0; i < group.getChildCount(); i++)
            {
                group.getChildAt(i).setEnabled(enabled);
            }
        }
    }

    public void setCustomActions(List<ActionBarItem> actions, View.OnClickListener listener) {
        // Index of the single lineCount 3 item; a second such item resets it to -1 and ends the
        // scan, so no item is promoted unless exactly one has lineCount 3.
        int overflowPosition = -1;

        for (int i = 0; i < actions.size(); i++) {
            if (actions.get(i).lineCount == 3) {
                if (overflowPosition != -1) {
                    overflowPosition = -1;
                    break;
                } else {
                    overflowPosition = i;
                }
            }
        }

        if (overflowPosition != -1) {
            // That lone item moves to the first level when it has an icon, which changes the
            // caller's item itself. Example: lineCounts 1, 3, 2 with an icon on the second item
            // become 1, 1, 2.
            if (actions.get(overflowPosition).iconResId != 0) {
                //If there is icon. It has priority
                actions.get(overflowPosition).lineCount = 1;
            }
        }

        this.actions = actions;
        this.clickListener = listener;
        removeAllViews();
        overflowActions.clear();
        overflowView = null;
        int totalNextLevelActions = 0;


        for (ActionBarItem item : this.actions) {
            switch (item.lineCount) {
                case 1:
                    addView(createActionView(item));
                    break;
                case 3:
                    overflowActions.add(item);
                    break;
                default:
                    totalNextLevelActions++;
            }
        }

        setIfRoomActions(totalNextLevelActions);
        // The overflow icon is added after all placed items, so it sits last in the row and uses
        // the bar's click listener.
        if (!overflowActions.isEmpty()) {
            overflowView = getOverflowView();
            overflowView.setOnClickListener(this.clickListener);
            overflowView.setEnabled(overflowEnabled);

            addView(overflowView);
        }
    }

    public void setOverflowViewEnable(boolean enable) {
        if (overflowView != null) {
            overflowView.setEnabled(enable);
        }
        overflowEnabled = enable;
    }
}

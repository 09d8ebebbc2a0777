package sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.util.List;

import com.calmetra.libs.notifications.R;
import sg.caltevia.tpg4gvoice.components.colorpicker.ColorView;

import unnamed.ActionItem;
import unnamed.ActionSelectionListener;
import unnamed.IconAction;
import unnamed.LogUtils;
import unnamed.SharedActionColor;
import unnamed.UiLog;

/**
 * A LinearLayout that shows a row of selectable actions
 */
public class SharedActionLinearLayout extends LinearLayout implements View.OnClickListener {

    /**
     * Listener interface for item selection
     */
    public ActionSelectionListener listener;
    /**
     * List of items to select from
     */
    public List<ActionItem> actions;

    /**
     * Id of the view last passed to setActionSelected; at most one action is kept selected through
     * this field.
     */
    public int selectedAction;

    public SharedActionLinearLayout(final Context context) {
        super(context);
    }

    public SharedActionLinearLayout(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public SharedActionLinearLayout(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Get the action with the same given id. If action was not found, returns null.
     *
     * @param id used to find the action
     * @return received action or null if it is not found
     */
    public final ActionItem getAction(final int id) {
        // Requires setActions to have been called with a valid list, since actions is null until
        // then.
        LogUtils.logWithPrefix("View id: ", id, "HorizontalActionLinearLayout", "getAction");
        for (final ActionItem action : actions) {
            if (action.getId() == id) {
                return action;
            }
        }
        return null;
    }

    /**
     * @param colorViewId of color view to get value from
     * @return selected color of viewId color id, or the given id if the view is not found
     */
    public int getActionColorValue(final int colorViewId) {
        // Looks up the container view whose id was set from the action id in setActions.
        final View colorViewContainer = findViewById(colorViewId);
        if (colorViewContainer == null) {
            UiLog.error("HorizontalActionLinearLayout", "getActionColorValue", "setActionColorValue. View not found");
            return colorViewId;
        } else {
            final ColorView colorView = colorViewContainer.findViewById(R.id.colorView);
            return colorView.getColor();
        }
    }

    /**
     * @return received selected action id
     */
    public int getSelectedAction() {
        return selectedAction;
    }

    @Override
    public void onClick(final View clickedView) {
        //verify if clickedView is valid
        if (clickedView == null) {
            UiLog.error("HorizontalActionLinearLayout", "onClick", "Clicked view is not valid");
            return;
        }

        ActionItem action = getAction(clickedView.getId());
        // A selectable action toggles its own selection state and clears whichever action was
        // selected before.
        if (action != null && action.isSelectable()) {
            //click was on a new action selected. Updates selected action
            setActionSelected(clickedView.getId(), !clickedView.isSelected());
        }
        //execute callback
        if (listener == null) {
            UiLog.error("HorizontalActionLinearLayout", "onClick", "Callback is not valid");
        } else {
            // Listeners are also told about non-selectable clicks. The action is null when no item
            // has this id, and the flag is the view's state after any toggle.
            listener.onItemChecked(getAction(clickedView.getId()), clickedView.isSelected());
        }
    }

    /**
     * Updates the color view selected color to the received one
     *
     * @param viewColorId id of ColorView to set color value
     * @param color       ARGB color to set in view
     */
    public void setActionColorValue(final int viewColorId, final int color) {
        final View colorViewContainer = findViewById(viewColorId);
        if (colorViewContainer == null) {
            UiLog.error("HorizontalActionLinearLayout", "setActionColorValue", "View not found");
            return;
        } else {
            final ColorView colorView = colorViewContainer.findViewById(R.id.colorView);
            colorView.setColor(color,255);
        }
    }

    /**
     * Sets action enable value
     *
     * @param viewId reply view id to update
     * @param enabled true if action is to be enabled
     */
    public void setActionEnable(final int viewId, final boolean enabled) {
        final View colorViewContainer = findViewById(viewId);
        if (colorViewContainer == null) {
            UiLog.error("HorizontalActionLinearLayout", "setActionEnable", "setActionSelected. View not found");
            return;
        } else {
            colorViewContainer.setEnabled(enabled);
        }
    }

    /**
     * Set the state of received button and deselect the previously selected one.
     * If not found result is logged.
     *
     * @param viewId   of action to select
     * @param selected true to select the action, false otherwise
     */
    public void setActionSelected(final int viewId, final boolean selected) {
        final View colorViewContainer = findViewById(viewId);
        if (colorViewContainer == null) {
            UiLog.error("HorizontalActionLinearLayout", "setActionSelected", "View not found");
            return;
        }

        // Clearing the previous view first means a new selection replaces the old one instead of
        // adding to it.
        if (selectedAction != viewId) {
            //received colorValue is different to current selected one, so is necessary to deselect it.
            View currentView = findViewById(selectedAction);
            if (currentView != null) {
                currentView.setSelected(false);
            }
        }

        //apply selection and store it as the current color selected
        selectedAction = viewId;
        colorViewContainer.setSelected(selected);
    }

    /**
     * Set the list of actions shown by this layout
     *
     * @param actionItems list of actions to show
     */
    public void setActions(List<ActionItem> actionItems) {

        // A null or empty list keeps the current views and actions unchanged.
        if (actionItems == null || actionItems.isEmpty()) {
            UiLog.error("HorizontalActionLinearLayout", "setActions", "The list of action is not valid");
            return;
        }

        // Views from an earlier call are dropped so repeated calls do not stack rows.
        this.removeAllViews();
        this.actions = actionItems;

        //for each received action, create a container to the action
        LayoutInflater inflater = LayoutInflater.from(getContext());
        for (ActionItem action : actionItems) {
            //inflate an icon layout
            View actionContainer = null;
            if (action instanceof IconAction) {
                actionContainer = inflater.inflate(R.layout.shared_menu_item_view, this, false);
            } else if (action instanceof SharedActionColor) {
                actionContainer = inflater.inflate(R.layout.shared_color_item_view, this, false);
            }

            // Only IconAction and SharedActionColor have a layout. Other item types are skipped,
            // but they stay in actions.
            if (actionContainer == null) {
                UiLog.error("HorizontalActionLinearLayout", "setActions", "action container is not valid");
                continue;
            }

            // The view id equals the action id, so getAction, findViewById and onClick can all
            // match views to actions.
            actionContainer.setId(action.getId());
            actionContainer.setOnClickListener(this);
            //configure action to show icon
            if (action instanceof IconAction) {
                ImageView actionIcon = actionContainer.findViewById(R.id.action_image);
                actionIcon.setImageResource(action.getValue());
            } else if (action instanceof SharedActionColor) { //configure action to show color
                final ColorView actionColorView = actionContainer.findViewById(R.id.colorView);
                actionColorView.setColor(action.getValue(),255);
            }

            // Both item layouts must contain item_name, otherwise this lookup fails.
            FontTextView name = actionContainer.findViewById(R.id.item_name);
            name.setText(action.getText());
            addView(actionContainer);
        }
    }
}

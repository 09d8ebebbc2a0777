package unnamed;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.SettingsAPI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.Settings;

/**
 * Callback for the result of an asynchronous setting change made from the settings list.
 */
public final class SettingChangeCallback implements SettingsAPI.SetAsyncSettingCallback {

    /**
     * Records which constructor ran, and so which type action is cast to in onAsyncSettingSet. 0
     * is CallBarringPresenter, 1 OutgoingInternationalCallBarringItem, 2 CallBarringViewHolder, 3
     * CallForwardingItem, 4 CallForwardNoReplyTimeAction, 5 ForwardingToggleSetting.ForwardAction.
     */
    public final int actionType;
    public final Object action;
    public final BaseFragment holder;
    public final RecyclerView.Adapter adapter;
    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(CallBarringPresenter action, BaseFragment holder, RecyclerView.Adapter adapter) {
        // Each constructor fixes actionType to match its action parameter, so the casts in
        // onAsyncSettingSet always hold.
        actionType = 0;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(OutgoingInternationalCallBarringItem action, BaseFragment holder, RecyclerView.Adapter adapter) {
        actionType = 1;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(CallBarringViewHolder action, BaseFragment holder, RecyclerView.Adapter adapter) {
        actionType = 2;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(CallForwardingItem action, BaseFragment holder, RecyclerView.Adapter adapter) {
        actionType = 3;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(CallForwardNoReplyTimeAction action, BaseFragment holder, RecyclerView.Adapter adapter) {
        actionType = 4;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Creates a callback for a setting change made by the given action
     *
     * @param action  Action that changed the setting
     * @param holder  Fragment showing the setting
     * @param adapter Adapter listing the setting
     */
    public SettingChangeCallback(ForwardingToggleSetting.ForwardAction action, BaseFragment holder, RecyclerView.Adapter adapter) {
        actionType = 5;
        this.action = action;
        this.holder = holder;
        this.adapter = adapter;
    }

    /**
     * Handles the result according to actionType. Any value other than 0 to 4 is treated as a
     * ForwardAction. For cases 0 to 4, adapter must be a UiThreadSafeAdapter. For the default
     * case, it must be a SettingsListAdapter; otherwise the cast throws ClassCastException.
     */
    @Override
    public void onAsyncSettingSet(Settings.SettingId settingId, AsyncSettingActionResponse asyncSettingActionResponse) {
        switch (actionType) {
            case 0:
                CallBarringPresenter callBarringPresenter = (CallBarringPresenter) action;
                UiLog.debug("SettingsInitializerImpl", "setCallBarringOutgoingUnconditional.onStateChanged.setValue", "onStateChanged. AsyncToggleSettingAction | " + callBarringPresenter.label + " |  onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                // When handleSetResult returns false, the whole list is rebound so the row shows
                // the stored state again.
                boolean committed = callBarringPresenter.handleResult(asyncSettingActionResponse.getResult(), holder, true);
                if (!committed) {
                    ((UiThreadSafeAdapter) adapter).safeNotifyDataSetChanged();
                }
                break;
            case 1:
                OutgoingInternationalCallBarringItem mCallBarringItem = (OutgoingInternationalCallBarringItem) action;
                UiLog.debug("SettingsInitializerImpl", "setCallBarringOutgoingInternational.onStateChanged.setValue", "onStateChanged. AsyncToggleSettingAction | " + mCallBarringItem.label + " |  onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                // Same handling as case 0: a false return rebinds the whole list.
                boolean refreshed = mCallBarringItem.handleResult(asyncSettingActionResponse.getResult(), holder, true);
                if (!refreshed) {
                    ((UiThreadSafeAdapter) adapter).safeNotifyDataSetChanged();
                }
                break;
            case 2:
                CallBarringViewHolder callBarringViewHolder = (CallBarringViewHolder) this.action;
                UiLog.debug("SettingsInitializerImpl", "setCallBarringOutgoingInternationalExHC.onStateChanged.setValue", "onStateChanged. AsyncToggleSettingAction | " + callBarringViewHolder.label + " |  onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                boolean committed2 = callBarringViewHolder.handleResult(asyncSettingActionResponse.getResult(), holder, true);
                if (!committed2) {
                    ((UiThreadSafeAdapter) adapter).safeNotifyDataSetChanged();
                }
                break;
            case 3:
                CallForwardingItem callForwardingItem = (CallForwardingItem) action;
                UiLog.debug("SettingsInitializerImpl", "setCallForwardingEnabled.onStateChanged.setValue","onStateChanged. AsyncToggleSettingAction | " + callForwardingItem.label + " |  onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                boolean committed3 = callForwardingItem.handleResult(asyncSettingActionResponse.getResult(), holder, true);
                if (!committed3) {
                    ((UiThreadSafeAdapter) adapter).safeNotifyDataSetChanged();
                }
                break;
            case 4:
                CallForwardNoReplyTimeAction callForwardNoReplyTimeAction = (CallForwardNoReplyTimeAction) action;
                UiLog.debug("SettingsInitializerImpl", "setCallForwardingNoReplyTime.onTextChanged.setValue", "AsyncToggleSettingAction | " + callForwardNoReplyTimeAction.source + " |  onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                // This case does not call handleSetResult. The raw result is converted to a
                // supplementary-service result and shown through SupplementaryServiceHandler. A false return from
                // it rebinds the list.
                SupplementaryServiceHandler.SupplementaryServiceResult supplementaryServiceResult = SupplementaryServiceHandler.SupplementaryServiceResult
                        .fromResult(asyncSettingActionResponse.getResult());
                boolean error = SupplementaryServiceHandler.showSupplementaryServiceError(callForwardNoReplyTimeAction.source,
                        supplementaryServiceResult, holder, true);
                if (!error) {
                    ((UiThreadSafeAdapter) adapter).safeNotifyDataSetChanged();
                }
                break;
            default:
                ForwardingToggleSetting.ForwardAction forwardingToggleSetting = (ForwardingToggleSetting.ForwardAction) action;
                UiLog.debug("AsyncToggleSettingForwardAction", "performSet.setValue", "AsyncToggleSettingAction | " + forwardingToggleSetting.label + " | onStateChanged | onAsyncSettingSet " + asyncSettingActionResponse.getResult());
                // Only a non-success result goes to handleSetResult. releaseItems runs after both
                // success and failure.
                if (asyncSettingActionResponse.getResult() != AsyncSettingActionResponse.Result.SUCCESS) {
                    forwardingToggleSetting.handleResult(asyncSettingActionResponse.getResult(), holder, true);
                }
                SettingsListAdapter settingsListAdapter = (SettingsListAdapter) adapter;
                settingsListAdapter.releaseItems();
                break;
        }
    }
}

/*
 * Toggle setting whose behaviors drive call forwarding. ToggleAction holds a label and an enabled
 * flag and refreshes the view when attached or changed. ForwardAction also fetches the forwarding
 * state when attached. When toggled, it looks up the linked text setting for a target. An empty
 * target opens that setting's dialog, an unparsable one shows an error, and a valid one stores the
 * (enabled, URI) pair through the settings cache. The outer class adds a nullable Boolean value
 * and a detail header, with copy, merge and equality rules.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;
import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.SuppServicesSettingsDefinitions;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.settings.SettingsManager;
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl;

public class ForwardingToggleSetting extends BaseSetting {

    /**
     * Base toggle behavior. The label is the key string and is used in log lines and in error
     * display.
     */
    public static class ToggleAction extends ToggleActionBase {
        public String label;
        public boolean enabled = false;

        public ToggleAction(SettingKey key) {
            this.label = key.key;
        }

        @Override
        public void onAttached(BaseFragment fragment) {
            UiLog.debug("AsyncToggleSettingAction", "onShow", this.label + " | onShow");
            // Only refreshes the view; nothing is fetched or stored here.
            this.notifyStateChanged(fragment);

        }

        @Override
        public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean state) {
            // The incoming state is logged but not stored; enabled keeps its current value.
            UiLog.debug("AsyncToggleSettingAction", "onStateChanged", this.label + "onStateChanged | state: " + state);
            this.notifyStateChanged(fragment);
        }

        @NonNull
        @Override
        public Boolean getValue() {
            // Returns the enabled field, which starts false and is changed here only by
            // ForwardAction.updateState.
            return this.enabled;
        }

        /**
         * Converts the async result into a service result. Returns whatever the error display
         * returns for this label and state.
         */
        public boolean handleResult(AsyncSettingActionResponse.Result result, BaseFragment fragment, boolean state) {
            SupplementaryServiceHandler.SupplementaryServiceResult serviceResult = SupplementaryServiceHandler.SupplementaryServiceResult.fromResult(result);
            return SupplementaryServiceHandler.showSupplementaryServiceError(this.label, serviceResult, fragment, state);
        }

    }

    /**
     * Forwarding toggle tied to a text setting, found by settingKey, that holds the forwarding
     * target. It also holds an async key and media type used for fetching and storing.
     */
    public static class ForwardAction extends ToggleAction {
        public String settingKey;
        public SuppServicesSettingsDefinitions.ForwardingMediaType mediaType;
        public AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> asyncKey;

        public ForwardAction(SettingKey<Boolean> keyToggle,
                      SettingKey<String> keyTextToggle,
                                 AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> asyncKeyToggle,
                                 SuppServicesSettingsDefinitions.ForwardingMediaType mediaTypeToggle) {
            super(keyToggle);
            this.settingKey = keyTextToggle.key;

            this.asyncKey = asyncKeyToggle;
            this.mediaType = mediaTypeToggle;
        }

        @Override
        public void onAttached(BaseFragment fragment) {
            UiLog.debug("AsyncToggleSettingForwardAction", "onShow", this.label + " | onShow ");
            // The view is refreshed before the asynchronous fetch, so it first shows the current
            // local value.
            super.notifyStateChanged(fragment);
            // The cast throws if the provider's instance is not a SettingsCache.
            SettingsCache cache = (SettingsCache) SettingsServiceProvider.getInstance();
            String key = this.label;
            AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> forwardKey = this.asyncKey;
            TaskCallbackAdapter callback = new TaskCallbackAdapter(this, fragment);
            SuppServicesSettingsDefinitions.ForwardingMediaType type = this.mediaType;
            // Requests the forwarding value for this media type. The result comes back through the
            // callback adapter bound to this action and fragment.
            cache.fetchSettingWithParam(key, forwardKey, callback, type);
        }

        @Override
        public void updateState(BaseFragment fragment, RecyclerView.Adapter adapter, boolean state) {
            UiLog.debug("AsyncToggleSettingForwardAction", "onStateChanged", this.label + "onStateChanged | state: " + state);
            // enabled must be set before performSet, because the stored pair reads it back through
            // getValue.
            this.enabled = state;
            this.performSet(fragment, adapter);
        }

        public void performSet(BaseFragment fragment, RecyclerView.Adapter adapter) {
            // Looks up the first setting under the text key. The cast throws if the manager is not
            // a SettingsManagerImpl.
            BaseSetting setting = ((SettingsManagerImpl) SettingsManager.getInstance()).getFirstSetting(this.settingKey);
            if (setting instanceof TextSetting && setting.getBehavior() instanceof TextSetting.ForwardTextSetting) {
                TextSetting textSetting = (TextSetting) setting;
                String target = ((TextSetting.TextSettingAction) textSetting.behavior).getText();
                // An empty or null target opens the text setting's dialog, and nothing is stored.
                if (TextUtils.isEmpty(target)) {
                    SettingsListAdapter.showSettingDialog(textSetting, fragment);
                } else {
                    URI uri = UriUtils3.makeUri(target);
                    // An unparsable target shows the invalid-target error with state false and
                    // stores nothing. The enabled field keeps the new value.
                    if (uri == null) {
                        SupplementaryServiceHandler.SupplementaryServiceResult serviceResult = SupplementaryServiceHandler.SupplementaryServiceResult.ERROR_INVALID_TARGET;
                        SupplementaryServiceHandler.showSupplementaryServiceError(this.label, serviceResult, fragment, false);
                        UiLog.debug("AsyncToggleSettingForwardAction", "performSet", "Invalid URI: " + target);
                    } else {
                        super.notifyStateChanged(fragment);
                        SettingsCache cache = (SettingsCache) SettingsServiceProvider.getInstance();
                        String key = this.label;
                        AsyncSettingKey<Pair<Boolean, URI>, SuppServicesSettingsDefinitions.ForwardingMediaType, Void> forwardKey = this.asyncKey;
                        SettingChangeCallback callback = new SettingChangeCallback(this, fragment, adapter);
                        SuppServicesSettingsDefinitions.ForwardingMediaType type = this.mediaType;
                        Pair pair = new Pair<>(this.getValue(), uri);
                        // Stores the pair of the current enabled value and the parsed URI for this
                        // media type. The change callback receives this action, the fragment and
                        // the adapter.
                        cache.storeSettingWithParam(key, forwardKey, callback, type, pair);
                    }
                }
            } else {
                // Reached when the setting is missing or its behavior is not the forwarding text
                // type.
                UiLog.debug("AsyncToggleSettingForwardAction", "performSet", "Not able to use Setting " + setting);
            }

        }
    }

    /**
     * Abstract toggle behavior. dispatchResult applies a state and then notifies the owning
     * setting.
     */
    public abstract static class ToggleActionBase extends SettingBehavior {
        @NonNull
        public abstract Boolean getValue();

        public abstract void updateState(BaseFragment baseFragment, RecyclerView.Adapter adapter, boolean state);

         public void dispatchResult(BaseFragment fragment, RecyclerView.Adapter adapter, ForwardingToggleSetting setting, boolean state) {
            // The state is applied first, and listeners are notified afterwards.
            this.updateState(fragment, adapter, state);

            setting.notifyListeners(fragment);
            // When the setting's visible2 flag is false, the setting is removed after
            // notification.
            if (!setting.visible2) {
                removeSetting(setting);
            }
        }
    }

    // The setting value
    public Boolean enabledValue = null;

    /**
     * When set, supplies the default value in place of enabledValue.
     */
    public java.util.function.Supplier<Boolean> defaultValueProvider = null;

    /**
     * Optional header kept alongside the value. It is copied and merged, but equals and hashCode
     * ignore it.
     */
    public ItemHeader detail = null;

    public ForwardingToggleSetting(@NonNull String key) {
        super(SettingsItemType.TOGGLE, key);
    }

    public ForwardingToggleSetting(@NonNull SettingItem item) {
        super(item);
        // Boolean.valueOf yields true only for "true" in any letter case; any other text, or null,
        // gives false.
        this.enabledValue = Boolean.valueOf(item.getDefaultOption());
    }

    /**
     * Copies enabledValue and detail; everything else comes from the BaseSetting copy constructor.
     */
    public ForwardingToggleSetting(@NonNull ForwardingToggleSetting other) {
        super(other);
        this.enabledValue = other.enabledValue;
        this.detail = other.detail;
    }

    @Override
    public void mergeFrom(@NonNull BaseSetting source) {
        super.mergeFrom(source);
        // The cast throws ClassCastException if the source is another setting type.
        ForwardingToggleSetting other = (ForwardingToggleSetting) source;
        // Each field is filled from the source only when it is still null here; values already set
        // are kept.
        if (enabledValue == null) {
            enabledValue = other.enabledValue;
        }

        if (detail == null) {
            detail = other.detail;
        }

        if (this.behavior == null) {
            this.behavior = other.behavior;
        }

    }

    @Override
    public BaseSetting copy() {
        // copy and clone both delegate to the copy constructor.
        return new ForwardingToggleSetting(this);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new ForwardingToggleSetting(this);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        } else if (o != null && ForwardingToggleSetting.class == o.getClass()) {
            if (!super.equals(o)) {
                return false;
            } else {
                ForwardingToggleSetting other = (ForwardingToggleSetting) o;
                // Only enabledValue is compared beyond the superclass checks, matching the fields
                // used in hashCode.
                return Objects.equals(this.enabledValue, other.enabledValue);
            }
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return Objects.hash(super.hashCode(), this.enabledValue);
    }

    @Override
    public SettingBehavior getBehavior() {
        // The cast throws if the stored behavior is not a ToggleActionBase.
        return (ToggleActionBase) this.behavior;
    }
}

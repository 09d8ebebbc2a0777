/*
 * Settings row for the call-forwarding no-reply time, read and written through the shared settings
 * service. When attached it clears its text and asks SettingsCache to fetch the value, passing a
 * TaskCallbackAdapter bound to this row and fragment. applyText checks the typed value, clears the
 * text again and stores the number through a SettingChangeCallback. getHint shows the current text
 * with a seconds suffix.
 */
package unnamed;

import android.text.TextUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.api.settings.AsyncSettingKey;
import com.dortatra.wcl.api.settings.Settings;

public class CallForwardNoReplyTimeAction extends TextSetting.TextSettingBase {
    public final SettingsInitializer presenter;

    public CallForwardNoReplyTimeAction(SettingsInitializer presenter, SettingKey source) {
        super(source);
        this.presenter = presenter;
    }

    @Override
    public void onAttached(BaseFragment context) {
        UiLog.debug("AsyncTextSettingAction", "onShow", this.source + " | onShow");
        setLoadingState(context);

        // The service instance is cast to SettingsCache, so it must be one, or the fetch fails
        // with a ClassCastException.
        SettingsService instance = SettingsServiceProvider.getInstance();
        String str = this.source;
        AsyncSettingKey supplementaryServicesSettingsCallForwardingNoReplyTime = Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME;
        TaskCallbackAdapter taskCallbackAdapter = new TaskCallbackAdapter(this, context);
        ((SettingsCache) instance).fetchSetting(str, supplementaryServicesSettingsCallForwardingNoReplyTime, taskCallbackAdapter);

    }

    /**
     * While the network is asked for the no-reply time, the value is unknown: the kept text is
     * dropped, so the row shows no time until the fetch (or store) callback sets it again.
     */
    public void setLoadingState(BaseFragment fragment) {
        UiLog.debug("AsyncTextSettingAction", "setLoadingState", this.source + " | loading");
        setText(null);
    }

    @Override
    public String getHint()
    {
        // Empty or null text, as after setLoadingState, gives no hint at all; text "20" gives "20
        // seconds".
        if (!TextUtils.isEmpty(getText())) {
            return getText() + " seconds";
        }
        return null;
    }

    @Override
    public void applyText(BaseFragment fragment, RecyclerView.Adapter adapter, String str) {
        SupplementaryServiceHandler.SupplementaryServiceResult supplementaryServiceResult = SupplementaryServiceHandler.SupplementaryServiceResult.ERROR_INVALID_NO_REPLY_TIME;
        int parseInt;
        try {
            parseInt = Integer.parseInt(str);
            // The accepted range is 5 to 180 inclusive: "4" or "181" shows the
            // invalid-no-reply-time error and stores nothing.
            if (parseInt < 5 || parseInt > 180) {

                SupplementaryServiceHandler.showSupplementaryServiceError(this.source, supplementaryServiceResult, fragment, false);
                return;
            }
        } catch (NumberFormatException unused) {
            UiLog.warn("SettingsInitializerImpl", "setCallForwardingNoReplyTime.onTextChanged", "AsyncTextSettingAction | " + this.source + " | NumberFormatException : '" + str + "'");
            SupplementaryServiceHandler.showSupplementaryServiceError(this.source, supplementaryServiceResult, fragment, false);
            return;
        }
        UiLog.debug("AsyncTextSettingAction", "onTextChanged", new StringBuilder().append(this.source).append("onTextChanged | text: ").append(str).toString());

        // The text is cleared before storing, so the row shows no value until the store callback
        // sets the result.
        setLoadingState(fragment);
        SettingsService instance = SettingsServiceProvider.getInstance();
        String str2 = this.source;
        AsyncSettingKey supplementaryServicesSettingsCallForwardingNoReplyTime = Settings.SUPPSERVICESSETTINGS_CALL_FORWARGING_NO_REPLY_TIME;
        SettingChangeCallback gridFragment = new SettingChangeCallback(this, fragment, adapter);
        Integer valueOf = Integer.valueOf(parseInt);
        ((SettingsCache) instance).storeSetting(str2, supplementaryServicesSettingsCallForwardingNoReplyTime, gridFragment, valueOf);

    }
}

package unnamed;

import android.widget.Toast;

import androidx.annotation.Nullable;

import com.dortatra.wcl.api.settings.AsyncSettingActionResponse;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Results of the supplementary-service settings (call forwarding and its no-reply time) and the
 * error shown for them on the settings screen.
 */
public final class SupplementaryServiceHandler {

    private static final String TAG = "SupplementaryServiceHandler";

    public enum SupplementaryServiceResult {
        SUCCESS,
        ERROR_FAILURE,
        ERROR_INVALID_TARGET,
        ERROR_INVALID_NO_REPLY_TIME;

        public static SupplementaryServiceResult fromResult(@Nullable AsyncSettingActionResponse.Result result) {
            return result == AsyncSettingActionResponse.Result.SUCCESS ? SUCCESS : ERROR_FAILURE;
        }
    }

    private SupplementaryServiceHandler() {
    }

    /**
     * Shows the error of the setting named by label, if the result is one, on the fragment's
     * screen. asyncResult tells a result the network returned from a value the user typed.
     *
     * @return true when the result is a success and nothing was shown
     */
    public static boolean showSupplementaryServiceError(String label, SupplementaryServiceResult result, @Nullable BaseFragment fragment, boolean asyncResult) {
        UiLog.debug(TAG, "showSupplementaryServiceError", label + " | " + result + " | asyncResult: " + asyncResult);
        if (result == SupplementaryServiceResult.SUCCESS) {
            return true;
        }
        final int messageId;
        switch (result) {
            case ERROR_INVALID_TARGET:
                messageId = R.string.dialer_invalid_number;
                break;
            case ERROR_INVALID_NO_REPLY_TIME:
                messageId = R.string.error_invalid_parameter;
                break;
            default:
                messageId = R.string.action_settings_failed;
                break;
        }
        if (fragment != null) {
            AppUtils.showToast(fragment.getContext(), messageId, Toast.LENGTH_SHORT);
        }
        return false;
    }
}

package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;

/**
 * Binds native conference calls (state 4) that carry a conference URI to the call UI, the same way
 * {@link NoUriCallUiHelper} binds the ones without: last in UiHelper.handlers, it takes the native
 * conferences the handlers before it leave.
 */
public class NativeCallUiHandler extends NoUriCallUiHelper {

    @Override
    public boolean isSelectable(@NonNull CallBase base) {
        if (4 != base.getState()) {
            return false;
        }

        if (!(base instanceof WmcNativeConferenceCall)) {
            return false;
        }

        if (((WmcNativeConferenceCall) base).conference.getUri() == null) {
            return false;
        }

        return CallsPolicyHelper.getInstance().isSupported(COMLibApp.getContext());
    }
}

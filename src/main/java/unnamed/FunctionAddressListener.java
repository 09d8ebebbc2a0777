/*
 * Adapts a Kotlin one-argument function to AddressListener, passing it only the loaded phone
 * number.
 */
package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.COMLibApp;

import kotlin.jvm.functions.Function1;

public final class FunctionAddressListener implements AddressListener {

    public final Object callback;

    /**
     * A null or empty number is replaced with a fixed string resource, and message and photoUrl
     * are ignored.
     */
    @Override
    public final void onAddressLoaded(final String phoneNumber,
                               final String message,
                               final String photoUrl) {
        ((Function1) this.callback)
                .invoke(TextUtils.isEmpty(phoneNumber) ?
                        COMLibApp.getContext().getResources().getString(2131887385) : phoneNumber);
    }

    public FunctionAddressListener(final Function1 function) {
        this.callback = function;
    }
}

// Stand-in for the messaging engine library "wcl" that is not here: shadow of COMLibURICtx's native methods (the domain profile's country code).
package com.dortatra.wcl.shadows;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.api.COMLibURICtx;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Locale;

/**
 * The country calling code of the SIM's country, else of the network's, else of the locale's; the
 * context is valid once there is one. Event name: uri.contextValidation.
 */
@Implements(COMLibURICtx.class)
public class ShadowCOMLibURICtx {

    @Implementation
    protected String getCountryCode() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        String region = telephony == null ? "" : telephony.getSimCountryIso();
        if ((region == null || region.isEmpty()) && telephony != null) {
            region = telephony.getNetworkCountryIso();
        }
        if (region == null || region.isEmpty()) {
            region = Locale.getDefault().getCountry();
        }
        int code = PhoneNumberUtil.getInstance().getCountryCodeForRegion(region.toUpperCase(Locale.ROOT));
        return code == 0 ? "" : String.valueOf(code);
    }

    @Implementation
    protected boolean hasValidContext() {
        return !getCountryCode().isEmpty();
    }

    @Implementation
    protected EventSubscription subscribeContextValidationChangeEvent(COMLibURICtx.ContextValidationChangeEventCallback callback) {
        return Engine.get().subscription("uri.contextValidation", callback, null);
    }

    @Implementation
    protected void unsubscribe(EventSubscription subscription) {
        Engine.get().unsubscribe(Engine.handle(subscription));
    }
}

/*
 * Resolves the uppercase region code for a phone URI and caches it. resolveCountryCode converts
 * the URI's username to international format, parses it with libphonenumber, and keeps up to four
 * results per URI in an LRU cache. getCountryCode applies this to the user's own URI and keeps the
 * answer in a field. Failures are stored as empty strings, so a failed lookup is not retried until
 * it leaves the cache.
 */
package sg.caltevia.tpg4gvoice.calls;

import androidx.collection.LruCache;

import com.dortatra.wcl.URI;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

import sg.caltevia.tpg4gvoice.locale.LocaleManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.LocaleManagerImpl;
import unnamed.PhoneHelperHolder;
import unnamed.StringBuilderUtils;
import unnamed.ExceptionLogger;

public enum CountryCodeResolver {
    INSTANCE;

    public final LruCache<URI, String> cache = new LruCache<>(4);

    public String countryCode;

    public String getCountryCode() {
        // Any stored value short-circuits here, including the empty string. If getMyUri once
        // returned null, later calls keep returning an empty string even after a URI becomes
        // available.
        if (countryCode != null)
            return countryCode;
        URI uri = AppUtils.getMyUri();
        String countryCode = uri != null ? resolveCountryCode(uri) : "";
        this.countryCode = countryCode;
        return countryCode;
    }

    public String resolveCountryCode(URI uri) {
        String fromCache = cache.get(uri);
        if (fromCache != null)
            return fromCache;
        String result = "";
        String mSISDN = PhoneHelperHolder.getPhoneNumberHelper().toInternationalFormat(uri.getUsername());
        try {
            PhoneNumberUtil phoneUtil = PhoneNumberUtil.getInstance();
            // With an empty default region, parse succeeds only when the number carries a leading
            // plus and country code. Otherwise it throws and the result stays empty.
            String str = phoneUtil.getRegionCodeForNumber(phoneUtil.parse(mSISDN, ""));
            if (str != null) {
                result = str.toUpperCase(((LocaleManagerImpl)LocaleManager.getInstance()).getLocale());
            }
        } catch (Exception e) {
            ExceptionLogger.logError(e, StringBuilderUtils.builderOf("Unable to get country code, reason="), "CountryInformationManager", "getCountryCode");
        }
        // The empty result is stored too, so a URI that failed to parse returns an empty string
        // from the cache on later calls.
        cache.put(uri, result);
        return result;
    }
}

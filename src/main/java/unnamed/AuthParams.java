/*
 * Holds an authentication realm and its parameters, lowercasing parameter keys at construction so
 * lookups and equality do not depend on key case. The parameter map is copied into a read-only
 * map, and equals, hashCode and toString are all built from the realm and that map.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;

public final class AuthParams
{
    public final String realm;

    /** keys will be lowercase. */
    public final Map<String, String> authParams;

    public AuthParams(String realm, Map<String, String> authParams)
    {
        Objects.requireNonNull(authParams, "authParams == null");

        this.realm = realm;

        Map<String, String> tmpAuthParams = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : authParams.entrySet()) {
            // Locale.US keeps the lowercasing independent of the device locale ("Nonce" becomes
            // "nonce"). A null key stays null. If two keys differ only by case, the later one in
            // the source map's iteration order wins.
            tmpAuthParams.put((entry.getKey() == null) ? null : entry.getKey().toLowerCase(Locale.US), entry.getValue());
        }
        this.authParams = Collections.unmodifiableMap(tmpAuthParams);
    }

    @Override
    public boolean equals(@Nullable Object other)
    {
        if (other instanceof AuthParams) {
            AuthParams rhs = (AuthParams) other;

            return rhs.realm.equals(realm) && rhs.authParams.equals(authParams);
        }
        else {
            return false;
        }
    }

    @Override
    public int hashCode()
    {
        int result = HashUtils.hash(realm, 899, 31);

        return authParams.hashCode() + result;
    }

    @Override
    public String toString()
    {
        return realm + " authParams=" + this.authParams;
    }
}

/*
 * Puts two entries on the provider in order, so the second wins on equal keys, and returns an
 * empty StringBuilder.
 */
package unnamed;

import org.conscrypt.OpenSSLProvider;

public final class ProviderHelper {

    public static StringBuilder configureProvider(OpenSSLProvider provider, String firstKey, String firstValue, String secondKey, String secondValue) {
        provider.put(firstKey, firstValue);
        provider.put(secondKey, secondValue);
        return new StringBuilder();
    }

}

/*
 * Appends both strings to the caller's builder and stores the builder's whole text, including any
 * earlier content, under the key in the provider.
 */
package unnamed;

import org.conscrypt.OpenSSLProvider;

public final class ProviderUtils {
    public static void putConcatenated(StringBuilder builder, String first, String second, OpenSSLProvider provider, String key) {
        builder.append(first);
        builder.append(second);
        provider.put(key, builder.toString());
    }
}

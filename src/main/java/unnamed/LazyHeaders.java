/*
 * Glide Headers implementation whose per-name value providers are joined into header strings on
 * the first getHeaders call and then cached. HeadersBuilder starts from a shared default map that
 * holds at most a sanitized User-Agent taken from the http.agent system property. Its
 * ensureMutableHeaders replaces that shared map with a mutable copy. StringHeaderFactory is a
 * provider that returns a fixed value.
 */
package unnamed;

import android.text.TextUtils;

import com.bumptech.glide.load.model.Headers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class LazyHeaders implements Headers {
    public final Map<String, List<TextProvider>> headers;
    /**
     * Volatile so that the double-checked locking in getHeaders publishes a fully built map to
     * other threads.
     */
    public volatile Map<String, String> combinedHeaders;

    /**
     * Creates headers from the given map of value providers; the combined
     * header values are built on first access.
     *
     * @param headers A map of header names to the providers of their values.
     */
    public LazyHeaders(Map<String, List<TextProvider>> headers) {
        // This is an unmodifiable view of the caller's map. The caller must not change the map
        // afterwards, because the combined values are cached once and would not follow the change.
        this.headers = Collections.unmodifiableMap(headers);
    }

    @Override
    public Map<String, String> getHeaders() {
        if (combinedHeaders == null) {
            synchronized (this) {
                // Checked again inside the lock so that two threads racing here build the map only
                // once.
                if (combinedHeaders == null) {
                    combinedHeaders = Collections.unmodifiableMap(combineHeaders());
                }
            }
        }
        return combinedHeaders;
    }

    /**
     * Joins each name's non-empty provider texts with commas. For example, providers "a", "", "b"
     * give "a,b": the comma depends on the list index, and the empty text is skipped.
     */
    public final Map<String, String> combineHeaders() {
        Map<String, String> combinedHeaders = new HashMap<>();
        for (Map.Entry<String, List<TextProvider>> entry : headers.entrySet()) {
            List<TextProvider> factories = entry.getValue();
            StringBuilder sb = new StringBuilder();
            for (int i = 0, size = factories.size(); i < size; i++) {
                TextProvider factory = factories.get(i);
                String header = factory.getDisplayText();
                if (!TextUtils.isEmpty(header)) {
                    sb.append(header);
                    if (i != factories.size() - 1) {
                        sb.append(',');
                    }
                }
            }
            String value = sb.toString();
            // Names whose providers all return empty text are left out of the result.
            if (!TextUtils.isEmpty(value)) {
                combinedHeaders.put(entry.getKey(), value);
            }
        }
        return combinedHeaders;
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof LazyHeaders) {
            LazyHeaders other = (LazyHeaders) o;
            // Equality and the hash code use the provider lists, not the combined strings, so each
            // provider's own equals decides the result.
            return headers.equals(other.headers);
        }
        return false;
    }

    @Override
    public int hashCode() {
        return headers.hashCode();
    }

    @Override
    public String toString() {
        return "LazyHeaders{"
                + "headers=" + headers
                + '}';
    }

    public static final class HeadersBuilder {
        public static final Map<String, List<TextProvider>> DEFAULT_HEADERS;
        /**
         * True while headers still refers to the shared, unmodifiable DEFAULT_HEADERS.
         */
        public boolean useDefaultHeaders = true;
        public Map<String, List<TextProvider>> headers = DEFAULT_HEADERS;
        public boolean copyOnWrite = true;

        static {
            String userAgent = System.getProperty("http.agent");
            if (!TextUtils.isEmpty(userAgent)) {
                int length = userAgent.length();
                StringBuilder sb = new StringBuilder(userAgent.length());
                // Replace control and non-ASCII characters
                for (int i = 0; i < length; i++) {
                    char c = userAgent.charAt(i);
                    // Keeps tab and the characters 0x20 to 0x7E; any other character, such as a
                    // newline or an accented letter, becomes '?'.
                    if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                        sb.append(c);
                    } else {
                        sb.append('?');
                    }
                }
                userAgent = sb.toString();
            }

            Map<String, List<TextProvider>> defaultHeaders = new HashMap<>(2);
            // Without a usable http.agent value, the defaults are an empty map.
            if (!TextUtils.isEmpty(userAgent)) {
                defaultHeaders.put("User-Agent",
                    Collections.singletonList((TextProvider) new StringHeaderFactory(userAgent)));
            }
            DEFAULT_HEADERS = Collections.unmodifiableMap(defaultHeaders);
        }

        public final void ensureMutableHeaders() {
            if (useDefaultHeaders) {
                useDefaultHeaders = false;
                Map<String, List<TextProvider>> originalHeaders = headers;
                // Copies each list into a new ArrayList so the shared default lists are never
                // changed. Later calls do nothing because the flag is now false.
                headers = new HashMap<>(headers.size());
                for (Map.Entry<String, List<TextProvider>> entry : originalHeaders.entrySet()) {
                    List<TextProvider> factories = new ArrayList<>(entry.getValue());
                    headers.put(entry.getKey(), factories);
                }
            }
        }
    }

    public static final class StringHeaderFactory implements TextProvider {
        public final String value;

        public StringHeaderFactory(String value) {
            this.value = value;
        }

        @Override
        public String getDisplayText() {
            return value;
        }

        @Override
        public boolean equals(Object o) {
            if (o instanceof StringHeaderFactory) {
                StringHeaderFactory other = (StringHeaderFactory) o;
                return value.equals(other.value);
            }
            return false;
        }

        @Override
        public int hashCode() {
            return value.hashCode();
        }

        @Override
        public String toString() {
            return "StringHeaderFactory{"
                    + "value='" + value + '\'' + '}';
        }
    }
}

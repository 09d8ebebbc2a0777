/*
 * Collects key/value pairs and renders them as a mailto URI query with no recipient.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;

public class MailtoBuilder {

    public HashMap<String, String> params = new HashMap<>();

    @Override
    @NonNull
    public String toString() {
        // Keys and values are percent-encoded, and every pair is followed by '&', so {subject: "Hi
        // there"} gives "mailto:?subject=Hi%20there&". An empty map gives "mailto:?". Pair order
        // follows HashMap iteration and is unspecified.
        StringBuilder urlBuilder = new StringBuilder("mailto:");
        urlBuilder.append('?');
        for (Map.Entry<String, String> param : this.params.entrySet()) {
            urlBuilder.append(Uri.encode(param.getKey()));
            urlBuilder.append('=');
            urlBuilder.append(Uri.encode(param.getValue()));
            urlBuilder.append('&');
        }
        return urlBuilder.toString();
    }

}

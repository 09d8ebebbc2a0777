/*
 * Request item keyed by a string that also carries a URI. Equality requires matching URIs as well
 * as passing the superclass check.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

/**
 * Item that additionally carries a URI.
 */
public class UriKeyedItem extends CustomLayoutRequest {

    public URI uri;

    public UriKeyedItem(@NonNull String key, @NonNull URI uri) {
        super(key);
        this.uri = uri;
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof UriKeyedItem)) return false;

        final UriKeyedItem rhs = (UriKeyedItem) obj;

        // uri is compared before the superclass check, so it must not be null here.
        if (!uri.equals(rhs.uri)) return false;

        return super.equals(obj);
    }
}

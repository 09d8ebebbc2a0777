/*
 * Groups many values for one record, and all of them are passed to a single constructor: numbers,
 * strings, a header map, five final callback collaborators and a mutable policy callback. Only
 * those five callbacks and secure are final, so any code can change every other field after
 * construction. consumeRetry is the one method with behaviour.
 */
package unnamed;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Map;

public class MessageRecord {
    public final CatalogCallback store;
    public final BaseCatalogCallback clock;
    public final CategoryCallback cache;
    public final LabelCallback keyStore;
    public final PackageCallback signer;
    public int code;
    public String name;
    public int width;
    public int height;
    public String url;
    public final boolean secure;

    public Map<String, String> headers;
    public String etag;
    public String lastModified;
    public String contentType;
    public int size;
    public String path;
    public int retries;
    public boolean cached;

    public String hash;
    public String token;
    public BackgroundCallback policy;
    public int timeout;
    public String host;
    public String port;

    /**
     * Stores the arguments in the matching fields without checking them. The headers map reference
     * is kept as given, so later changes the caller makes to that map show through here.
     */
    public MessageRecord(
            int code,
            String name,
            int width,
            int height,
            String url,
            boolean secure,
            Map<String, String> headers,
            String etag,
            String lastModified,
            String contentType,
            int size,
            String path,
            int retries,
            boolean cached,
            String hash,
            String token,
            BackgroundCallback policy,
            int timeout,
            String host,
            String port,
            BaseCatalogCallback clock,
            CatalogCallback store,
            CategoryCallback cache,
            LabelCallback keyStore,
            PackageCallback signer,
            Object transformer) {
        this.code = code;
        this.name = name;
        this.width = width;
        this.height = height;
        this.url = url;
        this.secure = secure;
        this.headers = headers;
        this.etag = etag;
        this.lastModified = lastModified;
        this.contentType = contentType;
        this.size = size;
        this.path = path;
        this.retries = retries;
        this.cached = cached;
        this.hash = hash;
        this.token = token;
        this.policy = policy;
        this.timeout = timeout;
        this.host = host;
        this.port = port;
        this.clock = clock;
        this.store = store;
        this.cache = cache;
        this.keyStore = keyStore;
        this.signer = signer;
    }

    /**
     * There is no floor: a call with retries at 0 leaves -1. Callers that need a limit must
     * compare retries themselves.
     */
    public void consumeRetry() {
        --this.retries;
    }

    /**
     * SOURCE retention means these three marker annotations are dropped at compile time and serve
     * only for source-level checks.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ResponseType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface ErrorType {}

    @Retention(RetentionPolicy.SOURCE)
    public @interface RequestMode {}
}

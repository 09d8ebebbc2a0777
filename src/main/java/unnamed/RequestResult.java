package unnamed;

/**
 * Encapsulates a parsed response for delivery.
 * @param <T> Parsed type of this response
 */
public class RequestResult<T> {

    /**
     * Neither constructor sets this. It stays false unless the caller changes it.
     */
    public boolean intermediate = false;

    /**
     * The kind of request this result answers, which the receiving screen compares (the broadcast
     * chat treats 4 as its default SMS app check). Neither constructor sets it: 0 unless the
     * creator does.
     */
    public int type;

    /** Parsed response, or null in the case of error. */
    public final T result;

    /** Cache metadata for this response, or null in the case of error. */
    public final HttpCache.CacheEntry cacheEntry;

    /** Error information, or null in the case of success. */
    public final ProcessingException error;

    /**
     * Success result: error is always null. result and cacheEntry are stored as given, even when
     * null.
     */
    public RequestResult(T result, HttpCache.CacheEntry cacheEntry) {
        this.result = result;
        this.cacheEntry = cacheEntry;
        this.error = null;
    }

    /**
     * Failure result: result and cacheEntry are always null.
     */
    public RequestResult(ProcessingException error) {
        this.result = null;
        this.cacheEntry = null;
        this.error = error;
    }

    /** Callback interface for delivering error responses. */
    public interface ErrorListener {
        void onErrorResponse(ProcessingException error);
    }

    /** Callback interface for delivering parsed responses. */
    public interface Listener<T> {
        /** Called when a response is received. */
        void onResponse(T response);
    }
}

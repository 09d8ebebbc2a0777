/*
 * Immutable result of an HTTP call: the raw response plus either a parsed body or an unparsed
 * okhttp error body, with isSuccessful and toString both delegating to the raw response.
 */
package unnamed;

public final class ApiResponse<T> {
    public final RawResponse rawResponse;
    @RuntimeDocumented
    public final T body;
    @RuntimeDocumented
    public final okhttp3.ResponseBody errorBody;

    public ApiResponse(RawResponse rawResponse, @RuntimeDocumented T body, @RuntimeDocumented okhttp3.ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public boolean isSuccessful() {
        return this.rawResponse.isSuccessful();
    }

    /**
     * Builds a success result with no error body, and throws IllegalArgumentException when the raw
     * response's isSuccessful is false.
     */
    public static <T> ApiResponse<T> success(@RuntimeDocumented T body, RawResponse rawResponse) {
        if (!rawResponse.isSuccessful()) {
            throw new IllegalArgumentException("rawResponse must be successful response");
        }
        return new ApiResponse<>(rawResponse, body, null);
    }

    @Override
    public String toString() {
        return this.rawResponse.toString();
    }
}

/*
 * Immutable holder for the throwable reported for a failed API call.
 */
package unnamed;

public final class ErrorResult2<T> {
    @RuntimeDocumented
    public final Throwable error;

    public ErrorResult2(@RuntimeDocumented ApiResponse<T> apiResponse, @RuntimeDocumented Throwable error) {
        this.error = error;
    }
}

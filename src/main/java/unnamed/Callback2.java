/*
 * Delivers the outcome of a Call2 as either an ApiResponse or an error.
 */
package unnamed;

public interface Callback2<T> {

    void onResponse(Call2<T> call, ApiResponse<T> response);

    void onFailure(Call2<T> call, Throwable error);
}

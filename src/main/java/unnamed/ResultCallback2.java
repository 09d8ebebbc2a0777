/*
 * Callback with a no-argument success and a failure carrying a Throwable.
 */
package unnamed;

public interface ResultCallback2 {
    void onSuccess();

    void onFailure(Throwable t);
}

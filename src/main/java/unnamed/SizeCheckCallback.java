/*
 * Two-method callback signalling start and stop, with no arguments.
 */
package unnamed;

public interface SizeCheckCallback {

    void onStart();

    void onStop();

}

/*
 * Declares nothing of its own and names a narrower kind of CallStateListener.
 */
package unnamed;

public interface DisplayListener extends CallStateListener {
}

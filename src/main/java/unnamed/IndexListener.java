/*
 * Declares a single callback that receives the new value of an index.
 */
package unnamed;

public interface IndexListener {
    void onIndexChanged(int newIndex);
}

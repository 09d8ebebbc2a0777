/*
 * A callback interface with one no-argument method, onCanceled, that returns nothing.
 */
package unnamed;

public interface OnCanceledListener {
    public void onCanceled();
}

/*
 * Single-method callback with no arguments or result; implementations supply onAction.
 */
package unnamed;

public interface OnActionListener {
    public abstract void onAction();
}

/*
 * One-method interface for objects that can be told to dismiss.
 */
package unnamed;

public interface Dismissable {
    void dismiss();
}

/*
 * Callback that receives one boolean when a toggle changes.
 */
package unnamed;

public interface BooleanCallback2 {

    void onToggled(boolean toggled);
}

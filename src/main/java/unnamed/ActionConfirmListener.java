/*
 * Bitmap callback that is also told when an action is confirmed.
 */
package unnamed;

public interface ActionConfirmListener extends BitmapCallback {

    void onActionConfirmed();
}

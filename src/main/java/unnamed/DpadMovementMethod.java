package unnamed;

import android.text.Spannable;
import android.text.method.ArrowKeyMovementMethod;
import android.view.KeyEvent;
import android.widget.TextView;

/**
 * {@link ArrowKeyMovementMethod} that always consumes the d-pad keys.
 */
public final class DpadMovementMethod extends ArrowKeyMovementMethod {
  /**
   * D-pad arrows are reported as handled even when the cursor cannot move, so the parent's result
   * never lets them pass on, for example to focus navigation.
   */
  @Override
  public boolean handleMovementKey(TextView widget, Spannable buffer, int keyCode, int movementMetaState, KeyEvent event) {
    switch (keyCode) {
      case KeyEvent.KEYCODE_DPAD_UP:
      case KeyEvent.KEYCODE_DPAD_DOWN:
      case KeyEvent.KEYCODE_DPAD_LEFT:
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        // The parent's return value is ignored; d-pad keys are always reported as handled.
        super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
        return true;
      default:
        return super.handleMovementKey(widget, buffer, keyCode, movementMetaState, event);
    }
  }
}

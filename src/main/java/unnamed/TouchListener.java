/*
 * Callback that receives a MotionEvent and answers with a boolean.
 */
package unnamed;

import android.view.MotionEvent;

public interface TouchListener {

    boolean onTouch(MotionEvent event);
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Special touch listener used to prevent any touches from being passed through the {@link android.view.ViewGroup}
 * to which it is attached
 */
public final class TouchBlocker implements View.OnTouchListener {

    /**
     * Stateless, so one shared instance can serve every view.
     */
    public static final TouchBlocker INSTANCE = new TouchBlocker();

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        int flag = StickerPreviewDialog.FLAG_NONE;
        // Returning true consumes every event, so no touch reaches the views underneath.
        return true;
    }
}

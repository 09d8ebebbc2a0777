package unnamed;

import android.view.View;

/**
 * A {@link android.view.View.OnLongClickListener} which does nothing and consumes the event.
 */
public final class ConsumeLongClickListener implements View.OnLongClickListener {

    /**
     * One shared instance is enough because the listener keeps no state.
     */
    public static final ConsumeLongClickListener INSTANCE = new ConsumeLongClickListener();

    @Override
    public final boolean onLongClick(View view) {
        // Returning true consumes the long click, so no further long-click handling runs.
        return true;
    }
}

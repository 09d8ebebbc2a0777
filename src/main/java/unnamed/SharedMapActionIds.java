package unnamed;

import android.view.View;

/**
 * The shared map's action bar: the ids of its actions (SharedActionLinearLayout gives each action
 * view its action's id, and finds the view again by it) and the padding of the "show us" camera
 * move.
 */
public final class SharedMapActionIds {

    public static final int UNDO_ACTION = View.generateViewId();

    public static final int DRAW_ACTION = View.generateViewId();

    public static final int COLOR_ACTION = View.generateViewId();

    public static final int SHOW_US_ACTION = View.generateViewId();

    /**
     * Pixels kept free around both positions, as the location screen fits its two markers.
     */
    public static final int PADDING = 150;

    private SharedMapActionIds() {
    }
}

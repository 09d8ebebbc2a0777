package unnamed;

import android.view.View;

/**
 * The shared sketch's action bar: the ids of its actions (SharedActionLinearLayout gives each
 * action view its action's id, and finds the view again by it) and the canvas colour a new shared
 * sketch starts with.
 */
public final class ScheduledJobService {

    public static final int undoActionId = View.generateViewId();

    public static final int colorActionId = View.generateViewId();

    public static final int backgroundActionId = View.generateViewId();

    public static final int imageActionId = View.generateViewId();

    /**
     * The sketch canvas colour (SketchStickerLayer treats it as empty canvas).
     */
    public static final int defaultBackgroundColor = SketchConstants.primaryColor;

    private ScheduledJobService() {
    }
}

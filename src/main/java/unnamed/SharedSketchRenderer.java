package unnamed;

import android.graphics.Color;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.calmetra.wmc.imagelibrary.components.DrawArea;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;

import java.util.ArrayList;
import java.util.List;

import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Replays the actions of a shared sketch on a draw area, oldest first.
 */
public final class SharedSketchRenderer {

    /** The canvas colour of a snapshot whose sketch has no background action: plain white. */
    public static final int DEFAULT_BACKGROUND = Color.WHITE;

    private SharedSketchRenderer() {
    }

    /**
     * Each undo action (NoOpDrawArea) takes back the latest action still standing that can be
     * undone; the actions left are drawn in order. With skipBackgroundImage, background images are
     * left out because the caller sets the background itself (a new image is waiting to be
     * applied). Actions the factory cannot convert are skipped.
     */
    public static void drawActions(@Nullable DrawArea area, List<EnrichedCallingSharedModuleAction> actions,
                                   boolean skipBackgroundImage) {
        if (area == null || actions == null) {
            return;
        }
        for (DrawAreaController controller : standingActions(area, actions)) {
            if (skipBackgroundImage && controller instanceof SharedSketchBackgroundAction) {
                continue;
            }
            controller.setDrawArea(area);
        }
    }

    /**
     * The actions still standing once every undo action (NoOpDrawArea) has taken back the latest
     * action that can be undone, oldest first; actions the factory cannot convert are left out.
     */
    @NonNull
    public static List<DrawAreaController> standingActions(@Nullable DrawArea area, @Nullable List<EnrichedCallingSharedModuleAction> actions) {
        List<DrawAreaController> standing = new ArrayList<>();
        if (area == null || actions == null) {
            return standing;
        }
        for (EnrichedCallingSharedModuleAction action : actions) {
            DrawAreaController controller = SharedSketchActionFactory.fromSharedAction(area, action);
            if (controller == null) {
                continue;
            }
            if (controller instanceof NoOpDrawArea) {
                for (int i = standing.size() - 1; i >= 0; i--) {
                    if (standing.get(i).canUndo()) {
                        standing.remove(i);
                        break;
                    }
                }
            } else {
                standing.add(controller);
            }
        }
        return standing;
    }

    /**
     * The side of the square final snapshot of a shared sketch: the screen width in pixels, as the
     * shared map snapshot takes the screen width (the action points are relative to the area).
     */
    public static int snapshotSize() {
        return WmcApplication.instance.getResources().getDisplayMetrics().widthPixels;
    }
}

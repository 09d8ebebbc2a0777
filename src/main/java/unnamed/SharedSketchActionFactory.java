/*
 * Translates between local sketch actions on a DrawArea and the shared actions exchanged in
 * enriched calling. toSharedAction maps drawing, background colour, background image and undo
 * actions to their shared forms, turning stroke points from pixels into fractions of the area
 * size. fromSharedAction reverses this, scaling the fractions back to pixels of the local area.
 * Colours go through SharedColorConverter in both directions. Because positions travel as
 * fractions, a stroke drawn on one area size is redrawn proportionally on another.
 */
package unnamed;

import android.util.Pair;

import com.dortatra.wcl.api.enrichedcalling.sharedmodules.EnrichedCallingSharedModulesColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleDrawing;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleUndo;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions.EnrichedCallingSharedSketchBackgroundColor;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.actions.EnrichedCallingSharedSketchImage;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.imagelibrary.components.DrawArea;

import java.util.ArrayList;

public class SharedSketchActionFactory {

    /**
     * Returns null for any action class not matched by the four instanceof checks.
     */
    public static EnrichedCallingSharedModuleAction toSharedAction(DrawArea drawArea, DrawAreaController action) {
        if (action instanceof DrawSketchAction) {
            int areaWidth = drawArea.getAreaWidth();
            int areaHeight = drawArea.getAreaHeight();

            DrawSketchAction sketchAction = (DrawSketchAction) action;
            ArrayList<Pair<Double, Double>> points = new ArrayList<>();
            for (MatrixPoint p : sketchAction.path.points) {
                float pointX, pointY;
                // Each point is clamped to the area before division, so shared coordinates lie in
                // 0..1. For example, with a width of 200, x = -5 becomes 0, x = 250 becomes 1.0
                // and x = 50 becomes 0.25.
                if (p.x < 0) {
                    pointX = 0;
                } else {
                    pointX = p.x > areaWidth ? areaWidth : p.x;
                }
                if (p.y < 0) {
                    pointY = 0;
                } else {
                    pointY = p.y > areaHeight ? areaHeight : p.y;
                }
                pointY = pointY / areaHeight;
                pointX = pointX / areaWidth;
                points.add(new Pair<>((double) pointX, (double) pointY));
            }

            // The stroke width is sent as stored in relativeWidth, without the area scaling
            // applied to the points.
            float strokeWidth = sketchAction.relativeWidth;
            EnrichedCallingSharedModulesColor color = SharedColorConverter.toSharedColor(sketchAction.color);
            return new EnrichedCallingSharedModuleDrawing(strokeWidth, color, points);
        } else if (action instanceof SketchBackgroundAction) {
            SketchBackgroundAction sketchAction = (SketchBackgroundAction) action;
            EnrichedCallingSharedModulesColor color = SharedColorConverter.toSharedColor(sketchAction.backgroundColor);
            return new EnrichedCallingSharedSketchBackgroundColor(color);
        } else if (action instanceof SharedSketchBackgroundAction) {
            SharedSketchBackgroundAction sketchAction = (SharedSketchBackgroundAction) action;
            FileStorePath path = sketchAction.filePath;
            // Only the fixed "Base64" label and the file path go into the shared image action.
            return new EnrichedCallingSharedSketchImage("Base64", path);
        } else if (action instanceof NoOpDrawArea) {
            return new EnrichedCallingSharedModuleUndo();
        }
        return null;
    }

    public static DrawAreaController fromSharedAction(DrawArea drawArea, EnrichedCallingSharedModuleAction action) {
        // A null area is logged and yields null, since building any action needs the area's size.
        if (drawArea == null) {
            UiLog.warn("SharedSketchActionFactory", "getAction", "Draw area is not valid");
            return null;
        }

        BaseFlagEntry drawAreaAction = null;
        int areaWidth = drawArea.getAreaWidth();
        int areaHeight = drawArea.getAreaHeight();

        UiLog.debug("SharedSketchActionFactory", "getAction", "action=" + action + "");

        switch (action.getType()) {
            case TYPE_DRAWING: {
                EnrichedCallingSharedModuleDrawing sketchAction = (EnrichedCallingSharedModuleDrawing) action;
                ArrayList<MatrixPoint> points = new ArrayList<>();
                for (Pair<Double, Double> p : sketchAction.getPoints()) {
                    // Incoming fractions are multiplied by the local area size without clamping.
                    // For example, (0.25, 0.5) on a 400x300 area becomes (100, 150).
                    float pointX = p.first.floatValue() * areaWidth;
                    float pointY = p.second.floatValue() * areaHeight;
                    points.add(new MatrixPoint(pointX, pointY));
                }
                // The received width is passed on unchanged, matching how toSharedAction sends it.
                float strokeWidth = sketchAction.getWidth();
                EnrichedCallingSharedModulesColor color = sketchAction.getColor();
                SerializablePath path = new SerializablePath(points);

                // Every action built here gets the negation of isIncoming(), so actions received
                // from the peer pass false for that constructor flag.
                drawAreaAction = new DrawSketchAction(path, SharedColorConverter.fromSharedColor(color), strokeWidth,
                        !action.isIncoming());
                break;
            }
            case TYPE_SKETCH_BACKGROUND_COLOR: {
                EnrichedCallingSharedSketchBackgroundColor backgroundColorAction = (EnrichedCallingSharedSketchBackgroundColor) action;
                EnrichedCallingSharedModulesColor color = backgroundColorAction.getColor();
                drawAreaAction = new SketchBackgroundAction(SharedColorConverter.fromSharedColor(color),
                        !action.isIncoming());
                break;
            }
            case TYPE_SKETCH_IMAGE: {
                EnrichedCallingSharedSketchImage backgroundColorAction = (EnrichedCallingSharedSketchImage) action;
                FileStorePath path = backgroundColorAction.getPath();
                // Unlike the other cases, the image action also keeps the shared action's id.
                drawAreaAction = new SharedSketchBackgroundAction(path,
                        !action.isIncoming(),
                        backgroundColorAction.getId());
                break;
            }
            case TYPE_UNDO: {
                drawAreaAction = new NoOpDrawArea(!action.isIncoming());
                break;
            }
            // Unsupported types are logged and leave drawAreaAction null, so the caller receives
            // null.
            default:
                UiLog.warn("SharedSketchActionFactory", "getAction", "Unsupported action: " + action.getType());
        }

        return drawAreaAction;
    }

}

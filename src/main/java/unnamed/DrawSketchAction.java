package unnamed;

import android.graphics.Paint;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

import java.util.ArrayList;

/**
 * Action that draws a {@link SerializablePath} into the {@link DrawArea}
 */
public class DrawSketchAction extends BaseFlagEntry {

    //The path to draw
    public SerializablePath path;
    //The path color
    public int color;
    //The path width relative to the area width
    public float relativeWidth;

    /**
     * Creates a DrawSketchAction instance
     *
     * @param tracedPath   the traced sketch path
     * @param color        the sketch color
     * @param relativeSize the stroke width relative to the width of the stage
     * @param requiresUI   flag handed to the base action
     */
    public DrawSketchAction(final SerializablePath tracedPath, final int color, final float relativeSize, final boolean requiresUI) {
        super(requiresUI);
        label = "SharedSketchActionDraw";
        this.path = new SerializablePath(tracedPath.points);
        this.color = color;
        this.relativeWidth = relativeSize;
    }

    @Override
    public boolean canUndo() {
        // Always undoable.
        return true;
    }

    @Override
    public void setDrawArea(DrawArea drawArea) {
        // A null area is logged and nothing is drawn.
        if (drawArea == null) {
            UiLog.error(this.label, "draw", "Draw are is invalid");
            return;
        }
        // Width scales with the area, e.g. relativeWidth 0.01 on a 1080-pixel-wide area gives a
        // 10.8-pixel stroke.
        float width = this.relativeWidth * drawArea.getAreaWidth();
        final SerializablePath pathToDraw = this.path;
        final int colorToPaint = this.color;

        drawArea.configureStrokePaint();
        // A copy of the area's stroke paint, so the color and width set below do not change the
        // shared paint.
        final Paint paint = new Paint(drawArea.strokePaint);

        paint.setColor(colorToPaint);
        paint.setStrokeWidth(width);

        // A degenerate path is drawn as a single dot at its last point. The points list must be
        // non-empty, since get(size - 1) throws on an empty list.
        if (pathToDraw.isDegenerate()) {
            ArrayList<MatrixPoint> vectorPoint = pathToDraw.points;
            MatrixPoint point = vectorPoint.get(vectorPoint.size() - 1);
            drawArea.layerCanvas.drawPoint(point.x, point.y, paint);
        } else {
            drawArea.layerCanvas.drawPath(pathToDraw, paint);
        }

        // Requests a redraw so the new canvas content becomes visible.
        drawArea.invalidate();
    }
}

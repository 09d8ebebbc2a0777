/*
 * Sketch action that sets a DrawArea's background colour. It reports that it cannot be undone, and
 * it passes canBeOverwritten to its base class.
 */
package unnamed;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

public class SketchBackgroundAction extends BaseFlagEntry {

    public int backgroundColor;

    public SketchBackgroundAction(int backgroundColor, boolean canBeOverwritten) {
        super(canBeOverwritten);
        // Set after super, so this label replaces any value the base constructor assigned.
        label = "SharedSketchActionBackgroundColor";
        this.backgroundColor = backgroundColor;
    }

    @Override
    public boolean canUndo() {
        return false;
    }

    @Override
    public void setDrawArea(DrawArea drawArea) {
        // A null area is logged and ignored; the colour is applied immediately otherwise.
        if (drawArea == null) {
            UiLog.error(label, "draw", "Draw are is invalid");
            return;
        }
        drawArea.setBackgroundColor(backgroundColor);
    }
}

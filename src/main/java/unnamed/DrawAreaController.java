/*
 * Lets a caller attach a DrawArea and query undo and redo availability.
 */
package unnamed;

import com.calmetra.wmc.imagelibrary.components.DrawArea;

public interface DrawAreaController {

    void setDrawArea(DrawArea drawArea);

    boolean canUndo();

    boolean canRedo();
}

/*
 * Lets selection mode ask whether a Request may be selected, deselected or moved, and tells it
 * when one is.
 */
package unnamed;

public interface SelectionCallback {

        public abstract boolean canDeselect(Request daoEntity);

        public abstract boolean canMove(Request daoEntity);

        public abstract boolean canSelect(Request daoEntity);

        public abstract boolean isSelectionActive();

        public abstract void onDeselected(Request daoEntity);

        public abstract void onSelected(Request daoEntity);
    }

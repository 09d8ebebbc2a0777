/*
 * Callback with two notifications: one selected item, and a loaded list of Point2D items.
 */
package unnamed;

import java.util.List;

public interface ResultCallback9 {
	void onItemSelected(final LabelledState item);
	
	void onItemsLoaded(final List<Point2D> items);

}

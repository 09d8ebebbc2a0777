/*
 * Callback to set an item's highlight state and to ask it to refresh.
 */
package unnamed;

public interface ToggleListener2 {
	void setHighlighted(boolean desired);
	void onRefresh();
}

/*
 * Callback contract reporting that an action item was checked or unchecked.
 */
package unnamed;

public interface ActionSelectionListener {
  void onItemChecked(ActionItem item, boolean checked);
}

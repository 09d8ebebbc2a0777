/*
 * Callback that reports a selected item by its integer position.
 */
package unnamed;

public interface OnItemSelectedListener {
    void onItemSelected(int position);
}

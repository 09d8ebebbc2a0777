/*
 * Single-method callback asking the implementer to refresh.
 */
package unnamed;

public interface Refreshable2 {

    void onRefresh();
}

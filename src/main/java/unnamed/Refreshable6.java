package unnamed;

/**
 * Has a single method, so a lambda can implement it.
 */
public interface Refreshable6 extends Refreshable {

    void refresh();
}

/*
 * Refreshable sub-interface that redeclares refresh and adds no other members.
 */
package unnamed;

public interface ThemeChangeListener extends Refreshable {

    void refresh();
}

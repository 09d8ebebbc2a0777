/*
 * Decides whether a given conversation passes this filter.
 */
package unnamed;

public interface MessageFilter {

    boolean matches(Disposable conversation);
}

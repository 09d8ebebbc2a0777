/*
 * A change listener that holds another change listener in a public delegate field.
 */
package unnamed;

public class DelegatingWrapper implements ChangeListener {

    public ChangeListener delegate;

    public DelegatingWrapper(ChangeListener delegate) {
        this.delegate = delegate;
    }
}

/*
 * Experimental contract that turns a ComponentLocator into a value of type T.
 */
package unnamed;

@ExperimentalApi3
public interface ComponentFactory<T> {

    @ExperimentalApi3
    T transform(ComponentLocator locator);

}

/*
 * A Cloneable type whose instances a Factory creates from a Request.
 */
package unnamed;

public interface Copyable extends Cloneable {

    interface Factory {

        Copyable create(Request request);

    }
}

/*
 * Single-method supplier that returns a value of type V through get2.
 */
package unnamed;

public interface ValueSupplier<V>
{
    V get2();
}

/*
 * An abstract holder of one mutable public value, set at construction.
 */
package unnamed;

public abstract class ValueHolder2<T> {
    public T value;

    public ValueHolder2(T value) {
        this.value = value;
    }
}

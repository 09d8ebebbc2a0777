/*
 * Maps one object to another, both untyped, through apply.
 */
package unnamed;

public interface Transformer {
    Object apply(Object t);
}

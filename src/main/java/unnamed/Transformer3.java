/*
 * Single-method contract mapping one object to another object.
 */
package unnamed;

public interface Transformer3 {
    Object transform(Object object);
}

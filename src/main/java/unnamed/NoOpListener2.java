/*
 * Declares a listener interface with a shared NONE instance that adds nothing.
 */
package unnamed;

public interface NoOpListener2 {
    public static final NoOpListener2 NONE = new NoOpListener2() {
    };
}

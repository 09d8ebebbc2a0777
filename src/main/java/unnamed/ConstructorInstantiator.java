/*
 * Creates a fresh object on every getValue call by invoking a stored no-argument constructor, and
 * turns reflection failures into unchecked errors.
 */
package unnamed;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class ConstructorInstantiator implements ValueProvider<Object> {
    public final Constructor constructor;

    public ConstructorInstantiator(com.google.gson.internal.ConstructorConstructor contactStore, Constructor constructor) {
        this.constructor = constructor;
    }

    @Override
    public Object getValue() {
        try {
            return constructor.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(StringBuilderUtils.builderOf("Failed to invoke ").append(constructor).append(" with no args").toString(), e);
        } catch (InvocationTargetException e) {
            // The wrapper is unwrapped so that the constructor's own failure becomes the cause.
            Throwable targetException = e.getTargetException();
            throw new RuntimeException(StringBuilderUtils.builderOf("Failed to invoke ").append(constructor).append(" with no args").toString(), targetException);
        } catch (IllegalAccessException e) {
            // An access failure is reported as an AssertionError, not a RuntimeException like the
            // other two cases.
            throw new AssertionError(e);
        }
    }
}

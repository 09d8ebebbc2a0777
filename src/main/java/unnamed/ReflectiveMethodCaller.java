/*
 * Creates instances by invoking a stored Method on a stored target with the requested Class as its
 * only argument, after checkInstantiable, casting the result unchecked.
 */
package unnamed;

import java.lang.reflect.Method;

public final class ReflectiveMethodCaller extends ClassInstantiator {

    public final Method method;
    public final Object target;

    public ReflectiveMethodCaller(Method method, Object target) {

        this.method = method;
        this.target = target;
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T> T newInstance(Class<T> clazz) throws Exception {

        ClassInstantiator.checkInstantiable(clazz);

        return (T) method.invoke(target, new Object[]{clazz});
    }
}

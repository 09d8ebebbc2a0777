package unnamed;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * Calls a public method that is looked up by name and parameter types on the class of the
 * target object at every call, optionally checking that its return type is assignable to
 * the expected return type.
 *
 * @param <T> type of the target objects
 */
public class MethodHandle<T> {
    /**
     * A null returnType turns off the return-type check in findMethod.
     */
    public final Class<?> returnType;
    public final String methodName;
    public final Class[] parameterTypes;


    public MethodHandle(Class<?> returnType, String methodName, Class... parameterTypes) {
        this.returnType = returnType;
        this.methodName = methodName;
        this.parameterTypes = parameterTypes;
    }

    /**
     * Returns null when methodName is null, when no public method matches, or when the found
     * method's return type is not assignable to returnType.
     */
    public final Method findMethod(Class<?> targetClass) {
        Method method = null;
        if (methodName != null) {
            method = findFirstOfMethodNameInClass(targetClass, methodName, parameterTypes);
            if (method != null) {
                if (returnType != null && !returnType.isAssignableFrom(method.getReturnType())) {
                    method = null;
                }
            }
        }
        return method;
    }

    /**
     * Calls the method on the target; throws an AssertionError if the method can't be found.
     */
    public Object call(T target, Object... args) throws InvocationTargetException {
        // The lookup is repeated on every call and uses the target's runtime class. A null target
        // throws NullPointerException here.
        Method savedMethod = findMethod(target.getClass());
        if (savedMethod == null) {
            throw new AssertionError(StringBuilderUtils.builderOf("Method ").append(methodName).append(" not supported for object ").append(target).toString());
        } else {
            try {
                return savedMethod.invoke(target, args);
            } catch (IllegalAccessException e) {
                // The cause keeps the original IllegalAccessException so the access failure can be
                // traced.
                AssertionError ae = new AssertionError("Unexpectedly could not call: "+savedMethod);
                ae.initCause(e);
                throw ae;
            }
        }
    }

    /**
     * Calls the method on the target if it can be found and accessed, otherwise returns null.
     */
    public Object callOptional(T target, Object... args)  {
        try {
            // A null result means the method is missing, inaccessible or void, or that the method
            // itself returned null. Callers can't tell these apart.
            Method savedMethod = findMethod(target.getClass());
            Object returnValue = null;
            if (savedMethod != null) {
                try {
                    returnValue = savedMethod.invoke(target, args);
                } catch (IllegalAccessException e) {
                    // an inaccessible method is treated as missing
                }
            }
            return returnValue;
        } catch (InvocationTargetException e) {
            Throwable te = e.getTargetException();
            // Runtime exceptions from the called method pass through unwrapped. Checked exceptions
            // and Errors are wrapped in an AssertionError.
            if (te instanceof RuntimeException) {
                throw RuntimeException.class.cast(te);
            } else {
                AssertionError ae = new AssertionError("Unexpected exception");
                ae.initCause(te);
                throw ae;
            }
        }
    }

    /**
     * Same as {@link #call}, but rethrows runtime exceptions of the called method and wraps
     * checked ones in an AssertionError.
     */
    public Object invoke(T target, Object... args)  {
        try {
            return call(target, args);
        } catch (InvocationTargetException e) {
            Throwable te = e.getTargetException();
            if (te instanceof RuntimeException) {
                throw RuntimeException.class.cast(te);
            } else {
                AssertionError ae = new AssertionError("Unexpected exception");
                ae.initCause(te);
                throw ae;
            }
        }
    }

    /**
     * Returns the public method with the given name and parameter types, or null if there is none.
     */
    private Method findFirstOfMethodNameInClass(Class<?> classObject, String methodName, Class[] params) {
        try {
            // getMethod also finds public methods inherited from superclasses and interfaces. A
            // null params array matches a method with no parameters.
            Method savedMethod = classObject.getMethod(methodName, params);
            if ((savedMethod.getModifiers() & Modifier.PUBLIC) == 0) {
                return null;
            }

            return savedMethod;

        } catch (NoSuchMethodException e) {
            return null;
        }
    }

}

/*
 * Wraps a public method found by name and parameter types so it can be called later with a typed
 * result. Each static loader finds the method with getMethod, which sees only public methods,
 * inherited ones included. It then checks that the declared return type equals the expected class
 * exactly, checks whether the method is static, and builds a wrapper that either holds a target
 * instance or none. The invoke overloads call the method on the stored target or on one passed in.
 * On failure they log the error and return null, so a null result looks the same as a method that
 * returned null.
 */
package com.dortatra.wcl.sdk.platform.device.utils;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import unnamed.StringBuilderUtils;

@SuppressWarnings("unchecked")
public class ReflectionMethod<C, T> {

    /**
     * Target used by invoke(Object...); it is null for static methods and for wrappers from
     * loadClassMethod, so invoke(Object...) on those passes null as the target.
     */
    private final C mInstance;
    private final Method mMethod;
    /**
     * Set only by enableDebug; while true, each successful invoke logs its result.
     */
    private boolean mDebug;

    private ReflectionMethod(final C instance, final Method method) {
        mInstance = instance;
        mMethod = method;
    }

    private ReflectionMethod(final Method method) {
        mInstance = null;
        mMethod = method;
    }

    /**
     * Resolves an instance method of clazz without binding a target; a static method or a
     * mismatched return type throws, and getMethod's NoSuchMethodException propagates unchanged.
     */
    public static <C, T> ReflectionMethod<C, T> loadClassMethod(final Class<C> clazz, final String methodName,
            final Class<T> expectedReturnType, final Class<?>... parametersType) throws Exception {
        final Method method = clazz.getMethod(methodName, parametersType);
        // Exact class equality: a method returning int needs int.class, while Integer.class or a
        // supertype of the real return type fails here.
        if (!expectedReturnType.equals(method.getReturnType())) {
            throw new Exception(
                    "Invalid return type. Expected: " + expectedReturnType + ", detected: " + method.getReturnType());
        }

        if (Modifier.isStatic(method.getModifiers())) {
            throw new Exception("Method is static: " + method);
        }

        return new ReflectionMethod<C, T>(null, method);
    }

    /**
     * Same checks as loadClassMethod, but the lookup uses the runtime class of instance and the
     * wrapper keeps instance for invoke(Object...); a null instance throws NullPointerException
     * before any lookup.
     */
    public static <C, T> ReflectionMethod<C, T> loadInstanceMethod(final C instance, final String methodName,
            final Class<T> expectedReturnType, final Class<?>... parametersType) throws Exception {
        final Method method = instance.getClass().getMethod(methodName, parametersType);
        if (!expectedReturnType.equals(method.getReturnType())) {
            throw new Exception(
                    "Invalid return type. Expected: " + expectedReturnType + ", detected: " + method.getReturnType());
        }

        if (Modifier.isStatic(method.getModifiers())) {
            throw new Exception("Method is static: " + method);
        }

        return new ReflectionMethod<C, T>(instance, method);
    }

    /**
     * Any failure of loadInstanceMethod is logged as a warning naming the class, the method and
     * the message, and null is returned, so callers must null-check the result.
     */
    public static <C, T> ReflectionMethod<C, T> loadOptionalInstanceMethod(final C instance, final String methodName,
            final Class<T> expectedReturnType, final Class<?>... parametersType) {
        try {
            return loadInstanceMethod(instance, methodName, expectedReturnType, parametersType);
        } catch (final Exception e) {
            ReportManagerAPI.warn("ReflectionMethod",
                    StringBuilderUtils.builderOf("Optional method '").append(instance.getClass().getName()).append(".")
                            .append(methodName).append("' unavailable: ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * A return-type mismatch or a non-static method returns null with no warning; only exceptions
     * from getMethod reach the log.
     */
    public static <C, T> ReflectionMethod<C, T> loadOptionalStaticMethod(final Class<C> instanceClass,
            final String methodName, final Class<T> expectedReturnType, final Class<?>... parametersType) {
        try {
            final Method method = instanceClass.getMethod(methodName, parametersType);
            if (!expectedReturnType.equals(method.getReturnType())) {
                return null;
            }

            if (Modifier.isStatic(method.getModifiers())) {
                return new ReflectionMethod<C, T>(null, method);
            } else {
                return null;
            }
        } catch (final Exception e) {
            ReportManagerAPI.warn("ReflectionMethod",
                    StringBuilderUtils.builderOf("Optional static method '").append(instanceClass.getName()).append(".")
                            .append(methodName).append("' unavailable: ").append(e.getMessage()).toString());
            return null;
        }
    }

    /**
     * Accepts static and instance methods alike: a static match is wrapped with no target, while
     * an instance match keeps instance.
     */
    public static <C, T> ReflectionMethod<C, T> loadPolimorphicMethod(final C instance, final String methodName,
            final Class<T> expectedReturnType, final Class<?>... parametersType) throws Exception {
        final Method method = instance.getClass().getMethod(methodName, parametersType);
        if (!expectedReturnType.equals(method.getReturnType())) {
            throw new Exception(
                    "Invalid return type. Expected: " + expectedReturnType + ", detected: " + method.getReturnType());
        }

        if (Modifier.isStatic(method.getModifiers())) {
            return new ReflectionMethod<C, T>(null, method);
        }

        return new ReflectionMethod<C, T>(instance, method);
    }

    /**
     * Missing method, wrong return type or a non-static method each throw an Exception, where
     * loadOptionalStaticMethod would return null.
     */
    public static <C, T> ReflectionMethod<C, T> loadStaticMethod(final Class<C> clazz, final String methodName,
            final Class<T> expectedReturnType, final Class<?>... parametersType) throws Exception {
        final Method method = clazz.getMethod(methodName, parametersType);

        if (!expectedReturnType.equals(method.getReturnType())) {
            throw new Exception(
                    "Invalid return type for method" + method + ". Expected: " + expectedReturnType + ", detected: "
                            + method.getReturnType());
        }

        if (!Modifier.isStatic(method.getModifiers())) {
            throw new Exception("Method is not static: " + method);
        }

        return new ReflectionMethod<C, T>(null, method);
    }

    public void enableDebug() {
        mDebug = true;
    }

    // invokes on the instance given at load time (null for static methods)
    public T invoke(final Object... parameters) {
        try {
            // Method.invoke boxes primitive results, so an int-returning method yields an Integer;
            // exceptions thrown by the target arrive wrapped in InvocationTargetException and,
            // like access or argument errors, end in the catch below.
            final Object result = mMethod.invoke(mInstance, parameters);
            if (mDebug) {
                ReportManagerAPI.debug("ReflectionMethod", "invoke result: " + result);
            }
            // Unchecked cast; only the return-type check made at load time ties the result to T.
            return (T) result;
        } catch (final Exception e) {
            ReportManagerAPI.error("ReflectionMethod", "failed to invoke method", e);
            return null;
        }
    }

    // invokes on the given instance
    public T invoke(final C instance, final Object... parameters) {
        try {
            // The instance passed here replaces the stored one; for a static method Method.invoke
            // ignores it.
            final Object result = mMethod.invoke(instance, parameters);
            if (mDebug) {
                ReportManagerAPI.debug("ReflectionMethod", "invoke result: " + result);
            }
            return (T) result;
        } catch (final Exception e) {
            ReportManagerAPI.error("ReflectionMethod", "failed to invoke method", e);
            return null;
        }

    }

}

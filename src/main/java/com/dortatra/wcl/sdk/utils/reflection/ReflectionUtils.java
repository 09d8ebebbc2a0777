package com.dortatra.wcl.sdk.utils.reflection;

import android.text.TextUtils;

import com.dortatra.wcl.ReportManagerAPI;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

/**
 * This class contains reflection utility methods.
 */
public class ReflectionUtils {
    /* Log tag. */
    private static final String TAG =
        "COMLib.ReflectionUtils";

    /**
     * This method converts the value if needed, when it is retrieved using its
     * method object.
     * 
     * @param methodParams
     *            the method object and some information needed to retrieve the
     *            value correctly.
     * @param value
     *            the value to be converted.
     * 
     * @return the converted value (can be the original or new one).
     * 
     */
    private static Object convertMethodValue(MethodParams methodParams, Object value) {
        // Conversion applies only when an element type name is set and the position is zero or
        // more; otherwise the raw invocation result is returned. invokeMethodValue applies the
        // same test before calling here, so both sites must change together.
        if ((TextUtils.isEmpty(methodParams.getArrayType())) || (methodParams.getArrayPosition() < 0)) {
            return value;
        }
        return (getIndexOnArray(methodParams.getArrayType(), value, methodParams.getArrayPosition()));
    }

    /**
     * This method gets the object value that is retrieved executing specified
     * method on the given class instance.
     * 
     * @param classInstance
     *            the class instance on which the method will be executed.
     * @param method
     *            the method object to access the method to be executed.
     * @param methodParameters
     *            method parameters if there are.
     * 
     * @return the value of object retrieved when executing the method.
     * 
     */
    public static Object executeMethodValue(Object classInstance, Method method, Object... methodParameters) {
        Object res;
        boolean nullValue;

        if (method == null) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getMethodObjectValue: method = " + method);
            return (null);
        }

        try {
            // For a static method classInstance is ignored and may be null.
            // InvocationTargetException wraps whatever the invoked method threw. The catch-all
            // below also covers IllegalArgumentException for mismatched arguments and
            // NullPointerException for a null instance on an instance method. Every failure maps
            // to null, so a caller cannot tell a failed call from a null result.
            res = method.invoke(classInstance, methodParameters);
            // A result that equals the four-character string "null" is reported as null, exactly
            // like a method that really returned null. Any other string, including "NULL", is
            // returned unchanged.
            nullValue = "null".equals(res);
        } catch (IllegalAccessException e) {
            ReportManagerAPI.debug(TAG, "method object value not retrieved: method = " + method + ", classInstance = " + classInstance);
            return (null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            ReportManagerAPI.debug(TAG, "method object value not retrieved: method = " + method + ", classInstance = " + classInstance);
            return (null);
        } catch (Exception e) {
            ReportManagerAPI.debug(TAG, "method object value not retrieved: method = " + method + ", classInstance = " + classInstance, e);
            return (null);
        }

        if (nullValue) {
            return (null);
        }

        return (res);
    }

    /**
     * This method executes a void method on the given object.
     * 
     * @param classInstance
     *            the class instance on which the method will be executed.
     * @param method
     *            the method object.
     * @param methodParameters
     *            the method parameters if necessary.
     * 
     * @return method is correctly executed.
     * 
     */
    public static boolean executeMethodVoid(Object classInstance, Method method, Object... methodParameters) {
        if (method == null) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getMethodObjectValue: method = " + method);
            return (false);
        }

        try {
            // true only means the call returned without throwing. Any return value is discarded,
            // so this works for non-void methods too.
            method.invoke(classInstance, methodParameters);
            return (true);
        } catch (IllegalAccessException e) {
            ReportManagerAPI.debug(TAG, "method void not executed: method = " + method + ", classInstance = " + classInstance);
            return (false);
        } catch (java.lang.reflect.InvocationTargetException e) {
            ReportManagerAPI.debug(TAG, "method void not executed: method = " + method + ", classInstance = " + classInstance);
            return (false);
        } catch (Exception e) {
            ReportManagerAPI.debug(TAG, "method void value not retrieved: method = " + method + ", classInstance = " + classInstance, e);
            return (false);
        }
    }

    /**
     * This method checks if a class with given name exists.
     * 
     * @param className
     *            the class qualified name.
     * 
     * @return class with that name exists (if true) or not (if false).
     * 
     */
    public static boolean existsClass(String className) {
        // trim rejects whitespace-only names, but a name that passes is looked up untrimmed, so
        // surrounding spaces make the lookup fail.
        if ((className == null) || className.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for existsClass: className = " + className);
            return (false);
        }

        // Class.forName also initializes the class, so its static initializers run as a side
        // effect of this check. Errors thrown there are not caught.
        try {
            // Check the existence of the class.
            Class.forName(className);
        } catch (ClassNotFoundException e) {
            ReportManagerAPI.debug(TAG, "class not found: className = " + className);
            return (false);
        }

        ReportManagerAPI.debug(TAG, "class found: className = " + className);
        return (true);
    }

    /**
     * This method checks if the constructor of the given class that have the
     * specified parameters exists.
     * 
     * @param classObject
     *            the class.
     * @param constructorParameters
     *            the constructor parameters.
     * 
     * @return constructor can be retrieved (if true) or not (if false).
     * 
     */
    public static boolean existsConstructor(Class<?> classObject, Class<?>[] constructorParameters) {

        if (classObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for existsConstructor: classObject = " + classObject);
            return (false);
        }

        // Only public constructors are found. A null constructorParameters matches the no-argument
        // constructor.
        try {
            // Check the existence/accessibility of the constructor.
            classObject.getConstructor(constructorParameters);
        } catch (NoSuchMethodException e) {
            // The parameter array is logged through its default toString, so the log shows the
            // array's identity rather than the listed types.
            ReportManagerAPI.debug(TAG, "constructor not found: className = " + classObject.getName() + ", parameters = " + constructorParameters);
            return (false);
        }

        ReportManagerAPI.debug(TAG, "constructor found: className = " + classObject.getName() + ", parameters = " + constructorParameters);
        return (true);
    }

    /**
     * This method checks if a field with given name from the given class
     * exists.
     * 
     * @param classObject
     *            the class to be used.
     * @param fieldName
     *            the field name.
     * @param fieldClass
     *            the field type class.
     * 
     * @return field exists or not.
     * 
     */
    public static boolean existsField(Class<?> classObject, String fieldName, Class<?> fieldClass) {
        Field fd;

        if (classObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for existsField: classObject = " + classObject);
            return (false);
        }

        try {
            // getDeclaredField finds fields of any visibility declared on classObject itself, but
            // not inherited ones; a superclass field reports as missing. A null fieldName throws
            // NullPointerException, which is not caught.
            fd = classObject.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e1) {
            ReportManagerAPI.debug(TAG, "field not found: className = " + classObject.getName() + ", fieldName = " + fieldName + ", fieldType = " + fieldClass);
            return (false);
        }

        // A null fieldClass skips the type check, so any field with that name counts.
        if ((fd == null) || (fieldClass == null)) {
            return (true);
        }

        // The field's declared type must be fieldClass or a supertype of it. A field declared
        // Object matches String.class, but a field declared String does not match Object.class.
        // Primitive and wrapper types never match each other, so an int field fails for
        // Integer.class.
        return (fd.getType().isAssignableFrom(fieldClass));
    }

    /**
     * This method checks if a method exists.
     * 
     * @param baseClass
     *            the base class.
     * @param methodName
     *            the method name to be checked.
     * @param methodParams
     *            the method parameters.
     * 
     * @return method exists (if true) or not (if false).
     * 
     */
    public static boolean existsMethod(Class<?> baseClass, String methodName, Class<?>[] methodParams) {
        if ((baseClass == null) || (methodName == null) || methodName.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for existsMethod: baseClass = " + ((baseClass == null) ? null : baseClass.getName()) + ", methodName = " + methodName);
            return (false);
        }

        // getMethod finds only public methods, including inherited ones, unlike the declared-only
        // lookups for fields and getMethodParameters. A null methodParams is treated as an empty
        // list and matches a no-argument method.
        try {
            // Check the existence/accessibility of the method.
            baseClass.getMethod(methodName, methodParams);
        } catch (NoSuchMethodException e1) {
            ReportManagerAPI.debug(TAG, "method not found: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
            return (false);
        }

        ReportManagerAPI.debug(TAG, "method found: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
        return (true);
    }

    /**
     * This method checks if a static method with the given name and
     * parameters exists in the given class.
     * 
     * @param baseClass
     *            the base class.
     * @param methodName
     *            the method name to be checked.
     * @param methodParams
     *            the method parameters.
     * 
     * @return method exists (if true) or not (if false).
     * 
     */
    public static boolean existsStaticMethod(Class<?> baseClass, String methodName, Class<?>[] methodParams) {
        if ((baseClass == null) || (methodName == null) || methodName.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for existsStaticMethod: baseClass = " + ((baseClass == null) ? null : baseClass.getName()) + ", methodName = " + methodName);
            return (false);
        }

        try {
            Method method;

            // Check the existence/accessibility of the method.
            method = baseClass.getMethod(methodName, methodParams);

            // getMethod can return an instance method with this signature. It is rejected so that
            // a positive answer means the method can be invoked with a null instance.
            if (!Modifier.isStatic(method.getModifiers())) {
                ReportManagerAPI.debug(TAG, "static method not found: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
                return (false);
            }
        } catch (NoSuchMethodException e1) {
            ReportManagerAPI.debug(TAG, "static method not found: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
            return (false);
        }

        ReportManagerAPI.debug(TAG, "static method found: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
        return (true);
    }

    /**
     * This method returns the class with given name.
     * 
     * @param className
     *            the class qualified name.
     * 
     * @return the class, or null if cannot be obtained.
     * 
     */
    public static Class<?> getClass(String className) {
        Class<?> res;

        if ((className == null) || className.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getClass: className = " + className);
            return (null);
        }

        // As in existsClass, loading initializes the class and runs its static initializers.
        try {
            res = Class.forName(className);

        } catch (ClassNotFoundException e) {
            ReportManagerAPI.debug(TAG, "class not retrieved: className = " + className);
            return (null);
        }

        ReportManagerAPI.debug(TAG, "class retrieved: className = " + className);
        return (res);
    }

    /**
     * This method retrieves the constructor of the given class specified by the
     * parameters.
     * 
     * @param classObject
     *            the class.
     * @param constructorParameters
     *            the constructor parameters.
     * 
     * @return the constructor object (null if cannot be retrieved).
     * 
     */
    public static Constructor<?> getConstructor(Class<?> classObject, Class<?>[] constructorParameters) {
        Constructor<?> res;

        if (classObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for getConstructor: classObject = " + classObject);
            return (null);
        }

        try {
            res = classObject.getConstructor(constructorParameters);
        } catch (NoSuchMethodException e) {
            ReportManagerAPI.debug(TAG, "constructor not retrieved: className = " + classObject.getName() + ", parameters = " + constructorParameters);
            return (null);
        }

        ReportManagerAPI.debug(TAG, "constructor retrieved: className = " + classObject.getName() + ", parameters = " + constructorParameters);
        return (res);
    }

    /**
     * This method gets the object value that is retrieved by the given
     * constructor.
     * 
     * @param constructorObject
     *            the constructor used to get the object value.
     * @param constructorParameters
     *            the constructor parameters (can be null).
     * 
     * @return the value of object retrieved with the given constructor.
     * 
     */
    public static Object getConstructorValue(Constructor<?> constructorObject, Object... constructorParameters) {

        if (constructorObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for getConstructorValue: constructor = " + constructorObject);
            return (null);
        }

        // All three caught cases fall through to the debug log and null. IllegalArgumentException
        // for wrong arguments is not caught.
        try {
            return (constructorObject.newInstance(constructorParameters));
        } catch (java.lang.reflect.InvocationTargetException e) {
            // Do nothing.
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        ReportManagerAPI.debug(TAG, "constructor value not retrieved: constructor = " + constructorObject + ", parameters = " + constructorParameters);
        return (null);
    }

    /**
     * This method checks if a field with given name from the given class
     * exists.
     * 
     * @param classObject
     *            the class to be used.
     * @param fieldName
     *            the field name.
     * @param fieldClass
     *            the field type class.
     * 
     * @return field if exists, or null otherwise.
     * 
     */
    public static Field getField(Class<?> classObject, String fieldName, Class<?> fieldClass) {
        Field fd;

        if (classObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for getField: classObject = " + classObject);
            return (null);
        }

        try {
            // Only fields declared on classObject itself are seen, not inherited ones.
            fd = classObject.getDeclaredField(fieldName);
        } catch (NoSuchFieldException e1) {
            ReportManagerAPI.debug(TAG, "field not retrieved: className = " + classObject.getName() + ", fieldName = " + fieldName + ", fieldType = " + fieldClass);
            return (null);
        }

        if ((fd == null) || (fieldClass == null)) {
            return (fd);
        }

        // Same type rule as existsField: the declared type must be fieldClass or one of its
        // supertypes.
        if (fd.getType().isAssignableFrom(fieldClass)) {
            return (fd);
        }

        return (null);
    }

    /**
     * This method gets the object value that is retrieved
     * 
     * @param fieldObject
     *            the field reflection object.
     * @param classInstance
     *            the instance being used.
     * 
     * @return the object value retrieved.
     * 
     */
    public static Object getFieldObjectValue(Field fieldObject, Object classInstance) {

        if (fieldObject == null) {
        	ReportManagerAPI.warn(TAG, "Invalid parameters for getFieldObjectValue: field = " + fieldObject);
            return (null);
        }

        // For a static field classInstance is ignored. A field that is not accessible fails with
        // IllegalAccessException and returns null, the same as a field holding null.
        try {
            return (fieldObject.get(classInstance));
        } catch (IllegalAccessException e) {
            ReportManagerAPI.debug(TAG, "field object value not retrieved: field = " + fieldObject + ", classInstance = " + classInstance);
            return (null);
        }
    }

    /**
     * This method gets the value for given array value and position.
     * 
     * @param arrayType
     *            the array type.
     * @param arrayObject
     *            the array.
     * @param position
     *            the position to use.
     * 
     * @return the value found, the object itself if it is not an array, or
     *         null if the object is null or the position is out of range.
     */
    public static final Object getIndexOnArray(String arrayType, Object arrayObject, int position) {
        if (arrayObject == null) {
            return null;
        }

        // A non-array value is returned unchanged whatever the position. So a method that returns
        // a single value still works when array settings are present.
        if (!arrayObject.getClass().isArray()) {
            return arrayObject;
        }

        // Only the upper bound is checked, so position must be zero or more; convertMethodValue
        // only calls here with such a position. For an array of length 3, position 3 or above
        // gives null.
        if (Array.getLength(arrayObject) <= position) {
            return null;
        }

        // The primitive getters widen the element, so the boxed result follows arrayType and not
        // the array's component type. For example, arrayType "long" on an int[] {7} at position 0
        // yields a Long 7. A narrowing request, such as "int" on a long[], throws
        // IllegalArgumentException, which is not caught here. arrayType must be non-null once
        // arrayObject is an array. Any unlisted name falls to Array.get, which boxes by the
        // array's own component type.
        if (arrayType.equals("byte")) {
            return Array.getByte(arrayObject, position);
        } else if (arrayType.equals("short")) {
            return Array.getShort(arrayObject, position);
        } else if (arrayType.equals("int")) {
            return Array.getInt(arrayObject, position);
        } else if (arrayType.equals("long")) {
            return Array.getLong(arrayObject, position);
        } else if (arrayType.equals("char")) {
            return Array.getChar(arrayObject, position);
        } else if (arrayType.equals("float")) {
            return Array.getFloat(arrayObject, position);
        } else if (arrayType.equals("double")) {
            return Array.getDouble(arrayObject, position);
        } else if (arrayType.equals("boolean")) {
            return Array.getBoolean(arrayObject, position);
        } else {
            return Array.get(arrayObject, position);
        }
    }

    /**
     * This method returns a reflection method object.
     * 
     * @param baseClass
     *            the class to use.
     * @param methodName
     *            the method name.
     * @param methodParams
     *            the method parameters to use (can be null).
     * 
     * @return the method object or null if error occurs.
     * 
     */
    public static Method getMethod(Class<?> baseClass, String methodName, Class<?>[] methodParams) {
        Method res;

        if ((baseClass == null) || (methodName == null) || methodName.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getMethod: baseClass = " + ((baseClass == null) ? null : baseClass.getName()) + ", methodName = " + methodName);
            return (null);
        }

        try {
            res = baseClass.getMethod(methodName, methodParams);
        } catch (NoSuchMethodException e) {
            ReportManagerAPI.debug(TAG, "method not retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
            return (null);
        }

        ReportManagerAPI.debug(TAG, "method retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
        return (res);
    }

    /**
     * This method gets the method parameters for a given method.
     * 
     * @param baseClass
     *            the class being used.
     * @param methodName
     *            the method name.
     * 
     * @return the method parameters or null if they cannot be retrieved.
     * 
     */
    public static Class<?>[] getMethodParameters(Class<?> baseClass, String methodName) {
        Method[] methods;
        int i;

        if ((baseClass == null) || (methodName == null) || methodName.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getMethodParameters: baseClass = " + ((baseClass == null) ? null : baseClass.getName()) + ", methodName = " + methodName);
            return (null);
        }

        // Get the methods declared by the class.
        methods = baseClass.getDeclaredMethods();

        if ((methods == null) || (methods.length == 0)) {
            ReportManagerAPI.debug(TAG, "no methods retrieved from class: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
            return (null);
        }

        // getDeclaredMethods returns methods in no particular order, so with overloads the
        // parameter types of any one of them may come back. Inherited methods are not searched.
        for (i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(methodName)) {
                return (methods[i].getParameterTypes());
            }
        }

        ReportManagerAPI.debug(TAG, "method parameters not retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
        return (null);
    }

    /**
     * This method gets the Class for primitive type names.
     * 
     * @param type
     *            the type to be used.
     * 
     * @return the class for the primitive type, or null for any other name.
     * 
     */
    public static final Class<?> getPrimitiveClass(String type) {
        // Names are matched exactly and case-sensitively, and a null type throws
        // NullPointerException. Unlike getIndexOnArray, "void" is accepted here.
        if (type.equals("byte")) {
            return byte.class;
        } else if (type.equals("short")) {
            return short.class;
        } else if (type.equals("int")) {
            return int.class;
        } else if (type.equals("long")) {
            return long.class;
        } else if (type.equals("char")) {
            return char.class;
        } else if (type.equals("float")) {
            return float.class;
        } else if (type.equals("double")) {
            return double.class;
        } else if (type.equals("boolean")) {
            return boolean.class;
        } else if (type.equals("void")) {
            return void.class;
        }

        return (null);
    }

    /**
     * This method returns a reflection static method object.
     * 
     * @param baseClass
     *            the class to use.
     * @param methodName
     *            the method name to use
     * @param methodParams
     *            the method parameters to use (can be null).
     * 
     * @return the method object or null if error occurs.
     * 
     */
    public static Method getStaticMethod(Class<?> baseClass, String methodName, Class<?>[] methodParams) {
        Method res;

        if ((baseClass == null) || (methodName == null) || methodName.trim().isEmpty()) {
            ReportManagerAPI.warn(TAG, "Invalid parameters for getStaticMethod: baseClass = " + ((baseClass == null) ? null : baseClass.getName()) + ", methodName = " + methodName);
            return (null);
        }

        try {
            res = baseClass.getMethod(methodName, methodParams);

            // Same static check as existsStaticMethod: a public instance method with the same
            // signature yields null.
            if (!Modifier.isStatic(res.getModifiers())) {
                ReportManagerAPI.debug(TAG, "static method not retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
                return (null);
            }
        } catch (NoSuchMethodException e) {
            ReportManagerAPI.debug(TAG, "static method not retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
            return (null);
        }

        ReportManagerAPI.debug(TAG, "static method retrieved: baseClass = " + baseClass.getName() + ", methodName = " + methodName);
        return (res);
    }

    /**
     * This method gets the parameter method value.
     * 
     * @param methodParams
     *            the method object and some information needed to retrieve the
     *            value correctly using the method object.
     * @param classInstance
     *            the instance being used.
     * @param methodParameters
     *            the method parameters.
     * 
     * @return the method value that was retrieved, or null if type conversion
     *         based on methodParams fail.
     * 
     */
    public static Object invokeMethodValue(MethodParams methodParams, Object classInstance, Object... methodParameters) {

        // Reported at debug level, unlike the warn used for invalid arguments in the other
        // methods.
        if ((methodParams == null) || (methodParams.getMethod() == null)) {
            ReportManagerAPI.debug(TAG, "Trying to pass null parameter or null method for invoking parameter method: methodParam = " + methodParams + ", method = " + ((methodParams == null) ? null : methodParams.getMethod()));
            return (null);
        }

        // A null result from executeMethodValue, including any failed invocation, stays null
        // through getIndexOnArray.
        if (!TextUtils.isEmpty(methodParams.getArrayType()) && (methodParams.getArrayPosition() >= 0)) {
            try {
                return (convertMethodValue(methodParams, executeMethodValue(classInstance, methodParams.getMethod(), methodParameters)));
            } catch (IllegalArgumentException e) {
                ReportManagerAPI.debug(TAG, "method value not converted: method = " + methodParams.getMethod() + ", arrayType = " + methodParams.getArrayType(), e);
                return (null);
            }
        }

        return (executeMethodValue(classInstance, methodParams.getMethod(), methodParameters));
    }

    /**
     * This method executes a void method with parameters on the given object
     * according to the given method param.
     * 
     * @param methodParam
     *            the method object and some information needed to locate the
     *            correct method.
     * @param classInstance
     *            the class instance on which the method will be executed.
     * @param methodParameters
     *            the method parameters if necessary.
     * 
     * @return method is correctly executed.
     * 
     */
    public static boolean invokeMethodVoid(MethodParams methodParam, Object classInstance, Object... methodParameters) {
        // A null wrapper or a wrapper without a method returns false before anything is invoked.
        if ((methodParam == null) || (methodParam.getMethod() == null)) {
            ReportManagerAPI.debug(TAG, "Trying to pass null parameter or null method for invoking void method: methodParam = " + methodParam + ", method = " + ((methodParam == null) ? null : methodParam.getMethod()));
            return (false);
        }

        return (executeMethodVoid(classInstance, methodParam.getMethod(), methodParameters));
    }
}

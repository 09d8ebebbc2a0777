package com.dortatra.wcl.sdk.utils.reflection;

import java.lang.reflect.Method;

/**
 * A method found by reflection, and how to read its result: when arrayType names an element type
 * and arrayPosition is 0 or more, the result is an array and the value is its element at that
 * position.
 */
public class MethodParams {
    private final Method mMethod;
    private final String mArrayType;
    private final int mArrayPosition;

    public MethodParams(Method method, String arrayType, int arrayPosition) {
        mMethod = method;
        mArrayType = arrayType;
        mArrayPosition = arrayPosition;
    }

    public Method getMethod() {
        return mMethod;
    }

    public String getArrayType() {
        return mArrayType;
    }

    public int getArrayPosition() {
        return mArrayPosition;
    }

    @Override
    public String toString() {
        return "MethodParams{method=" + mMethod + ", arrayType=" + mArrayType + ", arrayPosition=" + mArrayPosition + "}";
    }
}

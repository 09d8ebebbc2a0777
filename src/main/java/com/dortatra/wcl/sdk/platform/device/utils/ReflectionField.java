package com.dortatra.wcl.sdk.platform.device.utils;

import java.lang.reflect.Field;

/**
 * Reads static fields that a platform or vendor class may or may not have.
 */
public final class ReflectionField {
    private ReflectionField() {
    }

    /**
     * @throws Exception when the class has no such public static field, or it is not of that type
     */
    public static <C, T> T loadStaticFieldValue(Class<C> clazz, String fieldName, Class<T> type) throws Exception {
        Field field = clazz.getField(fieldName);
        Object value = field.get(null);
        if (value != null && !type.isInstance(value)) {
            throw new ClassCastException(fieldName + " is not a " + type.getName());
        }
        return type.cast(value);
    }

    /**
     * @return the value, or null when the class has no such field
     */
    public static <C, T> T loadOptionalStaticFieldValue(Class<C> clazz, String fieldName, Class<T> type) {
        try {
            return loadStaticFieldValue(clazz, fieldName, type);
        } catch (Exception e) {
            return null;
        }
    }
}

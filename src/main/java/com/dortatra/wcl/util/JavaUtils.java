package com.dortatra.wcl.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class JavaUtils {
    private JavaUtils() {
    }

    /**
     * Hash of the values in order, null values included (Arrays.hashCode).
     */
    public static int hashCode(Object... values) {
        return Arrays.hashCode(values);
    }

    /**
     * Splits the list into consecutive views of at most size elements; the last may be shorter.
     */
    public static <T> List<List<T>> partitionList(List<T> list, int size) {
        List<List<T>> parts = new ArrayList<List<T>>();
        for (int start = 0; start < list.size(); start += size) {
            parts.add(list.subList(start, Math.min(start + size, list.size())));
        }
        return parts;
    }
}

package com.dortatra.wcl.util;

/**
 * A boolean that a callee can set for its caller.
 */
public class MutableBoolean {
    public boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}

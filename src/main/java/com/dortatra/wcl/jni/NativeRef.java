/*
 * Base type that stores a native object address in m_native, marked transient so Java
 * serialization skips it.
 */
package com.dortatra.wcl.jni;

public class NativeRef {
    public transient long m_native;
}

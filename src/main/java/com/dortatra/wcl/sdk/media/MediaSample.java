package com.dortatra.wcl.sdk.media;

import com.dortatra.wcl.jni.Native;

/**
 * A buffer of encoded media and its flags (1: end of stream).
 */
public class MediaSample extends Native {
    private MediaSample(long jniCppPtr) {
        super(jniCppPtr);
    }

    public static native MediaSample make(int flags);

    public native void addFlag(int flag);

    public native void removeFlag(int flag);

    @Override
    public native void jniDtor(long jniCppPtr);
}

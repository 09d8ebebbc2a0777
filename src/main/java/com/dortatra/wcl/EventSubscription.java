package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;

/**
 * The engine's handle of one event subscription, returned by a subscribe method and taken back by
 * the unsubscribe method of the same API. Only the engine makes them.
 */
public class EventSubscription extends Native {
    private EventSubscription(long jniCppPtr) {
        super(jniCppPtr);
    }

    @Override
    public native void jniDtor(long jniCppPtr);
}

/*
 * Java wrapper built from a native media object pointer; it declares a native jniDtor and passes
 * release on to Native.
 */
package com.dortatra.wcl.jni.media;

import com.dortatra.wcl.jni.Native;

public class MediaObject extends Native implements com.dortatra.wcl.sdk.media.MediaObject {

    public MediaObject(long ndkobj) {
        super(ndkobj);
    }

    @Override
    public void release() {
        super.release();
    }

    @Override
    public native void jniDtor(long ndkobj);

}

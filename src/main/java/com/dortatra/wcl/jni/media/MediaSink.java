/*
 * Native-backed media sink whose write hands a sample and a timeout directly to native code.
 */
package com.dortatra.wcl.jni.media;

import com.dortatra.wcl.sdk.media.MediaSample;

public final class MediaSink extends MediaObject implements com.dortatra.wcl.sdk.media.MediaSink {

    public MediaSink(long ndkobj) {
        super(ndkobj);
    }

    @Override
    public native boolean write(MediaSample s, int timeout);

}

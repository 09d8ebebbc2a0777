/*
 * Native-backed media source whose read hands a sample and a timeout directly to native code.
 */
package com.dortatra.wcl.jni.media;

import com.dortatra.wcl.sdk.media.MediaSample;

public final class MediaSource extends MediaObject implements com.dortatra.wcl.sdk.media.MediaSource {

    public MediaSource(long ndkobj) {
        super(ndkobj);
    }

    @Override
    public native boolean read(MediaSample s, int timeout);

}

package com.dortatra.wcl.sdk.media;

/**
 * Where encoded samples come from (the network side of an incoming video stream).
 */
public interface MediaSource extends MediaObject {
    /**
     * @param timeout how long to wait for a sample, in milliseconds
     * @return whether a sample was read into the given one
     */
    boolean read(MediaSample sample, int timeout);
}

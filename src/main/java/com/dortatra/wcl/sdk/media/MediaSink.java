package com.dortatra.wcl.sdk.media;

/**
 * Where encoded samples go (the network side of an outgoing video stream).
 */
public interface MediaSink extends MediaObject {
    /**
     * @param timeout how long to wait for room, in milliseconds
     * @return whether the sample was taken
     */
    boolean write(MediaSample sample, int timeout);
}

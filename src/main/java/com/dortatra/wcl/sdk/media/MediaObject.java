package com.dortatra.wcl.sdk.media;

/**
 * An object of the media engine (a sink, a source, a codec) that holds engine resources until
 * released.
 */
public interface MediaObject {
    void release();
}

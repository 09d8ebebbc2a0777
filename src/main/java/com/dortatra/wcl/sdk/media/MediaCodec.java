package com.dortatra.wcl.sdk.media;

/**
 * An encoder or decoder of the media engine, made by MediaFactory.
 */
public interface MediaCodec extends MediaObject {
    /**
     * @return whether the codec could be set up with the configuration
     */
    boolean init(MediaKeyValueMap config);

    /**
     * Changes settings of a running codec (bit rate, ...).
     */
    boolean modify(MediaKeyValueMap values);

    boolean read(MediaSample sample, int timeout);

    boolean write(MediaSample sample, int timeout);
}

package com.dortatra.wcl.sdk.media;

/**
 * Makes the application's media devices for the engine's calls: a capture device that writes to
 * the sink, or a renderer that reads from the source.
 */
public interface MediaDeviceFactory {
    /**
     * @return the device, or null when the factory makes none for this configuration
     */
    MediaController create(MediaKeyValueMap config, MediaSink sink, MediaSource source);
}

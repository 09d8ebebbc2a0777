package com.dortatra.wcl.sdk.media;

/**
 * The media settings of the engine's core: the application's device factories and the video call
 * quality and format. A device's configuration for a session (MediaDevice.prepare) comes as a
 * MediaConfig too: its keys, and what the session's SDP negotiated.
 */
public class MediaConfig extends MediaKeyValueMap {
    public MediaConfig() {
    }

    /**
     * @return a codec configuration for the MIME type, with a default size
     */
    public static MediaKeyValueMap makeVideoConfig(String codec, int defaultWidth, int defaultHeight) {
        MediaKeyValueMap config = new MediaKeyValueMap();
        config.setString(1, codec);
        config.setInt(2048, defaultWidth);
        config.setInt(2049, defaultHeight);
        return config;
    }

    /**
     * @param type     the kind of device (1: video)
     * @param priority the factory's rank among those of the type
     * @return whether the factory was registered
     */
    public native boolean registerDeviceFactory(int type, String name, MediaDeviceFactory factory, int priority);

    /**
     * @param network 1 for cellular, 2 for wideband
     * @param quality an AppSettingsDefinitions.VideoQuality ordinal
     */
    public native void setMinVideoCallQuality(int network, int quality);

    public native void setVideoCallImageRatio(int width, int height);

    /**
     * @param availability 0 when no camera can be used
     */
    public native void setVideoCaptureAvailability(int availability);

    /**
     * @return whether the session's SDP negotiated the video orientation extension
     *         (urn:3gpp:video-orientation), so the capture's rotation travels with the stream
     */
    public native boolean hasSDPVideoOrientation();
}

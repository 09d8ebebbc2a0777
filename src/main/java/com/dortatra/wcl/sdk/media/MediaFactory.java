package com.dortatra.wcl.sdk.media;

/**
 * Makes the media engine's codecs.
 */
public final class MediaFactory {
    private MediaFactory() {
    }

    /**
     * @param key the codec wanted: [hardware.|software.]encoder|decoder.&lt;mime with '.'&gt;,
     *            such as "encoder.video.avc"
     */
    public static native MediaCodec createCodec(String key);
}

package com.dortatra.wcl.sdk.media;

public interface MediaVideoController extends MediaController {
    /**
     * Asks for a key frame.
     */
    void requestIDR();

    /**
     * @return whether the bit rate could be applied
     */
    boolean setBitrate(int bitrate);
}

package com.dortatra.wcl.sdk.media;

/**
 * A media device that the application gives the engine (a camera capture, a video renderer).
 */
public interface MediaController {
    void start();

    void stop();

    void release();
}

package com.dortatra.wcl;

/**
 * The audio formats and states of MediaAPI's recording and playing. The engine gives the values;
 * no Java code names one.
 */
public class MediaDefinitions {
    private MediaDefinitions() {
    }

    public enum AudioFormat {
    }

    public enum PlayingStatus {
    }

    public enum RecordingStatus {
    }
}

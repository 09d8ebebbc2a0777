/*
 * Drives audio playback, recording and file conversion in native code and lets listeners follow
 * recording and playing status. Each of the two event kinds keeps a map from callback to native
 * subscription handle, locked on that map, so repeated subscribes of one callback create a single
 * native subscription and unsubscribing an unknown callback does nothing. Playback position,
 * length and the start, stop, pause and resume controls are plain native calls with no Java state.
 */
package com.dortatra.wcl.api;

import com.dortatra.wcl.MediaDefinitions;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.HashMap;

public class MediaAPI {
    /*
     *
     * Types and definitions
     *
     */

    /*
     *
     * Events callbacks
     *
     */

    public interface EventAudioRecordingCallback
    {
        public void onEventAudioRecording(MediaDefinitions.RecordingStatus recordingStatus);
    }

    public interface EventAudioPlayingCallback
    {
        public void onEventAudioPlaying(MediaDefinitions.PlayingStatus playingStatus);
    }

    /*
     *
     * Completion callbacks
     *
     */

    public interface AudioPlayingCallback
    {
        public void onAudioPlayingCallback(MediaDefinitions.PlayingStatus playingStatus);
    }

    public interface AudioRecordingCallback
    {
        public void onAudioRecordingCallback(MediaDefinitions.RecordingStatus recordingStatus);
    }

    public interface AudioConvertCallback
    {
        public void onAudioConvertCallback(boolean success, FileStorePath inFile, FileStorePath outFile);
    }

    /*
     *
     * Instance
     *
     */

    private COMLib m_comlib;

    /**
     * Callback to native handle; the handle is used only to unsubscribe.
     */
    private HashMap<EventAudioRecordingCallback, Long> eventAudioRecordingStateSubscriptions;
    private HashMap<EventAudioPlayingCallback, Long> eventAudioPlayingStateSubscriptions;

    public MediaAPI(COMLib comlib){
        m_comlib = comlib;

        eventAudioRecordingStateSubscriptions = new HashMap<EventAudioRecordingCallback, Long>();
        eventAudioPlayingStateSubscriptions = new HashMap<EventAudioPlayingCallback, Long>();
    }

    /*
     *
     * JNI
     *
     */

    public void subscribeEventAudioRecordingState(EventAudioRecordingCallback callback) {
        // Check, native subscribe and put happen under the map's lock, so concurrent subscribes of
        // one callback cannot create two native handles.
        synchronized (eventAudioRecordingStateSubscriptions) {
            Long handle = eventAudioRecordingStateSubscriptions.get(callback);

            if (handle != null) {
                return;
            }

            handle = jniSubscribeEventAudioRecordingState(callback);

            eventAudioRecordingStateSubscriptions.put(callback, handle);
        }
    }

    public void unsubscribeEventAudioRecordingState(EventAudioRecordingCallback callback) {
        synchronized (eventAudioRecordingStateSubscriptions) {
            // remove returns null for a callback never subscribed or already removed, and the
            // method then returns without calling native code.
            Long handle = eventAudioRecordingStateSubscriptions.remove(callback);

            if (handle == null) {
                return;
            }

            jniUnsubscribeEventAudioRecordingState(handle);
        }
    }

    public void subscribeEventAudioPlayingState(EventAudioPlayingCallback callback) {
        // Same lock-check-subscribe-store sequence as the recording event, on the playing map.
        synchronized (eventAudioPlayingStateSubscriptions) {
            Long handle = eventAudioPlayingStateSubscriptions.get(callback);

            if (handle != null) {
                return;
            }

            handle = jniSubscribeEventAudioPlayingState(callback);

            eventAudioPlayingStateSubscriptions.put(callback, handle);
        }
    }

    public void unsubscribeEventAudioPlayingState(EventAudioPlayingCallback callback) {
        synchronized (eventAudioPlayingStateSubscriptions) {
            Long handle = eventAudioPlayingStateSubscriptions.remove(callback);

            if (handle == null) {
                return;
            }

            jniUnsubscribeEventAudioPlayingState(handle);
        }
    }



    private native long jniSubscribeEventAudioRecordingState(EventAudioRecordingCallback callback);

    private native void  jniUnsubscribeEventAudioRecordingState(long subscription);

    private native long jniSubscribeEventAudioPlayingState(EventAudioPlayingCallback callback);

    private native void  jniUnsubscribeEventAudioPlayingState(long subscription);

    public native double getAudioLength();

    public native double getAudioPlayingPos();

    public native void setAudioPlayingPos(double timePos);

    /**
     * The start position has the same double type that getAudioPlayingPos returns and
     * setAudioPlayingPos takes.
     */
    public native void startAudioPlaying(double timePos);

    public native void stopAudioPlaying();

    public native void pauseAudioPlaying();

    public native void resumeAudioPlaying();

    /**
     * Preparation reports status only to the callback passed here, while the subscribe methods
     * above report status to every registered listener.
     */
    public native void prepareAudioPlaying(AudioPlayingCallback callback, FileStorePath path, MediaDefinitions.AudioFormat format);

    /**
     * maxPower and maxDuration are passed through unchanged; no range check happens in Java.
     */
    public native void startAudioRecording(AudioRecordingCallback callback, FileStorePath filePath, MediaDefinitions.AudioFormat audioFormat, int maxPower, int maxDuration);

    public native void stopAudioRecording();

    /**
     * The callback receives both paths along with the success flag, so one callback can tell
     * several conversions apart.
     */
    public native void convertAudioFile(AudioConvertCallback callback, FileStorePath inFilePath, FileStorePath outFilePath, MediaDefinitions.AudioFormat outFormat);
}

package unnamed;

/**
 * Hears the audio recorder (MediaManagerImpl.recordingListeners).
 */
public interface AudioRecordListener {

    void onAudioRecordStart();

    void onAudioRecordStop();

    void onAudioRecordErrorOccur();
}

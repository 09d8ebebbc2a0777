package unnamed;

/**
 * The app's audio player and recorder, as its holder hands it out (ByteRangeCopier.getInstance();
 * MediaManagerImpl is the implementation).
 */
public interface MediaManager {

    /**
     * @return whether the player holds the audio file of this file transfer id
     */
    boolean isAudioFileInMediaPlayer(int fileId);
}

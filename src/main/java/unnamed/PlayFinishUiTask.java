package unnamed;

/**
 * The bound file's playback ended (finished or failed), on the UI thread: the seek bar goes back to
 * the start, the duration text shows the whole length and the play button shows "play" again.
 */
public final class PlayFinishUiTask implements Runnable {

    public final SeekBehaviorHelper helper;

    public PlayFinishUiTask(SeekBehaviorHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        int duration = helper.getFileDuration();
        helper.updateSeekBar(duration, 0);
        helper.updateDurationText(duration);
        helper.updatePlayPauseView();
    }
}

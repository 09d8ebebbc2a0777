/*
 * Runs one of two actions on an incoming-call control fragment: mode 0 refreshes the speaker
 * button, and any other mode answers the call as voice.
 */
package unnamed;

public final class EditNumberRunnable implements Runnable {
    @Override
    public final void run() {
        if (mode == 0) {
            target.updateSpeakerButton();
        } else {
            target.answerCallAsVoice();
        }
    }

    public final CallsIngoingControlFragment target;

    public final int mode;

    public EditNumberRunnable(final CallsIngoingControlFragment target, final int edit) {
        this.mode = edit;
        this.target = target;
    }
}

/*
 * Each run updates the owner's progress wheel and reposts itself on owner.handler 250 ms later, so
 * it repeats until it is removed from that handler.
 */
package unnamed;

public class PollRunnable implements Runnable {

    public final AudioRecorderFragment owner;

    public PollRunnable(AudioRecorderFragment fragment) {
        owner = fragment;
    }

    @Override
    public void run() {
        owner.updateProgressWheel();
        owner.handler.postDelayed(this, 250L);
    }

}

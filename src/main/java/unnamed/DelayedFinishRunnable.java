package unnamed;

import androidx.fragment.app.FragmentActivity;

/**
 * Closes the video call screen a moment after its call ended (at once in picture-in-picture), so
 * the ended state stays visible meanwhile; a screen already gone is left alone.
 */
public final class DelayedFinishRunnable implements Runnable {
    public final VideoCallFragment fragment;
    public final int delayMs;

    public DelayedFinishRunnable(VideoCallFragment fragment, int delayMs) {
        this.fragment = fragment;
        this.delayMs = delayMs;
    }

    @Override
    public void run() {
        FragmentActivity activity = fragment.getActivity();
        if (!CompatUtils.isFragmentAlive(fragment) || activity == null) {
            UiLog.warn(fragment.logTag, "onCallEnded", "screen already closed");
            return;
        }
        UiLog.debug(fragment.logTag, "onCallEnded", "finish after " + delayMs + " ms");
        activity.finish();
    }
}

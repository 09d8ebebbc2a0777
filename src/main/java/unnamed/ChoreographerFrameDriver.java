/*
 * Frame driver built on Choreographer. start records the start time and posts the callback. On
 * each frame, while running and a listener is set, the callback passes the milliseconds since the
 * previous frame and posts itself again. stop clears the flag and removes any pending callback.
 */
package unnamed;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.SystemClock;
import android.view.Choreographer;

@TargetApi(Build.VERSION_CODES.JELLY_BEAN) 
public class ChoreographerFrameDriver extends Looper2 {

    public final Choreographer choreographer;
    public final Choreographer.FrameCallback frameCallback;

    public boolean isRunning;
    public long lastFrameTime;

    public ChoreographerFrameDriver(Choreographer choreographer) {
        this.choreographer = choreographer;
        this.frameCallback = new Choreographer.FrameCallback() {
            @Override
            public void doFrame(long now) {
                if (ChoreographerFrameDriver.this.isRunning && ChoreographerFrameDriver.this.frameListener != null) {
                    // The frame timestamp is replaced with uptimeMillis, so deltas use the same
                    // clock as lastFrameTime. For example, frames at 1000 and 1016 give 16.
                    now = SystemClock.uptimeMillis();
                    frameListener.onFrame(now - ChoreographerFrameDriver.this.lastFrameTime);
                    ChoreographerFrameDriver.this.lastFrameTime = now;
                    // A posted frame callback runs only once, so it must be posted again to reach
                    // the next frame.
                    ChoreographerFrameDriver.this.choreographer.postFrameCallback(ChoreographerFrameDriver.this.frameCallback);
                }
            }
        };
    }

    @Override
    public void start() {
        if (!this.isRunning) {
            this.isRunning = true;
            this.lastFrameTime = SystemClock.uptimeMillis();
            // Removing before posting keeps the callback from being queued twice.
            this.choreographer.removeFrameCallback(this.frameCallback);
            this.choreographer.postFrameCallback(this.frameCallback);
        }
    }

    @Override
    public void stop() {
        // Cleared before removal, so a callback already running skips the listener.
        this.isRunning = false;
        this.choreographer.removeFrameCallback(this.frameCallback);
    }
}

/*
 * Renders the drawable's next GIF frame into its bitmap. On success it records the absolute time
 * of the following frame and, while the drawable is visible, reschedules itself after the returned
 * delay. When the frame is the last one and listeners are present, it posts the loop number to the
 * drawable's handler. It always ends by making sure a -1 message is queued while the drawable is
 * visible.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.SystemClock;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifInfoHandle;

public class GifRenderTask extends GifTask {

    public GifRenderTask(GifDrawable drawable) {

        super(drawable);
    }

    @Override
    public void doWork() {
        GifInfoHandle gifInfoHandle = drawable.g;
        Bitmap bitmap = drawable.f;
        final long nextFrameRenderDelay;
        synchronized (gifInfoHandle) {
            // A negative delay skips rescheduling and the loop report, taking the else branch
            // instead.
            nextFrameRenderDelay = GifInfoHandle.renderFrame(gifInfoHandle.a, bitmap);
        }
        if (nextFrameRenderDelay >= 0) {
            // Converts the relative delay to an absolute uptime, e.g. uptime 5000 with delay 100
            // gives 5100, the time used for the loop message below.
            drawable.c_3 = SystemClock.uptimeMillis() + nextFrameRenderDelay;
            if (drawable.isVisible() && drawable.b_3) {
                if (!drawable.l) {
                    // Removes any queued copy of this task first, so only one pending run exists
                    // after scheduling.
                    drawable.a.remove(this);
                    drawable.p = drawable.a.schedule(this, nextFrameRenderDelay, TimeUnit.MILLISECONDS);
                }
            }
            if (!drawable.h.isEmpty()) {
                //Check if current frame is last - if so notify the handler
                final int currentFrameIndex;
                synchronized (drawable.g) {
                    currentFrameIndex = GifInfoHandle.getCurrentFrameIndex(drawable.g.a);
                }

                if (currentFrameIndex == drawable.g.b() - 1) {
                    int currentLoop;
                    synchronized (drawable.g) {
                        currentLoop = GifInfoHandle.getCurrentLoop(drawable.g.a);
                    }
                    // once the loop count is reached, report the last finished loop
                    if (currentLoop != 0) {
                        final int loopCount;
                        synchronized (drawable.g) {
                            loopCount = GifInfoHandle.getLoopCount(drawable.g.a);
                        }
                        // For example, with loopCount 3 and currentLoop 3 the message carries 2.
                        if (currentLoop >= loopCount) {
                            currentLoop--;
                        }
                    }

                    // The loop number travels as the message's what value and arrives at the next
                    // frame's time.
                    drawable.m.sendEmptyMessageAtTime(currentLoop, drawable.c_3);
                }
            }
        } else {
            drawable.c_3 = Long.MIN_VALUE;
            drawable.b_3 =false;
        }
        // The hasMessages check keeps at most one -1 message queued; time 0 lies in the past, so
        // it is delivered as soon as the handler runs.
        if (drawable.isVisible() && !drawable.m.hasMessages(-1)) {
            drawable.m.sendEmptyMessageAtTime(-1, 0);
        }
    }
}

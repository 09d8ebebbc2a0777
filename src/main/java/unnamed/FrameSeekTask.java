/*
 * Moves a GIF drawable to a chosen frame. GifTask receives the base drawable, while the drawable
 * to seek and the frame index are fixed here.
 */
package unnamed;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifInfoHandle;

/**
 * Seeks {@link pl.droidsonroids.gif.GifDrawable} to specified frame.
 */
public class FrameSeekTask extends GifTask {

    public final int frameIndex;
    public final GifDrawable gifDrawable;

    public FrameSeekTask(GifDrawable gifDrawable, GifDrawable baseDrawable, int frameIndex) {
        super(baseDrawable);
        this.gifDrawable = gifDrawable;
        this.frameIndex = frameIndex;
    }

    @Override
    public void seekToFrameAndNotify() {
        final GifDrawable gifDrawable = this.gifDrawable;
        GifInfoHandle infoHandle = gifDrawable.g;
        Bitmap buffer = gifDrawable.f;
        // The seek runs under the handle's lock, so other code that synchronizes on the same
        // handle cannot run against it mid-seek.
        synchronized (infoHandle) {
            GifInfoHandle.seekToFrame(infoHandle.a, frameIndex, buffer);
        }
        gifDrawable.m.sendEmptyMessageAtTime(-1, 0L);
    }
}

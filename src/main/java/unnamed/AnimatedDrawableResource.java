/*
 * Wraps an AnimatedDrawable as a cache resource. recycle stops playback and tears down the
 * drawable's shared GifFrameLoader: it drops listeners, returns the first frame bitmap to the
 * pool, clears every outstanding frame request and then marks the loader cleared. getSize reports
 * the frame reader's bytes plus one bitmap sized from the current frame.
 */
package unnamed;

import androidx.annotation.NonNull;

public class AnimatedDrawableResource extends DrawableResource<AnimatedDrawable> {
    public AnimatedDrawableResource(AnimatedDrawable drawable) {
        super(drawable);
    }

    @Override
    public void recycle() {
        // Playback is stopped and flagged before the loader's frames and requests are released
        // below.
        drawable.stop();
        drawable.isStopped = true;

        GifFrameLoader state = drawable.state.frameLoader;
        state.listeners.clear();
        if (state.firstFrame != null) {
            state.bitmapPool.put(state.firstFrame);
            state.firstFrame = null;
        }
        state.isStarted = false;
        if (state.currentFrame != null) {
            state.requestManager.clear(state.currentFrame);
            state.currentFrame = null;
        }
        if (state.nextDelayTarget != null) {
            state.requestManager.clear(state.nextDelayTarget);
            state.nextDelayTarget = null;
        }
        if (state.pendingFrame != null) {
            state.requestManager.clear(state.pendingFrame);
            state.pendingFrame = null;
        }
        state.frameReader.clear();
        state.isCleared = true;
    }

    @Override
    public void dismiss() {
        drawable.getFirstFrame().prepareToDraw();
    }

    @Override
    public int getSize() {
        GifFrameLoader state = drawable.state.frameLoader;
        // Only the current frame counts as bitmap memory, sized from its width, height and config.
        return state.frameReader.getByteSize() + BitmapUtil.getBitmapByteSize(state.getCurrentFrame().getWidth(),
            state.getCurrentFrame().getHeight(), state.getCurrentFrame().getConfig());
    }

    @Override
    @NonNull
    public Class<AnimatedDrawable> getResourceClass() {
        return AnimatedDrawable.class;
    }
}

/*
 * Plays a GIF one frame at a time on the main thread. loadNextFrame advances the decoder and has
 * Glide decode the current frame into a DelayTarget, which posts message 1 to the main-looper
 * handler at the frame's due time. MessageCallback then calls showFrame, which installs the frame,
 * notifies listeners, releases the old frame via message 2 and requests the next one. isStarted,
 * isCleared and isLoading decide whether a decoded frame is shown, parked in pendingFrame or
 * released. isLoading also keeps at most one decode in flight.
 */
package unnamed;


import com.bumptech.glide.signature.ObjectKey;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.VisibleForTesting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class GifFrameLoader {
	public final ImageRequestManager requestManager;
	public ImageTransformation<Bitmap> transformation;
	/**
	 * getCurrentFrame returns this until the first decoded frame arrives. showFrame then returns
	 * it to the bitmap pool.
	 */
	public Bitmap firstFrame;
	public final Handler handler;
	public final BitmapPool bitmapPool;
	public boolean isStarted;
	public boolean isCleared;
	public boolean isLoading;
	public final List<FrameReadyCallback> listeners = new ArrayList();
	public GlideTypedRequest<Bitmap> requestBuilder;
	public DelayTarget currentFrame;
	public final FrameDecoder gifDecoder;
	public DelayTarget nextDelayTarget;
	/**
	 * A frame that finished while stopped. loadNextFrame shows it before decoding anything new.
	 */
	public DelayTarget pendingFrame;

	public GifFrameLoader(ImageLoader imageLoader, FrameDecoder decoder, int width, int height, ImageTransformation<Bitmap> transformation, Bitmap firstFrame) {
		BitmapPool pool = imageLoader.bitmapPool;
		ImageRequestManager manager = GlideRequestManager.with(imageLoader.context.getBaseContext());
		// Each frame request skips both disk and memory caches and decodes at the given width and
		// height.
		GlideTypedRequest<Bitmap> request = GlideRequestManager.with(imageLoader.context.getBaseContext()).asBitmap().apply(GlideOptions2.diskCacheStrategyOf(DiskCachePolicy.NONE).useAnimationPool(true).skipMemoryCache(true).override(width, height));
		this.requestManager = manager;
		// The handler is tied to the main looper, so showFrame and frame releases run on the main
		// thread.
		Handler mainHandler = new Handler(Looper.getMainLooper(), new MessageCallback());
		this.bitmapPool = pool;
		this.handler = mainHandler;
		this.requestBuilder = request;
		this.gifDecoder = decoder;
		this.setTransformation(transformation, firstFrame);
	}

	public Bitmap getCurrentFrame() {
		return this.currentFrame != null ? this.currentFrame.frameBitmap : this.firstFrame;
	}

	public final void loadNextFrame() {
		if (this.isStarted && !this.isLoading) {
			if (this.pendingFrame != null) {
				DelayTarget pending = this.pendingFrame;
				this.pendingFrame = null;
				this.showFrame(pending);
			} else {
				this.isLoading = true;
				// The due time is the current uptime plus the decoder's next delay. For example, a
				// delay of 100 at uptime 5000 gives 5100, on the same clock that sendMessageAtTime
				// uses.
				long delay = (long)this.gifDecoder.getNextDelay();
				long targetTime = SystemClock.uptimeMillis() + delay;
				this.gifDecoder.advance();
				this.nextDelayTarget = new DelayTarget(this.handler, this.gifDecoder.getCurrentFrameIndex(), targetTime);
				// A random signature gives every load its own cache key, so Glide does not hand
				// back an earlier frame for the same decoder.
				this.requestBuilder.apply(GlideOptions2.signatureOf(new ObjectKey(Math.random()))).load(this.gifDecoder).into(this.nextDelayTarget, null);
			}
		}
	}

	@VisibleForTesting
	public void showFrame(DelayTarget frame) {
		// Reset first, so the loadNextFrame call at the end can issue the next request.
		this.isLoading = false;
		if (this.isCleared) {
			// Once cleared, the frame is released instead of shown.
			this.handler.obtainMessage(2, frame).sendToTarget();
		} else if (!this.isStarted) {
			this.pendingFrame = frame;
		} else {
			// A frame with no bitmap is skipped, but loading still goes on.
			if (frame.frameBitmap != null) {
				if (this.firstFrame != null) {
					this.bitmapPool.put(this.firstFrame);
					this.firstFrame = null;
				}

				DelayTarget previous = this.currentFrame;
				this.currentFrame = frame;

				// Listeners are called from last to first, so one that removes itself during its
				// callback does not shift those not yet called.
				for(int index = this.listeners.size() - 1; index >= 0; --index) {
					this.listeners.get(index).onFrameReady();
				}

				// The old frame is released only after listeners have moved to the new one.
				if (previous != null) {
					this.handler.obtainMessage(2, previous).sendToTarget();
				}
			}

			this.loadNextFrame();
		}
	}

	/**
	 * Both arguments must be non-null. The transformation is applied to the request used for every
	 * later frame.
	 */
	public void setTransformation(ImageTransformation<Bitmap> transformation, Bitmap firstFrame) {
		this.transformation = Objects.requireNonNull(transformation, "Argument must not be null");
		this.firstFrame = Objects.requireNonNull(firstFrame, "Argument must not be null");
		this.requestBuilder = this.requestBuilder.apply((new GlideOptions2()).transform(transformation, true));
	}

	/**
	 * Message 1 shows a frame and reports it as handled. Message 2 clears the target's request
	 * and, like any other code, returns false.
	 */
	public class MessageCallback implements Handler.Callback {
		@Override
		public boolean handleMessage(Message message) {
			int what = message.what;
			DelayTarget target;
			if (what == 1) {
				target = (DelayTarget)message.obj;
				GifFrameLoader.this.showFrame(target);
				return true;
			} else {
				if (what == 2) {
					target = (DelayTarget)message.obj;
					GifFrameLoader.this.requestManager.clear(target);
				}

				return false;
			}
		}
	}

	@VisibleForTesting
	public static class DelayTarget extends SizedTarget {
		public final Handler handler;
		public final int index;
		public final long targetTime;
		public Bitmap frameBitmap;

		public DelayTarget(Handler handler, int index, long targetTime) {
			super(Integer.MIN_VALUE, Integer.MIN_VALUE);
			this.handler = handler;
			this.index = index;
			this.targetTime = targetTime;
		}

		@Override
		public void setResource(@NonNull Object resource, @Nullable ResourceReadyListener listener) {
			frameBitmap = (Bitmap)resource;
			Message message = handler.obtainMessage(1, this);
			handler.sendMessageAtTime(message, targetTime);
		}
	}

	/**
	 * Called on the main thread each time showFrame installs a new frame.
	 */
	public interface FrameReadyCallback {
		void onFrameReady();
	}
}

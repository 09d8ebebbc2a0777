package unnamed

import android.os.Handler
import android.os.Looper
import java.nio.ByteBuffer
import pl.droidsonroids.gif.GifDrawable
import pl.droidsonroids.gif.GifInfoHandle

internal class WmcGifDrawable(val cacheKey: Int, buffer: ByteBuffer) : GifDrawable(GifInfoHandle(buffer), null, null, true) {

    private val mainHandler = Handler(Looper.getMainLooper())

    init {
        // Stopped at construction, so it does not animate until started.
        stop()
        h.add(IndexListener2 { index ->
            if (a()) return@IndexListener2

            val loopNumber = getLoopCount()
            // Once the last loop ends, keep the final frame for its duration before releasing
            if (loopNumber != 0 && index >= getLoopCount() - 1) {
                super.stop()
                val lastFrameIndex = getCurrentFrameIndex()
                val delay = getFrameDuration(lastFrameIndex)
                if (delay > 0) {
                    // Delays the release by the final frame's own duration so that frame stays on
                    // screen.
                    mainHandler.postDelayed(LastFrameRunnable(this), delay.toLong())
                } else {
                    WmcGifDrawable.recycleFirstFrame(this)
                }
            }
        })
    }

    override fun stop() {
        super.stop()
        a.execute(TaskRunnable(this, this, 0))
        // Drops any pending last-frame release so it cannot run after a stop.
        mainHandler.removeCallbacksAndMessages(null)
    }

    /**
     * Equality and hash use cacheKey alone, so drawables sharing a key are interchangeable as map
     * keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (WmcGifDrawable::class.java != other?.javaClass) return false
        return cacheKey == (other as WmcGifDrawable).cacheKey
    }

    override fun hashCode(): Int {
        return cacheKey
    }

    companion object {

        fun recycleFirstFrame(gifDrawable: WmcGifDrawable) {
            if (gifDrawable.isVisible()) {
                gifDrawable.d(0).recycle()
            } else {
                gifDrawable.a.execute(TaskRunnable(gifDrawable, gifDrawable, 0))
            }
        }
    }
}

package unnamed

import android.os.Handler
import android.os.Looper
import android.view.View
import java.nio.ByteBuffer
import pl.droidsonroids.gif.AnimationListener
import pl.droidsonroids.gif.GifDrawable

class WmcGifDrawable(val cacheKey: Int, buffer: ByteBuffer) : GifDrawable(buffer) {

    private val mainHandler = Handler(Looper.getMainLooper())

    /**
     * The views showing this drawable. A view adds itself when it starts playing the drawable and
     * takes itself off when it stops it or lets it go.
     */
    @JvmField val attachedViews: MutableSet<View> = HashSet()

    init {
        // Stopped at construction, so it does not animate until started.
        stop()
        addAnimationListener(AnimationListener { index ->
            if (isRecycled) return@AnimationListener

            val loopNumber = getLoopCount()
            // Once the last loop ends, keep the final frame for its duration before releasing
            if (loopNumber != 0 && index >= getLoopCount() - 1) {
                super.stop()
                val lastFrameIndex = getCurrentFrameIndex()
                val delay = getFrameDuration(lastFrameIndex)
                if (delay > 0) {
                    // Delays the release by the final frame's own duration so that frame stays on
                    // screen.
                    mainHandler.postDelayed({ if (!isRecycled) recycleFirstFrame(this) }, delay.toLong())
                } else {
                    WmcGifDrawable.recycleFirstFrame(this)
                }
            }
        })
    }

    override fun stop() {
        super.stop()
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

    /**
     * A gif that is not animating may be swapped out of its view.
     */
    fun canBeReplaced(): Boolean = !isRunning

    companion object {

        fun recycleFirstFrame(gifDrawable: WmcGifDrawable) {
            if (gifDrawable.isVisible()) {
                gifDrawable.seekToFrameAndGet(0).recycle()
            } else {
                gifDrawable.seekToFrame(0)
            }
        }
    }
}

/*
 * Image target that restarts a reused gif drawable instead of setting it again. Only a non-null
 * drawable, or a current gif that reports it can be replaced, changes what the ImageView shows.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView

class GifImageViewTarget2<T: Drawable>(
    view: ImageView,
    waitForFirstLoop: Boolean,
    frameIndex: Int

) : GifImageViewTarget<T>(view, waitForFirstLoop) {

    /**
     * frameIndex is a base-class property, assigned after the superclass constructor has run.
     */
    init { this.frameIndex = frameIndex }

    override fun setResource(drawable: T?) {
        val currDrawable = (view as ImageView).drawable
        if (currDrawable is WmcGifDrawable && drawable != null) {
            // When the new drawable is the same gif instance, it is reset and left in place. A
            // different non-null drawable first resets the outgoing gif.
            if (currDrawable == drawable && drawable is WmcGifDrawable) {
                drawable.reset()
                return
            } else {
                currDrawable.reset()
            }
        }
        setDrawable(drawable)
    }

    override fun setDrawable(drawable: Drawable?) {
        val currDrawable = currentDrawable
        if (currDrawable is WmcGifDrawable) {
            // A replaceable gif is swapped out even for a null drawable
            if (currDrawable.canBeReplaced()) {
                (view as ImageView).setImageDrawable(drawable)
                return
            }
        }

        drawable?.let {
            (view as ImageView).setImageDrawable(it)
        }
    }
}

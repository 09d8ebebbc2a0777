/*
 * Shows drawables in an ImageView through Glide and handles WmcGifDrawable playback.
 * onResourceReady compares the new resource's hash with the previous one to choose between reset
 * and start, then calls setResource. setResource resets whatever gif the view held before it swaps
 * in the new drawable.
 */
package unnamed

import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.bumptech.glide.request.target.ImageViewTarget
import com.bumptech.glide.request.transition.Transition

open class GifImageViewTarget<T : Drawable>(view: ImageView) : ImageViewTarget<T>(view) {
    constructor(view: ImageView, autoPlay: Boolean): this(view) {
        this.autoPlay = autoPlay
    }

    var autoPlay: Boolean = true
    var frameIndex =0
    var lastDrawableHash = 0

    override fun onResourceReady(resource: T, transition: Transition<in T>?) {
        // Playback handling runs only when there is no transition or when the transition declines
        // to set the resource itself.
        if (transition == null || !transition.transition(resource, this)) {
            if (resource is WmcGifDrawable){
                if (autoPlay) resource.seekToFrame(frameIndex)
                if (lastDrawableHash != resource.hashCode()) {
                    // A different resource than the last one
                    if (autoPlay) resource.reset()
                }else{
                    // The same resource as the last one
                    if (autoPlay)resource.start()
                }
            }
            lastDrawableHash = resource.hashCode()
            setResource(resource)
        }
    }

    override fun setResource(resource: T?) {
        if (view.drawable is WmcGifDrawable){
            // Resetting and returning here avoids calling setDrawable with the drawable the view
            // already shows.
            if (resource!=null && view.drawable==resource && resource is WmcGifDrawable){
                // The view already holds this drawable
                resource.reset()
                return
            }
            val oldDrawable: WmcGifDrawable = view.drawable as WmcGifDrawable
            oldDrawable.reset()
        }
        setDrawable(resource)
    }
}

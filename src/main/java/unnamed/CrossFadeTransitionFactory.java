/*
 * Chooses the transition for a Glide image that has become ready. Images from the memory cache get
 * the empty listener, while every other data source shares one lazily created cross-fade
 * transition built with the configured duration and cross-fade flag.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public class CrossFadeTransitionFactory implements TransitionFactory<Drawable>
{

    public final int duration;
    public final boolean crossFade;
    /**
     * Created on the first build from a non-memory source and reused for all later ones.
     */
    public DrawableCrossFadeTransition cachedTransition;

    public CrossFadeTransitionFactory(int duration, boolean crossFade)
    {
        this.duration = duration;
        this.crossFade = crossFade;
    }

    @Override
    public ResourceReadyListener<Drawable> build(
            com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource)
    {
        return dataSource == com.bumptech.glide.load.DataSource.MEMORY_CACHE
                ? (ResourceReadyListener<Drawable>) EmptyRequestListener.EMPTY : getResourceTransition();
    }

    private ResourceReadyListener<Drawable> getResourceTransition()
    {
        if (cachedTransition == null)
        {
            cachedTransition = new DrawableCrossFadeTransition(duration, crossFade);
        }
        return cachedTransition;
    }
}

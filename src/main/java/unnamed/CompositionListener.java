package unnamed;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieListener;

public final class CompositionListener implements LottieListener<LottieComposition> {

    public final LottieAnimationCache cache;
    public final int id;

    public CompositionListener(final LottieAnimationCache cache, final int id) {
        this.cache = cache;
        this.id = id;
    }

    @Override
    public final void onResult(LottieComposition composition) {
        // When the composition is ready, cache it and notify the
        // pending listeners that it's ready
        cache.compositionCache.put(id, composition);
        // Store the composition first so that listeners reading the cache find it. Every listener
        // is notified whatever id it waits for, and each receives the id to check.
        for(final RawResourceCallback loadingListener : cache.loadingListeners) {
            loadingListener.onRawResourceReady(id);
        }
    }
}

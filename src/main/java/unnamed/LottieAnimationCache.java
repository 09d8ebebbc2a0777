/*
 * A process-wide cache of Lottie compositions keyed by raw resource id. getInstance creates the
 * single instance lazily under a static lock. loadRawAnimation ignores id 0 and any id already in
 * compositionCache. For other ids it starts an asynchronous load from the raw resource, with a
 * CompositionListener for that id and a shared failure listener.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.RawRes;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieCompositionFactory;
import com.airbnb.lottie.LottieTask;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

public final class LottieAnimationCache {

    public static final Object lock = new Object();

    /**
     * volatile, so the instance published under the lock is visible to every thread.
     */
    public static volatile LottieAnimationCache instance;

    public final Set<RawResourceCallback> loadingListeners = new HashSet<>();

    /**
     * A ConcurrentHashMap, so loadRawAnimation can call containsKey without taking the lock.
     */
    public final Map<Integer, LottieComposition> compositionCache = new ConcurrentHashMap<>();

    @NonNull
    public static LottieAnimationCache getInstance() {
        synchronized (lock) {
            if (instance == null) {
                instance = new LottieAnimationCache();
            }
            return instance;
        }
    }

    public void loadRawAnimation(@NonNull Context context,@RawRes int rawRes) {
        String componentName = "WMCLottieAnimationCache";
        if (rawRes == 0) {
            LottieLoggerHolder.instance.logVerbose(componentName, "loadRawAnimationResource", "invalid resource");
            return;
        }
        if (compositionCache.containsKey(rawRes)) {
            LottieLoggerHolder.instance.logVerbose(componentName, "loadRawAnimationResource", "resource already cached");
            return;
        }
        LottieTask rawRef = LottieCompositionFactory.fromRawRes(context, rawRes);
        rawRef.addListener(new CompositionListener(this, rawRes));
        rawRef.addFailureListener(LottieLoadFailureListener.INSTANCE);
    }
}

/*
 * Logs a failed Lottie composition load at info level. The result is cast to Throwable, so a
 * result of any other type throws ClassCastException.
 */
package unnamed;

import com.airbnb.lottie.LottieListener;

public final class LottieLoadFailureListener implements LottieListener {
    public static final LottieLoadFailureListener INSTANCE = new LottieLoadFailureListener();

    @Override
    public final void onResult(Object result) {
        Throwable th = (Throwable) result;
        Object obj = LottieAnimationCache.lock;
        LottieLoggerHolder.instance.logInfo("WMCLottieAnimationCache", "loadRawAnimationResource.onResult", "Invalid lottie composition! result=" + th);
    }
}

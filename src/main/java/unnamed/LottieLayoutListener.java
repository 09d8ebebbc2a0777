package unnamed;

import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;

/**
 * Keeps the recent stickers' empty-state animation fitting its screen: on every layout pass the
 * fragment resizes it. The animation's first laid-out height is the reference size it is scaled
 * from.
 */
public final class LottieLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    private final RecentStickersTabFragment fragment;

    public LottieLayoutListener(@NonNull RecentStickersTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onGlobalLayout() {
        if (fragment.referenceSize == 0) {
            // Zero until the animation has been laid out once.
            fragment.referenceSize = fragment.lottieView.getHeight();
        }
        if (fragment.referenceSize != 0) {
            fragment.updateLottieSize();
        }
    }
}

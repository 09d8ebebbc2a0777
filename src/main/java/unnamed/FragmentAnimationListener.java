/*
 * Drives a VideoCallFragment through an animation: the start sets UI state 2, and the end sets the
 * animating flag and UI state 3. Only if the fragment is still alive does the end also leave
 * immersive mode and hide two views.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

/**
 * {@link Animation.AnimationListener} implementation for a {@link VideoCallFragment} animation.
 */
public class FragmentAnimationListener implements Animation.AnimationListener {

    /**
     * {@link VideoCallFragment} instance.
     */
    public final VideoCallFragment fragment;

    /**
     * FragmentAnimationListener initialization
     * @param fragment the video call fragment
     */
    public FragmentAnimationListener(final VideoCallFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(final Animation animation) {
        fragment.setUiState(2);
    }

    @Override
    public void onAnimationEnd(final Animation animation) {
        // The flag and state 3 are set before the alive check, so they are recorded even when the
        // view steps below are skipped.
        fragment.setAnimating(true);

        fragment.setUiState(3);
        // getView() is dereferenced below, so these view changes run only when
        // CompatUtils.isFragmentAlive passes.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }
        fragment.setImmersiveMode(false);
        fragment.getView().findViewById(2131361989).setVisibility(View.GONE);
        fragment.getView().findViewById(2131361990).setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(final Animation animation) {
    }
}

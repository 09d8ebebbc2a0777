package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

/**
 * Ends a floating button's slide off the screen (the dialer's jump-to-top button in landscape):
 * the button is then GONE and back in place, so that showing it again scales it in where it was.
 */
public class SlideOutAnimatorListener extends ViewPropertyAnimatorListenerAdapter {

    @Override
    public void onAnimationEnd(View view) {
        view.setVisibility(View.GONE);
        view.setTranslationX(0f);
    }
}

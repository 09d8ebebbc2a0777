package unnamed;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * Pages entering from the right fade and shrink in place, while pages leaving to the left slide
 * normally.
 */
public class FadeScalePageTransformer implements ViewPager.PageTransformer {

    private static final float MAX_SCALE = 1.0f;
    private static final float MIN_SCALE = 0.75f;
    private static final float MIN_ALPHA = 0.0f;
    private static final float MAX_ALPHA = 1.0f;

    @Override
    public void transformPage(View view, float position) {
        final int pageWidth = view.getWidth();

        // Pages off to the left only get their alpha set, so their translation and scale keep
        // whatever values they last had.
        if (position < -1) { // This page is way off-screen to the left.
            view.setAlpha(0);
        } else if (position <= 0) { // [-1,0]
            // Use the default slide transition when moving to the left page
            view.setAlpha(MAX_ALPHA);
            // The view may still carry the shift and shrink from the right-hand branch, so both
            // are reset here.
            view.setTranslationX(0);
            view.setScaleX(MAX_SCALE);
            view.setScaleY(MAX_SCALE);
        } else if (position <= 1) { // (0,1]
            // Fade the page out.
            view.setAlpha(MAX_ALPHA - position);

            // Counteract the default slide transition
            view.setTranslationX(pageWidth * -position);

            // Scale the page down (between MIN_SCALE and MAX_SCALE)
            float scaleValue = MIN_SCALE + (MAX_SCALE - MIN_SCALE) * (1 - Math.abs(position));
            // At position 0.5 the scale is 0.75 + 0.25 * 0.5 = 0.875, and at position 1 it reaches
            // MIN_SCALE.
            view.setScaleX(scaleValue);
            view.setScaleY(scaleValue);
        } else { // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);
        }
    }
}

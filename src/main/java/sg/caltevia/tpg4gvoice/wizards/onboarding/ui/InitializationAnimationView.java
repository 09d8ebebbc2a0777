/*
 * Inflates a layout with two images and spins them endlessly in opposite directions, one full turn
 * every three seconds. The animators start on construction and again on attach, and are cancelled
 * on detach. In the layout editor nothing is inflated, so both image fields stay null and every
 * animation step is skipped.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class InitializationAnimationView extends RelativeLayout {

    public ImageView forwardImage;
    public ImageView reverseImage;

    private ObjectAnimator forwardAnimator;
    private ObjectAnimator reverseAnimator;

    public InitializationAnimationView(Context context) {
        super(context);
        init(context);
    }

    public InitializationAnimationView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public InitializationAnimationView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Builds an unstarted rotation from `from` to `to` degrees over 3000 ms at constant speed,
     * restarting forever because a repeat count of -1 means infinite; auto-cancel stops any other
     * running animator on the same view and property when this one starts.
     */
    public final ObjectAnimator createRotation(final View view, final float from, final float to) {
        ObjectAnimator object = ObjectAnimator.ofFloat(view, ROTATION, from, to);
        object.setDuration(3000);
        object.setInterpolator(new LinearInterpolator());
        object.setRepeatCount(-1);
        object.setRepeatMode(ObjectAnimator.RESTART);
        object.setAutoCancel(true);
        return object;
    }

    public final void init(@NonNull Context context) {
        if(isInEditMode()) return;
        LayoutInflater.from(context).inflate(2131558704, this, true);

        forwardImage = this.findViewById(2131362400);
        reverseImage = this.findViewById(2131362368);

        startAnimations();
    }

    public final void startAnimations() {
        // The images are only present once the layout has been inflated
        if((forwardImage != null) && (reverseImage != null)) {
            // Reverse goes from 360 to 0 so the two images turn opposite ways; this runs from both
            // init and onAttachedToWindow, each call replaces the animators, and auto-cancel stops
            // the earlier ones on the same views.
            reverseAnimator = createRotation(reverseImage, 360.0f, 0.0f);
            reverseAnimator.start();
            forwardAnimator = createRotation(forwardImage, 0.0f, 360.0f);
            forwardAnimator.start();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        startAnimations();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();

        // The images are only present once the layout has been inflated
        if((forwardImage != null) && (reverseImage != null)) {
            forwardImage.clearAnimation();
            reverseImage.clearAnimation();
        }
        if(forwardAnimator != null) {
            forwardAnimator.cancel();
        }
        if(reverseAnimator != null) {
            reverseAnimator.cancel();
        }
    }
}

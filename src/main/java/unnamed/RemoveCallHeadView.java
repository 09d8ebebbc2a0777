/*
 * Overlay window showing the drop target used to remove a call head. Each position message is
 * checked for a collision between the dragged head and the remove icon. On entering, a spring is
 * driven toward 1 and CallHeadService is sent this view's hit rect; on leaving, the spring returns
 * to 0. Every spring update scales the icon from 1 up to 1.25. hideView fades the layout, and only
 * when the fade ends does it reset the spring and hide the overlay.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.core.view.ViewPropertyAnimatorCompat;
import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringListener;
import com.facebook.rebound.SpringSystem;

import java.io.Serializable;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.overlays.engine.CallHeadService;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayPosition;
import sg.caltevia.tpg4gvoice.overlays.engine.OverlayService;

public class RemoveCallHeadView extends OverlayWindow implements SpringListener {
    /**
     * Reused for every message, because the icon's hit rect overwrites its bounds before each
     * collision test.
     */
    public OverlayPosition hitRectHolder;
    public Spring spring;
    /**
     * True while the dragged head overlaps the icon. It makes the spring change and the service
     * update fire once per entry and once per exit, not on every message.
     */
    public boolean expanded;
    public ViewPropertyAnimatorCompat animator;

    public RemoveCallHeadView(@NonNull Context context) {
        super(context);
        logTag = "RemoveCallHeadView";
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        inflateLayout(R.layout.drag_line_remove_view);
        hitRectHolder = new OverlayPosition(.25f);
        spring = SpringSystem.create().createSpring();
        spring.addListener(this);
        // SpringConfig takes tension, 800 here, and then friction, 20 here.
        SpringConfig springConfig = new SpringConfig(800.0, 20.0);
        spring.setSpringConfig(springConfig);
    }

    @Override
    public void onDetach() {
        // drops the listeners and unregisters the spring from its system
        spring.destroy();
        // A fade still running from hideView is cancelled and released.
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Override
    public void hideView() {
        RelativeLayout removeLayout = overlayView.findViewById(R.id.remove_call_head_layout);
        // The reset runs in the end callback, so the layout stays visible for the whole fade
        // before the spring returns to 0 and the overlay goes GONE.
        ViewAnimations.animateWithListener(removeLayout, 375, new ViewPropertyAnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(View view) {
                super.onAnimationEnd(view);
                expanded = false;
                spring.setEndValue(0.0);
                overlayView.setVisibility(View.GONE);
            }
        }, 0);
        // The fade-out just started, kept so it can be cancelled.
        animator = ViewCompat.animate(removeLayout);
    }

    @Override
    public void onShow() {
        RelativeLayout removeLayout = overlayView.findViewById(R.id.remove_call_head_layout);
        // The runnable is posted to the view's queue instead of being run here, so it runs on a
        // later pass of the UI thread.
        removeLayout.post(new DispatchRunnable(removeLayout));
    }

    @Override
    public void onMessage(Serializable message) {
        ImageView removeViewIcon = overlayView.findViewById(R.id.remove_view_icon);
        // getHitRect writes the icon's rect in its parent's coordinates. The message must be an
        // OverlayPosition, or the cast throws ClassCastException.
        removeViewIcon.getHitRect(hitRectHolder.bounds);
        if (isColliding(hitRectHolder.bounds, ((OverlayPosition) message).bounds)) {
            if (!expanded) {
                expanded = true;
                spring.setEndValue(1.0);
                OverlayService.updateOverlay(CallHeadService.class, 2, hitRectHolder);
            }
        } else if (expanded) {
            expanded = false;
            spring.setEndValue(0.0);
        }
    }

    @Override
    public void onSpringUpdate(Spring spring) {
        ImageView removeViewIcon = overlayView.findViewById(R.id.remove_view_icon);
        double value = spring.getCurrentValue();
        // A spring value of 0 gives scale 1 and 1 gives 1.25; an overshoot to 1.2 would give 1.3.
        float newScale = 1f + (float) value * .25f;
        removeViewIcon.setScaleX(newScale);
        removeViewIcon.setScaleY(newScale);
        if (spring.isOvershooting() && this.spring.isAtRest()) {
            this.spring.setEndValue(1.0);
        }
    }

    @Override
    public int getHeightMode() {
        // The overlay's height is measured with EXACTLY mode.
        return View.MeasureSpec.EXACTLY;
    }

    @Override
    public void onSpringActivate(Spring spring) {

    }

    public void onSpringActivate() {

    }

    @Override
    public void onSpringAtRest(Spring spring) {

    }

    @Override
    public void onSpringEndStateChange(Spring spring) {

    }
}

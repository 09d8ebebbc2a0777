package sg.caltevia.tpg4gvoice.components.behaviors;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.google.android.material.snackbar.Snackbar;

/**
 * This behavior move other element when Snackbar shows up
 */
public class MoveUpOnSnackbarBehavior extends CoordinatorLayout.Behavior<View> {
    /**
     * Default constructor for inflating MoveUpOnSnackbarBehavior from layout.
     *
     * @param context The {@link Context}.
     * @param attrs The {@link AttributeSet}.
     */
    public MoveUpOnSnackbarBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {
        return dependency instanceof Snackbar.SnackbarLayout;
    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {
        // The child moves up by the visible part of the snackbar. With height 150, sliding in at
        // translation 150 gives 0 and fully shown gives -150. min stops the child from ever moving
        // down.
        final float translationY = Math.min(0, dependency.getTranslationY() - dependency.getHeight());
        child.setTranslationY(translationY);
        return true;
    }
}

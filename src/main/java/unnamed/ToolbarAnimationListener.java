package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;
import android.widget.ImageView;

import sg.caltevia.tpg4gvoice.components.toolbar.AnimatedToolbar;

/**
 * Listener in charge of updating the title view visibility once show/hide animations end/start.
 */
public class ToolbarAnimationListener extends AnimatorListenerAdapter
{
    public final boolean showing;

    public final boolean showSubtitle;

    public final AnimatedToolbar toolbar;

    /**
     * The showing flag picks which callback acts: start when showing, end when hiding.
     */
    public ToolbarAnimationListener(AnimatedToolbar toolbar, boolean showing, boolean showSubtitle)
    {
        this.toolbar = toolbar;
        this.showing = showing;
        this.showSubtitle = showSubtitle;
    }

    @Override
    public void onAnimationStart(Animator animation)
    {
        super.onAnimationStart(animation);
        // When showing the title, make it visible on animation start
        if (showing)
        {
            ImageView logoView = toolbar.getLogoView();
            if (logoView != null)
            {
                // Set to zero alpha before becoming visible, so the view first appears fully
                // transparent.
                logoView.setAlpha(0f);
                logoView.setVisibility(View.VISIBLE);
            }
            toolbar.titleView.setAlpha(0f);
            toolbar.titleView.setVisibility(View.VISIBLE);
            // Both the container and its text1 child are made visible, and text2 only when the
            // subtitle is requested.
            toolbar.titleView.findViewById(android.R.id.text1).setVisibility(View.VISIBLE);
            if (showSubtitle)
            {
                toolbar.titleView.findViewById(android.R.id.text2).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onAnimationEnd(Animator animation)
    {
        super.onAnimationEnd(animation);
        // When hiding the title, make it hidden on animation end
        if (!showing)
        {
            // The logo view can be null, so it is checked before hiding.
            if (toolbar.getLogoView() != null)
            {
                toolbar.getLogoView().setVisibility(View.GONE);
            }
            // Only the container is hidden, and its children keep their visibility until the next
            // show.
            toolbar.titleView.setVisibility(View.GONE);
        }
        // Store the final title state on animation end
        toolbar.titleAnimating = showing;
    }
}

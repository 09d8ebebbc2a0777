/*
 * Animation listener that sets the animated view to VISIBLE as soon as its animation starts.
 */
package unnamed;

import android.view.View;

import androidx.core.view.ViewPropertyAnimatorListenerAdapter;

public class ShowOnAnimationStartListener extends ViewPropertyAnimatorListenerAdapter {

    @Override
    public void onAnimationStart(View view) {
        view.setVisibility(View.VISIBLE);
    }
}

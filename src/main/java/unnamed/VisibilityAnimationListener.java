/*
 * When an animation ends, clears the owner's running flag if it is set, and otherwise shows the
 * owner's second empty view.
 */
package unnamed;

import android.view.View;
import android.view.animation.Animation;

import androidx.annotation.Nullable;

public class VisibilityAnimationListener extends SimpleAnimationListener {
	public final BaseChatFragment owner;

	public VisibilityAnimationListener(BaseChatFragment owner) {
		this.owner = owner;
	}

	@Override
	public void onAnimationEnd(@Nullable Animation animation) {
		if (owner.animationRunning) {
			owner.animationRunning = false;
		} else {
			owner.emptyView2.setVisibility(View.VISIBLE);
		}

	}
}

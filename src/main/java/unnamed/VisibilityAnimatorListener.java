/*
 * Makes a ChatInputFragment's attachment list visible when an animation starts. When a hide
 * animation ends, it removes the list from layout and calls limitMaxLines.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

public class VisibilityAnimatorListener extends AnimatorListenerAdapter
{
	public final ChatInputFragment owner;
	public final boolean show;
	
	public VisibilityAnimatorListener(final ChatInputFragment owner, final boolean show) {
		this.owner = owner;
		this.show = show;
	}
	
	@Override
	public void onAnimationEnd(final Animator animation)
	{
		// For a show animation the list simply stays visible when it ends.
		if(!this.show) {
			this.owner.attachmentsRecyclerView.setVisibility(View.GONE);
			owner.limitMaxLines();
		}
	}
	
	@Override
	public void onAnimationStart(final Animator animation) {
		this.owner.attachmentsRecyclerView.setVisibility(View.VISIBLE);
	}
}

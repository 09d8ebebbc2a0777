/*
 * Animator listener that scales a quick-share item evenly on both axes each frame. It keeps the
 * item's drawable at its unscaled size and redraws the item.
 */
package unnamed;

import android.animation.ValueAnimator;
import android.graphics.Rect;

import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;

public final class QuickShareScaleListener implements ValueAnimator.AnimatorUpdateListener 
{  
	public final QuickShareItem item;

    public QuickShareScaleListener(QuickShareItem item) {
        this.item = item;
    }
	
	@Override
	public final void onAnimationUpdate(ValueAnimator animation) 
	{
		float scale = (Float) animation.getAnimatedValue();
		item.setScaleX(scale);
		item.setScaleY(scale);
		if (item.drawable != null) {
			// keep the drawable at its original size while the item scales
			Rect rect = new Rect(item.bounds);
			float width = item.bounds.width();
			float scaledWidth = width / item.getScaleX();
			float height = item.bounds.height();
			// At scale 2 and width 100 the scaled width is 50, so each side is inset by 25 and the
			// 50-wide rect draws 100 wide. Below scale 1 the inset is negative and the rect grows.
			rect.inset((int) ((width - scaledWidth) / 2.0F), (int) ((height - height / item.getScaleY()) / 2.0F));
			item.drawable.setBounds(rect);
		}
		item.invalidate();
	}
}

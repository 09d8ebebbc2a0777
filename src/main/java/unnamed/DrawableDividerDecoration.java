/*
 * Draws a drawable divider under every child currently laid out in a RecyclerView, spanning the
 * list's width inside its left and right padding. onDrawOver runs after the children are drawn, so
 * the divider paints on top of item content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

public class DrawableDividerDecoration extends RecyclerView.ItemDecoration {

	public Drawable divider;

	public DrawableDividerDecoration(@NonNull Context context, @DrawableRes int resId) {
		divider = ContextCompat.getDrawable(context, resId);
	}

	@Override
	public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
		// A drawable with no intrinsic height would get zero-height bounds, so nothing is drawn.
		if (divider.getIntrinsicHeight() == 0) {
			return;
		}

		int left, right, top, bottom;

		left = parent.getPaddingLeft();
		right = parent.getWidth() - parent.getPaddingRight();
		final int childCount = parent.getChildCount();
		for (int i = 0; i < childCount; i++) {
			final View child = parent.getChildAt(i);
			final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
			// The divider starts below the child's bottom margin. For example, a child ending at
			// 200 with margin 8 and a 2-pixel divider gets bounds from 208 to 210.
			top = child.getBottom() + params.bottomMargin;
			bottom = top + divider.getIntrinsicHeight();
			divider.setBounds(left, top, right, bottom);
			divider.draw(c);
		}
	}
}

/*
 * Gives each RecyclerView item the same spacing on all sides and can draw a divider under every
 * visible child. The constructor halves the space, so neighbours end up a full space apart while
 * the outer edges get half. A space of 10 gives 5 per side and gaps of 10; an odd 7 gives 3 per
 * side and gaps of 6 after integer division.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EvenSpacingItemDecoration extends RecyclerView.ItemDecoration {

    public int halfSpacing;
    public Drawable divider;

    public EvenSpacingItemDecoration(int space) {
        this.halfSpacing = space / 2;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.bottom = this.halfSpacing;
        outRect.top = this.halfSpacing;
        outRect.right = this.halfSpacing;
        outRect.left = this.halfSpacing;
    }

    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // Draws only when divider is set and has a nonzero intrinsic height; each copy spans the
        // child's width, starts halfSpacing below its bottom and is painted over the items.
        if (this.divider != null && this.divider.getIntrinsicHeight() != 0) {
            int itemCount = parent.getChildCount();

            for(int i = 0; i < itemCount; ++i) {
                View child = parent.getChildAt(i);
                Rect drawableMargins = new Rect();
                drawableMargins.bottom = this.halfSpacing;
                drawableMargins.top = this.halfSpacing;
                drawableMargins.right = this.halfSpacing;
                drawableMargins.left = this.halfSpacing;
                int left = child.getLeft();
                int right = child.getRight();
                int index = child.getBottom() + this.halfSpacing;
                int bottom = index + this.divider.getIntrinsicHeight();
                this.divider.setBounds(left, index, right, bottom);
                this.divider.draw(c);
            }
        }
    }
}

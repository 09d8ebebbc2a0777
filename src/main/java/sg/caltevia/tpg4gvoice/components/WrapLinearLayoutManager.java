package sg.caltevia.tpg4gvoice.components;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list that wraps its items' height up to maxHeight pixels, and scrolls beyond it.
 */
public class WrapLinearLayoutManager extends LinearLayoutManager {

    public final int maxHeight;

    public WrapLinearLayoutManager(@NonNull RecyclerView recyclerView, int maxHeight) {
        super(recyclerView.getContext());
        this.maxHeight = maxHeight;
    }

    @Override
    public void setMeasuredDimension(Rect childrenBounds, int widthSpec, int heightSpec) {
        int mode = View.MeasureSpec.getMode(heightSpec);
        int size = View.MeasureSpec.getSize(heightSpec);
        // The parent's own limit still applies when it is smaller.
        int limit = mode == View.MeasureSpec.UNSPECIFIED ? maxHeight : Math.min(size, maxHeight);
        super.setMeasuredDimension(childrenBounds, widthSpec,
                View.MeasureSpec.makeMeasureSpec(limit, mode == View.MeasureSpec.EXACTLY ? View.MeasureSpec.EXACTLY : View.MeasureSpec.AT_MOST));
    }
}

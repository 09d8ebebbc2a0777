/*
 * Adapter base that remembers one selected position, with -1 meaning none. Changing the selection
 * asks both the old and the new row to redraw, and only then stores the new index.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

public abstract class SelectableAdapter<T extends RecyclerView.ViewHolder> extends UiThreadSafeAdapter<T> {

	public IntCallback selectionListener;

	public int selectedPosition = -1;

	public boolean isEmpty() {
		return getItemCount() == 0;
	}

	public void bindClickListener(RecyclerView.ViewHolder holder) {
		holder.itemView.setOnClickListener(new ActionClickListener(this, holder));
	}

	public void setSelectedPosition(int pos) {
		safeNotifyItemChanged(selectedPosition);
		safeNotifyItemChanged(pos);

		selectedPosition = pos;
	}

}

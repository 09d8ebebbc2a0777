/*
 * DiffUtil callback over old and new scheduled message lists. Items match by equals, but contents
 * are never reported the same, so every matched item is marked as changed.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;

public class ScheduledMessageDiffCallback extends DiffUtil.Callback {
	public final List oldItems;
	public final List newItems;

	public ScheduledMessageDiffCallback(ScheduledMessagesFragment fragment, List oldItems,
			List items) {
		this.oldItems = oldItems;
		this.newItems = items;
	}

	@Override
	public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
		return newItems.get(newItemPosition)
				.equals(oldItems.get(oldItemPosition));
	}

	@Override
	public int getNewListSize() {
		return newItems.size();
	}

	@Override
	public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
		return false;
	}

	@Override
	public int getOldListSize() {
		return oldItems.size();
	}
}

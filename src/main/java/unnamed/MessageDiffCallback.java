/*
 * Feeds DiffUtil with two raw lists of BaseMessageItem. Items count as the same when their layout
 * resource ids match, and their contents count as the same when equals holds.
 */
package unnamed;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public class MessageDiffCallback extends DiffUtil.Callback {
	public final List oldList;
	public final List newList;

	public MessageDiffCallback(BaseChatFragment fragment, List oldList, List newList) {
		this.oldList = oldList;
		this.newList = newList;
	}

	@Override
	public int getOldListSize() {
		return oldList.size();
	}

	@Override
	public int getNewListSize() {
		return newList.size();
	}

	@Override
	public boolean areItemsTheSame(int oldPos, int newPos) {
		// Any two items sharing a layout are paired here, and DiffUtil then uses
		// areContentsTheSame to report them as changed or unchanged.
		return ((BaseMessageItem) oldList.get(oldPos)).getLayoutResId()
				== ((BaseMessageItem) newList.get(newPos)).getLayoutResId();
	}

	@Override
	public boolean areContentsTheSame(int oldPos, int newPos) {
		return Objects.equals(oldList.get(oldPos), newList.get(newPos));
	}
}

/*
 * Shows the rows of a vCard share list, picking each row's texts by its item id from 1 to 4 and
 * mirroring the item's ready flag in a checkbox. On a checkbox change, onCheckedChanged updates
 * the item's ready flag. It then enables the host fragment's share menu item when any item in the
 * fragment's adapter is ready. For ids 2 and 3 it also rebinds every checked row, so
 * updateCheckBoxEnabled can lock the last checked box.
 */
package unnamed;

import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calmetra.wmc.uicomponents.font.FontCheckBox;

import java.util.Iterator;
import java.util.List;

public class VCardShareAdapter extends UiThreadSafeAdapter implements CompoundButton.OnCheckedChangeListener {
	public List<MessageItem> items;
	public OnSelectionChangeListener listener;
	public RecyclerView recyclerView;

	public VCardShareAdapter(final List<MessageItem> list, final OnSelectionChangeListener onSelectionChangeListener, final RecyclerView recyclerView) {
		this.items = list;
		this.listener = onSelectionChangeListener;
		this.recyclerView = recyclerView;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	/**
	 * Disables the checkbox when it holds the only checked contact.
	 */
	public final void updateCheckBoxEnabled(final VCardViewHolder vCardViewHolder) {
		if (!vCardViewHolder.checkBox.isChecked()) {
			vCardViewHolder.checkBox.setEnabled(true);
			return;
		}
		// Counts checked contact rows of ids 2 and 3, e.g. with 1 checked the box is disabled and
		// with 2 it is enabled. Unchecked boxes are always enabled, also on a recycled row.
		int n = 0;
		for (final MessageItem messageItem : this.items) {
			if ((messageItem.id == 3 || messageItem.id == 2) && messageItem.ready) {
				++n;
			}
		}
		vCardViewHolder.checkBox.setEnabled(n != 1);
	}

	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int n) {
		final VCardViewHolder vCardViewHolder = (VCardViewHolder)viewHolder;
		final MessageItem messageItem = this.items.get(n);
		// Ids 2 and 3 are the checkable contact rows and take their text from payload and source
		// respectively; ids 1 and 4 show a category string as secondary text.
		switch (messageItem.id) {
			case 1:
				vCardViewHolder.primaryText.setText((CharSequence)messageItem.title);
				vCardViewHolder.secondaryText.setText((CharSequence)vCardViewHolder.secondaryText.getContext().getString(R.string.vcard_share_device_contacts_row_category));
				break;
			case 2:
				vCardViewHolder.primaryText.setText((CharSequence)messageItem.payload.value);
				vCardViewHolder.secondaryText.setText((CharSequence)messageItem.payload.getTarget().getLabel(vCardViewHolder.secondaryText.getContext()));
				vCardViewHolder.checkBox.setChecked(messageItem.ready);
				this.updateCheckBoxEnabled(vCardViewHolder);
				break;
			case 3:
				vCardViewHolder.primaryText.setText((CharSequence)messageItem.source.value);
				vCardViewHolder.secondaryText.setText((CharSequence)messageItem.source.getTarget().getLabel(vCardViewHolder.secondaryText.getContext()));
				vCardViewHolder.checkBox.setChecked(messageItem.ready);
				this.updateCheckBoxEnabled(vCardViewHolder);
				break;
			case 4:
				// Semicolon separators become a comma list for display, e.g. A;B;C shows as A, B,
				// C.
				final String replace = messageItem.subtitle.replace(";", ", ");
				vCardViewHolder.primaryText.setText((CharSequence)replace);
				vCardViewHolder.secondaryText.setText((CharSequence)vCardViewHolder.secondaryText.getContext().getString(R.string.vcard_share_SIM_contacts_row_category));
				break;
			default:
				// Unknown ids log and return before the final setChecked, leaving the checkbox as
				// the recycled row had it.
				UiLog.error("VCardShareAdapter", "onBindViewHolder", "Invalid vCard item type = " + messageItem.id);
				return;
		}
		// Applies the ready flag to the checkbox for ids 1 and 4 as well; for 2 and 3 it repeats
		// the value already set.
		vCardViewHolder.checkBox.setChecked(messageItem.ready);
	}

	@Override
	public void onCheckedChanged(final CompoundButton compoundButton, final boolean ready) {
		final View containingItemView = this.recyclerView.findContainingItemView(compoundButton);
		if (containingItemView == null) {
			return;
		}
		final int childAdapterPosition = this.recyclerView.getChildAdapterPosition(containingItemView);
		// A position of -1 means the row has no adapter position, and both bounds guard the items
		// lookup.
		if (childAdapterPosition <= -1 || childAdapterPosition >= this.items.size()) {
			return;
		}
		final MessageItem messageItem = this.items.get(childAdapterPosition);
		if (messageItem == null) {
			return;
		}
		messageItem.ready = ready;
		if (this.listener != null) {
			// listener must be a VcardInfoFragment.
			final VcardInfoFragment vCardShareFragment = (VcardInfoFragment)this.listener;
			final MenuItem shareMenuItem = vCardShareFragment.shareMenuItem;
			if (shareMenuItem != null) {
				final boolean enabled = shareMenuItem.isEnabled();
				// The menu item only needs recomputing when its state disagrees with the new
				// check; checking while it is enabled, or unchecking while it is disabled, leaves
				// it as is.
				if ((enabled && ready) || (!enabled && !ready)) {}
				else {
					final Iterator<MessageItem> iterator = vCardShareFragment.adapter.items.iterator();
					boolean enabled2 = false;
					// Stops at the first ready item, so enabled2 is true when any item is ready;
					// e.g. unchecking the only checked item leaves none and disables sharing.
					while (true) {
						if (iterator.hasNext()) {
							if (!iterator.next().ready) {
								continue;
							}
							enabled2 = true;
						}
						break;
					}
					vCardShareFragment.shareMenuItem.setEnabled(enabled2);
				}
			}
		}
		// Rebinds every checked contact row so its enabled state is recomputed; e.g. going from
		// one checked to two re-enables the first box, and going back to one disables the
		// remaining box.
		if (messageItem.id == 3 || messageItem.id == 2) {
			for (int i = 0; i < this.items.size(); ++i) {
				final MessageItem messageItem2 = this.items.get(i);
				if ((messageItem2.id == 3 || messageItem2.id == 2) && messageItem2.ready) {
					this.safeNotifyItemChanged(i);
				}
			}
		}
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup viewGroup, final int n) {
		final VCardViewHolder vCardViewHolder = new VCardViewHolder(ViewInflater.inflateView(viewGroup, R.layout.vcard_share_item_row, viewGroup, false));
		// The listener is attached once per holder and survives recycling, which is why
		// onCheckedChanged finds the row position from the view instead of capturing it.
		vCardViewHolder.checkBox.setOnCheckedChangeListener((CompoundButton.OnCheckedChangeListener)this);
		return vCardViewHolder;
	}

	public static class VCardViewHolder extends RecyclerView.ViewHolder {
		public TextView primaryText;
		public TextView secondaryText;
		public FontCheckBox checkBox;

		public VCardViewHolder(final View view) {
			super(view);
			this.primaryText = (TextView)view.findViewById(R.id.vcard_share_row_primary_text);
			this.secondaryText = (TextView)view.findViewById(R.id.vcard_share_row_secondary_text);
			this.checkBox = (FontCheckBox)view.findViewById(R.id.vcard_share_row_checkbox);
		}
	}

	public interface OnSelectionChangeListener {
	}
}

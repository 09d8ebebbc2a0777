/*
 * Lists scheduled messages and keeps two indexes over items: message ids per contact URI, and
 * entries per history id. Both are filled by indexEntry, called from the constructor. Binding
 * reads the selection from the host fragment, draws the avatar with a selection marker, and writes
 * the name, number or email label, text and time. The notify methods use the indexes to find
 * positions, so one message or all messages of a contact can be redrawn on the UI thread.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import sg.caltevia.tpg4gvoice.R;

/**
 * HistoryEntryParcels adapter used in ScheduledMessagesFragment for the messages recylerview.
 */
public class ScheduledMessagesAdapter extends UiThreadSafeAdapter {
	/**
	 * Supplies the avatar size and the per-shape marker bitmaps used when binding.
	 */
	public final MarkerBitmapCache listener;
	public final Map<URI, Set<HistoryID>> idsByUri;
	public final Map<HistoryID, HistoryEntryParcel> entriesById;
	public final ListHost context;
	/**
	 * Not final. The indexes change only through indexAll or indexEntry, which add to the maps
	 * without clearing them.
	 */
	public List<HistoryEntryParcel> items;

	/**
	 * Constructor.
	 *
	 * @param items    List of all messages(HistoryEntryParcel)
	 * @param listener Listener to update the Avatar marker
	 * @param context  List host
	 */
	public ScheduledMessagesAdapter(@NonNull List<HistoryEntryParcel> items, @NonNull MarkerBitmapCache listener, @NonNull ListHost context) {
		this.items = items;
		this.listener = listener;
		this.context = context;
		this.idsByUri = new HashMap<>();
		this.entriesById = new HashMap<>();
		indexAll();
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Nullable
	public HistoryEntryParcel getItem(int position) {
		return items.get(position);
	}

	@Nullable
	public HistoryEntryParcel findById(@NonNull HistoryID historyId) {
		if (!entriesById.containsKey(historyId)) {
			return null;
		}
		return entriesById.get(historyId);
	}

	/**
	 * Indexes all entries.
	 */
	public final void indexAll() {
		for (HistoryEntryParcel entry : items) {
			indexEntry(entry);
		}
	}

	@Override
	public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
		MessageViewHolder messageViewHolder = (MessageViewHolder) holder;
		HistoryEntryParcel entry = items.get(position);

		boolean isAlreadyAnimating = messageViewHolder.animation.hasAnimation;
		// Requires the host to be a ScheduledMessagesFragment, whose selectedIds decides the
		// selected state.
		boolean isSelected = ((ScheduledMessagesFragment) context).selectedIds.contains(entry.historyId);

		/*
		 * Check if item was already selected and created an animation
		 */
		AvatarShape shape = AvatarShapes.getShape(entry.uri);
		messageViewHolder.animation.setShape(AvatarShapes.toViewShape(shape));
		messageViewHolder.animation.setSelected(isSelected);

		// Already animating and selected: only refresh the running animation
		if (isAlreadyAnimating && isSelected) {
			messageViewHolder.animation.refreshAnimation(!entry.wasDeleted);
			// wasDeleted is consumed here: it is cleared after one refresh, so later binds pass
			// true again.
			entry.wasDeleted = false;
		} else {
			// Otherwise any running animation is stopped and the avatar is requested afresh, with
			// caching, at the marker cache's size. A selected entry also gets the shape's marker
			// appended.
			messageViewHolder.animation.cancelAnimation();
			final ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
			builder.target = messageViewHolder.animation;
			builder.shape = shape;
			builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.wmc_allStylesVectorPlaceholder);
			builder.uris.add(entry.uri);
			builder.size = listener.size;
			builder.cacheEnabled = true;

			if (isSelected) {
				builder.trailingItems.add(listener.getOrCreateMarker(shape));
			}
			BackgroundTaskLauncher.launch(builder);
		}

		URI uri = entry.uri;
		Contact3 contact = ContactUtils.getContactByUri(uri);
		ContactDisplayNameFormatter.DisplayNameParams dnParams = new ContactDisplayNameFormatter.DisplayNameParams();
		dnParams.peer = uri;
		dnParams.contact = contact;
		String usefulDisplayName = ContactDisplayNameFormatter.formatDisplayName(dnParams).toString();
		messageViewHolder.title.setText(usefulDisplayName);

		/*
		 * Subtitle shows the number label, falling back to the email label
		 */
		String forwardLabel = ContactUtils.getNumberDisplayLabel(messageViewHolder.subtitle.getContext(), contact, uri);
		if (TextUtils.isEmpty(forwardLabel)) {
			forwardLabel = ContactUtils.getEmailDisplayLabel(messageViewHolder.subtitle.getContext(), contact, uri);
		}

		// With neither label, the subtitle is hidden rather than left empty.
		if (TextUtils.isEmpty(forwardLabel)) {
			messageViewHolder.subtitle.setVisibility(View.GONE);
		} else {
			messageViewHolder.subtitle.setText(forwardLabel);
			messageViewHolder.subtitle.setVisibility(View.VISIBLE);
		}

		String draft = entry.text;
		messageViewHolder.description.setText(draft);
		messageViewHolder.date.setText(ChatUtils2.formatTimestamp(messageViewHolder.itemView.getContext(), entry.timestamp, true));
	}

	@Override
	public @NonNull
	RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View forwardEntryView = ViewInflater.inflateView(parent, R.layout.scheduled_message_layout, parent, false);
		RecyclerView.ViewHolder viewHolder = new MessageViewHolder(forwardEntryView);
		// The click and long-click handlers both receive the adapter itself.
		viewHolder.itemView.setOnClickListener(new ViewClickHandler2(this));
		viewHolder.itemView.setOnLongClickListener(new LongClickHandler4(this));
		return viewHolder;
	}


	/**
	 * Indexes an entry by its URI and by its history id.
	 *
	 * @param entry HistoryEntryParcel
	 */
	public final void indexEntry(@NonNull HistoryEntryParcel entry) {
		URI uri = entry.uri;
		// A URI seen for the first time gets a new set. Adding an id twice keeps one copy, and a
		// repeated history id replaces the earlier entry.
		Set<HistoryID> ids = idsByUri.get(uri);
		if (ids == null) {
			ids = new HashSet<>();
			idsByUri.put(uri, ids);
		}
		ids.add(entry.historyId);
		entriesById.put(entry.historyId, entry);
	}


	@UiThread
	public void notifyEntryChanged(@NonNull HistoryID historyId) {
		if (!entriesById.containsKey(historyId)) {
			return;
		}
		// Find the required message
		HistoryEntryParcel msg = entriesById.get(historyId);
		// indexOf compares with equals. An entry still indexed but no longer in items gives -1,
		// which is logged and skipped.
		int itemPosition = items.indexOf(msg);
		if (itemPosition == -1) {
			LogBuilder.appendAndLog(StringBuilderUtils.builderOf("Entry not found! Message="),
					msg.text
					, "ScheduledMessagesListAdapter", "notifyItemChanged");
			return;
		}
		safeNotifyItemChanged(itemPosition);
	}


	@UiThread
	public void notifyUriChanged(@NonNull URI contactUri) {
		Set<HistoryID> uriEntries = idsByUri.get(contactUri);
		// Nothing is redrawn when no ids are indexed for the URI; otherwise each id goes through
		// notifyEntryChanged and its own position lookup.
		if (CollectionUtils2.isEmptyCollection(uriEntries)) {
			return;
		}

		for (HistoryID historyId : uriEntries) {
			notifyEntryChanged(historyId);
		}
	}


	/**
	 * Item view holder.
	 */
	public static class MessageViewHolder extends RecyclerView.ViewHolder {
		public final WMCLottieImageView animation;
		public final TextView title;
		public final TextView subtitle;
		public final TextView description;
		public final TextView date;

		/**
		 * Constructor.
		 *
		 * @param itemView item view
		 */
		public MessageViewHolder(View itemView) {
			super(itemView);
			// The child views are looked up once here, so every bind reuses them.
			animation = itemView.findViewById(R.id.avatar_anim);
			title = itemView.findViewById(R.id.name);
			subtitle = itemView.findViewById(R.id.subtitle);
			description = itemView.findViewById(R.id.description);
			date = itemView.findViewById(R.id.date);
		}
	}
}

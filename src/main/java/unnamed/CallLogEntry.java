/*
 * Holds one row of the calls log: update fills it from a single history entry, updateFromGroup
 * fills it from a call group, and bind writes it into a CallLogEntryBinding. Both update paths
 * pull enriched-calling module data out of history entries into modules. They also record the
 * history ids the row stands for, and the hash of that id list is the key matched against the
 * fragment's currentUriId. Each path moves that key when the list changes, so a selected row stays
 * selected. Subclasses give the layout and fill the title, identity, subtitle and icon.
 */
package unnamed;

import android.text.TextUtils;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.TextViewCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.Call;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryCallGroup;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;
import com.dortatra.wcl.api.enrichedcalling.postcall.EnrichedCallingPostCall;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedmap.EnrichedCallingSharedMap;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.sharedsketch.EnrichedCallingSharedSketch;
import com.calmetra.wmc.lottiewrapper.components.WMCLottieImageView;
import com.calmetra.wmc.uicomponents.font.FontTextView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.calls.ui.CallsLogFragment;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public abstract class CallLogEntry {
	/**
	 * Log tag passed to UiLog when setTextStyle fails.
	 */
	public String tag = "CallEntryBase";
	/**
	 * Source-only marker with no members, so it has no effect at run time.
	 */
	@Retention(RetentionPolicy.SOURCE)
	public @interface EntryKind {
	}

	/**
	 * update sets this only for entry types 8, 16 and 32. updateFromGroup and most of bind
	 * dereference it, so such an entry must have reached update first.
	 */
	public Call call;
	public Date timestamp;
	public URI uri;
	public String summary;
	/**
	 * Shown as icons and subtitle text in bind. addModule keeps one module per id, while
	 * updateFromGroup rebuilds the list with plain adds.
	 */
	public List<EnrichedCallingModuleData> modules;
	public CallsLogFragment fragment;
	/**
	 * Number of entries in the group, set only by updateFromGroup.
	 */
	public int groupSize;
	public boolean highlighted;
	/**
	 * Copied from call in both update paths. A missed call that is not yet displayed gets the
	 * unread text styles in bind.
	 */
	public boolean displayed;
	public int iconResId;
	public HistoryID historyId;
	public String position;
	/**
	 * History ids this row represents. Its List.hashCode is the selection key compared with
	 * fragment.currentUriId.
	 */
	public List<HistoryID> historyIds;

	/**
	 * Both lists start empty, so the first selection key is the empty-list hash, 1.
	 */
	public CallLogEntry(CallsLogFragment fragment) {
		this.fragment = fragment;
		modules = new ArrayList();
		historyIds = new ArrayList();
	}

	/**
	 * The inflated layout must produce a CallLogEntryBinding, because bind casts to it.
	 */
	public abstract int getLayoutResId();

	public void bind(@NonNull ViewDataBinding binding) {
		CallLogEntryBinding entryBinding = (CallLogEntryBinding)binding;
		// Unread styling for a missed call not yet displayed. Each attribute id is turned into a
		// style by setTextStyle.
		if (call != null && call.getMissed() && !displayed) {
			setTextStyle(entryBinding.title, 2130971382);
			setTextStyle(entryBinding.subtitle, 2130971378);
			setTextStyle(entryBinding.summary, 2130971380);
			setTextStyle(entryBinding.dateText, 2130971381);
		} else {
			setTextStyle(entryBinding.title, 2130971461);
			setTextStyle(entryBinding.subtitle, 2130971447);
			setTextStyle(entryBinding.dateText, 2130971459);
			// A missed call that was already displayed gets its own summary style, and every other
			// call gets the regular one.
			if (call.getMissed()) {
				setTextStyle(entryBinding.summary, 2130971649);
			} else {
				setTextStyle(entryBinding.summary, 2130971451);
			}
		}

		TextView dateView = entryBinding.dateText;
		String dateLabel = DateTimeUtils.formatDayLabel(entryBinding.dateText.getContext(), timestamp);
		boolean activated = false;
		// The day label gets a trailing space before it goes into the date view.
		dateView.setText(TextUtils.concat(new CharSequence[]{dateLabel, " "}));
		// This single contact lookup by uri serves both the title and the subtitle hooks.
		Contact3 contact = ContactUtils.getContactByUri(uri);
		this.bindTitle(contact, entryBinding.title);
		this.bindIdentity(call.getUserIdentity(), entryBinding.identity);
		this.bindSubtitle(contact, entryBinding.subtitle);
		this.bindIcon(entryBinding.animationIcon);
		entryBinding.summary.setText(summary);
		int typeIconResId = HistoryEntryUtils.getCallIconResId(call);
		// -1 means the call has no type icon, so the view is hidden (8 is View.GONE, 0 is
		// View.VISIBLE).
		if (typeIconResId != -1) {
			entryBinding.typeIcon.setVisibility(0);
			entryBinding.typeIcon.setImageResource(typeIconResId);
		} else {
			entryBinding.typeIcon.setVisibility(8);
		}

		entryBinding.iconView.setImageResource(iconResId);
		// All four module icons start hidden because the loop below only turns them on. This way,
		// icons shown by an earlier bind don't carry over.
		entryBinding.importantIcon.setVisibility(8);
		entryBinding.locationIcon.setVisibility(8);
		entryBinding.fileIcon.setVisibility(8);
		entryBinding.sharedIcon.setVisibility(8);

		// Modules are applied in list order. If both a composer subject and a post-call reason
		// exist, the later module's text is what the subtitle keeps.
		for (EnrichedCallingModuleData data : modules) {
			if (data instanceof EnrichedCallingCallComposer) {
				EnrichedCallingCallComposer composer = (EnrichedCallingCallComposer)data;
				entryBinding.importantIcon.setVisibility(composer.isImportant() ? 0 : 8);
				entryBinding.locationIcon.setVisibility(composer.getLocation() != null && composer.getLocation().isValid() ? 0 : 8);
				entryBinding.fileIcon.setVisibility(composer.getPreCallFileId() != 0 ? 0 : 8);
				// A composer subject replaces the subtitle written by bindSubtitle and removes any
				// drawable on it.
				if (!TextUtils.isEmpty(composer.getSubject())) {
					entryBinding.subtitle.setVisibility(0);
					entryBinding.subtitle.setText(composer.getSubject());
					entryBinding.subtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				}
			} else if (data instanceof EnrichedCallingPostCall) {
				EnrichedCallingPostCall postCall = (EnrichedCallingPostCall)data;
				if (!TextUtils.isEmpty(postCall.getReason())) {
					entryBinding.subtitle.setVisibility(0);
					entryBinding.subtitle.setText(postCall.getReason());
					entryBinding.subtitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
				} else if (postCall.getVoiceNoteFileId() != 0) {
					entryBinding.subtitle.setVisibility(0);
					entryBinding.subtitle.setText(2131888347);
					entryBinding.subtitle.setCompoundDrawablesWithIntrinsicBounds(AttributeManager.INSTANCE.getResourceId(2130969766), 0, 0, 0);
				}
			} else if (data instanceof EnrichedCallingSharedMap || data instanceof EnrichedCallingSharedSketch) {
				entryBinding.sharedIcon.setVisibility(0);
			}
		}

		// The selected row is marked activated only on tablets, and not while action mode is
		// active.
		if (fragment != null && DeviceUtils.isTablet()) {
			int idsHash = historyIds.hashCode();
			CallsLogFragment logFragment = fragment;
			if (idsHash == logFragment.currentUriId && !logFragment.isActionModeActive()) {
				activated = true;
			}

			entryBinding.rowView.setActivated(activated);
		}
	}

	/**
	 * Merges one history entry into the row. For example, a selected row with an empty id list has
	 * key 1. After adding an id whose hash is 7, the key becomes 31*1+7 = 38, and currentUriId is
	 * moved to 38.
	 */
	public void update(@NonNull HistoryEntry entry, boolean clearModules) {
		historyId = entry.getHistoryId();
		position = entry.getHistoryPosition();
		uri = entry.getURI();
		timestamp = entry.getHistoryTimestamp();
		// The match is tested before the add, because the add changes the list hash.
		boolean selected = fragment.currentUriId == historyIds.hashCode();
		historyIds.add(entry.getHistoryId());
		if (selected) {
			fragment.currentUriId = historyIds.hashCode();
		}
		int entryType = entry.getHistoryId().getEntryType();
		// Only these entry types carry a Call, and all other types leave call unchanged.
		if (entryType == 8 || entryType == 16 || entryType == 32) {
			call = (Call)((HistoryEntryData)entry).getData();
		}
		// With clearModules false, modules from earlier updates stay, and addModule replaces any
		// module with the same id.
		if (clearModules) {
			modules.clear();
		}

		// The entry and each of its enriched entries are offered. extractModuleData gives null for
		// types without module data, and addModule ignores null.
		this.addModule(this.extractModuleData(entry));
		Iterator enrichedIterator = entry.getEnrichedEntries().iterator();

		while(enrichedIterator.hasNext()) {
			HistoryEntry enrichedEntry = (HistoryEntry)enrichedIterator.next();
			this.addModule(this.extractModuleData(enrichedEntry));
		}

		summary = HistoryEntryUtils.getEntryPreview(entry);
		// Uses the current call, which comes from an earlier update when this entry's type carries
		// none.
		displayed = call.getDisplayed();
		iconResId = HistoryEntryUtils.getEntryIconResId(entry);
	}

	/**
	 * Rebuilds the row from a group, taking id, position, modules, summary and icon from its last
	 * entry.
	 */
	public void updateFromGroup(HistoryEntryCallGroup group) {
		HistoryEntry lastEntry = group.getLastEntry();
		historyId = lastEntry.getHistoryId();
		position = lastEntry.getHistoryPosition();
		uri = group.getUri();
		// The timestamp comes from the call already on the row, not from the group.
		timestamp = call.getHistoryTimestamp();
		groupSize = group.getGroupEntries().size();
		List enrichedEntries = group.getLastEntry().getEnrichedEntries();
		// Modules are rebuilt from the last entry's enriched entries only. Unlike in update, the
		// last entry itself is not checked for module data.
		modules.clear();
		Iterator enrichedIterator = enrichedEntries.iterator();

		while(enrichedIterator.hasNext()) {
			HistoryEntry enrichedEntry = (HistoryEntry)enrichedIterator.next();
			EnrichedCallingModuleData data = this.extractModuleData(enrichedEntry);
			if (data != null) {
				modules.add(data);
			}
		}

		// Same selection-follow step as in update: test against the old key, replace the ids, then
		// move currentUriId to the new hash.
		boolean selected = fragment.currentUriId == historyIds.hashCode();
		historyIds.clear();
		historyIds.addAll(group.getGroupEntries());
		if (selected) {
			fragment.currentUriId = historyIds.hashCode();
		}

		summary = HistoryEntryUtils.getChatListEntryPreview(group.getLastEntry());
		displayed = call.getDisplayed();
		iconResId = HistoryEntryUtils.getChatListEntryIconResId(group.getLastEntry());
	}

	/**
	 * Returns the entry's payload for entry types 65536, 131072, 262144 and 524288, and null for
	 * every other type. For those four types, the casts require a HistoryEntryData whose data is
	 * module data.
	 */
	@Nullable
	public final EnrichedCallingModuleData extractModuleData(HistoryEntry entry) {
		int entryType = entry.getHistoryId().getEntryType();
		if (entryType != 65536) {
			if (entryType != 131072) {
				return entryType != 262144 && entryType != 524288 ? null : (EnrichedCallingModuleData)((HistoryEntryData)entry).getData();
			} else {
				return (EnrichedCallingModuleData)((HistoryEntryData)entry).getData();
			}
		} else {
			return (EnrichedCallingModuleData)((HistoryEntryData)entry).getData();
		}
	}

	/**
	 * Equal rows match in class, uri, timestamp, summary, displayed and modules, and in call
	 * duration when both have a call, and CallUtils.isSameDayCall must agree. Every field that
	 * hashCode uses is compared here, so equal rows share a hash.
	 */
	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (other != null && this.getClass() == other.getClass()) {
			CallLogEntry entry = (CallLogEntry)other;
			if (uri != null) {
				if (!uri.equals(entry.uri)) {
					return false;
				}
			} else if (entry.uri != null) {
				return false;
			}

			if (timestamp != null) {
				if (!timestamp.equals(entry.timestamp)) {
					return false;
				}
			} else if (entry.timestamp != null) {
				return false;
			}

			if (summary != null) {
				if (!summary.equals(entry.summary)) {
					return false;
				}
			} else if (entry.summary != null) {
				return false;
			}

			if (displayed != entry.displayed) {
				return false;
			} else {
				if (modules != null) {
					if (!modules.equals(entry.modules)) {
						return false;
					}
				} else if (entry.modules != null) {
					return false;
				}

				if (call != null && entry.call != null && call.getDuration() != entry.call.getDuration()) {
					return false;
				} else {
					return CallUtils.isSameDayCall(entry.uri, uri, entry.timestamp, timestamp);
				}
			}
		} else {
			return false;
		}
	}

	/**
	 * Removes the first module whose id matches, then appends the new one. A replaced module
	 * therefore moves to the end, and null input changes nothing.
	 */
	public final void addModule(EnrichedCallingModuleData data) {
		if (data != null) {
			Iterator moduleIterator = modules.iterator();

			while(moduleIterator.hasNext()) {
				EnrichedCallingModuleData existing = (EnrichedCallingModuleData)moduleIterator.next();
				if (existing.getId() == data.getId()) {
					moduleIterator.remove();
					break;
				}
			}

			modules.add(data);
		}
	}

	/**
	 * displayed and call are left out; equals also checks them, so rows differing only there share
	 * a hash.
	 */
	@Override
	public int hashCode() {
		// A 31-based combination of uri, timestamp, summary and modules. For example, a uri
		// hash of 1 with all other parts 0 gives 1*31*31*31 = 29791.
		int modulesHash = 0;
		int result;
		if (uri != null) {
			result = uri.hashCode();
		} else {
			result = 0;
		}

		result *= 31;
		int sum = result;
		if (timestamp != null) {
			sum = result + timestamp.hashCode();
		}

		result = sum * 31;
		sum = result;
		if (summary != null) {
			sum = result + summary.hashCode();
		}

		result = sum * 31;
		if (modules != null) {
			modulesHash = modules.hashCode();
		}

		return result + modulesHash;
	}

	/**
	 * Hooks called from bind in the order title, identity, subtitle, icon. Module data may
	 * afterwards replace the subtitle text.
	 */
	public abstract void bindIcon(@NonNull WMCLottieImageView iconView);

	public abstract void bindIdentity(@Nullable URI identity, @NonNull TextView view);

	public abstract void bindTitle(Contact3 contact, FontTextView view);

	public abstract void bindSubtitle(Contact3 contact, FontTextView view);

	/**
	 * Resolves the theme attribute to a style through AttributeManager. If the lookup throws
	 * IndexOutOfBoundsException, the error is logged and the view keeps its current appearance.
	 */
	public final void setTextStyle(@NonNull TextView view, @AttrRes int attr) {
		try {
			TextViewCompat.setTextAppearance(view, AttributeManager.INSTANCE.getResourceId(attr));
		} catch (IndexOutOfBoundsException e) {
			UiLog.error(tag, "setStyle", StringBuilderUtils.builderOf("error updating entry style: ").append(e.getMessage()).toString());
		}

	}
}

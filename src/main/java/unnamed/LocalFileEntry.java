package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.vcard.VCard;

import java.util.Date;

import sg.caltevia.tpg4gvoice.AttributeManager;

/**
 * Revoke list row of a vCard sent in a chat: the card's name and photo once loaded. The broadcast
 * twin, with the recipients, is ContactHistoryEntry (same view type and holder).
 */
public class LocalFileEntry extends HistoryItem4<HistoryRowAdapter.ItemViewHolder> {

    public String mId;

    public LocalFileEntry(@NonNull HistoryID id, @NonNull Date date, @NonNull String vcardId) {
        super(id, date);
        mId = vcardId;
    }

    @Override
    public int getItemType() {
        return 4;
    }

    @Override
    public void bindViewHolder(HistoryRowAdapter.ItemViewHolder holder, int position, boolean selected) {
        holder.rootLayout.setSelected(selected);
        holder.titleView.setMaxLines(2);
        holder.subtitleView.setText(getDateLabel());
        if (!((VCardLoader) VCardLoaderProvider.getInstance()).isCached(mId)) showPlaceholder(holder);
        ((VCardLoader) VCardLoaderProvider.getInstance()).loadVCards(mId, new ListenerTask(this, holder));
    }

    /** The contact prefix, then ": " and the card's formatted name when there is a card. */
    public final String formatTitle(@Nullable final VCard vCard) {
        final String prefix = COMLibApp.getContext().getString(R.string.invite_dialog_toolbar_title);
        if (vCard == null) return prefix;
        return Strings.concat(prefix, ": ", VCardUtils.getFormattedName(vCard));
    }

    @UiThread
    public final void showPlaceholder(@NonNull final HistoryRowAdapter.ItemViewHolder holder) {
        holder.titleView.setText(formatTitle(null));
        holder.iconView.setImageResource(AttributeManager.INSTANCE.getResourceId(R.attr.contactEmptyIcon));
    }
}

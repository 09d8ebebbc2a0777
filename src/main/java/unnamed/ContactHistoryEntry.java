/*
 * History row for a shared contact card identified by mId. Binding runs the base row binding,
 * shows a placeholder title and icon while the card is not yet in the VCardLoader cache, and then
 * asks the loader for the card with a ListenerTask that holds this entry and the holder.
 * formatTitle builds the title both for the placeholder and from a loaded card.
 */
package unnamed;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.HistoryID;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.vcard.VCard;

import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

public class ContactHistoryEntry extends HistoryRowAdapter<HistoryRowAdapter.ItemViewHolder> {

    /**
     * Holds the vcardId used for cache checks and loads, separate from the HistoryID passed to the
     * base class.
     */
    public String mId;

    public ContactHistoryEntry(@NonNull final HistoryID id,
                               @NonNull final List<URI> participants,
                               @NonNull final Date date,
                               @NonNull final String vcardId) {
        super(id, participants, date);
        mId = vcardId;
    }

    @Override
    public void bindViewHolder(@NonNull final ItemViewHolder holder, final int position, final boolean isExpired) {
        // Base binding runs first, so the placeholder title and icon written afterwards take
        // precedence.
        super.bindViewHolder(holder, position, isExpired);

        // Show the placeholder until the card is cached
        if (!((VCardLoader) VCardLoaderProvider.getInstance()).isCached(mId)) showPlaceholder(holder);

        // Load the card and bind it when it is ready
        ((VCardLoader) VCardLoaderProvider.getInstance()).loadVCards(mId, new ListenerTask(this, holder));
    }

    /**
     * Formats the ViewHolder title.
     *
     * @param vCard VCard instance
     */
    public final String formatTitle(@Nullable final VCard vCard) {
        boolean isDebugMode = WmcApplication.debugMode;
        final String prefix = COMLibApp.getContext().getString(R.string.invite_dialog_toolbar_title);
        // With no card the title is the prefix alone; with one it becomes prefix, ": " and the
        // card's formatted name.
        if (vCard == null) return prefix;
        else
            return Strings.concat(prefix, ": ", VCardUtils.getFormattedName(vCard));
    }

    @UiThread
    public final void showPlaceholder(@NonNull final ItemViewHolder holder) {
        holder.titleView.setText(formatTitle(null));
        // The empty-contact icon is resolved through the contactEmptyIcon attribute rather than a
        // fixed drawable.
        final int defaultAvatar = AttributeManager.INSTANCE.getResourceId(R.attr.contactEmptyIcon);
        holder.iconView.setImageResource(defaultAvatar);
    }

    @Override
    public void bindHeader(@NonNull ItemViewHolder holder) {
        // Header rows always hide the badge view.
        holder.badgeView.setVisibility(View.GONE);
    }

    /**
     * Footer rows leave the holder as it is.
     */
    @Override
    public void bindFooter(@NonNull ItemViewHolder holder) {

    }
}

package unnamed;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Represents a File Transfer entry containing .vcf files.
 * This provides custom representation for these entries, for example using
 * the photo of the contact instead of generic document icon.
 */
public class ContactFileTransferItem extends MediaExchangeItem {

    /**
     * Volatile and written last in applyVCards, so a thread that reads true also sees isGroup,
     * isSingle and subtitle.
     */
    public volatile boolean contactsLoaded;
    public boolean isGroup;
    public boolean isSingle;
    public CharSequence subtitle;

    public ContactFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String basePath,
                            boolean isSent, boolean isGroupChat,
                            @NonNull FileStorePath srcFileStorePath, FileTransferInfo fileTransferInfo) {
        super(historyEntry, basePath, isSent, isGroupChat, srcFileStorePath, fileTransferInfo);
        // A cache hit fills the fields right away; otherwise they are loaded on the first bind.
        List<VCard> vCards = ((VCardManager) VCardLoaderProvider.getInstance()).getVCardsFromCache(fullPath);
        if (vCards != null) {
            applyVCards(vCards);
        }
    }

    public ContactFileTransferItem(@NonNull HistoryEntry historyEntry, @NonNull String basePath, @NonNull FileTransferInfo fileTransferInfo) {
        super(historyEntry, basePath, fileTransferInfo);
        List<VCard> vCards = ((VCardManager) VCardLoaderProvider.getInstance()).getVCardsFromCache(fullPath);
        if (vCards != null) {
            applyVCards(vCards);
        }
    }

    @Override
    public boolean canPreview() {
        // Files that hold more than one vCard are not previewable here.
        return super.canPreview() && !VCardUtils.hasMultipleVCards(fullPath);
    }

    @Override
    public int getViewType() {
        // Every instance reports view type 2.
        return 2;
    }

    @Override
    public void bindViewHolder(@NonNull final EntryAdapter.BaseViewHolder holder, @NonNull MediaExchangeFragment hostFragment) {
        super.bindViewHolder(holder, hostFragment);
        // Once loaded, binds directly; otherwise loads the vCards and hands this holder to a
        // ListenerTask.
        if (contactsLoaded) {
            bindContactView((EntryAdapter.LinkViewHolder) holder);
            return;
        }
        ((VCardManager) VCardLoaderProvider.getInstance()).loadVCards(fullPath, new ListenerTask(this, holder));
    }

    /**
     * @return the drawable resource id to use according to the contents of this item.
     */
    @DrawableRes
    public final int getContactIconRes(boolean isGroup) {
        // Group and non-group cases resolve different theme attributes to a drawable.
        return AttributeManager.INSTANCE.getResourceId(isGroup ? 2130970116 : 2130970121);
    }

    /**
     * Binds the contact information to a link view holder.
     * @param holder the view holder to bind
     */
    @UiThread
    public final void bindContactView(@NonNull EntryAdapter.LinkViewHolder holder) {
        // set the text
        final CharSequence details = this.subtitle;
        if (!TextUtils.isEmpty(details)) {
            holder.titleView.setText(details);
            holder.titleView.setVisibility(View.VISIBLE);
        }
        else {
            holder.titleView.setVisibility(View.GONE);
        }

        // always display an icon (whether the content is 1 contact or more)
        final ImageView iconImageView = holder.iconView;
        // Groups and empty files get the generic icon; only a single contact tries its photo.
        if (isGroup || !isSingle) {
            iconImageView.setImageResource(getContactIconRes(isGroup));
        }
        else {
            // The lookup uses the icon view's current size, which is 0 before the view is laid
            // out.
            Bitmap bitmap = ((VCardManager) VCardLoaderProvider.getInstance()).getPhotoFromCache(fullPath, -1,
                    iconImageView.getWidth(), iconImageView.getHeight());
            if (bitmap != null) {
                iconImageView.setImageBitmap(bitmap);
            } else {
                // on cache miss - display the default placeholder and attempt to load the photo
                iconImageView.setImageResource(getContactIconRes(isGroup));
                ((VCardManager) VCardLoaderProvider.getInstance())
                        .loadVCardPhoto(fullPath, -1, iconImageView.getWidth(), iconImageView.getHeight(),
                                new ImageBitmapCallback(this, iconImageView));
            }
        }
        holder.iconView.setVisibility(View.VISIBLE);
    }

    @Override
    public void openPreview(@NonNull MediaExchangeFragment fragment) {
        // Group items open the vCard preview screen; all others use the default preview.
        if (isGroup) {
            String path = fullPath;
            int entryId = historyId.getEntryId();
            // Starting an activity needs the fragment to be attached.
            if (fragment.isAdded()) {
                fragment.startActivity(SharedHelperHolder.getHelper().createVCardListIntent(fragment.getContext(), path,
                        VCardUtils.createVCardFileName(entryId)));
            }
        }
        else {
            super.openPreview(fragment);
        }
    }

    /**
     * Applies the {@link VCard}s in the provided {@link List} on this object so that the view holder binding can
     * choose the appropriate UI.
     * @param vCards the vcards to display
     */
    public final void applyVCards(@NonNull List<VCard> vCards) {
        // An empty list is neither group nor single and gets an empty subtitle.
        isGroup = vCards.size() > 1;
        isSingle = vCards.size() == 1;
        // build the subtitle for this contact item
        CharSequence subtitle;
        switch (vCards.size()) {
            case 0:
                subtitle = "";
                break;
            case 1:
                subtitle = VCardUtils.getDisplayName(vCards.get(0));
                break;
            default:
                boolean appFlag = WmcApplication.debugMode;
                // The vCard count is passed as the format argument of the string resource.
                subtitle = COMLibApp.getContext().getString(2131886737, vCards.size());
                break;
        }
        this.subtitle = subtitle;
        // Set only after the other fields are filled.
        contactsLoaded = true;

    }
}

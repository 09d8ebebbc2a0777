/*
 * Base for chat items that show vCard file transfers. bindVCardList fills up to three contact rows
 * and a "more" line from the parsed cards. bindVCardItem sets a row's click, shows or hides its
 * photo by transfer state, and fills name, phone and email, falling back to a fixed string. Text
 * colors depend on whether the message is outgoing. A progress-event subscription is kept in one
 * field: subscribeProgress creates it at most once, and unbind releases it.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.databinding.ViewDataBinding;

import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.HistoryEntry;
import com.dortatra.wcl.HistoryEntryData;
import com.dortatra.wcl.api.ConversationAPI;
import com.dortatra.wcl.sdk.filestore.FileStore;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem;

public abstract class VCardTransferMessageBase<T extends ViewDataBinding> extends BaseMessageItem<T> implements ConversationAPI.EventFileTransferProgressCallback {
    public static final int DEFAULT_SLOT = 0;
    /**
     * Null when not subscribed; set by subscribeProgress and cleared by releaseSubscription.
     */
    public EventSubscription fileProgressSubscription;

    public VCardTransferMessageBase(@NonNull Context context, @NonNull BaseChatFragment baseChatFragment, @NonNull HistoryEntry historyEntry) {
        super(context, baseChatFragment, historyEntry);
        logTag = "ChatMessageVCardBase";
    }

    @UiThread
    public final void bindVCardItem(@NonNull PrimaryCallItemBinding primaryCallItemBinding, @NonNull VCard vCard, @NonNull FileTransferInfo fileTransferInfo, int i, @Nullable View.OnClickListener onClickListener) {
        primaryCallItemBinding.container.setVisibility(0);
        if (onClickListener == null) {
            // Without a shared listener, each row gets its own task for its card and index.
            onClickListener = new ClickTask(this, vCard, i);
        }
        primaryCallItemBinding.container.setOnClickListener(onClickListener);
        ImageView imageView = primaryCallItemBinding.icon;
        // Any `break updateIcon` skips the photo code and leaves the icon hidden; leaving the
        // switch normally shows the icon and loads the photo.
        updateIcon:
        {
            switch (fileTransferInfo.getState()) {
                // Finished, outgoing, post-processing and locally cancelled transfers always show
                // the photo.
                case FT_STATE_TRANSFERRED:
                case FT_STATE_SENDING:
                case FT_STATE_POST_PROCESSING:
                case FT_STATE_CANCELLED_LOCALLY:
                    break;
                case FT_STATE_CANCELLED_REMOTELY:
                case FT_STATE_FAILED:
                case FT_STATE_EXPIRED:
                case FT_STATE_PENDING_RESUME:
                    // Failed or stopped HTTP transfers that offer file actions hide the photo;
                    // other techs show it.
                    if (fileTransferInfo.getTech() == FileTransferInfo.Tech.FT_TECH_HTTP && hasFileActions()) {
                        imageView.setVisibility(4);
                        break updateIcon;
                    }
                    break;
                case FT_STATE_IDLE:
                case FT_STATE_TRANSFERRING:
                case FT_STATE_CONNECTING:
                    // Transfers still running show the photo only when the entry is an MMS;
                    // otherwise control falls through to default and hides it.
                    if (ChatFileTransferUtils.isMmsUri(this.historyEntry.getURI())) {
                        break;
                    }
                    // otherwise the icon stays hidden
                default:
                    imageView.setVisibility(4);
                    break updateIcon;
            }
            imageView.setVisibility(0);
            String path = FileStore.fullpath(fileTransferInfo.getFilePath());
            VCardLoader instance = VCardLoaderProvider.getInstance();
            int width = imageView.getWidth();
            int height = imageView.getHeight();
            // The cache is keyed by path, card index and the view's size; the size is 0 if the
            // view has not been laid out yet.
            Bitmap vCardPhoto = ((VCardManager) instance).getPhotoFromCache(path, i, width, height);
            if (vCardPhoto != null) {
                imageView.setImageBitmap(vCardPhoto);
            } else {
                // On a cache miss the placeholder shows at once, and the loaded photo is set later
                // through the setter.
                imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
                VCardLoader loader = VCardLoaderProvider.getInstance();
                int width1 = imageView.getWidth();
                int height1 = imageView.getHeight();
                BitmapImageSetter setter = new BitmapImageSetter(imageView);
                ((VCardManager) loader).loadVCardPhoto(path, i, width1, height1, setter);
            }
        }
        String title = VCardUtils.getFormattedName(vCard);
        String telephone = VCardUtils.getTelephone(vCard);
        String email = VCardUtils.getEmail(vCard);
        Context context = primaryCallItemBinding.titleText.getContext();
        // Tracks whether any of name, phone or email was shown.
        boolean z = false;
        if (TextUtils.isEmpty(title)) {
            primaryCallItemBinding.titleText.setVisibility(8);
        } else {
            primaryCallItemBinding.titleText.setVisibility(0);
            primaryCallItemBinding.titleText.setText(title);
            primaryCallItemBinding.titleText.setTextColor(getTextColor(context));
            z = true;
        }
        if (TextUtils.isEmpty(telephone)) {
            primaryCallItemBinding.statusText.setVisibility(8);
        } else {
            primaryCallItemBinding.statusText.setVisibility(0);
            primaryCallItemBinding.statusText.setTextColor(getSecondaryTextColor(context));
            primaryCallItemBinding.statusText.setText(telephone);
            z = true;
        }
        if (TextUtils.isEmpty(email)) {
            primaryCallItemBinding.subtitleText.setVisibility(8);
        } else {
            primaryCallItemBinding.subtitleText.setVisibility(0);
            primaryCallItemBinding.subtitleText.setTextColor(getSecondaryTextColor(context));
            primaryCallItemBinding.subtitleText.setText(email);
            z = true;
        }
        // A card with no name, phone or email shows only the fallback string in the title line.
        if (!z) {
            primaryCallItemBinding.titleText.setText(context.getString(2131888338));
            primaryCallItemBinding.titleText.setVisibility(0);
            primaryCallItemBinding.titleText.setTextColor(getTextColor(context));
            primaryCallItemBinding.statusText.setVisibility(8);
            primaryCallItemBinding.subtitleText.setVisibility(8);
        }
    }

    @UiThread
    public void bindVCardList(@NonNull PrimaryCallItemBinding primaryCallItemBinding, @NonNull PrimaryCallItemBinding primaryCallItemBinding2, @NonNull PrimaryCallItemBinding primaryCallItemBinding3, @NonNull TextView textView, @NonNull List<VCard> list, @NonNull FileTransferInfo fileTransferInfo) {
        View.OnClickListener onClickListener;
        // With more than three cards, one listener holding the file's full path serves every row
        // and the "more" line; otherwise null gives each row its own task.
        if (list.size() > 3) {
            String str = FileStore.fullpath(fileTransferInfo.getFilePath());
            onClickListener = new ViewClickHandler(this, str);
        } else {
            onClickListener = null;
        }
        // The list must not be empty; get(0) throws IndexOutOfBoundsException otherwise.
        bindVCardItem(primaryCallItemBinding, list.get(0), fileTransferInfo, 0, onClickListener);
        if (list.size() > 1) {
            bindVCardItem(primaryCallItemBinding2, list.get(1), fileTransferInfo, 1, onClickListener);
            if (list.size() > 2) {
                bindVCardItem(primaryCallItemBinding3, list.get(2), fileTransferInfo, 2, onClickListener);
                if (list.size() > 3) {
                    textView.setVisibility(0);
                    // The "more" line counts the cards not shown: 5 cards give 2.
                    textView.setText(textView.getContext().getString(2131886739, Integer.valueOf(list.size() - 3)));
                    textView.setOnClickListener(onClickListener);
                } else {
                    textView.setVisibility(8);
                }
                return;
            }
            // Unused rows and the "more" line are hidden, since a recycled view may still show
            // earlier content.
            primaryCallItemBinding3.container.setVisibility(8);
            textView.setVisibility(8);
            return;
        }
        primaryCallItemBinding2.container.setVisibility(8);
        primaryCallItemBinding3.container.setVisibility(8);
        textView.setVisibility(8);
    }

    @NonNull
    public FileTransferInfo getFileTransferInfo() {
        // The history entry must carry a FileTransferInfo, or this cast throws.
        return (FileTransferInfo) ((HistoryEntryData) this.historyEntry).getData();
    }

    @Override // sg.caltevia.tpg4gvoice.chats.ui.messages.BaseMessageItem
    public int getItemType() {
        return MessageTypeUtils.getMessageType(getFileTransferInfo());
    }

    @ColorInt
    public final int getSecondaryTextColor(@NonNull Context context) {
        // Outgoing and incoming messages use different theme attributes for secondary text.
        int attr = isOutgoing() ? 2130971901 : 2130971902;
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(attr));
    }

    @ColorInt
    public final int getTextColor(@NonNull Context context) {
        int attr = isOutgoing() ? 2130971899 : 2130971900;
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(attr));
    }

    @Override
    public void unbind(boolean z) {
        super.unbind(z);
        // Released on every unbind, so a recycled view stops getting progress for its old
        // transfer.
        releaseSubscription();
    }

    public void releaseSubscription() {
        SubscriptionCleaner.unsubscribeConversation(this.fileProgressSubscription);
        // Cleared to null so the next subscribeProgress can subscribe again.
        this.fileProgressSubscription = null;
    }

    public void subscribeProgress(@NonNull FileTransferInfo fileTransferInfo) {
        // The null check prevents a second subscription; events are filtered to this transfer's
        // id.
        if (this.fileProgressSubscription == null) {
            this.fileProgressSubscription = COMLibApp.comLibInstance().apis().conversation().subscribeFilteredFileTransferProgressEvent(this, fileTransferInfo.getId());
        }
    }

    @UiThread
    public void updateFileStateIcon(@NonNull ImageView imageView, @NonNull FileTransferInfo fileTransferInfo, boolean z) {
        FileTransferInfo.State state = fileTransferInfo.getState();
        if (! (state == FileTransferInfo.State.FT_STATE_TRANSFERRED || state == FileTransferInfo.State.FT_STATE_SENDING || state == FileTransferInfo.State.FT_STATE_POST_PROCESSING)) {
            if (!(state == FileTransferInfo.State.FT_STATE_CANCELLED_LOCALLY || state == FileTransferInfo.State.FT_STATE_CANCELLED_REMOTELY || state == FileTransferInfo.State.FT_STATE_FAILED || state == FileTransferInfo.State.FT_STATE_EXPIRED)) {
                imageView.setVisibility(4);
                return;
            } else if (z) {
                imageView.setVisibility(4);
                return;
            }
        }
        imageView.setVisibility(0);
        imageView.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
    }
}

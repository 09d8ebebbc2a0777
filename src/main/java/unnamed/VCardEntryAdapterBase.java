/*
 * Base class for chat message holders that show vCards. It fills up to three contact rows from a
 * parsed vCard list. Each row shows the name, phone and email when present and a fallback title
 * when all three are empty. A count label with a click handler is added when more than three
 * contacts exist. It also picks text colours by direction through theme attributes, and it
 * compares entries by the file path of their MMS part.
 */
package unnamed;

import android.content.Context;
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
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.vcard.VCard;

import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.chats.ui.messages.ChatMessageBalloonView;

abstract public class VCardEntryAdapterBase<T extends ViewDataBinding> extends ChatMessageViewHolder2<T> {
    
    public VCardEntryAdapterBase(boolean showHeaderDate, @Nullable MmsPart mmsPart, boolean isIncoming,
            boolean isInGroup, @NonNull BaseChatFragment controller, @Nullable FileTransferInfo ftInfo) {
        super(showHeaderDate, mmsPart, ftInfo, isIncoming, isInGroup, controller);
    }
    
    /**
     * Compares only the file paths of the MMS parts, not the vCard objects.
     */
    @Override
    public boolean isSameContentAs(@NonNull ChatMessageViewHolder2 otherEntry) {
        if (!super.isSameContentAs(otherEntry)) {
            return false;
        }
        
        // If both delegates are null the entries match. If only one is null they differ. Otherwise
        // the file paths decide, and TextUtils.equals treats two null paths as equal.
        if (mDelegate != null || otherEntry.mDelegate != null) {
            if (mDelegate == null) {
                return false;
            } else if (otherEntry.mDelegate == null) {
                return false;
            } else if (!TextUtils.equals(mDelegate.filePath, otherEntry.mDelegate.filePath)) {
                return false;
            }
        }
        
        return true;
    }
    
    @UiThread
    public void bindView(@NonNull ChatMessageBalloonView balloonView) {
        // Without an MMS part the balloon is left unmasked.
        if (mDelegate == null) {
            UiLog.debug(mLogTag, "bindView", "There is no mmsPart for this entry");
            return;
        }

        applyMask(balloonView, mIsIncoming, isActionable(), false);
    }
    
    @ColorInt
    public final int getPrimaryTextColor(@NonNull Context context) {
        // Incoming and outgoing messages read different theme attributes. AttributeManager
        // resolves the chosen attribute to a colour resource.
        int attr = (mIsIncoming) ? 2130971899 : 2130971900;
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(attr));
    }
    
    @ColorInt
    public final int getSecondaryTextColor(@NonNull Context context) {
        int attr = (mIsIncoming) ? 2130971901 : 2130971902;
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(attr));
    }
    
    @UiThread
    public final void bindVCardRow(@NonNull PrimaryCallItemBinding contactRowBinding, @NonNull VCard vCard,
            @NonNull String vCardUri, int index) {

        final Fragment fragment = mController;
        // If the fragment is no longer alive, the row is left exactly as it was, including its
        // visibility.
        if (!CompatUtils.isFragmentAlive(fragment)) {
            return;
        }

        // Set visible
        contactRowBinding.container.setVisibility(View.VISIBLE);
        
        // Build action click listener
        contactRowBinding.container.setOnClickListener(new ActionClickListener(this, vCardUri, vCard, index));
        
        // Default image
        ImageView contactImage = contactRowBinding.icon;
        // The default image is set before the asynchronous photo load, so it stays if no photo
        // arrives. The load uses the view's size at this moment.
        contactImage.setImageResource(AttributeManager.INSTANCE.getResourceId(2130970196));
        
        // Load the vCard photo
        ((VCardManager) VCardLoaderProvider.getInstance())
                .loadVCardPhoto(vCardUri, index, contactImage.getWidth(), contactImage.getHeight(),
                        new BitmapImageSetter(contactImage));
        
        // Get vCard details: name, phone number and email address
        String formattedName = VCardUtils.getFormattedName(vCard);
        String phoneNumber = VCardUtils.getTelephone(vCard);
        String email = VCardUtils.getEmail(vCard);
        // Set when any of the three fields is shown. For example, a card holding only an email
        // hides the title and phone, shows the email, and still counts as a preview.
        boolean showPreview = false;
        final Context context = contactRowBinding.titleText.getContext();
        
        // Formatted name
        if (TextUtils.isEmpty(formattedName)) {
            contactRowBinding.titleText.setVisibility(View.GONE);
        } else {
            contactRowBinding.titleText.setVisibility(View.VISIBLE);
            contactRowBinding.titleText.setText(formattedName);
            contactRowBinding.titleText.setTextColor(getPrimaryTextColor(context));
            showPreview = true;
        }
        
        // Phone number
        if (TextUtils.isEmpty(phoneNumber)) {
            contactRowBinding.statusText.setVisibility(View.GONE);
        } else {
            contactRowBinding.statusText.setVisibility(View.VISIBLE);
            contactRowBinding.statusText.setTextColor(getSecondaryTextColor(context));
            contactRowBinding.statusText.setText(phoneNumber);
            showPreview = true;
        }
        
        // Email address
        if (TextUtils.isEmpty(email)) {
            contactRowBinding.subtitleText.setVisibility(View.GONE);
        } else {
            contactRowBinding.subtitleText.setVisibility(View.VISIBLE);
            contactRowBinding.subtitleText.setTextColor(getSecondaryTextColor(context));
            contactRowBinding.subtitleText.setText(email);
            showPreview = true;
        }
        
        // If there is not vCard details, set default message
        if (!showPreview) {
            // All three fields were empty, so the title shows a fallback string and the other two
            // lines stay hidden.
            contactRowBinding.titleText.setText(fragment.getString(2131888338));
            contactRowBinding.titleText.setVisibility(View.VISIBLE);
            contactRowBinding.titleText.setTextColor(getPrimaryTextColor(context));
            contactRowBinding.statusText.setVisibility(View.GONE);
            contactRowBinding.subtitleText.setVisibility(View.GONE);
        }
    }
    
    @UiThread
    public void bindVCards(@NonNull PrimaryCallItemBinding contactRowBinding0,
            @NonNull PrimaryCallItemBinding contactRowBinding1,
            @NonNull PrimaryCallItemBinding contactRowBinding2,
            @NonNull TextView vCardsCountText, @NonNull List<VCard> vCardArrayList,
            @NonNull String vCardUri) {

        // Fill first vCard row
        bindVCardRow(contactRowBinding0, vCardArrayList.get(0), vCardUri, 0);
        // The list must hold at least one vCard, since get(0) throws on an empty list.
        // bindVCardRow only ever makes rows visible, so unused rows are hidden explicitly here.
        if (vCardArrayList.size() > 1) {
            // Fill second vCard row
            bindVCardRow(contactRowBinding1, vCardArrayList.get(1), vCardUri, 1);
            if (vCardArrayList.size() > 2) {
                // Fill third vCard row
                bindVCardRow(contactRowBinding2, vCardArrayList.get(2), vCardUri, 2);
                // With five vCards, three rows are filled and the label shows the remaining 5 - 3
                // = 2. Tapping the label goes to the handler for the whole vCard URI.
                if (vCardArrayList.size() > 3) {
                    // Show how many more vCards are in the list
                    vCardsCountText.setVisibility(View.VISIBLE);
                    vCardsCountText.setText(vCardsCountText.getContext()
                            .getString(2131886739, vCardArrayList.size() - 3));
                    vCardsCountText.setOnClickListener(new ViewClickHandler(this, vCardUri));
                } else {
                    // If there is exactly 3 VCards in list, hide VCards count info
                    vCardsCountText.setVisibility(View.GONE);
                }
            } else {
                // If there are only 2 VCards in list, hide last VCard row and VCards count info
                contactRowBinding2.container.setVisibility(View.GONE);
                vCardsCountText.setVisibility(View.GONE);
            }
        } else {
            // If there is only one vCard in list, hide remainder VCard rows and VCards count info
            contactRowBinding1.container.setVisibility(View.GONE);
            contactRowBinding2.container.setVisibility(View.GONE);
            vCardsCountText.setVisibility(View.GONE);
        }
    }
}

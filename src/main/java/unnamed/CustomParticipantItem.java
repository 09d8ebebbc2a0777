/*
 * Binds one participant row in a settings list: avatar, display name, "me" caption, admin badge,
 * the matching phone or email line, and a divider. The avatar URI is chosen first and then drives
 * the image request, the contact lookup, the title and the subtitle. For participants other than
 * the user, the row also evicts their cached capabilities.
 */
package unnamed;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;

public class CustomParticipantItem extends CustomLayoutRequest implements ViewHolderBinder {

    public Participant participantData;
    /**
     * Set once in the static initializer from two dimension resources, and shared by every row's
     * avatar request.
     */
    public static final ImageSize AVATAR_DRAWABLE;
    public boolean showSpinner;

    public CustomParticipantItem(@NonNull String title, @NonNull Participant participant) {
        super(SettingsItemType.CUSTOM_PARTICIPANT, title);
        this.participantData = participant;
    }

    @Override
    public void bindViewHolder(RecyclerView.ViewHolder holder) {
        // The holder must be a SettingsListAdapter.ImageHolder; any other holder type throws
        // ClassCastException here.
        SettingsListAdapter.ImageHolder imageHolder = (SettingsListAdapter.ImageHolder)holder;
        URI mImageUri;
        Participant participant = this.participantData;
        //Bind image avatar
        Participant.ParticipantType type = participant.type;
        URI avatarUri = null;
        // The user's own row uses the user's URI when one is available; otherwise the
        // participant's peer URI is used.
        if (type == Participant.ParticipantType.PARTICIPANT_ME) {
            avatarUri = AppUtils.getMyUri();
        }
        if (avatarUri != null) {
            mImageUri = avatarUri;
        } else {
            mImageUri = participant.peer;
            // A participant with no peer is reported through an assert log, and binding continues
            // with an empty URI rather than failing.
            if (mImageUri == null) {
                UiLog.logAssertException(new RuntimeException(StringBuilderUtils.builderOf("Invalid participant! Participant=").append(participant.toString()).toString()));
                mImageUri = new URI();
            }
        }
        ImageRequest.ImageRequestBuilder mImageRequestBuilder = new ImageRequest.ImageRequestBuilder();
        mImageRequestBuilder.target = imageHolder.icon;
        mImageRequestBuilder.size = AVATAR_DRAWABLE;
        mImageRequestBuilder.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
        mImageRequestBuilder.uris.add(mImageUri);
        mImageRequestBuilder.key = ImageKeys.forUri(mImageUri);
        ImageCache2.ensureInitialized();
        // The image cache is initialized first, but this request is built with caching disabled
        // and a fade-in.
        mImageRequestBuilder.cacheEnabled = false;
        mImageRequestBuilder.fadeIn = true;
        ImageRequest request = new ImageRequest(mImageRequestBuilder);
        ImageLoader.load(request);
        //Bind title and caption
        Contact3 contact = ContactUtils.getContactByUri(mImageUri);
        boolean mIsMe = participant.type == Participant.ParticipantType.PARTICIPANT_ME;
        boolean debugMode = WmcApplication.debugMode;
        String meLabel = COMLibApp.getContext().getString(R.string.participant_me);

        // When the showCallsFrom attribute is set and the user's URI has no alias, the title is
        // just the "me" label; otherwise the formatted contact name is the title, and the "me"
        // label moves to the caption for the user's own row.
        if (mIsMe && AttributeManager.INSTANCE.getBoolean(R.attr.showCallsFrom) && TextUtils.isEmpty(mImageUri.getAlias())) {
            imageHolder.title.setText(meLabel);
            imageHolder.caption.setVisibility(GONE);
        } else {
            ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
            displayNameParams.peer = mImageUri;
            displayNameParams.contact = contact;
            StringFormatter.TextStyle defaultTextStyle = StringFormatter.TextStyle.styleFromMask(R.attr.defaultTextStyle);
            displayNameParams.setNameStyle(defaultTextStyle);
            imageHolder.title.setText(ContactDisplayNameFormatter.formatDisplayName(displayNameParams));
            if (mIsMe) {
                imageHolder.caption.setText(meLabel);
                imageHolder.caption.setVisibility(VISIBLE);
            } else {
                imageHolder.caption.setVisibility(GONE);
            }
        }

        //Show admin label if needed
        if (participant.admin) {
            String adminText = COMLibApp.getContext().getString(R.string.broadcast_admin_role);
            imageHolder.badge.setText(adminText);
            imageHolder.badge.setVisibility(VISIBLE);
        }
        else {
            imageHolder.badge.setVisibility(GONE);
        }

        //bind contact data
        boolean hasMultipleContactData = contact != null && (contact.getContactDataCount() + 0) > 1;
        if (hasMultipleContactData) {
            String mRichValue;
            Context context = imageHolder.subtitle.getContext();
            //is email peer
            if (UriUtils3.isMailtoUri(mImageUri)) {
                Email matchingEmail = null;
                // The loop does not stop at a match, so the last matching email wins; when none
                // match, the URI's identity key is shown instead.
                for (Email email : contact.emails) {
                    if (!ContactUtils.matchesContactPoint(email, mImageUri)) {
                        continue;
                    }
                    matchingEmail = email;
                }
                if (matchingEmail == null) {
                    mRichValue = UriUtils3.getIdentityKey(mImageUri);
                } else {
                    mRichValue = matchingEmail.getTarget().getLabel(context) + " " + matchingEmail.getValue();
                }
            } else {
                //is phone number/username
                PhoneNumber matchingPhoneNumber = null;
                // The same rule applies to phone numbers: the last match is shown as label plus
                // value; when none match, the URI's username is shown.
                for (PhoneNumber phoneNumber : contact.numbers) {
                    if (!ContactUtils.matchesContactPoint(phoneNumber, mImageUri)) {
                        continue;
                    }
                    matchingPhoneNumber = phoneNumber;
                }
                if (matchingPhoneNumber == null) {
                    mRichValue = mImageUri.getUsername(false);
                } else {
                    mRichValue = matchingPhoneNumber.getTarget().getLabel(context) + " " + matchingPhoneNumber.getValue();
                }
            }

            imageHolder.subtitle.setText(mRichValue);
            imageHolder.subtitle.setVisibility(VISIBLE);
        } else {
            imageHolder.subtitle.setVisibility(GONE);
        }
        //Show icon spinner
        if (showSpinner) {
            imageHolder.divider.setVisibility(VISIBLE);
        }
        else {
            imageHolder.divider.setVisibility(GONE);
        }
        //Refresh capabilities if needed
        if (!mIsMe) {
            CapabilitiesManager.getInstance().evict(mImageUri);
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CustomParticipantItem)) {
            return false;
        }
        CustomParticipantItem mItem = (CustomParticipantItem) obj;
        // Two items are equal only if their participants compare as 0 and the inherited fields are
        // also equal.
        if (this.participantData.compareTo(mItem.participantData) != 0) {
            return false;
        }
        return super.equals(obj);
    }

    /**
     * Built from a generic setting item, this leaves participantData null, so it must be set
     * before bindViewHolder or equals runs.
     */
    public CustomParticipantItem(@NonNull SettingItem source) {
        super(source);
    }

    static {
        boolean debugMode = WmcApplication.debugMode;
        AVATAR_DRAWABLE = AppUtils.getDimensionPair(COMLibApp.getContext(), R.dimen.participant_chathead_avatar_size_22, R.dimen.participant_chathead_avatar_size_21);
    }
}

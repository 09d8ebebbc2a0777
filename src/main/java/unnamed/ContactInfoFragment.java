/*
 * Shows a contact's info screen, with a header of avatar, display name and number, and lets the
 * user report the contact. The contact is identified by a contact id from the arguments, or by
 * peerUri when that id is 0. The header is rebuilt on resume, on share results, and when presence
 * or timestamp updates arrive for this peer. initPresenter and releasePresenter pair the presence
 * subscription with the controller's listener setup. A report runs a ReportContactTask through a
 * history chat load, and its background callbacks dismiss the loading dialog and show the outcome.
 */
package unnamed;

import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.HistoryFilter;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.HistoryAPI;

import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class ContactInfoFragment extends ReportContactFragment
        implements ContentShareCallback, PresenceUpdateCallback
{
    /**
     * Null until onActivityCreated runs, so initPresenter and releasePresenter rely on that having
     * happened first.
     */
    public ContactsController presenter2;

    /**
     * 0 means no stored contact; the name and avatar lookups then fall back to peerUri.
     */
    public long contactId;

    @Override
    public void updateTimestamp(long id)
    {
        // Updates can arrive off the UI thread, while refreshHeader touches views, so the refresh
        // is posted to the UI thread.
        runOnUiThread(() -> refreshHeader());
    }

    @Override
    public @NonNull CharSequence getContactName()
    {
        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();

        if (contactId != 0)
        {
            params.contact = ContactManager.getInstance().getContactById(contactId);
        }
        else
        {
            params.peer = peerUri;
        }

        return ContactDisplayNameFormatter.formatDisplayName(params);
    }

    @Override
    public String getReportedNumber()
    {
        // Email identities report their identity key, and all other URIs report their user part.
        if (UriUtils3.isMailtoUri(peerUri))
        {
            return UriUtils3.getIdentityKey(peerUri);
        }
        else
        {
            return UriUtils3.getUserPart(peerUri);
        }
    }

    @NonNull
    @Override
    public String getDialogTitle()
    {
        return getString(R.string.report_contact_dialog_title, getContactName());
    }

    @NonNull
    @Override
    public String getReportMessage()
    {
        return getString(R.string.report_contact_dialog_hint);
    }

    @Override
    public void refreshView()
    {
        runOnUiThread(() -> refreshHeader());
    }

    @Override
    public void sendReport(@NonNull final String type,
                           @NonNull final String value,
                           final int rcsUri,
                           String reason,
                           @NonNull final URI serverUri)
    {
        final ReportInfo info = new ReportInfo(type, value, rcsUri, reason);
        ReportContactTask task = new ReportContactTask(info, serverUri);

        BackgroundCallbacks callback = new BackgroundCallbacks()
        {
            @Override
            public void onBackgroundStart()
            {
                // The task can report back after the fragment is gone, so each callback does
                // nothing unless the fragment is still alive.
                if (!CompatUtils.isFragmentAlive(ContactInfoFragment.this))
                {
                    return;
                }

                WmcDialogHelper.dismissDialogs(ContactInfoFragment.this, "sg.caltevia.tpg4gvoice.REPORT_CONTACT_LOADING");
                showReportError();
            }

            @Override
            public void onBackgroundStop()
            {
                if (!CompatUtils.isFragmentAlive(ContactInfoFragment.this))
                {
                    return;
                }

                WmcDialogHelper.dismissDialogs(ContactInfoFragment.this, "sg.caltevia.tpg4gvoice.REPORT_CONTACT_LOADING");
                showReportSuccess();
            }
        };
        HistoryAPI api = HistoryApiProvider.getHistoryApi();
        // Wraps the task and the result callbacks into the single listener handed to the history
        // load.
        SwitchableCallback switchableCallback = new SwitchableCallback(task, callback);

        // Latest 10 entries of the given types
        HistoryFilter filter = new HistoryFilter();
        filter.setTypes(18691);
        filter.setCount(10L);
        filter.setOffset(0L);
        api.loadChat(switchableCallback, task.serverUri, filter, false);
    }

    @Override
    public void initPresenter()
    {
        ((PresenceManager2) PresenceManager.getInstance()).subscribePresence(peerUri, this);
        CallSettings.refresh();
        // presenter2 must already exist here; it is created in onActivityCreated.
        presenter2.setContacts(peerUri);
    }

    @Override
    public void releasePresenter()
    {
        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);
        CallSettings.refresh();
        presenter2.unregisterListeners();
    }

    @UiThread
    public void refreshHeader()
    {
        // Load avatar image
        ImageSize imageSize = AppUtils.getDimensionPair(getContext(), R.dimen.space_10x, R.dimen.space_10x);
        AvatarShape avatarShape = AvatarShape.fromMask(R.attr.solidCircle);
        ImageRequest.ImageRequestBuilder builder = new ImageRequest.ImageRequestBuilder();
        builder.callback = new AvatarCallback(this);
        builder.size = imageSize;
        builder.shape = avatarShape;
        builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.solidCircle);
        AttributeManager attributes = AttributeManager.INSTANCE;
        builder.placeholder = attributes.getResourceId(R.attr.iconPerson);

        // A stored contact id lets the loader resolve the avatar from the contact; otherwise the
        // peer URI is used.
        if (contactId != 0)
        {
            builder.contactId = contactId;
        }
        else
        {
            builder.uris.add(peerUri);
        }

        RectF bounds = imageSize.toRectF();
        PathShape shape = ShapeFactory.makeShape(AvatarShapes.toViewShape(avatarShape), bounds);
        ColorPathDrawable background = new ColorPathDrawable(shape, ContextCompat.getColor(getContext(), attributes.getResourceId(R.attr.skinPrimaryPlaceholder)));

        // The colored placeholder is built with the avatar's own shape and bounds so it matches
        // the loaded image, and it is added as a leading item of the request.
        builder.leadingItems.add(background);
        ImageLoader.load(new ImageRequest(builder));

        // Subname
        titleView.setText(getContactName());
        String subname = null;

        // Subtitle rule: the identity key for mailto URIs, the user part for valid phone numbers;
        // anything else leaves subname null, logs an error and hides the subtitle below.
        if (UriUtils3.isMailtoUri(peerUri))
        {
            subname = UriUtils3.getIdentityKey(peerUri);
        }
        else
        {
            if (ContactUtils.isValidPhoneNumber(peerUri.getUsername()))
            {
                subname = UriUtils3.getUserPart(peerUri);
            }
            else
            {
                UiLog.error(logTag, "getContactSubname", StringBuilderUtils.builderOf("Failed to get valid number: ").append(peerUri).toString());
            }
        }

        if (!TextUtils.isEmpty(subname))
        {
            subtitleView.setVisibility(View.VISIBLE);
            subtitleView.setText(subname);
        }
        else
        {
            subtitleView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        super.onActivityCreated(savedInstanceState);

        // Without the contact id extra, contactId stays 0 and the peer URI path is used.
        if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID"))
        {
            contactId = getArguments().getLong("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_ID");
        }

        presenter2 = new ContactsController(this);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        return inflater.inflate(R.layout.fragment_contact_info, container, false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Refreshes on every resume so the name and avatar reflect changes made while paused.
        refreshHeader();
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> map)
    {
        // The peer is converted once so every updated URI in the map is compared with the same
        // conversation id.
        ConversationId contactConversationInfo = UriConversationUtils.toConversationId(peerUri);

        for (URI tempUri : map.keySet())
        {
            if (UriConversationUtils.idMatchesUri(contactConversationInfo, tempUri))
            {
                runOnUiThread(() -> refreshView());
                // One matching entry is enough; the loop stops after scheduling a single refresh.
                break;
            }
        }
    }

    @Override
    public void onShareResult(Contact3 contact)
    {
        refreshHeader();
    }

    public static final int DEFAULT_STATE = 0;
}

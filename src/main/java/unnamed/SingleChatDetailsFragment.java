/*
 * Drives the details screen of a one-to-one chat. It reads the chat URI and the composer's state
 * from its arguments, shows the peer's name, presence, avatar and block or mute icon in the
 * toolbar, and builds the list of settings shown under it. Whether the chat should switch to SMS
 * or MMS comes from the input flags, survives recreation through the saved-state bundle, and is
 * reported back by createResultIntent. onResume subscribes to configuration, contact, blacklist
 * and mute updates and rebuilds the header and list, onPause drops those subscriptions, and
 * callbacks that may arrive off the main thread post runnables to the UI thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Pair;
import android.view.MenuItem;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.ConversationId;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.AddParticipantsSettingProvider;
import sg.caltevia.tpg4gvoice.components.toolbar.AnimatedToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.notifications.NotificationChannelUtils;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Managers call back into it through the implemented listener interfaces; callbacks that can
 * arrive on other threads re-post their work with runOnUiThread before any view is touched.
 */
public class SingleChatDetailsFragment extends ChatBaseFragment implements
        PresenceUpdateCallback, Toolbar.OnMenuItemClickListener,
        ConfigurationCache.ConfigChangeListener,
        CallTypeChangeListener, PeerBlockedCallback, PeerCallback,
        CallSwapListener, FileProcessorCallback {

    public static final int DEFAULT_MODE = 0;

    /**
     * Peer URI of the chat, read from the fragment arguments in onActivityCreated; it is the key
     * for the contact, blacklist, mute, avatar and settings lookups here, and getLogoResId returns
     * 0 while it is still null.
     */
    public URI chatUri;
    /**
     * Derived from chatUri in onActivityCreated and handed out by getConversationId.
     */
    public ConversationId conversationId;

    /**
     * Contact matching chatUri, re-read in onResume and onCacheLoaded; it may be null, and
     * updateHeader then hides the favourite menu item.
     */
    public Contact3 contact;
    /**
     * Set by updateHeader from ContactUtils.hasUriCapability; it decides whether the online-status
     * subtitle is shown and whether CallSettings are refreshed when the list is built.
     */
    public boolean contactLoaded = false;
    /**
     * Set to true when onMenuItemClick sends a starred toggle; while it is true, further taps on
     * the star send nothing, and no method in this class sets it back to false.
     */
    public boolean contactActionPending = false;

    public TextView titleView;
    public TextView subtitleView;

    /**
     * Starts true when the input has attachments with MMS preferred, has a subject or exceeds the
     * limit; restored from SWITCH_TO_SMS and changed by onStatusChanged.
     */
    public boolean switchToSms;
    /**
     * Starts equal to mmsPreferredInitially, is saved as SWITCH_TO_MMS, and is reported in the
     * result only while switchToSms holds and it differs from that starting value.
     */
    public boolean switchToMms;

    /**
     * Created in onActivityCreated with the saved-state bundle; its current tech drives
     * onStatusChanged, its user preference drives createResultIntent, and onPause pauses it.
     */
    public SingleChatTechSwitchController chatDetailsPresenter;

    /**
     * Read once from the fragment arguments in onActivityCreated; the initial values are the
     * baselines createResultIntent compares against, and the three input flags feed
     * updateSwitchState.
     */
    public boolean preferXmsInitially;
    public boolean inputHasAttachments;
    public boolean inputHasSubject;
    public boolean inputExceedsLimit;
    public boolean mmsPreferredInitially;

    /**
     * Copied into the result intent on every call and kept across recreation under
     * TEXT_REVOKE_CHANGED and FILE_REVOKE_CHANGED.
     */
    public boolean revokeTextChanged;
    public boolean revokeFileChanged;

    /**
     * Holds the last value updateSwitchState computed from the input flags, not whether that value
     * changed; onStatusChanged and createResultIntent read it.
     */
    public boolean switchStateChanged;

    /** Callback of the current avatar load, held here so that it stays reachable. */
    private ProfileImageCallback profileImageCallback;

    /**
     * The tag set here prefixes every UiLog call made by this fragment.
     */
    public SingleChatDetailsFragment() {
        logTag = "SingleChatDetailsFragment";
    }

    /**
     * Removes the switch_to_mms row from the adapter if present, then checks switchToSms.
     */
    public final void removeSwitchToMmsItem() {
        SettingsListAdapter adapter = this.adapter;
        // The loop stops at the first match because removing an item shifts the later indices down
        // by one.
        for (int i = 0; i < adapter.getItemCount(); i++) {
            if ("switch_to_mms".equals(adapter.items.get(i).getSettingId())) {
                BaseSetting item = adapter.items.remove(i);
                BaseSetting.SettingBehavior behavior = item.getBehavior();
                // The removed setting's behavior is paused as it leaves the list, before the
                // adapter is told about the removal.
                behavior.onPause();
                adapter.safeNotifyItemRemoved(i);
                break;
            }
        }
        if (this.switchToSms) {
            TechUtils.getMessagingUxMode();
        }
    }


    /**
     * Builds a circle-cropped image request for chatUri, using one dimension resource for both
     * width and height and ImageKeys.forUri(chatUri) as its key, and hands it to ImageLoader; the
     * same builder is then passed to configureLogo.
     */
    @UiThread
    public final void loadAvatar() {
        ImageSize size = AppUtils.getDimensionPair(getContext(), 2131166042, 2131166042);
        ImageRequest.ImageRequestBuilder imageRequest = new ImageRequest.ImageRequestBuilder();
        profileImageCallback = new ProfileImageCallback(this);
        imageRequest.callback = profileImageCallback;
        imageRequest.size = size;
        imageRequest.placeholderStyle = EnumValues.findPlaceholderStyle(2130969165);
        imageRequest.uris.add(this.chatUri);
        imageRequest.circleCrop = true;
        imageRequest.key = ImageKeys.forUri(this.chatUri);
        ImageRequest build = new ImageRequest(imageRequest);
        ImageLoader.load(build);
        this.configureLogo(imageRequest);
    }

    /**
     * Sets the title to the formatted display name of chatUri and the subtitle to presence text,
     * then shows or hides the favourite menu item. Subtitle cases: an operator account gets an
     * empty subtitle; otherwise a URI with capability data shows the online-status message, with
     * null turned into an empty string; any other URI gets an empty subtitle. When
     * toolbarInfoVisible is set, refreshTitleOnly runs inside the branch and again at the end.
     */
    @UiThread
    public final void updateHeader() {
        CharSequence title;

        ContactDisplayNameFormatter.DisplayNameParams fullDisplayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
        fullDisplayNameParams.peer = this.chatUri;
        title = ContactDisplayNameFormatter.formatDisplayName(fullDisplayNameParams);
        this.titleView.setText(title);
        boolean initialized = WmcApplication.initialized;
        this.titleView.setCompoundDrawablePadding((int) COMLibApp.getContext().getResources().getDimension(2131165404));
        if (this.toolbarInfoVisible) {
            this.refreshTitleOnly();
        }

        // Recomputed on every header update, so the subtitle follows capability data as it
        // arrives.
        this.contactLoaded = ContactUtils.hasUriCapability(this.chatUri);
        if (ChatAccountsManager.INSTANCE.isOperatorAccount(this.chatUri)) {
            // is operator
            this.subtitleView.setText("");
            if (this.toolbarInfoVisible) {
                this.refreshTitleOnly();
            }
        } else {
            if (this.contactLoaded) {
                String onlineStatusMessage = LastActiveUtilsKt.getOnlineStatusMessage(this.chatUri);
                if (onlineStatusMessage == null) {
                    onlineStatusMessage = "";
                }
                this.subtitleView.setText(onlineStatusMessage);
                if (this.toolbarInfoVisible) {
                    this.refreshTitleOnly();
                }
            } else {
                this.subtitleView.setText("");
                if (this.toolbarInfoVisible) {
                    this.refreshTitleOnly();
                }
            }
        }
        // The star appears only with a known contact and an available contact source, because
        // onMenuItemClick reads contact.starred, contact.id and contact.lookupKey when it is
        // tapped.
        if (!((this.contact != null) && ContactUtils.isContactSourceAvailable())) {
            this.toolbar.setMenuItemVisibility(R.id.single_chat_details_favourite, false);
        } else {
            this.toolbar.setMenuItemVisibility(R.id.single_chat_details_favourite, true);
            this.updateStarIcon(this.contact.starred);
        }
        this.refreshTitleOnly();
    }

    /**
     * Picks one of two theme attributes by starred state and resolves it through AttributeManager
     * before setting the favourite icon.
     */
    @UiThread
    public final void updateStarIcon(final boolean starred) {
        int resourceId;
        if (starred) {
            resourceId = AttributeManager.INSTANCE.getResourceId(2130969586);
        } else {
            resourceId = AttributeManager.INSTANCE.getResourceId(2130969585);
        }
        this.toolbar.setMenuItemIcon(R.id.single_chat_details_favourite, resourceId);
    }

    /**
     * Places the block or mute indicator from getLogoResId(false) at the start of the title; a
     * result of 0 clears any drawable in that position.
     */
    @UiThread
    public void updateCallIcon() {
        final int logoResId = this.getLogoResId(false);
        this.titleView.setCompoundDrawablesWithIntrinsicBounds(logoResId, 0, 0, 0);
    }

    /**
     * Maps a stored voice-call action code to a call start: 1 starts a call, 2 a chat call, 3 a
     * call and 4 a chat call with true as the second argument, which startCall stores as
     * useEnrichCall. Code 0 only logs a warning and any other code does nothing; the line identity
     * s is passed on unchanged.
     */
    public final void startVoiceCallAction(final int n, @NonNull final URI uri, @Nullable final String s) {
        switch (n) {
            case 0: {
                UiLog.warn(this.logTag, "startVoiceCall", "Invalid default call action");
                break;
            }
            case 1: {
                this.startCall(uri, false, s);
                break;
            }
            case 2: {
                this.startChatCall(uri, false, s);
                break;
            }
            case 3: {
                this.startCall(uri, true, s);
                break;
            }
            case 4: {
                this.startChatCall(uri, true, s);
                break;
            }
        }
    }

    /**
     * Starts a voice-only call to the one peer derived from uri, with b as useEnrichCall, warning
     * dialogs enabled and the caller id chat-thread. A null s becomes an empty phone account id.
     * Throws IllegalArgumentException when the peer set built from uri is empty.
     */
    public void startCall(@NonNull final URI uri, final boolean b, @Nullable final String s) {
        final CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        final HashSet peerAsSet = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(uri));
        String empty = s;
        if (s == null) {
            empty = "";
        }
        if (CollectionUtils2.isEmptyCollection(peerAsSet) || callType == null) {
            throw new IllegalArgumentException(MessageFormatter.format("invalid params mPeers=", peerAsSet, " callType=", callType));
        }
        final StartCallParams.Builder builder = new StartCallParams.Builder();
        builder.peers = peerAsSet;
        builder.tech = 2;
        builder.callType = callType;
        builder.subject = null;
        builder.useEnrichCall = b;
        builder.showWarningDialogs = true;
        builder.callerId = "chat-thread";
        builder.useActionCall = false;
        builder.phoneAccountId = empty;
        builder.lineIdentity = null;
        this.startCall(builder.build());
    }

    /**
     * Recomputes switchStateChanged and returns whether it flipped. Example: attachments with
     * switchToMms true gives true; if the field was false before, the method returns true, and a
     * second call with the same inputs returns false.
     */
    public final boolean updateSwitchState() {
        boolean this_ = this.switchStateChanged;
        final boolean switchStateChanged = (this.inputHasAttachments && this.switchToMms) || this.inputHasSubject || this.inputExceedsLimit;
        this.switchStateChanged = switchStateChanged;
        return switchStateChanged != this_;
    }

    /**
     * Both parameters are ignored; any configuration change schedules the mode-0 runnable on the
     * UI thread.
     */
    @Override
    public void onConfigChanged(@NonNull Configuration config, boolean contains) {
        this.runOnUiThread(new SingleChatDetailsRunnable(this, 0));
    }

    /**
     * Routes dialog results by dialog id s and action id s2, setting ret when a result is
     * consumed; unknown dialog ids and unmatched actions fall through to the superclass.
     */
    @Override
    public boolean dispatchDialogAction(@NonNull final String s, @NonNull final String s2, @NonNull BundleParcel bundle) {

        boolean ret = false;

        switch (s) {
            // NEGATIVE calls updateState on the switch_to_sms toggle with true and DESTRUCTIVE
            // with false; both then notify the setting's listeners, remove the setting if it is no
            // longer visible, and post a UI task for the key.
            case "sg.caltevia.tpg4gvoice.CHAT_TECH_CHANGE_CONFIRMATION": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(s2)) {
                    BaseSetting setting = (ForwardingToggleSetting) this.adapter.findItemByKey("switch_to_sms");
                    ForwardingToggleSetting.ToggleActionBase toggle = (ForwardingToggleSetting.ToggleActionBase) setting.behavior;
                    toggle.updateState(this, this.adapter, true);
                    setting.notifyListeners(this);
                    if (!setting.visible2) {
                        toggle.removeSetting(setting);
                    }
                    this.runOnUiThread(new UiTaskRunnable(this, "switch_to_sms"));

                    ret = true;
                    break;
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(s2)) {
                    BaseSetting setting = (ForwardingToggleSetting) this.adapter.findItemByKey("switch_to_sms");
                    ForwardingToggleSetting.ToggleActionBase toggle = (ForwardingToggleSetting.ToggleActionBase) setting.behavior;
                    toggle.updateState(this, this.adapter, false);
                    setting.notifyListeners(this);
                    if (!setting.visible2) {
                        toggle.removeSetting(setting);
                    }
                    this.runOnUiThread(new UiTaskRunnable(this, "switch_to_sms"));

                    ret = true;
                    break;
                }
                break;
            }
            // Any action id that isWmcActionId does not recognise opens the SMS sender for the URI
            // stored in the bundle.
            case "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_NUMBER": {
                if (!WmcDialogHelper.isWmcActionId(s2)) {
                    SocialInviteUtils.INSTANCE.openSmsSender(this, (URI) bundle.getSerializable("sg.caltevia.tpg4gvoice.URI"));

                    ret = true;
                    break;
                }
                break;
            }
            // Same steps as the tech-change case, for switch_to_mms; when that row is absent
            // nothing is updated, but the result is still reported as handled.
            case "sg.caltevia.tpg4gvoice.CHAT_DISABLE_MMS_CONFIRMATION": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(s2)) {
                    final BaseSetting item2 = (ForwardingToggleSetting) this.adapter.findItemByKey("switch_to_mms");
                    if (item2 != null) {
                        ForwardingToggleSetting.ToggleActionBase toggle = (ForwardingToggleSetting.ToggleActionBase) item2.behavior;
                        toggle.updateState(this, this.adapter, true);
                        item2.notifyListeners(this);
                        if (!item2.visible2) {
                            toggle.removeSetting(item2);
                        }
                        this.runOnUiThread(new UiTaskRunnable(this, "switch_to_mms"));
                    }

                    ret = true;
                    break;
                }
                if ("com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE".equals(s2)) {
                    final BaseSetting item2 = (ForwardingToggleSetting) this.adapter.findItemByKey("switch_to_mms");
                    if (item2 != null) {
                        ForwardingToggleSetting.ToggleActionBase toggle = (ForwardingToggleSetting.ToggleActionBase) item2.behavior;
                        toggle.updateState(this, this.adapter, false);
                        item2.notifyListeners(this);
                        if (!item2.visible2) {
                            toggle.removeSetting(item2);
                        }
                        this.runOnUiThread(new UiTaskRunnable(this, "switch_to_mms"));
                    }
                    ret = true;
                    break;
                }
                break;
            }
            // On POSITIVE, INVITE_DATA is preferred and leads to an invite by number; without it
            // the stored URI opens the SMS sender; with neither key the result goes to the
            // superclass.
            case "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_SMS_WARNING": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(s2)) {
                    final boolean containsKey = bundle.containsKey("sg.caltevia.tpg4gvoice.INVITE_DATA");
                    if (containsKey) {
                        SocialInviteUtils.INSTANCE.inviteByNumber(this, (RecipientParcel) bundle.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA"));

                        ret = true;
                        break;
                    }
                    if (bundle.containsKey("sg.caltevia.tpg4gvoice.URI")) {
                        SocialInviteUtils.INSTANCE.openSmsSender(this, (URI) bundle.getSerializable("sg.caltevia.tpg4gvoice.URI"));

                        ret = true;
                        break;
                    }
                }
                break;
            }
            // Dismissing the unmute dialog, or cancelling the mute dialog, redraws the title and
            // the block or mute icon; other actions go to the superclass.
            case "sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(s2)) {
                    this.refreshTitleOnly();
                    this.updateCallIcon();
                    ret = true;
                } else {
                    ret = false;
                }

                break;
            }
            case "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(s2)) {
                    this.refreshTitleOnly();
                    this.updateCallIcon();
                    ret = true;
                } else {
                    ret = false;
                }

                break;
            }
            // SOCIAL_SMS invites by number. SOCIAL_EMAIL calls inviteByEmail when the contact has
            // more than one email; otherwise it opens the email sender with the contact's first
            // email or, without a contact, the email contact point derived from the recipient URI.
            case "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_CONTACT": {
                if ("sg.caltevia.tpg4gvoice.SOCIAL_SMS".equals(s2)) {
                    SocialInviteUtils.INSTANCE.inviteByNumber(this, (RecipientParcel) bundle.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA"));

                    ret = true;
                    break;
                }
                if ("sg.caltevia.tpg4gvoice.SOCIAL_EMAIL".equals(s2)) {
                    final RecipientParcel recipientParcel = (RecipientParcel) bundle.getParcelable("sg.caltevia.tpg4gvoice.INVITE_DATA");
                    final Contact3 contact = recipientParcel.contact;
                    if (contact != null && contact.emailCount() > 1) {
                        SocialInviteUtils.INSTANCE.inviteByEmail(this, recipientParcel);
                    } else {
                        final Contact3 contact2 = recipientParcel.contact;
                        SocialInviteUtils.INSTANCE.openEmailSender(this, ((contact2 != null) ? (Email) contact2.emails.get(0) : ContactUtils.toEmailContactPoint(recipientParcel.uri)).value);
                    }

                    ret = true;
                    break;
                }
                break;
            }
            case "sg.caltevia.tpg4gvoice.SOCIAL_INVITE_BY_EMAIL": {
                if (!WmcDialogHelper.isWmcActionId(s2)) {
                    SocialInviteUtils.INSTANCE.openEmailSender(this, ((Email) bundle.getParcelable("sg.caltevia.tpg4gvoice.EMAIL")).value);

                    ret = true;
                    break;
                }
                break;
            }
            // Records the chosen action code and optional line identity for the URI, then starts
            // the call at once, or first asks to unblock a blocked URI, with
            // VoiceCallActionCallback carrying the same three values for after the answer.
            case "sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION": {
                if (!WmcDialogHelper.isWmcActionId(s2)) {

                    final int intValue = (Integer) bundle.getSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL");
                    final URI uri = (URI) bundle.getSerializable("sg.caltevia.tpg4gvoice.URI");

                    String callLineIdentity = null;
                    if (bundle.containsKey("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY")) {
                        callLineIdentity = (String) bundle.getSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY");
                    }
                    VoiceCallActionManager.INSTANCE.setVoiceCallActionForUri(uri, intValue, callLineIdentity);

                    if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
                        startVoiceCallAction(intValue, uri, callLineIdentity);
                    } else {
                        BlockedPeerHelper.confirmUnblock(uri, new VoiceCallActionCallback(this, intValue, uri, callLineIdentity));
                    }

                    ret = true;
                    break;
                }
                break;
            }
            default:
                break;
        }

        if (ret) {
            return true;
        }
        return super.dispatchDialogAction(s, s2, bundle);
    }

    /**
     * Updates switchToSms from the presenter's tech and removes the switch_to_mms row only when
     * the flag changed. Cases: tech type 1 sets it true, a change if it was false. Otherwise it
     * becomes false unless it was true and switchStateChanged is true, in which case it stays
     * true. Example: previous true, switchStateChanged false, tech type 0 gives false and changed
     * true, so the row is removed.
     */
    @Override
    @UiThread
    public void onStatusChanged(final Tech status, final TechSettings details) {
        // tracks whether the SMS switch state actually changed
        final boolean previous = this.switchToSms;
        boolean changed;
        if (this.chatDetailsPresenter.currentTech.type == 1) {
            this.switchToSms = true;
            changed = !previous;
        } else if (!this.switchStateChanged || !previous) {
            this.switchToSms = false;
            changed = previous;
        }
        else {
            changed = false;
        }
        if (!changed) {
            return;
        }
        TechUtils.getMessagingUxMode();
        this.removeSwitchToMmsItem();
    }

    /**
     * Returns early when the switch_to_sms row is not in the list; otherwise compares its enabled
     * state with presenter.hasTechs(2, 1) and calls getMessagingUxMode on a mismatch.
     */
    @Override
    @UiThread
    public void onIdsLoaded(final List<Integer> list) {
        final int indexOfKey = this.adapter.indexOfKey("switch_to_sms");
        if (indexOfKey < 0) {
            return;
        }
        final boolean selected = this.chatDetailsPresenter.hasTechs(2, 1);
        if (this.adapter.getItem(indexOfKey).isEnabled() != selected) {
            TechUtils.getMessagingUxMode();
        }
    }

    /**
     * Rebuilds the settings list in display order: action buttons when chat is supported, tones
     * and an optional mute row, media auto-save, add participant, background, share conversation,
     * contact card, block and report, with addFeatureHeader called between groups. The result is
     * filtered; removeOnly true merges it through updateAdapterItems, while false replaces all
     * adapter items and redraws.
     */
    @Override
    public void onToolbarInfoVisibilityChanged(final boolean removeOnly) {
        ArrayList<BaseSetting> settings = new ArrayList<>();

        BaseSetting item;

        // CallSettings are refreshed only for a peer that is not blocked and has capability data.
        if (!((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(this.chatUri) && this.contactLoaded) {
            CallSettings.refresh();
        }
        if (ChatUtils2.supportsChat(this.chatUri)) {
            final URI uri = this.chatUri;
            UriKeyedItem actionButtons = new UriKeyedItem("action_buttons", uri);
            actionButtons.layoutClass = ActionButtonsSettingProvider.class;
            actionButtons.behavior = new UriMediaListener(uri);
            actionButtons.setEnabled(true);
            settings.add(actionButtons);
        }
        this.addFeatureHeader(settings);
        item = ChatDetailsSettingsBuilder.createTonesItem(this.chatUri);
        settings.add(item);
        // The mute row needs at least one mute mode and a peer URI that is not anonymous.
        if (ChatMuteManager.getInstance().hasMuteModes() && !UriUtils3.isAnonymousUri(this.chatUri)) {
            item = ChatDetailsSettingsBuilder.createMuteItem(this.chatUri, true);
            settings.add(item);
        }
        this.addFeatureHeader(settings);


        final int[] cachedIntArray = ChatUtils2.cachedIntArray;
        this.disableAutoSaveMedia(settings, this.chatUri);
        this.addFeatureHeader(settings);

        final ConfigurationCache configurationCache = ConfigurationCache.INSTANCE;
        // Add participant appears only once the full configuration is cached; it is shown but
        // disabled unless the peer is a controlled RCS contact.
        if (configurationCache.hasFullConfig) {
            final boolean controlledRcsContact = ChatUtils2.isControlledRcsContact(this.chatUri);
            final SingleChatStarter singleChatStarter = new SingleChatStarter(this, controlledRcsContact);
            final CustomLayoutRequest itemItem = new CustomLayoutRequest("add_participant");
            itemItem.layoutClass = AddParticipantsSettingProvider.class;
            itemItem.behavior = singleChatStarter;
            itemItem.setEnabled(controlledRcsContact);
            settings.add(itemItem);

        }

        this.addFeatureHeader(settings);


        TechUtils.getMessagingUxMode();
        if (this.switchToSms) {
            TechUtils.getMessagingUxMode();
        }

        this.addFeatureHeader(settings);

        this.addFeatureHeader(settings);

        final StarredToggleCallback onToggleStarred = new StarredToggleCallback(this, 1);
        item = ChatDetailsSettingsBuilder.createBackgroundItem(onToggleStarred);
        settings.add(item);

        if (ChatUtils2.supportsChat(this.chatUri)) {
            final ChatHistoryExporter onChatHistoryShareListener = new ChatHistoryExporter(this, 0);

            item = new ActionHost("share_conversation");
            ShareExportCallback shareExportCallback = new ShareExportCallback(onChatHistoryShareListener);
            item.behavior = shareExportCallback;
            item.titleRes = 2131886637;
            settings.add(item);
        }
        this.addFeatureHeader(settings);
        // The contact card link needs a non-anonymous URI with a numeric username and either a
        // loaded contact or an available contact source.
        if (!UriUtils3.isAnonymousUri(this.chatUri) && (this.contact != null || ContactUtils.isContactSourceAvailable()) && UriUtils3.hasNumericUsername(this.chatUri)) {
            final URI uri = this.chatUri;
            item = new ActionHost("go_to_contact_card");
            item.behavior = new GoToContactCardSetting(uri);
            settings.add(item);
        }
        this.addFeatureHeader(settings);
        if (BlackListUtils.canBlock(this.chatUri, true)) {
            final URI uri = this.chatUri;
            item = new ActionHost("block_peer");
            item.behavior = new BlackListMenuItem(uri);
            settings.add(item);
        }
        // Report also waits for the full configuration and for ContactUtils to allow reporting
        // this URI.
        if (configurationCache.hasFullConfig && ContactUtils.isReportContactAvailableForUri(this.chatUri)) {
            final URI uri = this.chatUri;
            item = new ActionHost("report");
            item.behavior = new UriOpenAction(uri);
            item.titleRes = 2131887737;
            settings.add(item);

        }
        this.addFeatureHeader(settings);

        this.filterItems(settings);
        if (removeOnly) {
            this.updateAdapterItems(settings);
        } else {
            this.adapter.setItems(settings);
            this.adapter.safeNotifyDataSetChanged();
        }
    }

    /**
     * The URI is used only in the log line; the refresh is posted to the UI thread whatever the
     * state.
     */
    @Override
    public void onPeerStateChanged(URI uri, boolean z) {
        UiLog.debug(this.logTag, "onChatMuteStateChanged", "peer: " + uri);
        this.runOnUiThread(new DispatchRunnable13(this));
    }

    @Override
    @NonNull
    public ConversationId getConversationId() {
        return this.conversationId;
    }

    /**
     * Calls finishWithBackground(null) each time it is asked and reports content in every case.
     */
    @Override
    public boolean hasContent() {
        this.finishWithBackground(null);
        return true;
    }

    /**
     * Adds EXTRA_USER_PREFER_XMS when the presenter's preference (1 meaning XMS preferred, as set
     * in onActivityCreated) differs from the argument value, or when switchStateChanged is true
     * while switchToSms is false. Example: argument false and preference now 1 adds true.
     * EXTRA_IS_MMS_PREFERRED is added only while switchToSms holds and switchToMms differs from
     * its start value; both revoke flags are added on every call.
     */
    @Override
    @NonNull
    public Intent createResultIntent() {
        final Intent intent = new Intent();
        final boolean b = this.chatDetailsPresenter.getUserPreference() == 1;
        if (b != this.preferXmsInitially || (this.switchStateChanged && !this.switchToSms)) {
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_USER_PREFER_XMS", b);
        }
        if (this.switchToSms) {
            final boolean switchToMms = this.switchToMms;
            if (switchToMms != this.mmsPreferredInitially) {
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_MMS_PREFERRED", switchToMms);
            }
        }
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_TEXT_CHANGED", this.revokeTextChanged);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_REVOKE_FILE_CHANGED", this.revokeFileChanged);
        return intent;
    }

    @Override
    public CharSequence getSubtitle() {
        return subtitleView.getText();
    }

    @Override
    public CharSequence getTitle() {
        return titleView.getText();
    }

    /**
     * A blocked peer takes precedence over a muted one; b selects the alternate theme attribute in
     * each case, and 0 means no indicator.
     */
    @Override
    @DrawableRes
    public int getLogoResId(final boolean b) {
        if (this.chatUri == null) {
            return 0;
        }
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(this.chatUri)) {
            final AttributeManager instance = AttributeManager.INSTANCE;
            int n;
            if (b) {
                n = 2130971853;
            } else {
                n = 2130970519;
            }
            return instance.getResourceId(n);
        }
        if (ChatMuteManager.getInstance().isChatMuted(this.chatUri)) {
            final AttributeManager instance2 = AttributeManager.INSTANCE;
            int n2;
            if (b) {
                n2 = 2130971854;
            } else {
                n2 = 2130970573;
            }
            return instance2.getResourceId(n2);
        }
        return 0;
    }

    /**
     * The photo id is ignored; the mode-0 refresh runs on the UI thread.
     */
    @Override
    public void onContactPhotoChanged(final long n) {
        this.runOnUiThread(new RefreshTask(this, 0));
    }

    @Override
    @NonNull
    public URI getChatUri() {
        return this.chatUri;
    }

    /**
     * Every field and the presenter are set before super.onActivityCreated runs, so code reached
     * from that call already sees chatUri, the presenter and the switch flags.
     */
    @Override
    public void onActivityCreated(final Bundle bundle) {
        this.chatUri = (URI) this.getArguments().getSerializable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI");
        this.conversationId = UriConversationUtils.toConversationId(this.chatUri);

        this.preferXmsInitially = this.getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_USER_PREFER_XMS", false);
        this.inputHasAttachments = this.getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_INPUT_HAS_ATTACHMENTS", false);
        this.inputHasSubject = this.getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_INPUT_HAS_SUBJECT", false);
        this.inputExceedsLimit = this.getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_INPUT_EXCEEDS_LIMIT", false);
        this.mmsPreferredInitially = this.getArguments().getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_MMS_PREFERRED", false);
        // Example: attachments with MMS preferred gives true; attachments with MMS not preferred
        // gives false unless a subject or over-limit input is present.
        this.switchToSms = ((this.inputHasAttachments && this.mmsPreferredInitially) || this.inputHasSubject || this.inputExceedsLimit);
        this.switchToMms = this.mmsPreferredInitially;

        chatDetailsPresenter = new SingleChatTechSwitchController(this.chatUri, bundle);


        // A saved bundle means recreation: saved switch values and revoke flags win over the
        // argument-derived ones, and the presenter has already received the same bundle. Only on
        // first creation is the presenter's preference seeded from the argument.
        if (bundle != null) {
            if (bundle.containsKey("SWITCH_TO_SMS")) {
                this.switchToSms = bundle.getBoolean("SWITCH_TO_SMS", this.switchToSms);
            }
            if (bundle.containsKey("SWITCH_TO_MMS")) {
                this.switchToMms = bundle.getBoolean("SWITCH_TO_MMS", this.mmsPreferredInitially);
            }

            this.revokeTextChanged = bundle.getBoolean("TEXT_REVOKE_CHANGED");
            this.revokeFileChanged = bundle.getBoolean("FILE_REVOKE_CHANGED");

        } else {
            if (this.preferXmsInitially) {
                chatDetailsPresenter.setUserPreference(1);
            } else {
                chatDetailsPresenter.removeUserPreference();
            }
        }

        // Brings switchStateChanged in line with the input flags just read.
        this.updateSwitchState();

        super.onActivityCreated(bundle);
    }

    @Override
    public void onActivityResult(final int n, final int n2, final Intent intent) {
        // -1 is Activity.RESULT_OK; any other result is dropped here, before the superclass sees
        // it.
        if (n2 != -1) {
            return;
        }
        if (n == 37) {
            final Uri uri = (Uri) intent.getParcelableExtra("android.intent.extra.ringtone.PICKED_URI");
            final Context context = this.getContext();
            final URI chatUri = this.chatUri;
            // When the ringtone change would dismiss notifications, a non-cancelable confirmation
            // is shown and the picked URI travels in the positive action's data; otherwise the
            // ringtone is set at once.
            if (NotificationChannelUtils.willRingtoneChangeDismissNotifications(context, chatUri, uri)) {
                final DialogAction.Companion.Builder positive = DialogAction.positive();
                positive.setTitleRes(2131887566);
                // A null picked URI leaves the positive action without data.
                if (uri != null) {
                    final BundleParcel empty = BundleParcel.createEmpty();
                    empty.putParcelable("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI", uri);
                    positive.setData(empty);
                }
                final WmcDialog.DialogBuilders.Builder confirmTemplate = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_CHAT_DETAILS_RINGTONE_CHANGE_DIALOG", 2131887568, 2131887567);
                confirmTemplate.cancelable = false;
                final DialogAction.Companion.Builder negative = DialogAction.negative();
                negative.setTitleRes(2131887565);
                confirmTemplate.addAction(negative);
                confirmTemplate.addAction(positive);
                WmcDialogHelper.showDialog(this, confirmTemplate.build());
            } else {
                RingtonesUtils.setCustomNotificationRingtoneUri(context, chatUri, uri);
            }
        } else {
            super.onActivityResult(n, n2, intent);
        }
    }


    @Override
    public boolean onMenuItemClick(final MenuItem menuItem) {
        // Menu clicks can arrive after the fragment's view is gone; they are logged and reported
        // as unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(this.logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        // The star only shows with a contact set, so contact is dereferenced here without a check;
        // updateContact2 receives the inverted starred state.
        if (menuItem.getItemId() == R.id.single_chat_details_favourite) {
            UiLog.debug(this.logTag, "toggleStarred", StringBuilderUtils.builderOf("Toggle starred selected. contact=").append(this.contact.toString()).toString());
            if (this.contactActionPending) {
                // do nothing
            } else {
                this.contactActionPending = true;
                ContactManager.getInstance().updateContact2(!this.contact.starred, this.contact.id, this.contact.lookupKey,
                        new StarredToggleCallback(this, 0));
            }
            return true;
        }
        return false;
    }

    /**
     * Undoes each subscription made in onResume, also drops the presence subscription, then pauses
     * the presenter.
     */
    @Override
    public void onPause() {
        super.onPause();
        ConfigurationCache.INSTANCE.listeners.remove(this);
        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);
        ContactManager.getInstance().unregisterObserver(this);
        ContactManager.getInstance().removeListener(this);
        final BlackListManagerImpl blackListManager = (BlackListManagerImpl) BlackListManager.getInstance();
        blackListManager.removeEntriesFor(this);
        ChatMuteManager.getInstance().unsubscribeChatMuteStateChanged(this);

        this.chatDetailsPresenter.pause();
    }

    /**
     * The contact is re-read before updateHeader because the favourite item depends on it; then
     * the avatar, icon and full settings list are rebuilt with removeOnly false.
     */
    @Override
    public void onResume() {
        super.onResume();
        ConfigurationCache.INSTANCE.listeners.add(this);
        ContactManager.getInstance().registerObserver(this);
        ContactManager.getInstance().addListener(this);
        ((BlackListManagerImpl) BlackListManager.getInstance()).addBlockedPeer(this.chatUri, this);
        ChatMuteManager.getInstance().subscribeChatMuteStateChanged(this);

        TechUtils.getMessagingUxMode();
        CallSettings.refresh();
        this.contact = ContactUtils.getContactByUri(this.chatUri);
        this.updateHeader();
        this.loadAvatar();
        this.updateCallIcon();
        this.onToolbarInfoVisibilityChanged(false);
    }

    /**
     * Keys must match those read back in onActivityCreated; the presenter adds its own state to
     * the same bundle.
     */
    @Override
    public void onSaveInstanceState(@NonNull final Bundle bundle) {
        bundle.putBoolean("SWITCH_TO_SMS", this.switchToSms);
        bundle.putBoolean("SWITCH_TO_MMS", this.switchToMms);
        bundle.putBoolean("TEXT_REVOKE_CHANGED", this.revokeTextChanged);
        bundle.putBoolean("FILE_REVOKE_CHANGED", this.revokeFileChanged);

        chatDetailsPresenter.saveInstanceState(bundle);

        super.onSaveInstanceState(bundle);
    }

    /**
     * Called on a worker thread, so the mode-1 runnable is posted to the UI thread.
     */
    @Override
    @WorkerThread
    public void onUriAction(@NonNull final URI uri, final boolean b) {
        this.runOnUiThread(new SingleChatDetailsRunnable(this, 1));
    }

    /**
     * The contact lookup runs on the calling thread and only the view update is posted.
     */
    @Override
    public void onCacheLoaded() {
        this.contact = ContactUtils.getContactByUri(this.chatUri);
        this.runOnUiThread(new SwitchRunnable2(this));
    }

    /**
     * A click handler is attached to the background image but the image is left not clickable.
     */
    @Override
    public void bindViews(@Nullable Bundle savedInstanceState) {
        super.bindViews(savedInstanceState);
        this.backgroundImage.setOnClickListener(new ViewClickHandler2(this));
        this.backgroundImage.setClickable(false);
    }

    /**
     * The stub is inflated only when present; titleView and subtitleView are looked up either way,
     * and updateHeader, updateCallIcon, getTitle and getSubtitle dereference them.
     */
    @Override
    public void initEmptyStub(ViewStub stub) {
        if (stub != null) {
            stub.setLayoutResource(2131558503);
            stub.inflate();
        }
        this.titleView = this.getView().findViewById(R.id.title);
        this.subtitleView = this.getView().findViewById(R.id.subtitle);
    }

    /**
     * The menu is inflated before this fragment becomes its click listener, and the navigation
     * click goes to ClickDispatcher5.
     */
    @Override
    public void setupToolbar() {
        super.setupToolbar();
        this.toolbar.inflateMenu(2131623999);
        this.toolbar.setOnMenuItemClickListener(this);
        AnimatedToolbar toolbar = this.toolbar;
        ClickDispatcher5 clickListener = new ClickDispatcher5(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(clickListener);
    }

    @Override
    public void onPresenceUpdated(@NonNull final Map<URI, Pair<PresenceData, PresenceData>> map) {
        // The presence map is ignored; the mode-1 refresh is posted to the UI thread.
        this.runOnUiThread(new RefreshTask(this, 1));
    }

    /**
     * Together with isRefreshEnabled returning false, this turns off pull-to-refresh on this
     * screen.
     */
    @Override
    @Nullable
    public SwipeRefreshLayout.OnRefreshListener getRefreshListener() {
        return null;
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public boolean isRefreshEnabled() {
        return false;
    }

}

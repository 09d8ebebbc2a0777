/*
 * Runs the screen that picks group chat participants. Recipients arrive as chips and are checked
 * in order against the group size limit, validity, the own number and, in mode 5, the SIM numbers.
 * Each change refreshes the toolbar title, subtitle and Next button. onActivityCreated reads the
 * creation mode and shortcut flag from the arguments before the composer and views are set up.
 * Next starts a compose activity whose result opens the new chat, fetches group MMS info, or
 * returns the chosen contacts. Registration and selection listeners are attached in onResume and
 * detached in onPause.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;
import com.dortatra.wcl.api.SessionAPI;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Fragment for group chat creation.
 */
public class GroupChatComposerFragment extends ChatComposerFragment implements Toolbar.OnMenuItemClickListener, SessionAPI.EventRegistrationCallback, RecipientSelectionListener {

    /**
     * Default flag to indicate mode of construction of the group.
     */
    public static final int DEFAULT_CREATION_MODE = 0;

    /** Key used to save the peer for showing the invalid participant dialog to the bundle. */
    private static final String SAVED_STATE_INVALID_PEER = "SAVED_STATE_INVALID_PEER";

    /**
     * Variables
     */
    public URI invalidPeer = null;
    /**
     * Selects the size limit, title, Next rule and Next action. It stays 0 unless the arguments
     * carry a mode; the branches below handle 0, 1, 2, 3 and 5.
     */
    public int creationMode;
    /**
     * Set when the arguments hold the shortcut key, whatever its value; the chat opened from
     * onActivityResult then starts in a new, cleared task.
     */
    public boolean fromShortcut = false;

    /**
     * Instantiates a new Group chat composer fragment.
     */
    public GroupChatComposerFragment() {
        logTag = "GroupChatComposerFragment";
    }

    @Override
    public boolean isRecipientAllowed(URI uri) {
        // A uri already in participantUris is refused; when the list is null, every uri is
        // allowed.
        return participantUris == null || !participantUris.contains(uri);
    }

    @Override
    public void setupFragments() {
        // Check if activity is ready
        if (getActivity() == null) {
            return;
        }

        // Setup Toolbar
        toolbar = getToolbar2();
        if (toolbar == null) {
            return;
        }
        // The menu is inflated before the listener is set and before updateTitleAndMenu enables or
        // disables the next item.
        toolbar.inflateMenu(2131623987);
        toolbar.setOnMenuItemClickListener(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(new ClickDispatcher5(this));
        updateTitleAndMenu();
    }

    @Override
    public void onRecipientsRemoved(List<ComposerRecipientChip> recipients) {
        super.onRecipientsRemoved(recipients);
        // Group type is updated before the title and menu, so the count and Next state reflect the
        // remaining chips.
        updateGroupType();
        updateTitleAndMenu();
    }

    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId,
            @NonNull String actionKey,
            @NonNull BundleParcel data) {
        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT":
                // Both neutral and cancel remove the chip whose uri travels in the dialog data,
                // which onUriRemoved attached to both. Other actions and dialogs go to the
                // superclass.
                if ("com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL".equals(actionKey)
                        || "com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(actionKey)) {
                    URI uri = (URI) data.getSerializable("sg.caltevia.tpg4gvoice.URI");
                    chipsView.removeRecipient(uri);
                    invalidPeer = null;
                    return true;
                }
                break;
        }

        return super.dispatchDialogAction(dialogId, actionKey, data);
    }

    @Override
    @UiThread
    public void onStatusChanged(Tech tech, TechSettings techSettings) {
        super.onStatusChanged(tech, techSettings);
        UiLog.debug(logTag, "onTechChanged", "on tech changed, tech: " + tech);

        // Verifies if must update according to the new 'Tech' available
        if (!CompatUtils.isActivityAlive(getActivity()) || !isAdded() || getView() == null) {
            return;
        }
        updateGroupType();
        updateTitleAndMenu();
    }

    public final void updateGroupType() {
        // Only logs; creationMode is never changed here.
        UiLog.info(logTag, "updateGroupType", "not available! Keeping mode=" + creationMode);
    }

    public final void updateTitleAndMenu() {
        if (!CompatUtils.isFragmentAlive(this) || toolbar == null || chipsView == null)
            return;

        // Update the toolbar title
        int participants = chipsView.countValidChips() + 1;
        int title = 2131887285;

        int maxAdhocGroupSize = 0;
        // Modes 0 and 1 and any unlisted mode use the ad hoc group limit, while mode 5 uses the
        // group MMS limit. For example, mode 5 with 3 valid chips formats the subtitle with 4 and
        // that limit, and picks mode 5's own title.
        switch (creationMode) {
            case 0:
            case 1:
                title = participants == 1
                        ? 2131887285
                        : 2131886723;
                maxAdhocGroupSize = ConfigurationCache.INSTANCE.getMaxAdhocGroupSize();
                break;
            case 5:
                title = participants == 1
                        ? 2131887285
                        : 2131886724;
                maxAdhocGroupSize = ConfigurationCache.INSTANCE.getGroupMmsMaxAdhocGroupSize();
                break;
            default:
                maxAdhocGroupSize = ConfigurationCache.INSTANCE.getMaxAdhocGroupSize();
                break;
        }
        toolbar.setTitle(title);
        String subtitle = getString(2131886863, participants, maxAdhocGroupSize);
        toolbar.setSubtitle(subtitle);
        // Next needs at least two participants and, outside group MMS mode, registration
        boolean enabled = composer.currentTechs.size() != 0 && chipsView.countValidChips() >= 2
                && (creationMode == 5
                || ((ControlManagerImpl) ControlManager.getInstance()).isRegistered());
        toolbar.setMenuItemEnabled(R.id.next, enabled);
    }

    @Override
    public void onRecipientsAdded(List<ComposerRecipientChip> recipients) {
        super.onRecipientsAdded(recipients);
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }

        updateGroupType();

        // Verify if it can add a new participant
        for (ComposerRecipientChip recipient : recipients) {
            // Adds one for the local user and compares against the mode's group size limit. With a
            // limit of 10 and 10 valid chips, 11 > 10 shows the error.
            boolean limitReached = (chipsView.countValidChips() + 1 > getPickerTitleRes());
            // Verify participants limit
            if (limitReached) {
                showMaxParticipantsError(recipient.getInternationalNumber());
                // Each failed check returns at once, so later recipients in the list go unchecked
                // and the title and menu are not refreshed.
                return;
            }

            // Verify if URI is valid
            if (!recipient.valid) {
                showInvalidRecipientDialog(recipient.getInternationalNumber());
                return;
            }

            // Verify if own phone number is in the list
            if (URIUtils.compare(recipient.getPeer(), AppUtils.getMyUri())) {
                showOwnNumberInsertedDialog(recipient.getPeer());
                return;
            }

            // Verify if any of the sim numbers is in the list
            boolean isSimNumber = false;
            // SIM numbers only count as the own number in mode 5.
            if (creationMode == 5) {
                for (URI uri : SimCardUtils.getSimUris()) {
                    if (URIUtils.compare(recipient.getPeer(), uri)) {
                        isSimNumber = true;
                        break;
                    }
                }
                if (isSimNumber) {
                    showOwnNumberInsertedDialog(recipient.getPeer());
                    return;
                }
            }
        }
        updateTitleAndMenu();
    }

    @Override
    public void addContactPoint(@NonNull ParameterItem contactPoint) {
        // Contact points without a cached uri are ignored. Phone numbers get their international
        // form from the cache; other kinds reuse their raw value for both fields.
        URI uri = ContactsUriCache.INSTANCE.uriForContactPoint(contactPoint);
        if (uri == null) {
            return;
        }
        String number = contactPoint.getValue();
        String internationalNumber = contactPoint instanceof PhoneNumber
                ? ContactsUriCache.INSTANCE.getInternationalNumber((PhoneNumber) contactPoint)
                : contactPoint.getValue();
        chipsView.addValidRecipient(number, internationalNumber, uri, true);
    }

    @Override
    public void onUriUpdated(@NonNull URI contactUri) {
        runOnUiThread(new UiTaskRunnable(this, contactUri));
    }

    @NonNull
    @Override
    public String getParticipantLabel(int chatType) {
        // Only chat types 3 and 6 have labels; any other type logs an assertion and yields an
        // empty string.
        switch (chatType) {
            case 3:
                return getString(2131888156);
            case 6:
                return getString(2131888157);
            default:
                UiLog.logAssertException(new IllegalStateException("ChatType not supported. chatType=[" + chatType + "]"));
                return "";
        }
    }

    @Override
    @NonNull
    public ListItemModel.Builder buildContactPickerConfig() {
        URI myUri = AppUtils.getMyUri();
        // Without an own uri the default picker config is returned unchanged; otherwise the own
        // number becomes the picker's first group.
        if (myUri == null) {
            UiLog.warn(logTag, "getContactListDataBuilder", "Invalid own phone number!");
            return super.buildContactPickerConfig();
        }
        PhoneNumber phoneContactPoint = ContactUtils.toPhoneContactPoint(myUri);
        ArrayList<ParameterItem> mMyProfileContactPoint = new ArrayList<>();
        mMyProfileContactPoint.add(phoneContactPoint);
        ListItemModel.Builder builder = super.buildContactPickerConfig();
        builder.firstGroup = mMyProfileContactPoint;
        return builder;
    }

    @Override
    public List<ContactEntry> getContactSources() {
        return CollectionUtils2.singletonArrayList(ContactEntry.RCS);
    }

    @Override
    public int getPickerSubtitleRes() {
        return 2;
    }

    @Override
    public int getPickerTitleRes() {
        // Returns the group size limit from the configuration cache: the group MMS limit in mode
        // 5, the ad hoc limit otherwise. The recipient checks and getParticipantLimitRes both rely
        // on it.
        return creationMode == 5
                ? ConfigurationCache.INSTANCE.getGroupMmsMaxAdhocGroupSize()
                : ConfigurationCache.INSTANCE.getMaxAdhocGroupSize();
    }

    @Override
    public int getParticipantLimitRes() {
        // One below the group limit, matching the extra local user counted elsewhere; a limit of
        // 10 gives 9.
        return getPickerTitleRes() - 1;
    }

    @Override
    public Capability getCapabilityFilter() {
        return Capability.GROUP_CHAT;
    }

    @NonNull
    @Override
    public String getParticipantsLabel() {
        return getString(2131887332);
    }

    @Override
    public View getAppGuideView(AppGuideType appGuideType) {
        return null;
    }

    @NonNull
    @Override
    public List<AppGuideType> getAppGuides() {
        return Collections.emptyList();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Lock app in portrait
        if (!DeviceUtils.isTablet()) {
            AppUtils.lockPortrait(getActivity());
        }

        // Verify if we have to auto start the composer
        if (getArguments() != null && !getArguments().isEmpty()) {

            // Check if there is any type attached to the intent
            if (getArguments().containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE")) {
                // Without this key creationMode keeps its initial value of 0.
                creationMode = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GROUP_CHAT_CREATION_MODE");
            }
            // Store the shortcut flag
            if (getArguments().containsKey("sg.caltevia.tpg4gvoiceintent.action.EXTRA_FROM_SHORTCUT")) {
                fromShortcut = true;
            }
        }

        if (savedInstanceState != null) {
            // Restores the peer of a pending invalid-participant dialog saved by
            // onSaveInstanceState.
            invalidPeer = (URI) savedInstanceState.getSerializable(SAVED_STATE_INVALID_PEER);
        }

        initComposer(savedInstanceState);
        initViews(savedInstanceState);
        chipsView.restoreState(savedInstanceState, true);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        UiLog.debug(logTag, "onActivityResult", "requestCode=" + requestCode + " resultCode=" + resultCode + " fromShortcut=" + fromShortcut);
        Activity activity = getActivity();
        // Verify if the result is in successfully
        if ((resultCode != Activity.RESULT_OK) || (activity == null)) {
            UiLog.warn(logTag, "onActivityResult", "Result or activity not ok");
            return;
        }

        // Requests 94 and 95 are the compose activities that onMenuItemClick starts for modes 0
        // and 2. Their result must carry a group chat uri that is present in the group chat info
        // cache. Only then is the chat opened on its message tab and this activity finished.
        if (requestCode == 94 || requestCode == 95) {
            // Verify if the group chat uri exists
            if (!data.hasExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI")) {
                // Specify error
                ErrorReporter.reportError("No group chat uri returned");
                return;
            }

            // Redirect to chat detail screen
            URI result = (URI) data.getSerializableExtra("sg.caltevia.tpg4gvoice.intent.extra.GROUP_CHAT_INFO_URI");
            UiLog.debug(logTag, "onActivityResult", "will be redirect ot group chat=" + result);
            GroupChatInfoWrapper groupChat = GroupChatInfoCache.getInstance().getCachedInfo(result);
            if (groupChat == null) {
                UiLog.logAssertException(new RuntimeException("No group chat info available for uri=" + result));
                return;
            }
            Intent intent = SharedHelperHolder.getHelper().createGroupChatIntent(activity, groupChat);
            if (fromShortcut) {
                // When started from a shortcut, the chat replaces the task instead of stacking on
                // it.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            }
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
            startActivity(intent);
            activity.finish();
        } else {
            UiLog.warn(logTag, "onActivityResult", "requestCode not handled here");
        }
    }

    @Override
    public void onEventRegistration(
            Session.SessionState state,
            Session.SessionRegistrationError error,
            int reasonCause,
            int sipStatusCode) {
        UiLog.debug(logTag, "onEventRegistration", "state=" + state + ";error=" + error + ";reason_cause=" + reasonCause + ";sip_status_code=" + sipStatusCode);
        // The registration values are only logged; the reaction is a runnable posted to the UI
        // thread.
        runOnUiThread(new DispatchRunnable13(this));
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Check if the view is initialized
        if (!CompatUtils.isFragmentAlive(this)) {
            // Clicks after the fragment is gone are dropped and reported as unhandled.
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        switch (item.getItemId()) {
            case R.id.next:
                // Hide keyboard
                SoftKeyboardUtils.hideKeyboard(getActivity());

                // Verify what action is associated to the button
                switch (creationMode) {
                    case 0:
                        // Mode 0 passes the chip peers, singleUri and type 0 to the compose
                        // intent; its result returns as request 94.
                        AnalyticsEvents.trackMessage(3, "new-message");
                        Objects.requireNonNull(AnalyticsManager.getInstance());

                        // Store local participants list
                        HashSet<URI> mmsGroupParticipants = new HashSet<>(chipsView.getChipPeers());

                        // Create group chat intent
                        Intent mmsIntent = SharedHelperHolder.getHelper().buildComposeIntent(getActivity(),
                                singleUri, mmsGroupParticipants, 0);
                        startActivityForResult(mmsIntent, 94);
                        break;
                    case 5:
                        // Next is disabled while the group MMS info is fetched;
                        // GroupMmsCreatedCallback receives the outcome.
                        toolbar.setMenuItemEnabled(R.id.next, false);
                        HashSet<URI> participantsList = new HashSet<>(chipsView.getChipPeers());
                        ChatControllerUtils.fetchGroupMmsInfoDefault(participantsList, new GroupMmsCreatedCallback(this));
                        break;
                    case 2:
                        // Store local participants list
                        HashSet<URI> participants = new HashSet<>(chipsView.getChipPeers());
                        // Mode 2 also adds singleUri to the set, which ignores it if already
                        // present; the result returns as request 95.
                        participants.add(singleUri);

                        // Create group chat intent
                        Intent intent = SharedHelperHolder.getHelper().buildComposeIntent(getActivity(), singleUri,
                                participants, 2);

                        startActivityForResult(intent, 95);
                        break;
                    case 3:
                        // Return the selected participants to the caller
                        ArrayList<ParameterItem> contactPoints = new ArrayList<>();
                        for (URI peer : chipsView.getChipPeers()) {
                            contactPoints.add(ContactUtils.toContactPoint(peer));
                        }
                        Intent resultIntent = SharedHelperHolder.getHelper().createResultIntent(contactPoints, null);
                        getActivity().setResult(Activity.RESULT_OK, resultIntent);
                        getActivity().finish();
                        break;
                    default:
                        getActivity().finish();
                        break;
                }
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        // Unsubscribes before super.onPause, the reverse of the order in onResume.
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);

        CapabilitiesManager.getInstance().removeSelectionListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);

        CapabilitiesManager.getInstance().addSelectionListener(this);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putSerializable(SAVED_STATE_INVALID_PEER, invalidPeer);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onUriRemoved(URI uri) {
        // Uris that are not among the chips are ignored.
        boolean contains = chipsView.containsPeer(uri);
        if (!contains) {
            return;
        }
        List<URI> uris = CollectionUtils2.singletonArrayList(uri);
        // A chip peer that isRecipientAllowed still accepts is stored in invalidPeer, and a dialog
        // is shown whose cancel and neutral actions carry the uri. Otherwise, if the uri matches
        // the stored peer, that peer is cleared and any open dialog is dismissed.
        if (isRecipientAllowed(uri)) {
            this.invalidPeer = uri;
            ContactDisplayNameFormatter.DisplayNameParams config = new ContactDisplayNameFormatter.DisplayNameParams();
            config.peer = uri;
            String nameOrNumber = ContactDisplayNameFormatter.formatDisplayName(config).toString();
            BundleParcel tag = BundleParcel.createEmpty();
            tag.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
            String dialogKey = "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT";
            WmcDialog.DialogBuilders.Builder configBuilder =
                    WmcDialog.builder(dialogKey);
            configBuilder.setTitle(2131887542);
            configBuilder.setMessage(CompatUtils.fromHtml(getString(2131886805, nameOrNumber)));
            configBuilder.setCancelData(tag);
            DialogAction.Companion.Builder actionBuilder = DialogAction.neutral();
            actionBuilder.setTitleRes(2131887009);
            actionBuilder.setData(tag);
            configBuilder.addAction(actionBuilder);
            WmcDialog config2 = configBuilder.build();
            WmcDialogHelper.showDialog(this, config2);
        } else if (URIUtils.compare(invalidPeer, uri)) {
            invalidPeer = null;
            if (WmcDialogHelper.isDialogVisible(this, "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT")) {
                WmcDialogHelper.dismissDialogs(this, "sg.caltevia.tpg4gvoice.CHAT_GROUP_COMPOSER_INVALID_PARTICIPANT");
            }
        }
    }

    @Override
    public int getParticipantCount(@NonNull List<URI> participants) {
        // The result depends only on the mode, 6 in mode 5 and 3 otherwise; the list is not read.
        return creationMode == 5
                ? 6
                : 3;
    }

    @Override
    public boolean isFilterActive(@Nullable String filter) {
        return false;
    }

    @Override
    public boolean isAutoCompleteEnabled() {
        return false;
    }

    @Override
    public boolean isAddingEnabled() {
        return false;
    }

    @Override
    public boolean isRemovingEnabled() {
        return true;
    }

    @Override
    public boolean isRcsCapable(URI uri) {
        CollectionUtils2.singletonArrayList(uri);
        return false;
    }

    @Override
    public void setReadyCallback(Callback callback) {
        ((CallbackDispatcher) callback).postTaskToHandler(null, true);
    }

    @Override
    public void restoreFromBundle(@Nullable Bundle outState) {
        // Verify if it has a list of participants
        if (participantUris.isEmpty()) {
            return;
        }

        // Populate the list of participants
        chipsView.addRecipients(participantUris, true);
        chipsView.addRecipients(groupParticipants, true);
    }

    @Override
    public int getInitialTech() {
        return 2;
    }
}

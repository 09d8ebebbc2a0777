/*
 * A recipient composer for the share flow: the user adds contacts as chips, and the send item
 * hands the chosen URIs to the hosting ShareWithActionActivity. Its arguments supply a
 * contact-list model and a content type. The model's entries decide, in onUriRemoved, whether a
 * chip gets an invalid-recipient dialog. Chip changes, tech status changes and toolbar setup all
 * call updateToolbarState, which enables send only with an available tech and a valid chip. Dialog
 * actions choose between sharing to each URI separately (shareUris) and opening a group compose
 * screen, whose result returns through onActivityResult; participant limits from
 * ConfigurationCache are checked first.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.URI;
import com.dortatra.wcl.URIUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import com.dortatra.wcl.R;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.components.composer.ComposerRecipientChip;
import sg.caltevia.tpg4gvoice.components.fab.CustomFabContainer;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

public class ShareWithComposerFragment extends ChatComposerFragment implements ChatFileView, Toolbar.OnMenuItemClickListener {
    public static final int DEFAULT_INDEX;
    /**
     * Set by requestSmsPolicy, saved with instance state, restored in onActivityCreated and
     * cleared on every onResume.
     */
    public boolean hasRequestedSmsPolicy;
    /**
     * Read from the arguments in onActivityCreated; methods that use it need that step to have
     * run.
     */
    public ListItemModel model;
    /**
     * -1 when the arguments carry no content type.
     */
    public int contentType;
    /**
     * Request code for the group compose screen opened from dispatchDialogAction and matched in
     * onActivityResult.
     */
    private static final int REQUEST_CHAT_ADHOC_GROUP = 78;

    static {
        DEFAULT_INDEX = 0;
    }

    public ShareWithComposerFragment() {
        logTag = "ShareWithChatComposerFragment";
    }

    /**
     * Retrieves the name of this screen.
     */
    @Override @NonNull public String getScreenName() { return "Composer"; }

    /**
     * Retrieves the layout of this fragment.
     *
     * @return the layout resource identifier
     */
    @DrawableRes
    @Override public int getHeaderLayoutRes() { return R.layout.fragment_share_with_composer; }

    @Override
    public void setupFragments() {
    }

    @Override
    public void onRecipientsAdded(List<ComposerRecipientChip> recipients) {
        // The parent handles the new chips first; once the fragment is no longer alive, the
        // toolbar update and dialogs are skipped.
        super.onRecipientsAdded(recipients);
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        updateToolbarState();

        // Chips are checked in order and the first problem ends the pass, so at most one dialog
        // shows per batch: an invalid chip, or a mailto peer while message read is disabled, shows
        // its dialog and breaks; a blocked peer prompts to unblock and returns.
        for (ComposerRecipientChip chip : recipients) {
            if (!chip.valid) {
                showInvalidRecipientDialog(chip.getInternationalNumber());
                break;
            } else {
                if (UriUtils3.isMailtoUri(chip.getPeer()) && !ChatUtils2.isMessageReadEnabled()) {
                    showEmailNotAllowedDialog(chip.getInternationalNumber());
                    break;
                }
            }
            // Reached only by a chip that passed the checks above; the unblock callback is given
            // this fragment and the chip.
            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(chip.getPeer())) {
                BlockedPeerHelper.confirmUnblock(chip.getPeer(), new ActionCallback(this, chip));
                return;
            }
            TechUtils.pickBestTech(TechUtils.getAvailableTechs(chip.getPeer(), null, false), null);
            getContext();
            final int[] ARRAY_SELECTABLE_STRUCTURE_BY_CONTACT = ChatUtils2.SELECTABLE_TECHS;
        }
    }


    @Override
    public boolean dispatchDialogAction(@NonNull String dialogReference, @NonNull String dialogAction, @NonNull BundleParcel dialogData) {
        // Returns true when the action is consumed here; any reference and action pair not matched
        // below falls through to the parent's handler.
        switch (dialogReference) {
            case "sg.caltevia.tpg4gvoice.CHAT_COMPOSER_MAX_PARTICIPANT_REACHED":
                switch (dialogAction) {
                    // Neutral and cancel on the participant-limit dialog are consumed so the
                    // parent does not act on them.
                    case "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL":
                    case "com.calmetra.wmc.dialogs.WMCDialog.CANCEL": {
                        return true; // consume action
                    }
                }
                break;
            case "sg.caltevia.tpg4gvoice.SHARE_WITH_COMPOSER_INVALID_RECIPIENT":
                switch (dialogAction) {
                    case "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL": {
                        // The URI that onUriRemoved put into the dialog data names the chip to
                        // drop.
                        final URI value = (URI) dialogData.getSerializable("sg.caltevia.tpg4gvoice.URI");
                        chipsView.removeRecipient(value);
                        return true; // consume action
                    }
                }
                break;
            case "sg.caltevia.tpg4gvoice.SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION":
            // Both share-in dialogs offer the same two choices; only the group-size check and the
            // way the group is created differ.
            case "sg.caltevia.tpg4gvoice.SHARE_WITH_SELECT_SHARE_IN_OPTION":
                switch (dialogAction) {
                    // Separate conversations: the whole list goes to shareUris, which applies the
                    // broadcast limit.
                    case "sg.caltevia.tpg4gvoice.SHARE_SINGLE_CONVERSATIONS": {
                        shareUris(dialogData.getSerializableList("sg.caltevia.tpg4gvoice.URI_LIST"));
                        return true; // consume action
                    }
                    case "sg.caltevia.tpg4gvoice.SHARE_GROUP_CHAT": {
                        final List<URI> shareUri = dialogData.getSerializableList("sg.caltevia.tpg4gvoice.URI_LIST");
                        // Check whether group chat contains own uri
                        if (!shareUri.isEmpty()) {
                            // The first entry matching the user's own URI shows a dialog and ends
                            // handling, so no group is created.
                            final URI myUri = AppUtils.getMyUri();
                            for (URI uri : shareUri) {
                                if (URIUtils.compare(uri, myUri)) {
                                    showOwnNumberInsertedDialog(uri);
                                    return true;
                                }
                            }
                        }
                        // The XMS variant checks the group MMS limit and fetches group MMS info;
                        // the other checks the ad-hoc limit and opens a compose screen for a
                        // result.
                        if ("sg.caltevia.tpg4gvoice.SHARE_WITH_SELECT_SHARE_IN_XMS_OPTION".equals(dialogReference)) {
                            int maxParticipantCountForGroupMms = ConfigurationCache.INSTANCE.getGroupMmsMaxAdhocGroupSize();
                            // The +1 counts the user: with a limit of 10, nine URIs give 10 and
                            // pass, ten give 11 and prompt with 9 as the maximum. A limit of zero
                            // or less skips the check.
                            if (maxParticipantCountForGroupMms > 0 && shareUri.size() + 1 > maxParticipantCountForGroupMms) {
                                showMaxParticipantsPrompt(maxParticipantCountForGroupMms - 1, getString(R.string.group_compose_share_with_title), getString(R.string.group_compose_exceeded_participant_limit_msg));
                            } else {
                                // The set drops duplicate URIs; the listener is bound to this
                                // fragment.
                                ChatControllerUtils.fetchGroupMmsInfoDefault(new HashSet<>(shareUri), new GroupChatCreationListener(ShareWithComposerFragment.this));
                            }
                        } else {
                            int maxAdHocGroupSize = ConfigurationCache.INSTANCE.getMaxAdhocGroupSize();
                            if (maxAdHocGroupSize > 0 && shareUri.size() + 1 > maxAdHocGroupSize) {
                                showMaxParticipantsPrompt(maxAdHocGroupSize - 1, getString(R.string.group_compose_share_with_title), getString(R.string.chat_group_participant_limit_message));
                            } else {
                                // The HashSet drops duplicates; the reply is handled in
                                // onActivityResult under REQUEST_CHAT_ADHOC_GROUP.
                                startActivityForResult(SharedHelperHolder.getHelper().buildComposeIntent(getActivity(), null, new HashSet<URI>(shareUri),
										1), REQUEST_CHAT_ADHOC_GROUP);
                            }
                        }
                        // Consumed in every branch, including when a limit prompt was shown.
                        return true;
                    }
                }
                break;
        }
        return super.dispatchDialogAction(dialogReference, dialogAction, dialogData);
    }

    @Override
    @UiThread
    public void onStatusChanged(Tech tech, TechSettings techSettings) {
        // The send item depends on current techs, so it is recomputed after the parent has applied
        // the status change.
        super.onStatusChanged(tech, techSettings);
        updateToolbarState();
    }

    @UiThread
    public final void shareUris(final List<URI> list) {
        // Broadcast limit minus one for the user: a limit of 20 allows 19 URIs, and 20 URIs
        // prompt. A configured limit of 1 or less gives 0 or below and turns the check off.
        final int maxShareWithRecipientCount = ConfigurationCache.INSTANCE.getBroadcastMaxAdhocGroupSize() - 1;
        if (maxShareWithRecipientCount > 0 && list.size() > maxShareWithRecipientCount) {
            showMaxParticipantsPrompt(maxShareWithRecipientCount, getString(R.string.chat_broadcast_exceeded_participant_limit), getString(R.string.chat_broadcast_participant_limit_message));
            return;
        }
        // The result is built from the URIs' contacts and passed to the host's done action; the
        // host must be a ShareWithActionActivity for the cast to hold.
        final Intent intent = SharedHelperHolder.getHelper().createResultIntent(ChatUtils2.getContactsFromUris(list), null);
        ((ShareWithActionActivity) getActivity()).performDoneAction(intent);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle bundle) {
        super.onActivityCreated(bundle);
        // Without an activity no state or views are set up.
        if (getActivity() == null) {
            return;
        }
        // The arguments must be present; the model then serves the contact sources, the capability
        // filter and the check in onUriRemoved.
        model = getArguments().getParcelable("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_LIST_DATA");
        contentType = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CONTENT_TYPE", -1);
        // A missing content type is reported, but setup continues with -1.
        if (contentType == -1) {
            ErrorReporter2.reportError("missing content type argument");
        }
        {
            UiLog.i(logTag, "onActivityCreated", "contentType=" + contentType);
        }
        // False on a fresh start; after recreation the saved flag comes back.
        hasRequestedSmsPolicy = bundle != null && bundle.getBoolean("BUNDLE_KEY_HAS_REQUESTED_SMS_POLICY_REQUIREMENTS");
        // The composer and views are built before the chips restore from the same bundle, which is
        // null on a fresh start.
        initComposer(bundle);
        initViews(bundle);
        chipsView.restoreState(bundle, true);
    }

    @Override
    public boolean isAddingEnabled() {
        return true;
    }

    @Override
    public boolean isAutoCompleteEnabled() {
        return true;
    }

    @Nullable
    @Override
    public RecyclerView getRecyclerView() {
        return null;
    }

    @Override
    public boolean isRemovingEnabled() {
        return true;
    }

    @Override
    public void showEmptyState() {

    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // The parent sees every result before this fragment.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case REQUEST_CHAT_ADHOC_GROUP:
                // Only a successful group compose result goes to the host's done action; other
                // results are ignored.
                if (resultCode == Activity.RESULT_OK) {
                    ((ShareWithActionActivity) getActivity()).performDoneAction(data);
                }
                break;
        }
    }
    @Override public boolean isRecipientAllowed(URI uri) { return true; }
    @Override public int getParticipantCount(@NonNull List<URI> recipients) { return 0; }
    @NonNull @Override public String getParticipantsLabel() { return ""; }
    @NonNull @Override public String getParticipantLabel(int count) { return ""; }
    @Override public int getParticipantLimitRes() { return -1; }
    @Override public int getPickerSubtitleRes() {
        return model.count;
    }
    @Override public int getPickerTitleRes() { return -1; }
    @Override public int getInitialTech() { return 1; }
    /**
     * Signals readiness at once by posting to the callback's handler; the callback must be a
     * CallbackDispatcher.
     */
    @Override
    public void setReadyCallback(Callback readyCallback) {
        ((CallbackDispatcher) readyCallback).postTaskToHandler(null, true);
    }

    @Override
    public void onRecipientsRemoved(List<ComposerRecipientChip> recipients) {
        super.onRecipientsRemoved(recipients);
        // As with additions, the send item is recomputed only while the fragment is alive.
        if (!CompatUtils.isFragmentAlive(this)) {
            return;
        }
        updateToolbarState();
    }

    @Override
    public void refreshList() {
        // Refreshing only resumes the header controller, when one exists.
        if (headerController != null) {
            headerController.resume();
        }
    }

    @Override
    public void refreshChipCapabilities() {
        // After the parent refreshes capabilities, only the first blocked peer found is offered
        // for unblocking in each refresh.
        super.refreshChipCapabilities();
        for (URI uri : chipsView.getChipPeers()) {
            if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
                BlockedPeerHelper.confirmUnblock(uri, new ActionCallback(this, uri));
                break;
            }
        }
    }

    @Override
    public void clearSelection() {
        // Applies this fragment's toolbar setup to the toolbar FragmentFinder locates, then
        // resumes the header when there is one.
        setToolbar(FragmentFinder.findToolbar(this));
        if (headerController != null) {
            headerController.resume();
        }
    }

    @Override
    public void onUriRemoved(final URI uri) {
        // Only a peer still shown as a chip is checked.
        if (!chipsView.containsPeer(uri)) {
            return;
        }
        // The first ALL entry accepts any peer, and the first RCS entry makes the answer
        // isRcsCapable; other entries are skipped. For example, entries [X, RCS] use the
        // capability check, while a list with neither stays false and shows the dialog.
        final List<ContactEntry> entries = model.items;
        boolean success = false;
        for (final ContactEntry e : entries) {
            if (ContactEntry.ALL.equals(e)) {
                success = true;
                break;
            } else if (ContactEntry.RCS.equals(e)) {
                success = isRcsCapable(uri);
                break;
            }
        }
        if (!success) {
            // The URI travels in the dialog data so dispatchDialogAction can remove that chip when
            // the neutral action is pressed.
            BundleParcel data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
            final WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.SHARE_WITH_COMPOSER_INVALID_RECIPIENT");
            builder.setTitle(R.string.chat_invalid_recipient_dialog_title);
            builder.setMessage(R.string.description_problem_description);
            final DialogAction.Companion.Builder action = DialogAction.neutral();
            action.setTitleRes(R.string.cancel_label);
            action.setData(data);
            builder.addAction(action);
            // Not cancelable, so the dialog closes only through the neutral action, which removes
            // the chip.
            builder.cancelable = false;
            WmcDialogHelper.showDialog(this, builder.build());
        }
    }

    @Override
    public boolean isRcsCapable(final URI myUri) {
        // Looks up call services for this one URI; any non-empty result counts as capable. The
        // lookup's result must be an ArrayList for the cast to hold.
        final ArrayList<?> techAll = (ArrayList<?>) CallServiceLookup.lookup(CollectionUtils2.singletonArrayList(myUri));

        return !techAll.isEmpty();
    }

    @Override
    public void setToolbar(@Nullable CustomToolbar customToolbar) {
        // A null toolbar, or a fragment that is no longer alive, leaves the toolbar untouched.
        if (customToolbar != null && CompatUtils.isFragmentAlive(this)) {
            customToolbar.setTitle(CollectionUtils2.singletonArrayList(getString(R.string.share_with_title)));
            customToolbar.inflateMenu(R.menu.chat_top_bar_items);
            customToolbar.setOnMenuItemClickListener(this);
            Listener mNavigationListener = new Listener(this);
            customToolbar.setBackActionIcon(0);
            // Back navigation goes through Listener, which finishes the activity.
            customToolbar.setNavigationOnClickListener(mNavigationListener);
            updateToolbarState();
        }
    }

    public final void updateToolbarState() {
        CustomToolbar toolbar;
        // On a tablet the toolbar is taken from the parent fragment's view when there is one,
        // otherwise from the activity; if none is found the method returns without change.
        if (DeviceUtils.isTablet() && getParentFragment() != null && getParentFragment().getView() != null) {
            toolbar = getParentFragment().getView().findViewById(R.id.toolbar);
        } else {
            toolbar = (CustomToolbar) getActivity().findViewById(R.id.toolbar);
        }
        if (toolbar == null) {
            return;
        }
        // Send is enabled only when both hold: one tech and two chips, one of them valid, enable
        // it; no tech disables it whatever the chips.
        final boolean hasTech = composer.currentTechs.size() != 0;
        toolbar.setMenuItemEnabled(R.id.menu_item_chat_composer_send, hasTech && chipsView.countValidChips() > 0);
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks after the view is gone are logged and not consumed.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.error(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }
        // With one recipient or several, all chip peers go to shareUris, which applies the
        // broadcast limit.
        if (item.getItemId() == R.id.menu_item_chat_composer_send) {
            final List<URI> list = chipsView.getChipPeers();
            if (list.size() > 1) {
                if (contentType != 3) {
                    final int[] selectableTechs = ChatUtils2.SELECTABLE_TECHS;
                    final boolean allRcsCapable = ConfigurationCache.INSTANCE.hasFullConfig;
                }
                shareUris(list);
            } else {
                shareUris(list);
            }
            return true;
        }
        // Only the send item is consumed.
        return false;
    }

    @Override
    public void setFabContainer(@Nullable CustomFabContainer fabContainer) {
    }

    @Override public void onResume() {
        super.onResume();
        // Cleared on every resume, so a restored true value lasts only until the fragment resumes.
        hasRequestedSmsPolicy = false;
    }

    @Override
    public boolean isFilterActive(@Nullable String filter) {
        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved so onActivityCreated can restore it after recreation.
        outState.putBoolean("BUNDLE_KEY_HAS_REQUESTED_SMS_POLICY_REQUIREMENTS", hasRequestedSmsPolicy);
    }

    @Override
    public void onPickerShown() {
    }

    @Override
    public void onPickerHidden() {
    }

    @Override
    public void addContactPoint(@NonNull ParameterItem item) {
        chipsView.addRecipient(item.getValue(), true);
    }

    @Override
    public void restoreFromBundle(@Nullable Bundle inState) {
        // Hides the pane host, the user search group and the toolbar in this fragment's view and
        // does not read the bundle; the view must already exist.
        View view = getView();
        view.findViewById(R.id.PaneHost).setVisibility(View.GONE);
        view.findViewById(R.id.cl_user_search_viewgroup).setVisibility(View.GONE);
        view.findViewById(R.id.toolbar).setVisibility(View.GONE);
    }

    @Override
    public List<ContactEntry> getContactSources() {
        // This and getCapabilityFilter read the model from the arguments, so they need
        // onActivityCreated to have run.
        return model.items;
    }

    @Override
    @Nullable
    public Capability getCapabilityFilter() {
        return model.capability;
    }

    @Override
    public void requestSmsPolicy() {
        // The flag is set before super.requestSmsPolicy runs.
        hasRequestedSmsPolicy = true;
        super.requestSmsPolicy();
    }

    @Override
    public View getAppGuideView(AppGuideType type) {
        // With any other parent, or none, the parent class's guide view is returned directly.
        if (this.getParentFragment() instanceof ShareWithTabsFragment) {
            ShareWithTabsFragment p2 = ((ShareWithTabsFragment) this.getParentFragment());
            // Inside ShareWithTabsFragment no view is returned unless the Composer tab is the current
            // one.
            boolean composer = p2.currentTabPosition == p2.tabLayout.indexOfTag("Composer");
            if (!composer) {
                return null;
            }
        }
        return super.getAppGuideView(type);
    }
    /**
     * The toolbar's navigation (back) button: leaves the share flow the way ShareWithFragment's
     * close button does, opening home first when this is the last activity of its task.
     */
    static final class Listener implements View.OnClickListener {
        /**
         * The activity is read at click time, so a click after the fragment detaches does nothing.
         */
        private final ShareWithComposerFragment fragment;

        Listener(ShareWithComposerFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onClick(View v) {
            final Activity activity = fragment.getActivity();
            if (activity == null) {
                return;
            }
            if (activity.isTaskRoot()) {
                fragment.startActivity(SharedHelperHolder.getHelper().createMainIntent(activity));
            }
            activity.finish();
        }
    }
}

/*
 * Chat list fragment used as a "share with" picker. onActivityCreated derives searchFlags from the
 * content-type argument before calling super, and the search controller and chat list are then
 * built with those flags. Picking a conversation first clears two possible obstacles: a blocked
 * peer leads to an unblock confirmation, and a one-to-one chat with no cached capabilities leads
 * to a blocking progress dialog while they are fetched. Otherwise the conversation is shared
 * directly. Sharing picks the best tech for the conversation and either returns its URI to
 * ShareWithActionActivity in an Intent or shows a snackbar explaining why it cannot be used.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.GroupChatUtils;
import com.dortatra.wcl.URI;

import java.util.Collections;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chats.chatlist.ChatListManager;
import sg.caltevia.tpg4gvoice.chats.ui.ChatListFragment;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity;

/**
 * {@link ChatListFragment} specification for the "Share With" feature.
 * <p>
 * After selecting a target conversation, the chosen chat URI is handed back to the
 * {@link ShareWithActionActivity}.
 */
public class ShareWithFragment extends ChatListFragment {

    public static final int DEFAULT_FLAGS = 0;

    /**
     * Holds DEFAULT_FLAGS until onActivityCreated replaces it, and is read by
     * createSearchController and createChatList.
     */
    public int searchFlags = DEFAULT_FLAGS;

    @Override
    public void setupToolbar(@NonNull CustomToolbar toolbar) {
        setToolbarTitle(toolbar, CollectionUtils2.singletonArrayList(getString(2131886835)), null);
        toolbar.inflateMenu(2131623992);
        // The navigation button gets a ClickHandler3 bound to this fragment in place of the
        // default back action.
        final ClickHandler3 closeListener = new ClickHandler3(this);
        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(closeListener);
    }

    @NonNull
    @Override
    public SearchController createSearchController() {
        return new SearchController(createHistoryFilter(), createSearchFilter(), searchFlags);
    }

    @Override
    public int computeSearchFlags() {
        // If searchFlags has neither bit 32 nor bit 128, the result is 48 | 2 = 50, and otherwise
        // 32 | 2 = 34. For example, flags 0 give 50 and flags containing 128 give 34.
        return (!Bits.intersects(searchFlags, 32L) && !Bits.intersects(searchFlags, 128L) ? 48 : 32) | 2;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // Retrieve the content type from the arguments
        int contentType = 0;
        // Without arguments or the extra, contentType stays 0, which is reported but does not stop
        // setup.
        if(getArguments() != null) {
            contentType = getArguments().getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CONTENT_TYPE", 0);
        }

        // Report a missing content type
        if(contentType == 0) {
            ErrorReporter2.reportError("missing content type argument");
        }

        // Compute the search flags for the list display
        int flags = Bits.combine(1, 128, 2);
        boolean dropOptionalFlags;
        // Content types 1, 3, 4 and 5 depend on the non-RCS HTTP file transfer capability, and
        // every other type depends on CallSettings.
        switch (contentType) {
            case 1:
            case 3:
            case 5:
                dropOptionalFlags = !ConfigurationCache.INSTANCE.isFtHttpCapNonRcs();
                break;

            case 4:
                dropOptionalFlags = !ConfigurationCache.INSTANCE.isFtHttpCapNonRcs();
                break;

            default:
                dropOptionalFlags = !CallSettings.isEnabled();
                break;
        }
        // 0x82 clears the flags 128 and 2
        searchFlags = dropOptionalFlags ? flags & ~0x82 : flags;
        // searchFlags is assigned before super runs, so any call to createSearchController or
        // createChatList from there on sees the computed flags.
        super.onActivityCreated(savedInstanceState);
    }

    @NonNull
    @Override
    public PlaybackCallback createChatList() {
        return new FilterChatListController(ChatListManager.getMainChatList(),
                new ChatListControllerParams(0, false, false, searchFlags));
    }

    @Override
    public void onItemSelected(@NonNull ChatListEntryBase conversation) {
        final URI uri = conversation.uri;

        // Blocked URIs are first offered for unblocking, with an ActionCallback, instead of being
        // shared directly.
        if (((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(uri)) {
            final ActionCallback action = new ActionCallback(this, conversation);
            BlockedPeerHelper.confirmUnblock(uri, action);
        } else if (!GroupChatUtils.isGroupChatURI(uri) && CapabilitiesManager.getInstance().getEntry(uri) == null) {
            final WmcDialog.DialogBuilders.Builder builder =
                    WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_FETCHING_CAPABILITIES");
            final ProgressTextBuilder textBuilder = new ProgressTextBuilder();
            textBuilder.setTextRes(2131887216);
            builder.setBottomViewType(textBuilder);
            builder.cancelable = false;
            WmcDialogHelper.showDialog(this, builder.build());
            final ChatCapabilityCallback callback = new ChatCapabilityCallback(this, conversation);
            CapabilitiesManager.getInstance().request(uri, callback);
        } else {
            shareWithConversation(conversation);
        }
    }

    /**
     * Share the current files with the given conversation
     */
    public final void shareWithConversation(@NonNull ChatListEntryBase conversation) {
        // A view is required because failures are shown as a snackbar anchored to it.
        View view = getView();
        if (view == null) {
            UiLog.error(logTag, "shareWithConversation", "view is null");
            return;
        }

        final Tech conversationBestTech;
        // View type 1 is treated as a contact and 2 as a group chat. Any other type picks from an
        // empty tech list.
        switch (conversation.getViewType()) {
            case 1:
                // Contact: use the best tech available for that contact
                conversationBestTech = TechUtils.pickBestTech(
                        TechUtils.getAvailableTechs(conversation.uri, null, false), null);
                break;

            case 2:
                GroupChatListItem groupChatListItem = (GroupChatListItem) conversation;
                // Group Chat Conversation: use the best tech of the group
                conversationBestTech = TechUtils.pickBestTech(TechUtils.getGroupChatTechs(groupChatListItem.groupInfo), null);
                break;

            default:
                conversationBestTech = TechUtils.pickBestTech(Collections.emptyList(), null);
        }

        // Log the action
        UiLog.debug(logTag, "shareWithConversation", "conversation=" + conversation + " | bestTech=" + conversationBestTech);

        // A usable tech: notify the Activity with the selected conversation
        if (conversationBestTech.type != 0) {
            getActivity();
            int[] cachedIntArray = ChatUtils2.cachedIntArray;
            setShareWithResult(conversation.uri);
            return;
        }

        // reasons carries why no tech is usable, and it is combined with a label chosen by
        // conversation kind. Group types other than GROUPMMS, RCS and BROADCAST leave the label
        // null.
        int reasons = conversationBestTech.reasons;

        String label = null;
        switch (conversation.getViewType()) {
            case 1:
                label = getString(2131886657);
                break;

            case 2:
                GroupChatInfoWrapper groupInfo = ((GroupChatListItem) conversation).groupInfo;
                switch (groupInfo.type) {
                    case GC_TYPE_GROUPMMS:
                    case GC_TYPE_RCS:
                        label = getString(2131886656);
                        break;
                    case GC_TYPE_BROADCAST:
                        label = getString(2131886654);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
        String capabilityLabel = ChatUtils.getCapabilityLabel(reasons, label);
        Snackbar.make(view, capabilityLabel, Snackbar.LENGTH_LONG).show();
    }

    /**
     * Hand the chosen chat URI back to the {@code ShareWithActionActivity}
     */
    private void setShareWithResult(@NonNull URI chatURI) {
        // If the fragment is no longer alive, the result is dropped with a warning rather than
        // sent to the activity.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "setShareWithResult", "Fragment is no longer available!");
            return;
        }
        Objects.requireNonNull(SharedHelperHolder.getHelper());
        Intent intent = new Intent();
        // The chat URI is passed back under this extra key for performDoneAction to read.
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", chatURI);
        ((ShareWithActionActivity) getActivity()).performDoneAction(intent);
    }

    @Override
    public boolean isChatModeEnabled() {
        return false;
    }

    @Override
    public boolean isFilterEnabled() {
        return false;
    }
}

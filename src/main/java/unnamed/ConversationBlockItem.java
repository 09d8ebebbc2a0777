/*
 * Settings action for a chatbot conversation identified by URI: its summary and button text follow
 * the peer's blacklist state, onBind registers one blacklist callback for the fragment, and
 * onClick removes it. For an unblocked peer whose subscribe state is not 2, performAction
 * registers a subscribe-state listener and then asks the chatbots manager to unsubscribe; in every
 * other case it only tracks the details event.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;

/**
 * This setting item is responsible for blocking/unblocking a conversation.
 *
 */
public class ConversationBlockItem extends ActionHost.ActionBase {

    public final URI uri;
    /**
     * Null means no callback is registered, so onBind adds one at most once until onClick removes
     * it and clears the field.
     */
    public PeerBlockedCallback blacklistListener;
    public final Chatbot conversation;

    /**
     * Constructor
     *
     * @param uri uri associated to this item
     */
    public ConversationBlockItem(URI uri, Chatbot conversation) {
        this.uri = uri;
        this.conversation = conversation;
    }

    @Override
    public CharSequence getSummary(@NonNull BaseSetting context) {
        // Unblocked peers get the block summary; blocked ones fall back to the base summary.
        if (!BlackListManager.getInstance().isBlocked(uri)) {
            return WmcApplication.getContext().getString(R.string.service_settings_block_summary);
        }
        return super.getSummary(context);
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting context) {
        // The button offers the opposite of the current state: unblock when blocked, block
        // otherwise.
        if (BlackListManager.getInstance().isBlocked(uri)) {
            return WmcApplication.getContext().getString(R.string.cmd_unblock);
        }
        return WmcApplication.getContext().getString(R.string.cmd_block);
    }

    @Override
    public int getPriority(Fragment fragment) {
        // Resolves the theme attribute to a color resource and returns that color value as the
        // priority.
        int attr = com.calmetra.wmc.R.attr.switchPriorityColor;
        return ContextCompat.getColor(COMLibApp.getContext(), AttributeManager.INSTANCE.getResourceId(attr));
    }

    @Override
    public boolean isAvailable() {
        // Subscribe state 3 hides the item; any other state keeps it available.
        return ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getSubscribeState(conversation) != 3;
    }

    @Override
    public void onClick() {
        // Remove listener
        if (blacklistListener != null) {
            BlackListManager.getInstance().removeEntriesFor(blacklistListener);
            blacklistListener = null;
        }
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        // Stops a repeated bind from registering a second callback for the same URI.
        if (blacklistListener == null) {
            blacklistListener = new UriEventHandler(fragment);
            BlackListManager.getInstance().addBlockedPeer(uri, blacklistListener);
        }
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost context) {
        if (!BlackListManager.getInstance().isBlocked(uri)) {
            int subscription_state = ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getSubscribeState(conversation);

            // State 2 skips the unsubscribe flow and only tracks analytics.
            if (subscription_state == 2) {
                trackDetailsOpened();
            } else {
                ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).addSubscribeStateListener(conversation.getServiceId(), new FlagListener() {
                    @Override
                    public void onFlagChanged(@NonNull String serviceId, boolean state) {
                        ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).removeSubscribeStateListener(this);
                        ChatbotContactHelper.notifyListChange(fragment);
                    }

                    @Override
                    public void onCountChanged(@NonNull String serviceId, int count_subscribed) {

                            // Refreshes the list on every count change, even while the listener
                            // stays registered.
                            ChatbotContactHelper.notifyListChange(fragment);
                        // A count of 2 ends listening and records the details event.
                        if(count_subscribed == 2) {
                            ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).removeSubscribeStateListener(this);
                            trackDetailsOpened();

                        }
                    }

                    @Override
                    public void onStateChanged(@NonNull String serviceId, boolean flag) {

                    }
                });

                ((ChatbotsManagerImpl) ChatbotsManager.getInstance()).unsubscribeChatbot(conversation.getServiceId(), true);
            }
        } else {
            // Blocked peers skip subscription handling entirely.
            trackDetailsOpened();
        }
    }

    public final void trackDetailsOpened() {
        // Only URIs matching the default conversation type emit the event; the analytics manager
        // null check runs after tracking.
        if (UriUtils.matchesUri(uri, ConversationTypes.DEFAULT)) {
            AnalyticsEvents.trackEvent("conversation-details");
            Objects.requireNonNull(AnalyticsManager.getInstance());
        }
    }

}

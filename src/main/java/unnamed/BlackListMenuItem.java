package unnamed;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;

/**
 * Menu action for one peer URI. Its label switches between block and unblock to match the peer's
 * current state.
 */
public class BlackListMenuItem extends ActionHost.ActionBase {
    // Uri of the user that will be blocked
    public final URI uri;

    public PeerBlockedCallback blackListListener;

    public BlackListMenuItem(URI uri) {
        this.uri = uri;
    }

    @Override
    public CharSequence getDetailText(@NonNull Fragment fragment, @NonNull BaseSetting setting) {
        String text;

        BlackListManagerBase blackListManager = BlackListManager.getInstance();

        // The cast requires the manager singleton to be a BlackListManagerImpl.
        if (((BlackListManagerImpl) blackListManager).isBlocked(uri)) {
            // User already blocked
            text = WmcApplication.getContext().getString(R.string.blocked_contacts_unblock);
        } else {
            // User not blocked yet
            text = WmcApplication.getContext().getString(R.string.block);
        }

        return text;
    }

    @Override
    public int getTintColor(Fragment fragment) {
        AttributeManager attributeManager = AttributeManager.INSTANCE;
        // The theme attribute valueAppRed colours the text for both the block and the unblock
        // label.
        int attribute = attributeManager.getResourceId(R.attr.valueAppRed);

        int textColor = ContextCompat.getColor(COMLibApp.getContext(), attribute);

        return textColor;
    }

    @Override
    public void onPause() {
        // onPause undoes onBind. It removes the listener and clears the field so that a later onBind can register
        // again.
        if (blackListListener == null) {
            return;
        }

        BlackListManagerBase blackListManager = BlackListManager.getInstance();
        ((BlackListManagerImpl) blackListManager).removeEntriesFor(blackListListener);

        blackListListener = null;
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        // Keeps at most one listener registered per item, even if onBind runs more than once.
        if (blackListListener != null) {
            return;
        }

        blackListListener = new UriEventHandler(fragment);

        BlackListManagerBase blackListManager = BlackListManager.getInstance();
        ((BlackListManagerImpl) blackListManager).addBlockedPeer(uri, blackListListener);
    }

    @Override
    public void performAction(BaseFragment fragment, ActionHost actionHost) {
        // A blocked peer is unblocked once the user confirms; any other is blocked, as the
        // contact profile blocks. The label follows through the listener set in onBind.
        BlackListManagerImpl blackListManager = (BlackListManagerImpl) BlackListManager.getInstance();
        if (blackListManager.isBlocked(uri)) {
            BlockedPeerHelper.confirmUnblock(uri, null);
            return;
        }
        blackListManager.blockPeer2(uri, null);

        // Analytics only when the URI matches the conversation-details filter.
        if (UriUtils.matches(uri, ConversationDetailsFilter.INSTANCE)) {
            String hid = "conversation-details";
            AnalyticsEvents.trackBlockContact(hid);

            AnalyticsManager.getInstance();
        }
    }
}

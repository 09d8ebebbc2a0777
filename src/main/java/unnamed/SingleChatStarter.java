/*
 * Callback item for a single chat's details screen that starts a group composer seeded with the
 * chat's contact. onBind subscribes a registration-event callback and onClick unsubscribes it,
 * with the field doubling as the is-subscribed flag. Invoking it first asks to unblock the contact
 * when the chat URI is blocked, and otherwise opens the composer directly.
 */
package unnamed;

import android.content.Intent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.utils.IntentCreator;

public class SingleChatStarter extends CustomLayoutRequest.FragmentCallback {
    public final SingleChatDetailsFragment mHost;
    public boolean mEnabled;
    public SessionAPI.EventRegistrationCallback mRegistrationCallback;

    public SingleChatStarter(SingleChatDetailsFragment host, boolean enabled) {
        mHost = host;
        mEnabled = enabled;
    }

    @Override
    public boolean isCheckable() {
        // Checkable state comes only from the flag given to the constructor.
        return mEnabled;
    }

    @Override
    public boolean isSelectable() {
        URI chatUri = mHost.chatUri;
        int[] stateOrdinals = StateMappings.ordinals;
        // Returns false in every case.
        return false;
    }

    @Override
    public void onClick() {
        if (mRegistrationCallback == null) {
            // Without an active subscription there is nothing to remove.
            return;
        }
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(mRegistrationCallback);
        mRegistrationCallback = null;
    }

    @Override
    public void onBind(BaseFragment fragment, RecyclerView.Adapter adapter) {
        // A second onBind before onClick keeps the existing subscription instead of adding another.
        if (mRegistrationCallback != null) {
            return;
        }
        mRegistrationCallback = new RegistrationEventCallback(this);
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(mRegistrationCallback);
    }

    @Override
    public void invoke(Fragment fragment, CustomLayoutRequest customLayoutRequest) {
        BlackListManagerBase blackList = BlackListManager.getInstance();
        URI chatUri = mHost.chatUri;
        // The manager is cast to BlackListManagerImpl, so any other implementation throws
        // ClassCastException here.
        if (((BlackListManagerImpl) blackList).isBlocked(chatUri)) {
            // The unblock confirmation gets an adapter wrapping this object instead of opening the
            // composer now.
            BlockedPeerHelper.confirmUnblock(mHost.chatUri, new UriEventAdapter(this));
        } else {
            startGroupComposer();
        }
    }

    public final void startGroupComposer() {
        AnalyticsEvents.createEvent("ux-chat-group-composer-started").addPayload("source", "existing-single-chat");

        // Throws NullPointerException if no AnalyticsManager instance exists.
        Objects.requireNonNull(AnalyticsManager.getInstance());
        Fragment singleChatDetailsFragment = mHost;
        IntentCreator helper = SharedHelperHolder.getHelper();
        FragmentActivity ctx = mHost.getActivity();
        // The URI is normalized before being checked and added to the intent.
        URI uri = UriUtils3.normalizeUri(mHost.chatUri);
        Intent intent = helper.createGroupComposerIntent(ctx, 2);
        helper.checkContactUri(uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.PHONE_NUMBER", uri);
        intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CHAT_COMPOSER_HIDE_PERMANENT_URIS", true);
        singleChatDetailsFragment.startActivity(intent);
    }

}

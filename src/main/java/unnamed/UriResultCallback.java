/*
 * Handles the result of a peer operation for one of four callers, chosen by kind, each storing its
 * own objects in the same three untyped fields. Kind 1 sends a chatbot subscribe request on
 * success and logs on failure. Kind 2 sends a shared location from a chat fragment. Kind 3
 * dispatches an action-button update on the settings UI thread. Kind 4 marks the contact's
 * capabilities and picks its contact point.
 */
package unnamed;

import android.os.Bundle;

import com.dortatra.wcl.URI;

import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings.ActionButtonsSettingProvider;

public final class UriResultCallback implements PeerOperationListener {
    /**
     * Only the constructors set this, to 1 through 4; onResult's default branch handles 4 and any
     * other value.
     */
    public final int kind;
    public final Object target;
    public final Object arg;
    public final Object extra;

    @Override
    public final void onResult(URI uri, boolean success) {
        switch (kind) {
            case 1: {
                ChatbotsManagerImpl chatbotsManager = (ChatbotsManagerImpl) target;
                StringPairParcelable pair = (StringPairParcelable) arg;
                String serviceId = (String) extra;
                Objects.requireNonNull(chatbotsManager);
                // The true passed here goes to sendSubscribeRequest only after a successful
                // result; on failure nothing is sent.
                if (success) {
                    chatbotsManager.sendSubscribeRequest(pair, serviceId, true);
                } else {
                    UiLog.error("ChatbotsManagerImpl", "subscribeChatbot.unblock", "Failed to unblock chatbot");
                }
                break;
            }
            case 2: {
                BaseChatFragment chatFragment = (BaseChatFragment) target;
                BundleParcel parcel = (BundleParcel) arg;
                URI sharedUri = (URI) extra;
                // The SMS-tech check is read from the fragment's current tech before the location
                // is sent.
                boolean smsTech = TechUtils.isSmsTech(chatFragment.loader.currentTech);
                Bundle bundle = (Bundle) parcel.getParcelable("sg.caltevia.tpg4gvoice.SHARE_LOCATION_EXTRAS");
                // The cast and unboxing need this extra to be present; a null value throws
                // NullPointerException.
                boolean quickShare = (Boolean) parcel.getSerializable("sg.caltevia.tpg4gvoice.IS_QUICK_SHARE");
                // Kind 2 ignores the success flag and sends the location in either case.
                chatFragment.actionHandler.locationController.sendLocation(bundle, sharedUri, smsTech);
                // Unless this is a quick share, the selected suggestion is cleared and a follow-up
                // runnable with code 2 is posted to the fragment's handler.
                if (!quickShare) {
                    chatFragment.selectedSuggestion = null;
                    chatFragment.handler.post(new BaseChatFragmentRunnable(chatFragment, 2));
                }
                break;
            }
            case 3: {
                ActionButtonsSettingProvider provider = (ActionButtonsSettingProvider) target;
                Capability capability = (Capability) arg;
                ParameterItem item = (ParameterItem) extra;
                Capability[] actionTypes = ActionButtonsSettingProvider.actionTypes;
                Objects.requireNonNull(provider);
                if (success) {
                    // On failure nothing happens; on success the capability and item are passed to
                    // a runnable on the fragment's UI thread.
                    provider.fragment.runOnUiThread(new DispatchingRunnable(provider, capability, item));
                }
                break;
            }
            default: {
                GenericContactListActionReceiver receiver = (GenericContactListActionReceiver) target;
                URI contactUri = (URI) arg;
                ParameterItem item = (ParameterItem) extra;
                Objects.requireNonNull(receiver);
                if (success) {
                    // Capabilities are set for the contact before the contact point is picked.
                    CapabilitiesManager.getInstance().setCapabilities(contactUri, true);
                    receiver.pickContactPoint(item);
                }
                break;
            }
        }
    }

    /**
     * Each constructor fixes kind, so the argument types always match the casts in onResult's
     * matching branch.
     */
    public UriResultCallback(ChatbotsManagerImpl chatbotsManager, StringPairParcelable pair, String serviceId) {
        this.kind = 1;
        this.target = chatbotsManager;
        this.arg = pair;
        this.extra = serviceId;
    }

    public UriResultCallback(GenericContactListActionReceiver receiver, URI uri, ParameterItem item) {
        this.kind = 4;
        this.target = receiver;
        this.arg = uri;
        this.extra = item;
    }

    public UriResultCallback(BaseChatFragment chatFragment, BundleParcel bundleParcel, URI uri) {
        this.kind = 2;
        this.target = chatFragment;
        this.arg = bundleParcel;
        this.extra = uri;
    }

    public UriResultCallback(ActionButtonsSettingProvider provider, Capability capability, ParameterItem item) {
        this.kind = 3;
        this.target = provider;
        this.arg = capability;
        this.extra = item;
    }

}

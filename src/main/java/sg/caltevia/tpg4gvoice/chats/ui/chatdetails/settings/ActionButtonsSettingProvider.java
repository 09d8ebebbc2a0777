/*
 * Builds the row of contact action buttons for a chat details screen and starts a chosen action.
 * getView decides for each capability whether a button exists and whether it is enabled, packs
 * that into a CapabilityItem and binds it to a view stub through bindActionButton. startAction
 * takes a capability and contact point, checks the block list, and either opens a chat intent or
 * calls a call starter. Each call starter builds a StartCallParams and passes a permission check
 * before startCall. The one fragment field supplies context, activity, dialogs and permission
 * requests.
 */
package sg.caltevia.tpg4gvoice.chats.ui.chatdetails.settings;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.calmetra.wmc.uicomponents.font.FontButton;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.calls.VoiceCallActionManager;
import sg.caltevia.tpg4gvoice.capabilities.AvailabilityState;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.config.AppConfig;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;

import unnamed.ActionClickListener4;
import unnamed.BaseFragment;
import unnamed.BlackListManagerImpl;
import unnamed.BlockedPeerHelper;
import unnamed.CallServiceLookup;
import unnamed.CallSettings;
import unnamed.CallUtils;
import unnamed.CapabilityItem;
import unnamed.CollectionUtils2;
import unnamed.ContactUtils;
import unnamed.ContactsUriCache;
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider;
import unnamed.CustomLayoutRequest;
import unnamed.EnrichedCallUtils;
import unnamed.UriUtils3;
import androidx.annotation.Keep;
import unnamed.LogUtils;
import unnamed.ParameterItem;
import unnamed.PeerUtils;
import unnamed.RichMessageFactory;
import unnamed.SettingActionRunnable;
import unnamed.SharedHelperHolder;
import unnamed.StartCallParams;
import unnamed.UiHelper;
import unnamed.UiLog;
import unnamed.UriKeyedItem;
import unnamed.UriResultCallback;
import unnamed.VoiceCallActionOption;
import unnamed.VoiceCallActionUtils;
import unnamed.WmcDialog;
import unnamed.WmcDialogHelper;

@Keep
public class ActionButtonsSettingProvider implements ICustomLayoutSettingProvider {

    /**
     * Host fragment; the constructor's cast means it must be a BaseFragment, otherwise
     * ClassCastException. getActivity and getContext are read from it each time they are needed.
     */
    public BaseFragment fragment;

    /**
     * Capabilities getView walks, in this order; each maps to its own stub in the binding loop, so
     * a capability added here also needs a branch there to get a button.
     */
    public static final Capability[] actionTypes = {
            Capability.IM,
            Capability.CALL,
            Capability.IP_VIDEO_CALL,
            Capability.SHARE,
    };

    @Keep
    public ActionButtonsSettingProvider(@NonNull Fragment fragment) {
        this.fragment = (BaseFragment) fragment;
    }

    @Override
    public View getView(@NonNull ViewGroup parent, @NonNull CustomLayoutRequest request) {
        // Inflated with the parent only for layout params and not attached; the caller adds the
        // returned view.
        @SuppressWarnings("ConstantConditions") View actionButtonsSettingLayout =
                LayoutInflater.from(fragment.getActivity()).inflate(2131558501, parent, false);

        // The request must be a UriKeyedItem, otherwise ClassCastException; its URI is the peer
        // every button targets.
        UriKeyedItem item = (UriKeyedItem) request;
        URI uri = item.uri;

        FontButton callButton = actionButtonsSettingLayout.findViewById(R.id.callButton);

        if (!AppConfig.INSTANCE.isReportEnabled() && ((ControlManagerImpl) ControlManager.getInstance()).masterSwitchEnabled) {
            CallUtils.getBuildID();
        }
        // hide the call button
        callButton.setVisibility(View.GONE);

        ArrayList<CapabilityItem> actions = new ArrayList<>();

        for (Capability cap : actionTypes) {
            boolean available = false;

            Collections.singletonList(uri);
            // Only capabilities whose service is on get an item (as the contact profile's items): the
            // call while a call can be placed, the IP video call while the configuration authorises
            // it, chat and share while messaging is enabled; the others get no button at all.
            if (cap.ordinal() == 23 ? !CallUtils.isCallActionAvailable() : cap.ordinal() == 5
                    ? ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth() == 0 : !CallSettings.isMessagingEnabled()) {
                continue;
            }

            // Defaults for a capability with no usable contact: UNAVAILABLE state, no caption, and
            // icon -1, which bindActionButton treats as no icon. Color 0 means no tinted line
            // marker.
            AvailabilityState actionState = AvailabilityState.UNAVAILABLE;
            String caption = null;
            int iconRes = -1;
            int color = 0;

            // Calls take icon, label and color from the voice call action chosen for this URI, so
            // the button reflects its call type and line; availability is that action's enabled
            // flag.
            if (cap == Capability.CALL) {
                VoiceCallActionOption action = VoiceCallActionManager.INSTANCE.getVoiceCallActionForUri(uri);
                available = action.isEnabled();
                iconRes = AttributeManager.INSTANCE.getResourceId(VoiceCallActionUtils.Companion.getAttrResForSim(fragment.getContext(), action.getVoiceCallType(), action.getLineIdentity()));
                caption = VoiceCallActionUtils.Companion.getLabelWithSim(fragment.getContext(), action.getVoiceCallType(), action.getLineIdentity());
                color = VoiceCallActionUtils.Companion.getLineColor(action.getVoiceCallType(), action.getLineIdentity());
                actionState = available ? AvailabilityState.AVAILABLE : AvailabilityState.UNAVAILABLE;
            } else {
                // Other capabilities can only be available for a URI with a numeric username; any
                // other URI still gets a button, but disabled and with the unavailable caption.
                boolean useNumericCount = UriUtils3.hasNumericUsername(uri);
                boolean hasValidNumericContacts;
                List<URI> uris;

                if (!useNumericCount) {
                    hasValidNumericContacts = false;
                } else {
                    List<URI> list = Collections.singletonList(uri);
                    // Checks each capability against the single URI: ordinal 3 rejects anonymous
                    // URIs, ordinal 5 needs CallServiceLookup to keep the URI as supported, and
                    // every other ordinal yields null, counted as unavailable. Example: a numeric
                    // URI under ordinal 5 with no supported service leaves uris null, so
                    // hasValidNumericContacts is false and the button is disabled.
                    switch (cap.ordinal()) {
                        // Chat with any peer that is not anonymous.
                        case 3:
                            uris = UriUtils3.isAnonymousUri(uri) ? null : list;
                            break;
                        case 5:
                            uris = list;
                            if (CollectionUtils2.isEmptyCollection(CallServiceLookup.filterSupported(list))) {
                                uris = null;
                            }
                            break;
                        default:
                            uris = null;
                            break;
                    }
                    hasValidNumericContacts = !CollectionUtils2.isEmptyCollection(uris);
                }

                if (hasValidNumericContacts) {
                    available = true;
                    actionState = AvailabilityState.AVAILABLE;
                }
                // The capability's sortKey is resolved as a theme attribute for the icon, and the
                // label depends on availability.
                iconRes = AttributeManager.INSTANCE.getResourceId(cap.sortKey);
                caption = cap.getLabel(available);
            }

            // The item carries the URI as a single contact point, the form startAction takes.
            ArrayList<ParameterItem> contactPoints = new ArrayList<>();
            contactPoints.add(ContactUtils.toContactPoint(uri));
            actions.add(new CapabilityItem(cap, iconRes, caption, color, actionState, contactPoints, null));
        }

        // Capabilities skipped by the service check have no item, so their stubs are never
        // inflated and no button appears.
        for (CapabilityItem item1 : actions) {
            Capability cap = item1.capability;
            if (cap == Capability.IM) {
                bindActionButton(actionButtonsSettingLayout, uri, item1, R.id.imActionViewStub, R.id.imActionButton);
            } else if (cap == Capability.CALL) {
                bindActionButton(actionButtonsSettingLayout, uri, item1, R.id.callActionViewStub, R.id.callActionButton);
            } else if (cap == Capability.IP_VIDEO_CALL) {
                bindActionButton(actionButtonsSettingLayout, uri, item1, R.id.videoActionViewStub, R.id.videoActionButton);
            } else if (cap == Capability.SHARE) {
                bindActionButton(actionButtonsSettingLayout, uri, item1, R.id.fileActionViewStub, R.id.fileActionButton);
            }
        }

        return actionButtonsSettingLayout;
    }

    /**
     * Inflates the stub on first use, then sets click handling, icon, label, optional line color
     * and enabled state from the item. buttonLayoutId must be the id the stub's layout carries
     * after inflation, since the click listener is set on the view it finds.
     */
    public final void bindActionButton(@NonNull View layout, @NonNull URI uri, @NonNull CapabilityItem actionItem, int buttonStubId, int buttonLayoutId) {

        View buttonStub = layout.findViewById(buttonStubId);
        // A ViewStub leaves the hierarchy once inflated, so a later bind on the same layout finds
        // null here and reuses the inflated button.
        if (buttonStub != null) {
            ((ViewStub) buttonStub).inflate();
        }

        View buttonLayout = layout.findViewById(buttonLayoutId);
        buttonLayout.setOnClickListener(new ActionClickListener4(this, actionItem, uri));
        // Long clicks are cleared so only a plain click acts.
        buttonLayout.setOnLongClickListener(null);

        ImageView itemIcon = buttonLayout.findViewById(R.id.actionIcon);
        TextView itemLabel = buttonLayout.findViewById(R.id.actionLabel);

        Drawable compoundDrawable = null;
        // -1 means no icon, leaving the layout's own background.
        if (actionItem.iconRes != -1) {
            itemIcon.setBackgroundResource(actionItem.iconRes);
        }

        itemLabel.setText(actionItem.description);

        // A nonzero line color puts a drawable, resolved from a theme attribute and tinted with
        // that color, at the label's start.
        if (actionItem.color != 0) {
            int colorRes = AttributeManager.INSTANCE.getResourceId(2130969439);
            compoundDrawable = ContextCompat.getDrawable(itemLabel.getContext(), colorRes);
            if (compoundDrawable != null) {
                DrawableCompat.setTint(compoundDrawable, actionItem.color);
            }
        }

        // Runs even with a null drawable, so a rebind clears a marker left from an earlier item.
        itemLabel.setCompoundDrawablesWithIntrinsicBounds(compoundDrawable, null, null, null);

        // Disabled views deliver no clicks, so an unavailable action keeps its listener but cannot
        // be started from the button.
        boolean available = actionItem.actionState.available;
        buttonLayout.setEnabled(available);
        itemIcon.setEnabled(available);
        itemLabel.setEnabled(available);
    }

    /**
     * Builds the call choice dialog and lets VoiceCallActionUtils fill it for the URI and audio
     * flag; only after that is it shown on the fragment.
     */
    public final void showCallActionSelection(@NonNull URI uri, boolean startForAudioCall) {
        WmcDialog dialog = RichMessageFactory.createMessage("sg.caltevia.tpg4gvoice.CALLS_VOICE_ACTION_SELECTION", 2131887074);
        VoiceCallActionUtils.Companion.showStartVoiceCallSelectorDialog(fragment.getContext(), dialog, uri, startForAudioCall);
        WmcDialogHelper.showDialog(fragment, dialog);
    }

    /**
     * Does nothing for a null contact point. A blocked peer goes to the unblock confirmation
     * instead; otherwise the capability's ordinal selects a chat intent or a call start.
     */
    public void startAction(@NonNull Capability action, @Nullable ParameterItem contactPoint) {
        UiLog.debug("ActionButtonsSettingProvider", "startAction", "Action selected: " + action + "; Contact point: " + contactPoint);

        if (contactPoint != null) {

            boolean blocked = false;

            //start by confirming if the user we want to contact is blocked
            ContactsUriCache uriCache = ContactsUriCache.INSTANCE;
            URI contactUri2 = uriCache.uriForContactPoint(contactPoint);
            // An unresolvable point leaves blocked false, so the lookup below runs again and logs
            // a second assertion without starting anything.
            if (contactUri2 == null) {
                UiLog.logAssertException(new IllegalStateException("Unable to get an URI of contactPoint " + contactPoint.getDescription()));
            } else {
                blocked = ((BlackListManagerImpl) BlackListManager.getInstance()).isBlocked(contactUri2);
                if (blocked) {
                    // The action and contact point travel with the confirmation callback; this
                    // call then returns through the else branch below without acting.
                    BlockedPeerHelper.confirmUnblock(contactUri2, new UriResultCallback(this, action, contactPoint));
                }
            }

            // Perform action
            if (blocked == false) {
                URI contactUri = uriCache.uriForContactPoint(contactPoint);
                if (contactUri == null) {
                    UiLog.logAssertException(new IllegalStateException("Unable to get an URI for contactPoint " + contactPoint.getDescription()));
                } else {
                    // Ordinal 23 starts a voice call, 5 a video call, and 3 and 22 open the chat
                    // on its message tab; any other ordinal only logs an error.
                    switch (action.ordinal()) {
                        case 23: {
                            VoiceCallActionOption voiceCallAction = VoiceCallActionManager.INSTANCE.getVoiceCallActionForUri(contactUri);
                            int callType = voiceCallAction.getVoiceCallType();
                            String lineIdentity = voiceCallAction.getLineIdentity();

                            // The default voice call action picks the starter. Types 1 and 3 use
                            // tech 2 with the line as phone account, types 2 and 4 use tech 1 with
                            // the line as line identity, and 3 and 4 are enriched. Type 0 is
                            // logged as invalid, and any other value reaches the break with no
                            // call.
                            switch (callType) {
                                case 0:
                                    UiLog.error("ActionButtonsSettingProvider", "startVoiceCall", "Invalid default call action");
                                    return;
                                case 1:
                                    startVoiceCall(contactUri, false/*useEnrichCall*/, lineIdentity);
                                    return;

                                case 2:
                                    startVoiceCallWithTarget(contactUri, false/*useEnrichCall*/, lineIdentity);
                                    return;

                                case 3:
                                    startVoiceCall(contactUri, true/*useEnrichCall*/, lineIdentity);
                                    return;

                                case 4:
                                    startVoiceCallWithTarget(contactUri, true/*useEnrichCall*/, lineIdentity);
                                    return;
                            }
                        }
                        break;

                        case 5: {
                            CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY;
                            HashSet peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(contactUri));
                            // callType is a fixed constant here, so only an empty peer set throws
                            // IllegalArgumentException.
                            if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
                                throw new IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType);
                            }
                            StartCallParams startCallParams = new StartCallParams();
                            startCallParams.peers = peers;
                            startCallParams.tech = 1;
                            startCallParams.callType = callType;
                            startCallParams.subject = null;
                            startCallParams.useEnrichCall = true;
                            startCallParams.showWarningDialogs = true;
                            startCallParams.callerId = "chat-thread";
                            startCallParams.useActionCall = false;
                            startCallParams.phoneAccountId = "";
                            startCallParams.lineIdentity = null;
                            // TextUtils.isEmpty(null) is true, so openUriIfEnabled runs for every
                            // video call, before the permission check.
                            if (TextUtils.isEmpty(null)) {
                                boolean debug = WmcApplication.debugMode;
                                EnrichedCallUtils.openUriIfEnabled(COMLibApp.getContext(), contactUri);
                            }
                            // The call starts here only when the permission check returns true;
                            // the same params also go into a SettingActionRunnable tagged 0.
                            if (CallUtils.requestVideoCallPermissions(fragment, new SettingActionRunnable(this, startCallParams, 0))) {
                                startCall(startCallParams);
                            }
                        }
                        break;

                        case 3: {
                            // Both chat ordinals build the chat intent for the URI and ask it to
                            // open on the message tab.
                            Intent intent = SharedHelperHolder.getHelper().createChatIntent(fragment.getActivity(), contactUri);
                            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
                            fragment.startActivity(intent);
                        }
                        break;

                        case 22: {
                            Intent in = SharedHelperHolder.getHelper().createChatIntent(fragment.getActivity(), contactUri);
                            in.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_GO_TO_MESSAGE_TAB", true);
                            fragment.startActivity(in);
                        }
                        break;

                        default:
                            UiLog.error("ActionButtonsSettingProvider", "startAction", "Invalid action selected: " + action);
                            break;
                    }
                }
            } else {
                return;
            }
        }
    }

    /**
     * Starts the call through UiHelper with the host fragment and logs the returned result.
     */
    public final void startCall(@NonNull StartCallParams startCallParams) {
        UiLog.debug("ActionButtonsSettingProvider", "startCall", "params=" + startCallParams);
        LogUtils.logWithPrefix("callStartResult=", UiHelper.startCallAndHandle(fragment, startCallParams), "ActionButtonsSettingProvider", "startCall");
    }

    /**
     * Voice call with tech 2: the SIM id becomes the phone account and line identity stays null.
     * Example: simCardId null gives phoneAccountId "". The call starts at once only when the
     * Bluetooth connect check returns true; the params also go into a SettingActionRunnable tagged
     * 2.
     */
    public void startVoiceCall(@NonNull URI remoteUri, boolean useEnrichCall, @Nullable String simCardId) {
        CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        HashSet peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(remoteUri));
        String phoneAccountId = simCardId;
        if (simCardId == null) phoneAccountId = "";
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw new IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType);
        }
        StartCallParams startCallParams = new StartCallParams();
        startCallParams.peers = peers;
        startCallParams.tech = 2;
        startCallParams.callType = callType;
        startCallParams.subject = null;
        startCallParams.useEnrichCall = useEnrichCall;
        startCallParams.showWarningDialogs = true;
        startCallParams.callerId = "chat-thread";
        startCallParams.useActionCall = false;
        startCallParams.phoneAccountId = phoneAccountId;
        startCallParams.lineIdentity = null;
        if (CallUtils.ensureBluetoothConnectPermission(fragment, new SettingActionRunnable(this, startCallParams, 2))) {
            startCall(startCallParams);
        }
    }

    /**
     * Voice call with tech 1: the line id goes into lineIdentity and the phone account stays
     * empty, the reverse of startVoiceCall. It starts at once only when the record audio check
     * returns true, with the params also in a SettingActionRunnable tagged 1.
     */
    public void startVoiceCallWithTarget(@NonNull URI remoteUri, boolean useEnrichCall, @Nullable String lineId) {
        CallDefinitions.CallType callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
        HashSet peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(remoteUri));
        if (CollectionUtils2.isEmptyCollection(peers) || callType == null) {
            throw new IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType);
        }
        StartCallParams startCallParams = new StartCallParams();
        startCallParams.peers = peers;
        startCallParams.tech = 1;
        startCallParams.callType = callType;
        startCallParams.subject = null;
        startCallParams.useEnrichCall = useEnrichCall;
        startCallParams.showWarningDialogs = true;
        startCallParams.callerId = "chat-thread";
        startCallParams.useActionCall = false;
        startCallParams.phoneAccountId = "";
        startCallParams.lineIdentity = lineId;
        if (CallUtils.ensureRecordAudioPermission(fragment, new SettingActionRunnable(this, startCallParams, 1))) {
            startCall(startCallParams);
        }
    }


}

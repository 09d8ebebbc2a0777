/*
 * Keeps the messaging tech for one conversation URI current. onResume2 subscribes to
 * configuration, registration, latching, airplane-mode, mobile-data, service-state, network and
 * delivery-timeout events and checks SMS latching. onPause2 undoes each of those subscriptions, so
 * the two must be called in pairs. Most events only trigger the parent's calculateTechAsync.
 * Latching events for this URI instead set the latching tech or run processSmsLatching according
 * to smsLatchingMode. The file-transfer mode, the latching mode and flags, and the user tech
 * preference survive recreation through the Bundle that saveInstanceState writes and the
 * constructor reads.
 */
package unnamed;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.PeerAPI;
import com.dortatra.wcl.api.PlatformIPNetwork;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.chats.revoke.latching.LatchingController;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Recalculates the tech of a single chat when registration, network, capabilities or SMS latching change.
 */
public class SingleChatTechSwitchController extends TechController
        implements ConfigurationCache.ConfigChangeListener, SessionAPI.EventRegistrationCallback,
        CallbackListener, SmsLatchingListener, ChatbotStateCallback, DeviceUtils.AirplaneModeListener, DeviceUtils.MobileDataSwitchListener,
        PlatformService.ServiceStateChangedEventCallback, PeerAPI.EventUriDeliveryTimeoutCallback,
        PlatformIPNetwork.EventNetworkChangedCallback {

    private static final String TAG = "SingleChatTechSwitchController";

    /**
     * These bundle keys, and the literal keys used below, must be the same in saveInstanceState
     * and the constructor, or saved state is lost on recreation.
     */
    private static final String BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_MODE = "BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_MODE";
    /**
     * Key used to store the smaf 'First Latching Check' in a bundle.
     */
    private static final String BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_FIRST_CHECK = "BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_FIRST_CHECK";
    private static final String BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_REMOVE_BY_USER = "BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_REMOVE_BY_USER";

    /**
     * These handles come from the subscribe calls in onResume2, and onPause2 passes them back to
     * unsubscribe, so pause relies on a resume having run first.
     */
    public EventSubscription peerSubscription;
    public EventSubscription networkSubscription;
    @NonNull
    public final URI conversationUri;
    /**
     * Handled as mode 0, 1 or 2 in processSmsLatching; any other value is logged there as an
     * assertion.
     */
    public int smsLatchingMode;
    /**
     * True until the first latching check has been requested, and saved across recreation.
     */
    public boolean firstLatchingCheck;
    public boolean latchingRemovedByUser;
    /**
     * -1, together with fileTransferModeSet being false, means no mode was chosen, and
     * selectTechSettings then ignores this field.
     */
    public int fileTransferMode;
    public boolean fileTransferModeSet;
    public ChatPresenter presenter;
    /**
     * Last registration state seen, used to drop registration events that repeat it.
     */
    public Session.SessionState sessionState;

    public SingleChatTechSwitchController(@NonNull final URI conversationUri, @Nullable final Bundle savedInstanceState) {
        super(savedInstanceState);
        this.conversationUri = conversationUri;

        // The mode counts as set only when the bundle holds the key, whatever value was stored.
        if (savedInstanceState != null && savedInstanceState.containsKey("BUNDLE_KEY_ARGUMENTS_FT_NON_RCS")) {
            this.fileTransferMode = savedInstanceState.getInt("BUNDLE_KEY_ARGUMENTS_FT_NON_RCS");
            this.fileTransferModeSet = true;
        } else {
            this.fileTransferMode = -1;
            this.fileTransferModeSet = false;
        }

        if (savedInstanceState != null && savedInstanceState.containsKey(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_MODE)) {
            this.smsLatchingMode = savedInstanceState.getInt(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_MODE);
        } else {
            // Without a saved value, the latching mode starts from the configured limit.
            this.smsLatchingMode = ChatUtils2.getConfiguredLimit();
        }

        // True for a new screen and for a bundle without the key, so the first resume checks
        // latching unless latching is already active.
        this.firstLatchingCheck = savedInstanceState == null ||
                savedInstanceState.getBoolean(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_FIRST_CHECK, true);

        // False unless a saved bundle stored true.
        this.latchingRemovedByUser = savedInstanceState != null && savedInstanceState.getBoolean(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_REMOVE_BY_USER);

        if (savedInstanceState != null && savedInstanceState.containsKey("bundle_user_tech_preference")) {
            userPreference = new Tech(savedInstanceState.getInt("bundle_user_tech_preference"));
            UiLog.debug(TAG, "initUserPreferenceByConversation",
                    StringBuilderUtils.builderOf("bundle user preferred tech=").append(userPreference).toString());
        } else {
            getPersistedTechPreference();
            // With no saved preference, userPreference is null, which stands for no user choice.
            userPreference = null;
            UiLog.debug(TAG, "initUserPreferenceByConversation",
                    StringBuilderUtils.builderOf("Persisted user preferred tech=").append(userPreference).toString());
        }
    }

    @Override
    public void onResume2() {
        ConfigurationCache.INSTANCE.listeners.add(this);
        COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(this);
        CapabilitiesManager.getInstance().unregisterListener(conversationUri, this);
        LatchingController.getInstance().addListener(this);
        DeviceUtils.subscribeAirplaneModeEvents(this);
        DeviceUtils.subscribeMobileDataSwitchEvents(this);
        PlatformService.subscribeServiceStateChangedEvent(this);
        networkSubscription = COMLibApp.comLibInstance().platformIPNetwork().subscribeNetworkChanged(this);
        peerSubscription = COMLibApp.comLibCoreInstance().apis().peer().subscribeUriDeliveryTimeout(this);
        // Caching the current state means a later registration event that reports the same state
        // is ignored.
        sessionState = COMLibApp.comLibInstance().apis().session().getSessionState();

        // Active latching for this URI sets latching tech 1. Otherwise the latching tech is reset
        // to 0 and a check may follow.
        if (LatchingController.getInstance().isSmsLatchingActive(conversationUri)) {
            setLatchingTech(1);
        } else {
            setLatchingTech(0);
            if (latchingRemovedByUser) {
                UiLog.debug(TAG, "checkSMSLatching", "SMS latching mode removed by the user");
            }

            // A check is requested on the first resume or whenever the mode is 2. The flag is
            // cleared before the call, so in modes 0 and 1 later resumes only log.
            if (firstLatchingCheck || smsLatchingMode == 2) {
                firstLatchingCheck = false;
                LatchingController.getInstance().checkSmsLatchingState(conversationUri, null);
            } else {
                UiLog.debug(TAG, "checkSMSLatching", StringBuilderUtils.builderOf("No need to check the SMS latching mode=").append(smsLatchingMode).toString());
            }
        }
    }

    @Override
    public void onPause2() {
        ConfigurationCache.INSTANCE.listeners.remove(this);
        COMLibApp.comLibInstance().apis().session().unsubscribeRegistrationEvent(this);
        CapabilitiesManager.getInstance().setStore(this);
        LatchingController.getInstance().removeListener(this);
        DeviceUtils.unsubscribeAirplaneModeEvents(this);
        DeviceUtils.unsubscribeMobileDataSwitchEvents(this);
        PlatformService.unsubscribeServiceStateChangedEvent(this);
        COMLibApp.comLibInstance().platformIPNetwork().unsubscribe(networkSubscription);
        COMLibApp.comLibCoreInstance().apis().peer().unsubscribe(peerSubscription);
    }

    @Override
    public void saveInstanceState(@NonNull Bundle outState) {
        // Keys are written only for values that were set, which matches the containsKey checks in
        // the constructor; the three latching fields are always written.
        Tech currentTech = userPreference;
        if (currentTech != null) {
            outState.putInt("bundle_user_tech_preference", currentTech.type);
        }
        if (fileTransferModeSet) {
            outState.putInt("BUNDLE_KEY_ARGUMENTS_FT_NON_RCS", fileTransferMode);
        }
        outState.putInt(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_MODE, smsLatchingMode);
        outState.putBoolean(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_FIRST_CHECK, firstLatchingCheck);
        outState.putBoolean(BUNDLE_KEY_ARGUMENTS_SMS_LATCHING_REMOVE_BY_USER, latchingRemovedByUser);
    }

    // the user tech preference is not persisted
    @Override
    public void onUserPreferenceChanged(@Tech.TypeFlag int newTech) {
        UiLog.debug("TechUtils", "setUserPersistedTechPreference", "user tech preference is not persistent");
    }

    // the user tech preference is not persisted
    public int getPersistedTechPreference() {
        UiLog.debug("TechUtils", "getUserPersistedTechPreference", "user tech preference is not persistent");
        return 0;
    }

    public final void processSmsLatching(@NonNull URI conversationUri, boolean latching) {
        // Mode 0 always sends option 0. Mode 1 sends option 1 only when latching is true. Mode 2
        // sends option 1 when latching is true and the user prefers tech 1, and otherwise hands
        // the decision to the presenter. For example, mode 1 with latching false does nothing.
        switch (smsLatchingMode) {
            case 0:
                LatchingController.getInstance().processSmsLatchingOption(conversationUri, 0);
                break;

            case 1:
                if (latching) {
                    LatchingController.getInstance().processSmsLatchingOption(conversationUri, 1);
                }
                break;

            case 2:
                if (latching && getUserPreference() == 1) {
                    // SMS mode is already defined by user action
                    UiLog.debug(TAG, "processSMSLatching", "SMS mode is already defined by user action");
                    LatchingController.getInstance().processSmsLatchingOption(conversationUri, 1);
                    break;
                }
                // With no presenter attached, mode 2 makes no request at all.
                if (presenter != null) {
                    final ChatPresenterImpl chatPresenter = (ChatPresenterImpl) presenter;
                    UiLog.debug(chatPresenter.logTag, "onSMSLatchingModeNeeded", "SMS latching active=" + latching);
                    chatPresenter.postTask(new ChatPresenterTask(chatPresenter, 1));
                }
                break;

            default:
                UiLog.logAssertException(new IllegalArgumentException(StringBuilderUtils.builderOf("Invalid Sms latching option, ").append(smsLatchingMode).toString()));
                break;
        }
    }

    public void setFileTransferMode(int mode) {
        // Passing the current mode returns early with no recalculation. For example, passing -1
        // before any mode was chosen leaves fileTransferModeSet false.
        if (mode == fileTransferMode) {
            return;
        }
        fileTransferMode = mode;
        fileTransferModeSet = true;
        calculateTech2();
    }

    public void setSMSLatchingMode(int latchingMode) {
        UiLog.debug(TAG, "setSMSLatchingMode", "latchingMode=" + latchingMode + " current=" + smsLatchingMode);
        smsLatchingMode = latchingMode;
        // The new mode is applied as if latching were true: mode 1 sends option 1 at once, and
        // mode 2 sends it only if the user preference is 1, otherwise it goes to the presenter.
        processSmsLatching(conversationUri, true);
    }

    @Override
    public void onConfigChanged(@NonNull Configuration configuration, boolean haveChanges) {
        UiLog.debug(TAG, "onConfigurationUpdated", "");
        calculateTechAsync();
    }

    @Override
    public void onUriAdded(@NonNull URI uri, boolean isActive) {
        // SMS latching callback
        UiLog.debug(TAG, "onSMSLatching", UriFormatter.format("uri=", uri, " isActive=", isActive));
        // Latching events for any other conversation are ignored.
        if (!uri.equals(conversationUri)) {
            UiLog.debug(TAG, "onSMSLatching", StringBuilderUtils.builderOf("not for the current conversation=").append(conversationUri).toString());
            return;
        }

        processSmsLatching(uri, isActive);
    }

    @Override
    public void onUriUpdated(@NonNull URI uri, boolean isLatchingActive) {
        UiLog.debug(TAG, "onCapabilitiesUpdate", "");
        calculateTechAsync();
    }

    @Override
    public void onUriRemoved(URI uri, boolean isLatchingActive) {
        //SMS latching callback
        UiLog.debug(TAG, "onLatchingChanged", UriFormatter.format("uri=", uri, " isLatchingActive=", isLatchingActive));
        if (!uri.equals(conversationUri)) {
            UiLog.debug(TAG, "onLatchingChanged", StringBuilderUtils.builderOf("not for the current conversation=").append(conversationUri).toString());
            return;
        }
        // Active latching maps to latching tech 1 and inactive to 0, the same mapping onResume2
        // uses.
        int newTech = isLatchingActive ? 1 : 0;
        setLatchingTech(newTech);
    }

    @Override
    public void onStatusChanged(@NonNull String uri, int capabilitySource, boolean isEnabled) {
        // not used
    }

    @Override
    public void onMobileDataChanged(boolean enabled) {
        UiLog.debug(TAG, "onMobileDataSwitchChanged", "isMobileDataSwitchEnabled=" + enabled);
        calculateTechAsync();
    }

    @Override
    public void onAirplaneModeChanged(boolean enabled) {
        UiLog.debug(TAG, "onAirplaneModeChanged", "isAirplaneModeOn=" + enabled);
        calculateTechAsync();
    }

    @Override
    @NonNull
    public List<Tech> getAvailableTechs() {
        return TechUtils.getAvailableTechs(conversationUri, getAllowedTechs(), true);
    }

    @NonNull
    @Override
    public TechSettings selectTechSettings(@NonNull Tech tech) {
        @Tech.TypeFlag
        int techType = tech.type;
        List<Integer> allowedTechs = getAllowedTechs();
        // When a file-transfer mode was chosen, resolveTechSettings is called with that mode;
        // otherwise the plain getTechSettings lookup is used.
        return fileTransferModeSet ? TechUtils.resolveTechSettings(conversationUri, techType, allowedTechs, fileTransferMode) :
                TechUtils.getTechSettings(conversationUri, techType, allowedTechs);
    }

    @Override
    public void onDeliveryTimeout(URI chat) {
        // Only a timeout for this conversation while getUserPreference() is 0 turns latching on;
        // any other preference leaves latching as it is.
        if (chat == null || !chat.equals(conversationUri)) {
            return;
        }
        if (getUserPreference() != 0) {
            return;
        }
        UiLog.debug(TAG, "onDeliveryTimeout", "activating latching for uri=" + conversationUri);
        LatchingController.getInstance().activateSmsLatchingForUri(conversationUri);
    }

    @Override
    public void onEventNetworkChanged(int protocol, int type, boolean isConnected) {
        UiLog.debug(TAG, "onEventNetworkChanged", "protocol=" + protocol + " type=" + type + " isConnected=" + isConnected);
        calculateTechAsync();
    }

    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError error, int registrationId, int subId) {
        // A repeated state returns here, so only a real registration change triggers a
        // recalculation.
        if (this.sessionState == state) {
            return;
        }
        UiLog.debug(TAG, "onEventRegistration", "sessionState=" + state);
        this.sessionState = state;
        calculateTechAsync();
    }

    @Override
    public void onServiceStateChangedEvent(PlatformService.ServiceState serviceState) {
        UiLog.debug(TAG, "onServiceStateChangedEvent", "serviceState=" + serviceState);
        calculateTechAsync();
    }

    @Override
    public void onResult(@NonNull Chatbot chatbot) {
        final URI chatbotUri = ChatbotsConverter.INSTANCE.serviceIdToUri(chatbot.getServiceId());

        // A bot update matters only when its service id converts to this conversation's URI; a
        // null conversion is ignored.
        if (chatbotUri == null || !chatbotUri.equals(conversationUri)) {
            return;
        }

        UiLog.debug(TAG, "onChatbotChanged", "botBrand=" + chatbot);
        calculateTechAsync();
    }

    @Override
    public String getLogTag() {
        return TAG;
    }
}

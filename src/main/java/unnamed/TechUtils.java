package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.util.KitKatHelper;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.sdk.platform.PlatformService;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Contains methods to deal with techs.
 */
public abstract class TechUtils {

    //=================================== Constants and Variables =================================||

    private static final String TAG = "TechUtils";

    //================================= Available Techs ===========================================||

    /**
     * Get the techs available for all the given participants.
     * @param participants Participants of the command
     * @param allowedTechs List of allowed techs (by account). Can be null to allow all of them.
     * @param useFallback If true, apply {@link #shouldApplyFallbackToXms()}
     */
    @NonNull
    public static List<Tech> mergeAvailableTechs(@NonNull Collection<URI> participants,
                                                 @Nullable List<Integer> allowedTechs,
                                                 boolean useFallback) {
        // The first participant seeds the list. Each later participant narrows it to the entries
        // that equal one in their own list, so the result only offers techs every participant
        // supports. An empty participant collection returns an empty list.
        List<Tech> availableEntryTechs = new ArrayList<>();
        for (URI uri : participants) {
            List<Tech> techs = getAvailableTechs(uri, allowedTechs, useFallback);
            if (availableEntryTechs.isEmpty()) {
                availableEntryTechs.addAll(techs);
                continue;
            }
            if (!availableEntryTechs.equals(techs)) {
                availableEntryTechs.retainAll(techs);
            }
            // merge the reasons of the techs with the same type
            for (Tech tech : availableEntryTechs) {
                Tech newTech = null;
                for (Tech candidate : techs) {
                    if (candidate.type == tech.type) {
                        newTech = candidate;
                        break;
                    }
                }
                if (newTech != null) {
                    tech.reasons |= newTech.reasons;
                }
            }
        }
        return availableEntryTechs;
    }

    /**
     * Returns the next available tech according to the tech list and current tech.
     * @param techs tech list
     * @param currentTech Current tech type
     */
    @NonNull
    public static Tech pickBestTech(@NonNull List<Tech> techs, @Nullable Tech currentTech) {
        // A tech equal to currentTech wins outright. Otherwise the highest type wins, and on a tie
        // the earliest entry is kept. An empty list yields a new Tech(0) rather than null.
        Tech bestTech = null;
        for (Tech tech : techs) {
            if (tech.equals(currentTech)) {
                bestTech = tech;
                break;
            }
            if (bestTech == null || tech.type > bestTech.type) {
                bestTech = tech;
            }
        }
        return bestTech == null
                ? new Tech(0)
                : bestTech;
    }

    /**
     * Checks if fallback XMS should be used or not.
     * @return True if fallback XMS can be used
     */
    public static boolean shouldApplyFallbackToXms() {
        // While registered, fallback is never applied.
        if (((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
            return false;
        }
        boolean isOnAirplaneMode = DeviceUtils.isAirplaneModeOn();
        boolean hasCellularCoverage =
                PlatformService.getInstance().getServiceState() == PlatformService.ServiceState.IN_SERVICE
                        && !isOnAirplaneMode;
        boolean isMobileDataSwitchEnabled = DeviceUtils.isMobileDataSwitchEnabled();
        DebugLog.debugWithFlag(new StringBuilder().append("hasCellularCoverage=").append(hasCellularCoverage)
                        .append(" | isOnAirPlaneMode=").append(isOnAirplaneMode)
                        .append(" | isMobileDataSwitchEnabled="),
                isMobileDataSwitchEnabled, TAG, "shouldApplyUPFallbackToXms");
        // Airplane mode with mobile data switched off gives no fallback. Without this check the
        // final line would return true in that case, because data is off.
        if (!hasCellularCoverage && !isMobileDataSwitchEnabled && isOnAirplaneMode) {
            return false;
        }
        // Fallback applies with cellular coverage or with mobile data switched off. For example,
        // in service with data on returns true, and out of service with data on returns false.
        return hasCellularCoverage || !isMobileDataSwitchEnabled;
    }

    //=================================== Internal ================================================||

    /**
     * Get the available techs for this participant.
     * @param allowedTechs List of allowed techs (by account). Can be null to allow all of them.
     * @param useFallback If true, apply {@link #shouldApplyFallbackToXms()}
     */
    @NonNull
    public static List<Tech> getAvailableTechs(@NonNull URI participant,
                                               @Nullable List<Integer> allowedTechs,
                                               boolean useFallback) {
        // Operator accounts whose username is not numeric stop here with a single Tech(0, 2)
        // entry.
        List<Tech> availableTechs = new ArrayList<>();
        if (ChatAccountsManager.INSTANCE.isOperatorAccount(participant)
                && !UriUtils3.hasNumericUsername(participant)) {
            availableTechs.add(new Tech(0, 2));
            return availableTechs;
        }
        if (!ChatUtils2.isSupportedContact(participant)) {
            availableTechs.add(new Tech(0, 1));
            return availableTechs;
        }
        // Chat (2) needs the registration, SMS (1) the cellular service; both must be allowed.
        boolean isChatAvailable = (allowedTechs == null || allowedTechs.contains(2)) && isRegistered();
        boolean isSmsAvailable = (allowedTechs == null || allowedTechs.contains(1));
        // A messaging UX mode of 0 is seamless mode; any other value takes the else branch.
        if (getMessagingUxMode() == 0) {
            // Seamless mode
            boolean isOnAirPlaneMode = DeviceUtils.isAirplaneModeOn();
            PlatformService.ServiceState serviceState = PlatformService.getInstance().getServiceState();
            isSmsAvailable &= !isOnAirPlaneMode && serviceState == PlatformService.ServiceState.IN_SERVICE;
            UiLog.debug(TAG, "addAvailableTechsSeamlessMode",
                    "allowedTechs=" + allowedTechs
                            + " isChatAvailable=" + isChatAvailable + " isSmsAvailable=" + isSmsAvailable
                            + " isOnAirPlaneMode=" + isOnAirPlaneMode + " serviceState=" + serviceState);
        } else {
            // The chat also needs the participant's chat (IM) capability; SMS is offered with
            // cellular service, or as the fallback while unregistered (shouldApplyFallbackToXms).
            isChatAvailable &= hasCapability(participant, Capability.IM);
            isSmsAvailable &= hasCellularService() || useFallback && shouldApplyFallbackToXms();
        }
        if (isChatAvailable) {
            availableTechs.add(new Tech(2));
        }
        if (isSmsAvailable) {
            availableTechs.add(new Tech(1));
        }
        // With no tech available the list holds the single Tech(0, 4); otherwise Tech(0, 0) is
        // added after the available techs.
        if (availableTechs.isEmpty()) {
            availableTechs.add(new Tech(0, 4));
        } else {
            availableTechs.add(new Tech(0, 0));
        }
        return availableTechs;
    }

    /**
     * Get the available techs for a broadcast with the given participants.
     * @param participants broadcast participants
     * @return tech list
     */
    @NonNull
    public static List<Tech> getBroadcastTechs(Collection<URI> participants) {
        // Broadcasts yield exactly one entry: Tech(0, 4) unless every participant is a registered
        // contact, otherwise the chat tech while broadcasts are enabled, else Tech(0, 128).
        List<Tech> techs = new ArrayList<>(3);
        if (!ChatUtils2.areAllRegisteredContacts(participants)) {
            techs.add(new Tech(0, 4));
            return techs;
        }
        boolean isBroadcastEnabled = CallSettings.checkBroadcastEnabled();
        CallSettings.getRestrictedMessageContentPolicy();
        techs.add(isBroadcastEnabled ? new Tech(2) : new Tech(0, 128));
        return techs;
    }

    /**
     * Get the available techs for a chatbot contact.
     * @param uri the URI of the contact
     * @return tech list
     */
    @NonNull
    public static List<Tech> getChatbotTechs(@NonNull URI uri, boolean useFallback) {
        // A blacklisted chatbot gets Tech(0, 4); a chatbot the catalog knows gets the chat tech,
        // any other Tech(0, 8).
        List<Tech> techs = new ArrayList<>();
        if (ChatbotUtils.isBlacklistedChatbot2(uri)) {
            techs.add(new Tech(0, 4));
            return techs;
        }
        techs.add(ChatbotUtils.getChatbot(uri) != null ? new Tech(2) : new Tech(0, 8));
        return techs;
    }

    //=================================== Tech By URI + GCInfo+Tech  ==============================||

    @NonNull
    public static List<Tech> getGroupChatTechs(@Nullable GroupChatInfoWrapper wrapper) {
        // A null wrapper and unknown group types both give Tech(0, 0). Groups in state NONE or
        // CLOSED give Tech(0, 32) whatever their type.
        List<Tech> techs = new ArrayList<>();
        if (wrapper == null) {
            techs.add(new Tech(0, 0));
            return techs;
        }
        if (wrapper.state == GroupChatInfo.GroupChatState.GC_STATE_NONE
                || wrapper.state == GroupChatInfo.GroupChatState.GC_STATE_CLOSED) {
            techs.add(new Tech(0, 32));
            return techs;
        }
        switch (wrapper.type) {
            case GC_TYPE_BROADCAST: {
                // Broadcast groups are resolved from their named participants, the same way as a
                // standalone broadcast.
                return getBroadcastTechs(ChatUtils2.getNamedParticipantUris(wrapper));
            }
            case GC_TYPE_RCS: {
                // The group chat needs the registration.
                techs.add(isRegistered() ? new Tech(2) : new Tech(0, 256));
                break;
            }
            case GC_TYPE_GROUPMMS: {
                // Group MMS goes out over the SMS tech, with cellular service.
                techs.add(hasCellularService() ? new Tech(1) : new Tech(0, 4));
                break;
            }
            default: {
                techs.add(new Tech(0, 0));
                break;
            }
        }
        return techs;
    }

    //=================================== Tech by URI list + tech =================================||

    /**
     * Returns TechSettings of the communication based on the capabilities of the contacts and config
     */
    @NonNull
    public static TechSettings getTechSettingsForUris(@NonNull Collection<URI> participants,
                                                      @Tech.TypeFlag int operation) {
        // The non-RCS preference is always -1 here. A single participant who is not a registered
        // contact makes the whole result ftTech 0 with reason 3.
        TechSettings ts = new TechSettings();
        FileStorePath.View view = ChatFileTransferUtils.storageView;
        ts.mFtToNonRcsPreference = -1;
        if (!ChatUtils2.areAllRegisteredContacts(participants)) {
            ts.mFtTech = 0;
            ts.mFtTechReason = 3;
            return ts;
        }
        // Only participants with a file transfer tech (2 HTTP, 4 MMS) take part in the merge;
        // every other result is skipped.
        HashSet<Integer> techs = new HashSet<>();
        techs.add(2);
        techs.add(4);

        for (URI u : participants) {
            TechSettings aux = getTechSettings(u, operation, null);
            if (!techs.contains(aux.mFtTech)) {
                continue;
            }
            // The highest ftTech wins. Among participants with that ftTech, the highest reason
            // wins; for example, reasons 2 and 3 give 3.
            if (ts.mFtTech < aux.mFtTech) {
                ts.mFtTech = aux.mFtTech;
            }

            if (ts.mFtTech == aux.mFtTech && ts.mFtTechReason < aux.mFtTechReason) {
                ts.mFtTechReason = aux.mFtTechReason;
            }
        }
        return ts;
    }

    /**
     * A local configuration or an incomplete configuration forces mode 1. A null configuration or
     * a missing key gives 0, which is seamless mode.
     */
    public static int getMessagingUxMode() {
        if (ConfigurationCache.INSTANCE.isLocal || !ConfigurationCache.INSTANCE.hasFullConfig) {
            return 1;
        }
        Configuration config = ConfigurationCache.INSTANCE.configuration;
        if (config != null) {
            try {
                return config.getInt("/application/serviceproviderext/joyn/ux/messagingux");
            } catch (Configuration.ConfigNotFound configNotFound) {
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns TechSettings of the communication with the given contact.
     * @param uri contact's uri
     */
    @NonNull
    public static TechSettings getTechSettingsForUri(@Nullable URI uri,
                                                     int operation) {
        // mailto URIs give ftTech 0 with reason 3. Any other URI: HTTP (2) while registered with a
        // peer that takes file transfers, else MMS (4) with cellular service, else 0 with reason 3.
        if (UriUtils3.isMailtoUri(uri)) {
            TechSettings ts = new TechSettings();
            ts.mFtTech = 0;
            ts.mFtTechReason = 3;
            return ts;
        }
        TechSettings ts = new TechSettings();
        ts.mFtTech = isRegistered() && hasCapability(uri, Capability.FILE_TRANSFER) ? 2 : hasCellularService() ? 4 : 0;
        ts.mFtTechReason = ts.mFtTech == 0 ? 3 : 0;
        return ts;
    }

    /**
     * Only operation 1 depends on the UX mode; operation 2 (chat) takes the participant's
     * settings, and any other operation gives ftTech 0 with reason 3.
     * The caller's preference is written last, so it overrides whatever the chosen branch set.
     */
    public static TechSettings resolveTechSettings(@NonNull URI participant,
                                                   @Tech.TypeFlag int operation,
                                                   @Nullable List<Integer> allowedTechs,
                                                   int ftToNonRCSPreference) {
        TechSettings ts;
        if (operation == 1) {
            if (getMessagingUxMode() == 0) {
                ts = getTechSettingsSeamless(allowedTechs);
            } else {
                ts = getTechSettingsForUri(participant, ftToNonRCSPreference);
            }
        } else if (operation != 2) {
            ts = new TechSettings();
            ts.mFtTech = 0;
            ts.mFtTechReason = 3;
        } else {
            ts = getTechSettingsForUri(participant, ftToNonRCSPreference);
        }
        ts.mFtToNonRcsPreference = ftToNonRCSPreference;
        return ts;
    }

    @NonNull
    public static TechSettings getTechSettingsSeamless(@Nullable List<Integer> allowedTechs) {
        // HTTP (2) while the chat is allowed and registered, else MMS (4) while SMS is allowed with
        // cellular service, else 0 with reason 2.
        boolean isMmsEnable = (allowedTechs == null || allowedTechs.contains(1)) && hasCellularService();
        boolean isFtAvailable = (allowedTechs == null || allowedTechs.contains(2)) && isRegistered();
        int serviceState = PlatformService.getInstance().network().getIPNetworkType();
        UiLog.debug("TechUtils", "getTechSettingsSeamlessMode", "allowedTechs=" + allowedTechs
                + " isMmsEnable=" + isMmsEnable + " isFtAvailable=" + isFtAvailable + " ipNetworkType=" + serviceState);
        TechSettings ts = new TechSettings();
        ts.mFtTech = isFtAvailable ? 2 : isMmsEnable ? 4 : 0;
        ts.mFtTechReason = ts.mFtTech == 0 ? 2 : 0;
        return ts;
    }

    /**
     * Retrieves the tech settings for a Chatbot contact.
     * @param uri the URI of the contact
     * @return the respective TechSettings
     */
    @NonNull
    public static TechSettings getChatbotTechSettings(@NonNull URI uri) {
        // A blacklisted chatbot gives reason 3. A subscribe state of -1 gives reason 2. Any other
        // chatbot goes to the fallback settings.
        TechSettings ts = new TechSettings();
        if (ChatbotUtils.isBlacklistedChatbot2(uri)) {
            ts.mFtTech = 0;
            ts.mFtTechReason = 3;
            return ts;
        }
        Chatbot generalInfo = ChatbotUtils.getChatbot(uri);
        if (((ChatbotsManagerImpl) ChatbotsManager.getInstance()).getSubscribeState(generalInfo) == -1) {
            ts.mFtTech = 0;
            ts.mFtTechReason = 2;
            return ts;
        }
        return getFallbackTechSettings(uri);
    }

    /**
     * Retrieves the tech settings for a fallback/group contact.
     * @param uri the URI of the contact or GC
     * @return the respective TechSettings
     */
    @NonNull
    public static TechSettings getFallbackTechSettings(@Nullable URI uri) {
        // Always ftTech 0 with reason 2, whatever the URI, including null.
        TechSettings ts = new TechSettings();
        Collections.singletonList(uri);
        ts.mFtTech = 0;
        ts.mFtTechReason = 2;
        return ts;
    }

    /**
     * Get ft tech settings
     * @param gcInfo group chat info
     * @param operation operation
     * @return techSettings techSettings
     */
    @NonNull
    public static TechSettings getGroupTechSettings(@Nullable GroupChatInfoWrapper gcInfo,
                                                    @Tech.TypeFlag int operation) {
        // A null group or an unknown type returns TechSettings with its default field values.
        TechSettings settings = new TechSettings();
        if (null == gcInfo) {
            return settings;
        }
        switch (gcInfo.type) {
            case GC_TYPE_BROADCAST: {
                return getTechSettingsForUris(ChatUtils2.getNamedParticipantUris(gcInfo), operation);
            }
            case GC_TYPE_GROUPMMS: {
                // Only operation 1 sets ftTech 4 for group MMS; the reason keeps its default.
                if (operation == 1) {
                    settings.mFtTech = 4;
                    return settings;
                }
                return settings;
            }
            case GC_TYPE_RCS: {
                TechSettings ts = new TechSettings();
                // RCS groups send files over HTTP (2) with the chat tech while registered; else
                // ftTech 0, with reason 2 for operation 2 and reason 3 for every other operation.
                if (operation != 2) {
                    ts.mFtTech = 0;
                    ts.mFtTechReason = 3;
                } else {
                    ts.mFtTech = isRegistered() ? 2 : 0;
                    ts.mFtTechReason = ts.mFtTech == 0 ? 2 : 0;
                }
                return ts;
            }
            default: {
                return settings;
            }
        }
    }

    /**
     * Resolves with a non-RCS preference of -1.
     */
    public static TechSettings getTechSettings(@NonNull URI participant,
                                               @Tech.TypeFlag int operation,
                                               @Nullable List<Integer> allowedTechs) {
        FileStorePath.View view = ChatFileTransferUtils.storageView;
        return resolveTechSettings(participant, operation, allowedTechs, -1);
    }

    private static boolean isRegistered() {
        return ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
    }

    /** Not in airplane mode and in service: SMS and MMS can go out. */
    private static boolean hasCellularService() {
        return !DeviceUtils.isAirplaneModeOn()
                && PlatformService.getInstance().getServiceState() == PlatformService.ServiceState.IN_SERVICE;
    }

    /** Whether the engine reported the capability for the peer (CapabilitiesManager's entry). */
    private static boolean hasCapability(@Nullable URI peer, @NonNull Capability capability) {
        TransferInfo entry = peer == null ? null : CapabilitiesManager.getInstance().getEntry(peer);
        return entry instanceof CapabilitiesWrapper && ((CapabilitiesWrapper) entry).has(capability);
    }

    public static boolean isXmsTech(FileTransferInfo.Tech tech) {
        return tech == FileTransferInfo.Tech.FT_TECH_XMS;
    }

    /**
     * tech must be non-null.
     */
    public static boolean isSmsTech(Tech tech) {
        return tech.type == 1;
    }

    /**
     * Checks if the tech is valid
     * @param tech tech to check
     * @return true if tech is valid
     */
    public static boolean isValidTech(int tech) {
        // Only 2, 4, 5 and 8 count as valid.
        return tech == 2
                || tech == 4
                || tech == 5
                || tech == 8;
    }

    /**
     * Whether the phone's own messaging (SMS, tech type 1) is unavailable to the app: it is so
     * while the app is not the device's default SMS app.
     */
    public static boolean isDefaultTechDisabled() {
        return !KitKatHelper.isDefaultSmsApp(COMLibApp.getContext());
    }
}

package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.telephony.PhoneNumberUtils;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManager;
import sg.caltevia.tpg4gvoice.contentshare.ContentShareManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

/**
 * Utility class to work with calls ({@link CallBase}).
 */
public class CallUtils {

    /**
     * Checks if the given call is a voice call
     *
     * @param call the call to check if is a voice call
     * @return {@code true} if the given call is a voice call or {@code false} otherwise
     */
    public static boolean isVoiceCall(@NonNull CallBase call) {
        return !call.isVideo();
    }

    /**
     * Checks if the given call is a video call
     *
     * @param call the call to check if is a video call
     * @return {@code true} if the given call is a video call or {@code false} otherwise
     */
    public static boolean isVideoCall(@NonNull CallBase call) {
        return call.isVideo();
    }

    /**
     * Gives the call screen the orientation of the current call: the screen of a video call turns
     * with the device, any other call screen stays in portrait.
     */
    public static void applyOrientation(@Nullable Activity activity) {
        CallBase call = getCurrentCall();
        if (call != null && isVideoCall(call)) {
            AppUtils.unlockOrientation(activity);
        } else {
            AppUtils.lockPortrait(activity);
        }
    }

    /**
     * Searches for the ongoing call with the given peer.
     */
    @Nullable
    public static CallBase findCallById(@NonNull Peer peer) {
        // Matches on the peer, not the call id. When several calls share a peer, the first one in
        // list order is returned.
        for (CallBase call : CallsManager.getInstance().getCallList()) {
            if (peer.equals(call.getPeer())) {
                return call;
            }
        }
        return null;
    }

    /**
     * Searches for the ongoing call with the given call id.
     */
    @Nullable
    public static CallBase findCallByAddress(@NonNull String address) {
        // Compares the given string with each call's id and returns null when no ongoing call has
        // it.
        for (CallBase call : CallsManager.getInstance().getCallList()) {
            if (address.equals(call.getCallId())) {
                return call;
            }
        }
        return null;
    }

    /**
     * Retrieves the list of ongoing calls.
     *
     * @return the list of ongoing calls
     */
    @NonNull
    public static List<CallBase> getCalls() {
        return CallsManager.getInstance().getCallList();
    }

    /**
     * @return the first ongoing call, or {@code null} if there is none.
     */
    @Nullable
    public static CallBase getCurrentCall() {
        // The first entry of the manager's list counts as the current call. An empty list also
        // logs a warning.
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        if (calls.size() == 0) {
            UiLog.warn("CallsManagerUtils", "getCurrentCall", "no current call");
            return null;
        }

        return calls.get(0);
    }

    /**
     * Get current call state
     *
     * @param call call to get state
     * @return call state, or 0 if there is no call
     */
    @CallBase.StateFlag
    public static int getCallState(@Nullable CallBase call) {
        // A null call maps to state 0, so the result of getCurrentCall() can be passed straight
        // in.
        return call == null
                ? 0
                : call.getState();
    }

    @Nullable
    public static CallBase getForegroundCall() {
        return CallsManager.getInstance().getActiveCall();
    }

    /**
     * Like the other current-call checks, only the first listed call is read, and having no calls
     * gives false. The call's actions are enabled while it is live (isConference: not yet ended).
     */
    public static boolean isActionsEnabled() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        return calls.size() > 0 && calls.get(0).isConference();
    }

    /**
     * The build of the device's system image (Build.ID), as the chat details' action buttons read it.
     */
    public static String getBuildID() {
        return Build.ID;
    }

    /**
     * The call action (Capability.CALL) can be offered: a voice call can be placed.
     */
    public static boolean isCallActionAvailable() {
        return CallSettings.isVoiceCallAvailable();
    }

    /**
     * Checks if the current call is an incoming one.
     */
    public static boolean isCurrentCallIncoming() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        // Any role other than 1, or having no call at all, gives false.
        return calls.size() > 0 && calls.get(0).getRole() == 1;
    }

    public static boolean isCallConnected(@Nullable CallBase call) {
        // A null call gives false; otherwise the call's muted field is returned as is.
        return call != null && call.muted;
    }

    public static boolean isCurrentCallEstablished() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        return calls.size() > 0 && calls.get(0).isActionable();
    }

    public static boolean hasActiveTimer() {
        for (CallBase call : CallsManager.getInstance().getCallList()) {
            // Looks at every ongoing call, not just the first one. A positive direction or
            // subState on any call is enough.
            if (call.direction > 0 || call.subState > 0) {
                return true;
            }
        }
        return false;
    }

    public static boolean isCurrentCallNotRinging() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        return calls.size() > 0 && !calls.get(0).isVideo();
    }

    public static boolean isCurrentCallMuted() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        return calls.size() > 0 && calls.get(0).isHoldable();
    }

    /**
     * Checks if the given call is the current one.
     *
     * @param call Selected call from the UI
     * @return True if the call is the current call. False otherwise.
     */
    public static boolean isCurrentCall(@Nullable CallBase call) {
        if (call == null) {
            return false;
        }

        List<CallBase> calls = CallsManager.getInstance().getCallList();
        // Compares with equals() against the first listed call only, so a second ongoing call is
        // never the current one.
        return calls.size() > 0 && call.equals(calls.get(0));
    }

    /**
     * @return {@code true} if there is any ongoing call or {@code false} otherwise
     */
    public static boolean hasCalls() {
        return CallsManager.getInstance().getCallList().size() > 0;
    }

    public static boolean hasCallWithId(@NonNull Peer peer) {
        for (CallBase call : CallsManager.getInstance().getCallList()) {
            if (peer.equals(call.getPeer())) {
                return true;
            }
        }
        return false;
    }

    public static boolean hasCallInState(@CallBase.StateFlag int state) {
        for (CallBase call : CallsManager.getInstance().getCallList()) {
            // Requires exact equality; a combined flag value matches only calls whose state is
            // exactly that value.
            if (call.getState() == state) {
                return true;
            }
        }
        return false;
    }

    /**
     * @return {@code true} if there is more than one ongoing call or {@code false} otherwise
     */
    public static boolean hasMultipleCalls() {
        return CallsManager.getInstance().getCallList().size() > 1;
    }

    /**
     * Check if a call can be terminated or not.
     *
     * @param call to check the condition for.
     * @return true if the action is allowed. false otherwise
     */
    public static boolean canTerminateCall(@Nullable CallBase call) {
        // Null is refused here; any call the manager still tracks can be ended.
        return call != null
                && CallsManager.getInstance().getCallList().contains(call);
    }

    /**
     * Check if a call can be switched or not.
     *
     * @param call for whom the request is made.
     * @param mode for which the request is made.
     * @return true if the action is allowed. false otherwise
     */
    public static boolean canSwitchCall(@Nullable CallBase call, int mode) {
        // Null is refused here, so the manager is never asked about a missing call, whatever the
        // mode.
        return call != null
                && CallsManager.getInstance().hasCallFlag(call, mode);
    }

    /**
     * Ends all current calls
     */
    public static void terminateAllCalls() {
        List<CallBase> calls = CallsManager.getInstance().getCallList();
        UiLog.info("CallsManagerUtils", "terminateAllCalls",
                StringBuilderUtils.builderOf("calls size=").append(calls.size()).toString());

        for (CallBase call : calls) {
            // Each call is ended through its peer rather than through the call object.
            CallsManager.getInstance().endParticipantCall(call.getPeer());
        }
    }

    /**
     * The URI the call's media and enriched data are keyed by (IP calls, and native calls the
     * engine gave one), or null.
     */
    @Nullable
    public static URI getVideoCallUri(@NonNull CallBase call) {
        return call.getUri();
    }

    /**
     * The engine's call id as text: it keys the IP and CS calls of the list.
     */
    @NonNull
    public static String getCallIdText(@NonNull com.dortatra.wcl.Call call) {
        return String.valueOf(call.getId());
    }

    /** The type of a logged call: video-only when it had video, voice-only otherwise. */
    @NonNull
    public static CallDefinitions.CallType getCallType(@NonNull com.dortatra.wcl.Call call) {
        return call.getHasVideo() ? CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY : CallDefinitions.CallType.CALLTYPE_VOICE_ONLY;
    }

    /** The start-call tech of a logged call: 1 for VoIP, 2 for a cellular call, 0 otherwise. */
    public static int getTechType(@NonNull com.dortatra.wcl.Call call) {
        if (call.getTech() == com.dortatra.wcl.Call.Tech.TECH_VOIP) {
            return 1;
        }
        return call.getTech() == com.dortatra.wcl.Call.Tech.TECH_CS ? 2 : 0;
    }

    public static boolean isVideoCallType(@Nullable CallDefinitions.CallType callType) {
        return callType == CallDefinitions.CallType.CALLTYPE_VIDEO
                || callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY
                || callType == CallDefinitions.CallType.CALLTYPE_VIDEO_BREAKOUT
                || callType == CallDefinitions.CallType.CALLTYPE_VIDEO_ONLY_BREAKOUT;
    }

    /**
     * @return whether the text has at least one character (null counts as empty)
     */
    public static boolean isNotEmpty(@Nullable String text) {
        return !TextUtils.isEmpty(text);
    }

    public static boolean isEmergencyNumber(@NonNull Context context, @Nullable String number) {
        return !TextUtils.isEmpty(number) && PhoneNumberUtils.isEmergencyNumber(number);
    }

    /**
     * Two calls on native techs (2 and 4): telecom holds and resumes them itself, so neither has to
     * be held before the other is answered or made current.
     */
    public static boolean isCompatiblePair(@NonNull CallBase first, @NonNull CallBase second) {
        return isNativeTech(first.getState()) && isNativeTech(second.getState());
    }

    private static boolean isNativeTech(@CallBase.StateFlag int tech) {
        return tech == 2 || tech == 4;
    }

    /**
     * A voice call needs the microphone: true when it is granted; otherwise it is requested (code 59)
     * and onGranted runs once the user grants it.
     */
    public static boolean ensureRecordAudioPermission(@NonNull Fragment fragment, @NonNull Runnable onGranted) {
        if (PermissionUtils.hasPermissions(Manifest.permission.RECORD_AUDIO)) {
            return true;
        }
        PermissionUtils.requestPermissionsWithAction(59, fragment.getActivity(), onGranted,
                Manifest.permission.RECORD_AUDIO);
        return false;
    }

    /**
     * A video call needs the microphone and the camera: true when both are granted; otherwise they
     * are requested (code 63) and onGranted runs once the user grants them.
     */
    public static boolean requestVideoCallPermissions(@NonNull Fragment fragment, @NonNull Runnable onGranted) {
        if (PermissionUtils.hasPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA)) {
            return true;
        }
        PermissionUtils.requestPermissionsWithAction(63, fragment.getActivity(), onGranted,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.CAMERA);
        return false;
    }

    /**
     * The request code of the BLUETOOTH_CONNECT request, after PermissionUtils' codes 58 to 67.
     */
    public static final int REQUEST_CODE_BLUETOOTH_CONNECT = 68;

    /**
     * A CS call goes through telecom, which needs BLUETOOTH_CONNECT (API 31 and later) to route
     * the audio to a headset: true when it is granted or not needed; otherwise it is requested and
     * onGranted runs once the user grants it.
     */
    public static boolean ensureBluetoothConnectPermission(@NonNull Fragment fragment, @NonNull Runnable onGranted) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || PermissionUtils.hasPermissions(Manifest.permission.BLUETOOTH_CONNECT)) {
            return true;
        }
        PermissionUtils.requestPermissionsWithAction(REQUEST_CODE_BLUETOOTH_CONNECT, fragment.getActivity(), onGranted,
                Manifest.permission.BLUETOOTH_CONNECT);
        return false;
    }

    /**
     * Whether two call log entries belong together: the same peer, on the same calendar day (in
     * the device's time zone). A missing peer or date never matches.
     */
    public static boolean isSameDayCall(@Nullable URI first, @Nullable URI second,
                                        @Nullable Date firstDate, @Nullable Date secondDate) {
        if (first == null || !first.equals(second) || firstDate == null || secondDate == null) {
            return false;
        }
        Calendar firstDay = Calendar.getInstance();
        firstDay.setTime(firstDate);
        Calendar secondDay = Calendar.getInstance();
        secondDay.setTime(secondDate);
        return firstDay.get(Calendar.YEAR) == secondDay.get(Calendar.YEAR)
                && firstDay.get(Calendar.DAY_OF_YEAR) == secondDay.get(Calendar.DAY_OF_YEAR);
    }

    /**
     * The call actions open to a peer, as bits: 2 / 4 / 8 an IP voice / IP video / CS call that
     * can carry the call composer (enriched calling), 128 / 256 / 512 the same calls without it,
     * 64 a chat. A missing or anonymous peer gives exactly 32 and an emergency number exactly
     * 1024, with no other bit. IP calls need the configuration's authorisation and the peer's
     * capability; a CS call needs telephony and a number.
     */
    public static int getCallFlags(@Nullable Context context, @Nullable URI uri) {
        if (uri == null || UriUtils3.isAnonymousUri(uri)) {
            return 32;
        }
        if (context != null && isEmergencyNumber(context, uri.getUsername())) {
            return 1024;
        }
        TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(uri);
        boolean enriched = EnrichedCallUtils.getComposerState(capabilities) != 0;
        int flags = 0;
        if (ConfigurationCache.INSTANCE.getRcsIpVoiceCallAuth() != 0
                && hasCapability(capabilities, Capability.IP_VOICE_CALL)) {
            flags |= enriched ? 2 : 128;
        }
        if (ConfigurationCache.INSTANCE.getRcsIpVideoCallAuth() != 0
                && hasCapability(capabilities, Capability.IP_VIDEO_CALL)) {
            flags |= enriched ? 4 : 256;
        }
        if (DeviceUtils.hasTelephony && !UriUtils3.isMailtoUri(uri) && UriUtils3.hasNumericUsername(uri)) {
            flags |= enriched ? 8 : 512;
        }
        if (hasCapability(capabilities, Capability.IM)) {
            flags |= 64;
        }
        return flags;
    }

    /**
     * Adds to the dialog one option for each call action whose bits (as {@link #getCallFlags})
     * are set in actions: 650 the peer's voice call action, 260 an IP video call, 64 a chat. Each
     * option carries the peer's URI. showProgress marks the enabled voice and video options as
     * loading while the peer's capabilities are fetched.
     */
    public static void dispatchCallActions(Context context, int actions,
            @NonNull VoiceCallActionOption voiceCallActionOption, @NonNull WmcDialog dialog,
            @NonNull URI uri, boolean showProgress) {
        if (Bits.intersects(actions, 650L)) {
            BundleParcel data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
            data.putSerializable("sg.caltevia.tpg4gvoice.VOICE_CALL", voiceCallActionOption.getVoiceCallType());
            String lineIdentity = voiceCallActionOption.getLineIdentity();
            if (!TextUtils.isEmpty(lineIdentity)) {
                data.putSerializable("sg.caltevia.tpg4gvoice.CALL_LINE_IDENTITY", lineIdentity);
            }
            DialogOption.Companion.Builder option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.DEFAULT_VOICE_CALL");
            option.setTitle(VoiceCallActionUtils.Companion.getLabelWithSim(context, voiceCallActionOption.getVoiceCallType(), lineIdentity));
            option.isEnable = voiceCallActionOption.isEnabled();
            option.hasLoading = showProgress && voiceCallActionOption.isEnabled();
            option.setData(data);
            dialog.addOption(option);
        }
        if (Bits.intersects(actions, 260L)) {
            dispatchIpVideoCall(dialog, uri, showProgress);
        }
        if (Bits.intersects(actions, 64L)) {
            BundleParcel data = BundleParcel.createEmpty();
            data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
            DialogOption.Companion.Builder option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.CHAT");
            option.setTitleRes(2131886708);
            option.setData(data);
            dialog.addOption(option);
        }
    }

    /**
     * Adds the IP video call option for the peer to the dialog, with the peer's URI as its data.
     * hasLoading marks it as loading while the peer's capabilities are fetched.
     */
    public static void dispatchIpVideoCall(@NonNull WmcDialog dialog, @NonNull URI uri, boolean hasLoading) {
        BundleParcel data = BundleParcel.createEmpty();
        data.putSerializable("sg.caltevia.tpg4gvoice.URI", uri);
        DialogOption.Companion.Builder option = DialogOption.createWithId("sg.caltevia.tpg4gvoice.IP_VIDEO_CALL");
        option.setTitle(Capability.IP_VIDEO_CALL.getLabel(true));
        option.isEnable = true;
        option.hasLoading = hasLoading;
        option.setData(data);
        dialog.addOption(option);
    }

    /**
     * The capabilities entry lists the capability's "on" MIME type (as the contacts sync reads it).
     */
    private static boolean hasCapability(@Nullable TransferInfo capabilities, @NonNull Capability capability) {
        CapabilityMimeType mimeType = capability.getMimeType(true);
        return capabilities != null && mimeType != null && capabilities.hasFlag(mimeType.mimeType);
    }

    /**
     * Before the chat for sharing content with the call's peer opens (the call screen's
     * content-share button): the content share manager is subscribed to the image and video share
     * events, once, so a share started from that chat is tracked while the call goes on.
     */
    public static void prepareContentShare(@NonNull CallBase call) {
        UiLog.debug("CallsManagerUtils", "prepareContentShare", "peer=" + call.getPeer());
        ((ContentShareManagerImpl) ContentShareManager.getInstance()).subscribeToEvents();
    }

    /**
     * Whether an IP voice call to a peer whose capabilities are not complete may break out to the
     * circuit-switched network: the device has telephony to break out to, or the peer is known to
     * answer over IP (its capabilities were sent).
     */
    public static boolean canUseVideoFeature(boolean hasSentCapabilities) {
        return DeviceUtils.hasTelephony || hasSentCapabilities;
    }

    /**
     * The "full" call types: the voice calls (with or without break out) that are not voice only,
     * so they may be upgraded to video later and need a camera for it.
     */
    public static boolean isFullCallType(@Nullable CallDefinitions.CallType callType) {
        return callType == CallDefinitions.CallType.CALLTYPE_VOICE
                || callType == CallDefinitions.CallType.CALLTYPE_VOICE_BREAKOUT;
    }

    /**
     * An incoming video call may be answered as voice when it is video and its tech handler
     * supports a voice call type for it.
     */
    public static boolean isVoiceAnswerSupported(@Nullable CallBase call) {
        return call != null && isVideoCall(call)
                && CallsManager.getInstance().canPlaceCall(call, CallDefinitions.CallType.CALLTYPE_VOICE);
    }

    /**
     * The intent action a call is started with: the direct-call action when a direct call is asked
     * for and the app may place calls (CALL_PHONE granted), the dial action otherwise.
     */
    @NonNull
    public static String getCallAction(boolean direct) {
        Context context = COMLibApp.getContext();
        if (direct && context != null && androidx.core.content.ContextCompat.checkSelfPermission(context,
                Manifest.permission.CALL_PHONE) == android.content.pm.PackageManager.PERMISSION_GRANTED) {
            return "android.intent.action.CALL";
        }
        return "android.intent.action.DIAL";
    }

    /**
     * The networks the configuration authorises IP calls on (rcsIPVoiceCallAuth and
     * rcsIPVideoCallAuth): a bit mask with 0x1 for LTE, 0x2 for HSPA, 0x4 for Wi-Fi and 0x8 for
     * any other packet network; 0 authorises none.
     */
    public static final class NetworkAuthorization {
        public static final int LTE = 0x1;
        public static final int HSPA = 0x2;
        public static final int WIFI = 0x4;
        public static final int OTHER = 0x8;

        private NetworkAuthorization() {
        }

        /** Whether the mask authorises the network the device is connected to now. */
        public static boolean isAllowed(int auth) {
            if (auth == 0) {
                return false;
            }
            return (auth & currentNetwork()) != 0;
        }

        private static int currentNetwork() {
            android.net.ConnectivityManager cm = (android.net.ConnectivityManager)
                    COMLibApp.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            android.net.NetworkInfo ni = cm != null ? cm.getActiveNetworkInfo() : null;
            if (ni == null || !ni.isConnected()) {
                return 0;
            }
            if (ni.getType() == android.net.ConnectivityManager.TYPE_WIFI) {
                return WIFI;
            }
            switch (ni.getSubtype()) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_NR:
                    return LTE;
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSPAP:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSDPA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_HSUPA:
                    return HSPA;
                default:
                    return OTHER;
            }
        }
    }
}

package unnamed;

import android.content.Context;
import android.text.format.DateUtils;
import android.widget.ImageView;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.List;

import androidx.core.content.ContextCompat;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;

/**
 * The per-kind call UI handler: UiHelper.handlers holds one for each kind of call (IP, native CS,
 * conference, and the native and conference calls without a peer), UiHelper.findCallHandler picks
 * the first that accepts a call, and the call screens, notifications and the calls manager ask it
 * for the call's texts, icons and screens.
 */
public interface ChatItemBinder {

    /**
     * @return <code>true</code> if this handler is enabled
     */
    boolean isEnabled();

    /**
     * @param call any call
     * @return whether this handler handles <code>call</code>
     */
    boolean isSelectable(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the name shown for the call
     */
    @NonNull
    CharSequence getTitle(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the subtitle shown under the name
     */
    @NonNull
    String getSubtitle(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the description shown on the call screen
     */
    @NonNull
    String getDescription(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the phone number text of the call
     */
    @NonNull
    String getCallNumber(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the country of the call's number
     */
    String getCallCountryInformation(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the text of the call's state
     */
    String getCallStateLabel(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the text of the call's audio state
     */
    String getCallAudioStateLabel(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the counter shown for the call
     */
    int getUnreadCount(@NonNull CallBase call);

    /**
     * @param call the call
     * @return Resource Id of the action label.
     */
    @StringRes
    int getActionLabelRes(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the icon of the call's state
     */
    @DrawableRes
    int getCallStateDrawable(@NonNull CallBase call);

    /**
     * @param call the call
     * @return The background color to use.
     */
    @ColorInt
    int getCallColor(@NonNull CallBase call);

    /**
     * @return Resource Id of the label shown when no call state applies.
     */
    @StringRes
    int getDefaultLabelRes();

    /**
     * @param call an ended call
     * @return Resource Id of the text that tells why the call ended
     */
    @StringRes
    int getDisconnectReasonRes(@NonNull CallBase call);

    /**
     * @param call the call
     * @return whether the call can be upgraded
     */
    boolean isCallUpgradable(@NonNull CallBase call);

    /**
     * @param call the call
     * @return {@link TabStyle} of the call's status indicator.
     */
    @NonNull
    TabStyle getStatusStyle(@NonNull CallBase call);

    /**
     * @param call the call
     * @return the objects of type {@link CallParticipant} of the call.
     */
    @NonNull
    List<CallParticipant> getCallParticipants(@NonNull CallBase call);

    /**
     * @param call      the call
     * @param imageView object where avatar shall be used
     * @param imageSize size of the image or <code>null</code>
     */
    void setCallPhoto(@NonNull CallBase call, @NonNull ImageView imageView, @Nullable ImageSize imageSize);

    /**
     * Shows an incoming call: the incoming call screen or its head-up notification.
     */
    void launchIngoingCallUi(@NonNull CallBase call, boolean forceHeadUpNotification, boolean isMuted);

    /**
     * Opens the ongoing call screen.
     */
    void launchOngoingCallUi(@NonNull CallBase call);

    /**
     * Tells of the peer's request to change the call type.
     */
    void launchCallUpgradeNotification(@NonNull CallBase call);

    /**
     * Removes the call's notification.
     */
    void dismissCallNotification(@NonNull CallBase call);

    /**
     * Shows the call's notification of the given type.
     */
    void launchCallNotification(@NonNull CallBase call, @NonNull CallNotification2.CallNotificationType notificationType);

    /**
     * @param call the call
     * @return the notification type for <code>call</code> or <code>null</code>.
     */
    @Nullable
    CallNotification2.CallNotificationType getCallNotificationState(@NonNull CallBase call);

    /**
     * Called when the call ended.
     */
    void onCallEnded(@NonNull CallBase call);

    /**
     * Called when the call is muted or unmuted.
     */
    void onCallMuteChanged(@NonNull CallBase call, boolean muted);

    /**
     * Asks the user for the phone account (SIM) of the call.
     */
    void launchRequestPhoneAccountCallUi(@NonNull CallBase call);

    /**
     * Called when the call overlay faded out.
     */
    void onOverlayFadedOut(@NonNull CallBase call);

    /**
     * @param call the call
     * @return whether this handler currently shows UI (a call notification of any type) for <code>call</code>
     */
    default boolean isShowing(@NonNull CallBase call) {
        return getCallNotificationState(call) != null;
    }

    /**
     * @param call the call
     * @return the subject of the call composer sent with the call, or null when it has none
     */
    @Nullable
    default String getSubject(@NonNull CallBase call) {
        CallComposerData data = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).getEnrichedCallData(call.getUri());
        if (data == null || data.callComposer == null) {
            return null;
        }
        return data.callComposer.getSubject();
    }

    /**
     * @param call the call
     * @return the tint of the subject: the warning colour for a call composer flagged important,
     * 0 (no tint) otherwise
     */
    @ColorInt
    default int getSubjectColor(@NonNull CallBase call) {
        CallComposerData data = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).getEnrichedCallData(call.getUri());
        if (data == null || data.callComposer == null || !data.callComposer.isImportant()) {
            return 0;
        }
        Context context = COMLibApp.getContext();
        return ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(R.attr.colorWarning));
    }

    /**
     * @param call the call
     * @return the call's running time as the call timer shows it (the handler's per-call counter,
     * {@link #getUnreadCount}, holds the seconds)
     */
    @NonNull
    default String getCallTimerText(@NonNull CallBase call) {
        return DateUtils.formatElapsedTime(Math.max(0, getUnreadCount(call)));
    }

    /**
     * @param call the call
     * @return the text of the call screen's header line: the call's state
     */
    @Nullable
    default String getOutgoingCallText(@NonNull CallBase call) {
        return getCallStateLabel(call);
    }

    /**
     * @param call the call
     * @return the actions the call offers now: answer and reject while an incoming call rings, end
     * and hold or unhold while it goes on, none once it ended
     */
    @NonNull
    default List<CallAction> getCallActions(@NonNull CallBase call) {
        List<CallAction> actions = new ArrayList<>();
        if (call.isTerminal()) {
            return actions;
        }
        if (!call.isOutgoing() && !call.isConnected() && !call.isOnHold()) {
            actions.add(CallAction.ANSWER);
            actions.add(CallAction.REJECT);
            return actions;
        }
        actions.add(CallAction.END);
        if (call.isOnHold()) {
            actions.add(CallAction.UNHOLD);
        } else if (call.isHoldable()) {
            actions.add(CallAction.HOLD);
        }
        return actions;
    }
}

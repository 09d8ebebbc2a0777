/*
 * Shows the controls for an incoming call: a reject button and a sliding panel that lists reply
 * texts read from a string array. onActivityCreated builds the panel only when there is a current
 * call with a role other than 0, the COM library is initialized and the call's slot is at most 1;
 * in every other case it hides the download message button. Choosing a reply leads to
 * rejectCallWithMessage, which checks the call, disables the controls, drops the call through
 * dismissAndRejectCall and then opens a message to the caller. The fragment listens for call
 * events only between onResume and onPause. onCallEnded sends a stored pending text when the call
 * that ended matches callUri.
 */
package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.slidingpanel.SlidingPanel;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

/**
 * Fragment that holds ingoing calls modes buttons and actions
 */
public class CallsIngoingActionsFragment extends BaseFragment implements CallOperationListener, StringListAdapter.ItemClickListener {

    /**
     * TAG used for logging
     */
    public static String TAG = "CallsIngoingActionsFragment";

    /**
     * Ingoing call actions
     */
    public String[] ingoingActions;

    /**
     * Listener used for the reject button
     */
    public View.OnClickListener rejectClickListener;

    /**
     * This field and the three below describe a text to send once the call with this URI has
     * ended. onCallEnded acts only when callUri, pendingMessage and pendingSendTech are all
     * non-null, and it clears all four after queuing the send.
     */
    public URI callUri;
    public String pendingMessage;
    public Tech pendingSendTech;
    public int pendingSimSlot;

    /**
     * Default constructor
     */
    public CallsIngoingActionsFragment() {
        // TAG is public and static, so creating an instance writes the name back over any value
        // that other code assigned to it.
        TAG = "CallsIngoingActionsFragment";
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Verify fragment state
        if (!CompatUtils.isFragmentAlive(this)) {
            // Returns before any view lookup if CompatUtils reports that the fragment is no longer
            // alive.
            return;
        }

        final boolean debugMode = WmcApplication.debugMode;

        // The labels come from the app resources through COMLibApp's context. Their count also
        // sets the panel height further down.
        ingoingActions = COMLibApp.getContext().getResources().getStringArray(R.array.ingoing_call_actions);

        // Get current active call
        CallBase callBase = CallUtils.getCurrentCall();

        // Show the actions panel only when COMLibInstance service is started
        if (callBase != null && callBase.getRole() != 0
                && ((ControlManagerImpl) ControlManager.getInstance()).isComLibInitialized()
                && callBase.getSlot() <= 1) {

            // Verify current view
            if (getView() != null) {

                // Get the number of buttons
                int numberOfButtons = ingoingActions.length;

                // Calculate panel height
                int panelHeight = ((int) getResources().getDimension(R.dimen.outgoing_call_options_height)) * numberOfButtons;

                // Init the ingoing message actions sliding panel
                final SlidingPanel slidingPanel = getView().findViewById(R.id.ingoing_call_options_sliding_panel);
                // The panel is shown only with a current call whose role is not 0, COMLib
                // initialized and slot at most 1; in any other case the download message button is
                // hidden.
                slidingPanel.setVisibility(View.VISIBLE);
                // The handle of the panel shows the reply-or-reject caption above the list of
                // texts.
                String handleText = slidingPanel.getResources().getString(R.string.call_reply_reject);
                TextView handleLabel = slidingPanel.handleLabel;
                // handleLabel is a public field of SlidingPanel and may be null, so the text and
                // visibility are set only when it exists.
                if (handleLabel != null) {
                    handleLabel.setText(handleText);
                    slidingPanel.handleLabel.setVisibility(View.VISIBLE);
                }
                // With attachToRoot set to false, the content gets layout params from the panel
                // but is not added to it; it is handed to setSliderContent instead.
                slidingPanel.setSliderContent(getActivity().getLayoutInflater().inflate(R.layout.ingoing_call_list_actions_panel, slidingPanel, false));
                // The maximum height is one option row per action. For example, 4 actions with a
                // 48 px row dimension give a panelHeight of 192 px.
                slidingPanel.setSliderMaxHeight(panelHeight);
                // Runs after the content and the maximum height are both set, so the layout pass
                // sees both of them.
                slidingPanel.postLayout();

                // Setup actions list
                if (getView() != null) {
                    // The fragment itself is passed as the click listener for the rows of the
                    // adapter.
                    final StringListAdapter adapter = new StringListAdapter(ingoingActions, this);
                    // Resolves the theme attribute to a resource id, which the divider decoration
                    // uses for the separators between rows.
                    int separatorBackgroundColor = AttributeManager.INSTANCE.getResourceId(R.attr.wt_background_element);

                    final RecyclerView list = getView().findViewById(R.id.message_actions_list);
                    list.setLayoutManager(new LinearLayoutManager(getActivity()));
                    // The adapter is built once from a fixed array and is not replaced afterwards,
                    // so the list size stays the same.
                    list.setHasFixedSize(true);
                    list.addItemDecoration(new DrawableDividerDecoration(getContext(), separatorBackgroundColor));
                    list.setAdapter(adapter);
                }
            }

        } else {
            // Hide message button
            getView().findViewById(R.id.download_message).setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without attaching it; the fragment framework adds the returned view
        // to container.
        return inflater.inflate(R.layout.calls_ingoing_actions_fragment, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        CallsManager.getInstance().removeCallEventListener(this);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        CallsManager.getInstance().addCallEventListener(this);
    }

    /**
     * Disables actions buttons
     */
    public void disableActionButtons() {

        // Verify current view
        if (getView() == null) {
            // Without a view there is nothing to disable. This can happen when the method is
            // called after onDestroyView.
            return;
        }

        // Disable reject button
        getView().findViewById(R.id.reject).setEnabled(false);
        // Clearing the listener, as well as disabling the button, keeps a repeated tap from
        // reaching the reject logic again.
        getView().findViewById(R.id.reject).setOnClickListener(null);

        // Disable download message button
        getView().findViewById(R.id.download_message).setEnabled(false);

        // Disable download message panel
        getView().findViewById(R.id.ingoing_call_options_sliding_panel).setEnabled(false);
        // Removes any key handling from the panel along with disabling it, so the panel cannot be
        // operated from the keyboard either.
        getView().findViewById(R.id.ingoing_call_options_sliding_panel).setOnKeyListener(null);

        ((SlidingPanel) getView().findViewById(R.id.ingoing_call_options_sliding_panel)).postLayout();

        // Only the list is null-checked; the reject, download and panel views are taken as present
        // in the inflated layout.
        RecyclerView list = getView().findViewById(R.id.message_actions_list);
        if (list != null) {
            list.setEnabled(false);
        }
    }

    /**
     * Rejects the active call and opens a new message with the given text
     *
     * @param view         reject button
     * @param messageToSend message to send
     */
    public final void rejectCallWithMessage(@NonNull final View view, @NonNull final String messageToSend) {
        // TextUtils.isEmpty is true for null and for "". In that case a snackbar is shown and the
        // call is left ringing.
        if (TextUtils.isEmpty(messageToSend)) {
            UiLog.error(TAG, "rejectCallWithMessage", "Error rejecting the call with message: Empty message");
            Snackbar.make(getActivity().findViewById(android.R.id.content),
                R.string.message_conversation_message_empty,
                Snackbar.LENGTH_SHORT).show();
            return;
        }

        // Get active call
        final CallBase activeCall = CallUtils.getCurrentCall();
        // If no current call is found, the tap does nothing: no buttons are disabled and no
        // message opens.
        if (activeCall == null) {
            UiLog.debug(TAG, "rejectCallWithMessage", "Call is no longer active.");
            return;
        }

        // Slots above 1 are refused. This matches the slot check in onActivityCreated that decides
        // whether the panel is shown at all.
        if (activeCall.getSlot() > 1) {
            UiLog.warn(TAG, "rejectCallWithMessage", "This is group call");
            return;
        }

        // The call's URI supplies the username for the message. Without it the call is not
        // rejected.
        final URI uri = CallUtils.getVideoCallUri(activeCall);
        if (uri == null) {
            UiLog.warn(TAG, "rejectCallWithMessage", "invalid uri for call");
            return;
        }
        // disable buttons and reject active call
        dismissAndRejectCall(view);

        // open the new message if possible
        final Intent intent = SharedHelperHolder.getHelper().createRejectMessageIntent(uri.getUsername(), messageToSend);
        // By this point the call is already dropped. If no activity takes the intent, the
        // rejection stands and the user sees only a generic snackbar.
        if (!AppUtils.safeStartFragmentActivity(this, intent)) {
            UiLog.warn(TAG, "rejectCallWithMessage", "No application to handle intent. " + intent);
            AppUtils.showSnackbar(getActivity(), R.string.chats_error_generic_message, 0);
        }

    }

    /**
     * Reject the current call
     *
     * @param view reject button action
     */
    public final void dismissAndRejectCall(View view) {

        // Disable action buttons
        disableActionButtons();

        // Reject the call
        CallsManager.getInstance().dropCall();

        // Execute listener if set
        View.OnClickListener listener = rejectClickListener;
        // rejectClickListener is a public field that other code may set. It runs after the drop,
        // with the same view, and null means no extra action.
        if (listener != null) {
            listener.onClick(view);
        }
    }

    /**
     * Among the call events, only onCallEnded does any work in this fragment; the other event
     * callbacks have empty bodies.
     */
    @Override
    @WorkerThread
    public void onCallStarted(@NonNull CallBase callBase) {
    }

    @Override
    @WorkerThread
    public void onCallEstablished(@NonNull CallBase callBase) {
    }

    @Override
    @WorkerThread
    public void onCallEnded(@NonNull CallBase callBase) {
        // If any of the three is missing, no message is pending and the end of the call is
        // ignored.
        if (pendingMessage == null || pendingSendTech == null || callUri == null) {
            return;
        }

        // This local shadows the field: this.callUri is the stored target and callUri is the URI
        // of the call that ended. That URI may be null, so equals is called on the field.
        final URI callUri = CallUtils.getVideoCallUri(callBase);
        if (!this.callUri.equals(callUri)) {
            return;
        }

        UiLog.debug(TAG, "onCallEnded", new StringBuilder("send pending message. uri=").append(this.callUri).append(" message=").append(pendingMessage).append(" tech=").append(pendingSendTech).append(" simSlot=").append(pendingSimSlot).toString());

        // isSmsTech turns the stored tech into the SMS flag. The callback sends the prepared text
        // in onItemAvailable, while onFinished only logs.
        ChatUtils2.sendTextWithDefaultType(this.callUri, pendingMessage, TechUtils.isSmsTech(pendingSendTech), pendingSimSlot, new MediaTransferCallback() {
            @Override
            public void onFinished() {
                UiLog.debug(TAG, "onCallEnded.onTextMessageSetupCanceled", "Text message preparation was canceled");
            }

            @Override
            public void onItemAvailable(URI uri, String localPath, MediaType type, int uniqueMessageId) {
                UiLog.debug(TAG, "onCallEnded.onTextMessageReady", "sendMessage. uri=" + uri + "; type=" + type);
                ChatUtils2.sendTextMessage(uri, localPath, type, null);
            }
        });

        // The fields are cleared right after the send is queued, so a later end of the same call
        // cannot send the text twice. pendingSimSlot goes back to -1.
        this.callUri = null;
        this.pendingMessage = null;
        this.pendingSendTech = null;
        this.pendingSimSlot = -1;
    }

    @Override
    @WorkerThread
    public boolean supportsCallTypeChange(@NonNull CallBase callBase, @NonNull CallDefinitions.CallType callType) {
        // Returns false for every call and every type.
        return false;
    }

    @Override
    @WorkerThread
    public void onCallUpdated(@NonNull CallBase callBase) {
    }

    @Override
    @WorkerThread
    public void onParticipantUpdate(@NonNull CallBase callBase) {
    }

    @Override
    @WorkerThread
    public void onCallsChanged(@NonNull CallBase oldCall, @NonNull CallBase newCall, int reason, boolean newCallMuted) {
    }

    @Override
    @WorkerThread
    public void onCallAudioStatusChanged(@NonNull CallBase callBase) {
    }

    @Override
    @WorkerThread
    public void onCallTypeModified(@NonNull CallBase callBase, @NonNull CallDefinitions.CallType newCallType, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
    }

    @Override
    public void onCallQualityStateChanged(@NonNull CallBase callBase) {
    }
}

/*
 * Runs the post-call screen, where the user sends a short text note or a hold-to-record voice note
 * to the number of the call that just ended. onActivityCreated reads that number from the
 * arguments, resolves the PostCallType and binds the toolbar, avatar, name, quick replies and
 * record panel. onResume and onPause attach and detach the text watchers, the keyboard helper and
 * the call listener, and stop any recording in progress. onTouch on the record button starts and
 * stops recording and tracks whether the finger rests on the hover (skip) button. The recording
 * callbacks then decide from duration, file size and SMS policy whether to send or discard,
 * sharing recordingPath, isHovering, holdStartTime and the timer handler.
 */
package sg.caltevia.tpg4gvoice.calls.postcall;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;

import com.google.android.material.snackbar.Snackbar;
import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.calmetra.wmc.uicomponents.font.FontEditTextClear;
import com.calmetra.wmc.uicomponents.font.FontTextView;
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.announcements.AnnouncementController;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.enriched.ui.OptionsAdapter;
import sg.caltevia.tpg4gvoice.calls.postcall.PostCallTypeResolver.PostCallType;
import sg.caltevia.tpg4gvoice.chats.quickshare.components.QuickShareItem;
import sg.caltevia.tpg4gvoice.chats.sms.SMSPolicyHelper;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.AnnouncementParams;
import unnamed.AudioRecordListener;
import unnamed.BaseFragment;
import unnamed.ByteRangeCopier;
import unnamed.CallBase;
import unnamed.CallOperationListener;
import unnamed.CallTimerUpdater;
import unnamed.CallUtils;
import unnamed.ExportRequest2;
import unnamed.ChatFileTransferUtils;
import unnamed.ChatUtils2;
import unnamed.CompatUtils;
import unnamed.ConnectivityStateMachine;
import unnamed.ContactDisplayNameFormatter;
import unnamed.EmojiProcessor;
import unnamed.ImageCache2;
import unnamed.ImageLoader;
import unnamed.ImageRequest;
import unnamed.ImageKeys;
import unnamed.InteractionOverlay;
import unnamed.ItemListener;
import unnamed.MmsUtils;
import unnamed.MediaManagerImpl;
import unnamed.MediaUris;
import unnamed.MentionTextWatcher;
import unnamed.ObjectCallbackHandler;
import unnamed.PermissionUtils;
import unnamed.PolicyNotificationFactory;
import unnamed.PostCallMenuListener;
import unnamed.SharedInstanceHolder2;
import unnamed.SimCardUtils;
import unnamed.SlotSelectCallback;
import unnamed.SlotSendCallback;
import unnamed.SoftKeyboardHelper;
import unnamed.SoftKeyboardUtils;
import unnamed.StringBuilderUtils;
import unnamed.TextChangeWatcher;
import unnamed.TextChangeWatcher2;
import unnamed.EnumValues;
import unnamed.UiLog;
import unnamed.UriUtils3;
import unnamed.ViewCallback;
import unnamed.ViewClickHandler2;
import unnamed.BackPressedAction;

/**
 * Fragment that represents the Post Call screen
 */

public class PostCallFragment extends BaseFragment implements Toolbar.OnMenuItemClickListener,
                                                              AudioRecordListener,
                                                              View.OnTouchListener,
                                                              ViewCallback, OptionsAdapter.OptionSelectedListener,
                                                              CallOperationListener,
                                                              ItemListener {

    public static final int ZERO = 0;

    public CustomToolbar toolbar;
    public SoftKeyboardHelper uiHelper;
    public AnnouncementController announcementController;

    /**
     * Number of the call that just ended, read from the fragment arguments. The avatar, the
     * display name, the PostCallType and every outgoing URI are derived from it.
     */
    public URI callUri;
    public FontTextView statusText;
    public ConstraintLayout recordPanel;
    /**
     * The press target: onTouch is its touch listener, and onAudioRecordStop sets that listener to
     * null once a recording is accepted for sending.
     */
    public QuickShareItem recordButton;
    /**
     * Shown only while a press is active. Releasing over it skips the recording, and
     * resetRecordingUi hides it again as INVISIBLE.
     */
    public QuickShareItem recordHoverButton;
    public FontEditTextClear noteInput;
    /** The characters the note still takes (post_call_message_counter). */
    public TextView counterView;
    /** The most characters the note takes. */
    public int maxLength = 60;
    /**
     * Returned by getInteractionOverlay; bound to R.id.post_call_interaction_overlay in
     * onActivityCreated.
     */
    public InteractionOverlay contentView;
    /**
     * Created on the first onResume and then reused, so onPause removes the same instance that was
     * added.
     */
    public TextChangeWatcher2 lengthWatcher;
    /**
     * Same lazy, reused lifecycle as lengthWatcher; it wraps a MentionTextWatcher fed by
     * EmojiProcessor.
     */
    public TextChangeWatcher2 formatWatcher;
    /**
     * Target file of the current or next recording. resetRecordingUi sets it to null, so the next
     * press asks MediaUris for a fresh path.
     */
    public String recordingPath;
    /**
     * True while the finger is over the hover button during recording. onAudioRecordStop reads it
     * to decide on skipping.
     */
    public boolean isHovering;

    /**
     * Carries only the CallTimerUpdater ticks. cancelPendingTimers clears every callback and
     * message on it, not just the timer.
     */
    public Handler handler = new Handler();
    public long holdStartTime = 0;

    /**
     * Set in onActivityCreated. SMS turns on the SMS policy checks, SIM slot selection and the MMS
     * or non-RCS size limits; every other value sends through SharedInstanceHolder2 and closes the
     * activity.
     */
    public PostCallType postCallType;

    /**
     * logTag tags every UiLog line written by this fragment.
     */
    public PostCallFragment() {
        logTag = "PostCallFragment";
    }

    /**
     * The call listener callbacks from here down to onCallsChanged do nothing on this screen; only
     * onCallUpdated reacts.
     */
    @WorkerThread
    @Override
    public void onParticipantUpdate(@NonNull CallBase call) {
    }

    @WorkerThread
    @Override
    public void onCallQualityStateChanged(@NonNull CallBase call) {
    }

    @WorkerThread
    @Override
    public void onCallEstablished(@NonNull CallBase call) {
    }

    @WorkerThread
    @Override
    public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
    }

    @WorkerThread
    @Override
    public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
        // Refuses every call type change, whatever callType is passed.
        return false;
    }

    @WorkerThread
    @Override
    public void onCallEnded(@NonNull CallBase call) {
    }

    @Override
    public void onCallAudioStatusChanged(@NonNull CallBase call) {
    }

    @WorkerThread
    @Override
    public void onCallStarted(@NonNull CallBase call) {
    }

    @WorkerThread
    @Override
    public void onCallsChanged(@NonNull CallBase call, @NonNull CallBase call1, int i, boolean b) {

    }

    @Override
    public void onAudioRecordStart() {
        // holdStartTime is the reference for the 1000 ms minimum in onAudioRecordStop and for the
        // elapsed time shown while dragging.
        holdStartTime = SystemClock.uptimeMillis();
        // Shows the zero duration right away; the first timer tick follows one second later.
        statusText.setText(MediaUris.formatDuration(0));

        // Clears earlier ticks so that only one CallTimerUpdater chain runs per recording.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new CallTimerUpdater(this), 1000);
    }

    @Override
    public void onAudioRecordStop() {
        // Both flags are read before the timers are cancelled. Example: holdStartTime 5000 and
        // stop at 5800 gives 800 ms, which is under 1000, so delayPass is false.
        final boolean valueHover = isHovering;
        final boolean delayPass = SystemClock.uptimeMillis() - holdStartTime >= 1000;
        cancelPendingTimers();

        // Releasing over the hover button, or holding for less than a second, throws the recording
        // away silently with no message.
        if (valueHover || delayPass == false) {
            resetRecordingUi();
            return;
        }

        // The measured size is also stored in MediaUris under the same path, so later steps that
        // read it by path see the final size.
        final long fileSize = FileStoreUtils.getFileSize(new FileStorePath(recordingPath));
        MediaUris.setFileSize(recordingPath, fileSize);

        // An empty file, or one MediaUris reports as having no data, is discarded and the user
        // sees the send error snackbar.
        if (fileSize <= 0 || MediaUris.hasNoData(recordingPath)) {
            resetRecordingUi();
            Snackbar.make(getView(), R.string.text_item_send_error, Snackbar.LENGTH_SHORT).show();
            return;
        }

        // For SMS with the policy not enabled, a policy notification is queued and the recording
        // is dropped rather than held for later.
        if (postCallType == PostCallType.SMS && !SMSPolicyHelper.getInstance().isEnabled(getContext())) {
            announcementController.addToQueue(PolicyNotificationFactory.createSmsPolicyNotification(getContext()));
            cancelPendingTimers();
            resetRecordingUi();
            return;
        }

        // From here the recording is accepted. The touch listener is removed so no second
        // recording can start while the send is in progress.
        AppUtils.unlockOrientation(getActivity());
        recordButton.setOnTouchListener(null);

        final URI callUri = buildPostCallUri();

        // SMS waits for a SIM slot choice through SlotSelectCallback. Other types hand the voice
        // note to SharedInstanceHolder2 and close the screen immediately.
        if (postCallType == PostCallType.SMS) {
            SimCardUtils.requestActiveSlot(new SlotSelectCallback(this, callUri));
        } else {
            SharedInstanceHolder2.getInstance().sendVoiceNote(callUri, recordingPath);
            getActivity().finish();
        }
    }

    @Override
    public void onAudioRecordErrorOccur() {
        // Shown on the activity content root. After it, the fragment unregisters from the
        // recorder, stops it and returns the panel to its idle state.
        Snackbar.make(getActivity().findViewById(android.R.id.content), R.string.error_could_not_record, Snackbar.LENGTH_SHORT).show();

        ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.remove(this);
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudioRecord();

        cancelPendingTimers();
        resetRecordingUi();
    }

    @Override
    public boolean isActive() {
        // Returns false before onActivityCreated binds recordPanel, and false whenever the panel
        // is GONE or INVISIBLE.
        ViewGroup panel = recordPanel;
        return panel != null && panel.getVisibility() == View.VISIBLE;
    }

    public final URI buildPostCallUri() {
        // Only SMS forces the SMS schema. NONE, MSRP and CHAT all get the plain normalized URI.
        switch (postCallType) {
            case SMS:
                return UriUtils3.normalizeUriWithSchema(callUri, URI.Schema.SCHEMA_SMS);
            default:
                return UriUtils3.normalizeUri(this.callUri);
        }
    }

    public final void resetRecordingUi() {
        // Undoes the orientation lock taken in onTouch on ACTION_DOWN, then returns both buttons
        // and the status text to idle.
        AppUtils.unlockOrientation(getActivity());

        statusText.setText(R.string.post_call_hold_press);

        recordButton.setState(QuickShareItem.State.NORMAL);
        recordHoverButton.setState(QuickShareItem.State.NORMAL);

        recordHoverButton.setVisibility(View.INVISIBLE);

        // Clearing the path makes the next press create a new file instead of reusing this one.
        recordingPath = null;
    }

    public final void cancelPendingTimers() {
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Called from onResume, so the state reflects any call that started while the screen was
     * paused.
     */
    public final void updateRecordEnabled()
    {
        // While CallUtils reports any call, the record button is disabled and the status shows the
        // async error string instead of the hold hint.
        boolean disabled = CallUtils.hasCalls();
        recordButton.setEnabled(disabled == false);
        if (disabled == false) {
            statusText.setText(R.string.post_call_hold_press);
        } else {
            statusText.setText(R.string.async_post_call_error);
        }
    }

    /**
     * Triggered by the {@link AnnouncementController} when a new item will be visualized
     */
    @Override
    public void onAnnouncementAction(@NonNull AnnouncementParams announcementItem) {
        // Id 4 matches the type returned by getAvailableAnnouncementTypes and the type removed in
        // onSmsAppChanged. The policy is requested only if it is still off when the action fires.
        if (announcementItem.getId() == 4) {
            if (!SMSPolicyHelper.getInstance().isEnabled(getContext())) {
                requestSmsPolicy();
            }
        }
    }

    /**
     * Triggered by the {@link AnnouncementController}
     */
    @Override
    public void onAnnouncementDismissed(@NonNull AnnouncementParams announcementItem) {

    }

    @Override
    public void clear() {
        // Shows the record panel again, reversing refresh.
        recordPanel.setVisibility(View.VISIBLE);
    }

    /**
     * Refreshes the record panel to fit the keyboard size
     */
    @Override
    public void refresh() {
        // Resizes the panel to the current keyboard height, then hides it.
        recordPanel.getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
        recordPanel.setVisibility(View.GONE);
    }

    @Override
    public void onSizeChanged2(int width, int height) {
    }

    @Override
    public void onSmsAppChanged() {
        super.onSmsAppChanged();
        getContext();
        int[] cachedValues = ChatUtils2.cachedIntArray;
        // Drops any queued type 4 announcements when the SMS app changes.
        announcementController.removeByType(4);
    }

    @Override
    public int getAvailableAnnouncementTypes() {
        // The single announcement type this screen accepts, the same 4 handled in
        // onAnnouncementAction.
        return 4;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.post_call_activity, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Phones are locked to portrait; tablets keep free rotation.
        if (!DeviceUtils.isTablet()) {
            AppUtils.lockPortrait(getActivity());
        }
        callUri = ChatUtils2.getContactNumberFromBundle(getArguments());
        // With no number there is nothing to send to, so the activity closes and none of the views
        // get bound.
        if (callUri == null) {
            ((PostCallActivity)getActivity()).finish();
            return;
        }

        uiHelper = new SoftKeyboardHelper();
        // The controller must exist and restore its state before anything can queue an
        // announcement, for example the SMS policy notice.
        announcementController = new AnnouncementController(this, this, new ConnectivityStateMachine());
        announcementController.restoreState(savedInstanceState);

        // If the view is gone, setup stops here, before postCallType and the record panel are set.
        final View view = getView();
        if (view == null) {
            return;
        }

        // Must follow the callUri read, since the type depends on that number's capabilities.
        postCallType = PostCallTypeResolver.getPostCallType(callUri);

        // Initializes custom toolbar
        if (getView() != null) {
            final CustomToolbar toolbar = getView().findViewById(R.id.post_call_toolbar);
            this.toolbar = toolbar;

            if (toolbar != null) {
                final int drawableResourceId = AttributeManager.INSTANCE.getResourceId(R.attr.back_arrow_dark);
                toolbar.setBackActionIcon(drawableResourceId);
                toolbar.setNavigationOnClickListener(new ViewClickHandler2(this));
                toolbar.inflateMenu(R.menu.post_call_menu);
                toolbar.setOnMenuItemClickListener(this);
                // The send item starts disabled; an empty note has nothing to send.
                toolbar.setMenuItemEnabled(R.id.post_call_menu_set, false);
            }
        }

        // Load the contact avatar
        if (getView() != null) {
            final ImageView contactPhoto = view.findViewById(R.id.post_call_recipient_image);

            final ImageRequest.ImageRequestBuilder contactImageRequestTemplate = new ImageRequest.ImageRequestBuilder();
            contactImageRequestTemplate.target = contactPhoto;
            contactImageRequestTemplate.size = AppUtils.getDimensionPair(getContext(), R.dimen.call_thumbnail_default_size, R.dimen.call_thumbnail_default_size);
            // The image key and the single source URI both come from the call number. Caching is
            // turned off further down, just before the request is built.
            contactImageRequestTemplate.key = ImageKeys.forUri(this.callUri, true);
            contactImageRequestTemplate.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.avatar_placeholder_style);
            contactImageRequestTemplate.placeholderColor = AttributeManager.INSTANCE.getResourceId(R.attr.style_guide_gray_above12);
            contactImageRequestTemplate.uris.add(this.callUri);
            ImageCache2.ensureInitialized();
            contactImageRequestTemplate.cacheEnabled = false;

            ImageLoader.load(new ImageRequest(contactImageRequestTemplate));
        }

        // Display the sender info
        if (getView() != null) {
            final ContactDisplayNameFormatter.DisplayNameParams displayNameParams = new ContactDisplayNameFormatter.DisplayNameParams();
            displayNameParams.peer = callUri;

            final FontTextView contactName = view.findViewById(R.id.post_call_recipient_name_text_view);
            contactName.setText(ContactDisplayNameFormatter.formatDisplayName(displayNameParams));
        }

        // Load quick reply options
        if (getView() != null) {
            // Each string in R.array.post_call_quick_replies becomes one option. Picking one calls
            // onItemSelected, which replaces the note text.
            String[] values = getResources().getStringArray(R.array.post_call_quick_replies);
            final ListRecyclerView  optionsList = view.findViewById(R.id.post_call_options_list);
            optionsList.setAdapter(new OptionsAdapter(values, this));
        }

        ((NestedScrollView) view.findViewById(R.id.post_call_controls_container)).setOnScrollChangeListener(new ObjectCallbackHandler(this));

        // The remaining bindings assume the layout contains these ids.
        statusText = view.findViewById(R.id.record_panel_text_status);

        recordPanel = view.findViewById(R.id.record_panel);
        // The panel takes the soft keyboard's height so it can fill that area;
        // onConfigurationChanged and refresh recompute it.
        recordPanel.getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();

        recordHoverButton = view.findViewById(R.id.record_panel_button_hover);
        // Both buttons grow to 1.2 times their size in the hover state.
        recordHoverButton.setHoverStateScaleFactor(1.2f);

        recordButton = view.findViewById(R.id.record_panel_button);
        recordButton.setHoverStateScaleFactor(1.2f);
        recordButton.setOnTouchListener(this);

        noteInput = view.findViewById(R.id.post_call_message_editortext);
        contentView = view.findViewById(R.id.post_call_interaction_overlay);
        // Caps the note at maxLength (60) characters and shows the SMS length error when the cap
        // is reached.
        noteInput.setLimitCharacters(maxLength,getString(R.string.error_sms_length_limit));
        counterView = view.findViewById(R.id.post_call_message_counter);
        // Draws the counter for whatever text is already in the field at startup.
        CompatUtils.updateCounter(String.valueOf(noteInput.getText()), counterView, maxLength);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        // Keyboard height can change with rotation, so the panel height is recomputed and the next
        // layout pass is skipped by the keyboard helper.
        recordPanel.getLayoutParams().height = SoftKeyboardUtils.getKeyboardSize();
        uiHelper.ignoreNextLayout = true;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // Clicks that arrive after the view is torn down are logged and left unhandled.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore");
            return false;
        }

        switch (item.getItemId()) {
            case R.id.post_call_menu_set: {
                // Follows the same policy check as onAudioRecordStop. The click is reported as
                // handled even when it only queues the policy notice.
                if (postCallType == PostCallType.SMS && !SMSPolicyHelper.getInstance().isEnabled(getContext())) {
                    announcementController.addToQueue(PolicyNotificationFactory.createSmsPolicyNotification(getContext()));
                } else {
                    final URI callUri = buildPostCallUri();
                    if (postCallType == PostCallType.SMS) {
                        SimCardUtils.requestActiveSlot(new SlotSendCallback(this, callUri));
                    } else {
                        // Sends the current Editable text as is; only the non-SMS path closes the
                        // activity here.
                        SharedInstanceHolder2.getInstance().sendTextMessage(callUri, noteInput.getText());
                        getActivity().finish();
                    }
                }

                return true;
            }
        }

        return false;
    }

    @Override
    public void onPause() {
        // Removes the same watcher instances that onResume added.
        noteInput.removeTextChangedListener(formatWatcher);
        noteInput.removeTextChangedListener(lengthWatcher);

        uiHelper.detach();
        // This fragment is removed from the recording listeners before any stop, so a recording
        // cut short by pausing is reset here directly instead of going through onAudioRecordStop.
        CallsManager.getInstance().removeCallEventListener(this);
        ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.remove(this);
        if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()) {
            ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudioRecord();
            cancelPendingTimers();
            resetRecordingUi();
        }

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Watchers are built once and reused on every resume, so a resume after a pause never
        // stacks duplicate listeners.
        final EditText editText = noteInput;

        TextChangeWatcher2 watcher = formatWatcher;
        if (watcher == null) {
            watcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new ExportRequest2(this));
            formatWatcher = watcher;
        }

        editText.addTextChangedListener(watcher);

        editText.addTextChangedListener(lengthWatcher != null? lengthWatcher : (lengthWatcher = new TextChangeWatcher(new PostCallMenuListener(this))));

        uiHelper.attach(getView(), this);
        CallsManager.getInstance().addCallEventListener(this);

        // Re-checks for active calls each time the screen comes back.
        updateRecordEnabled();
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        final AnnouncementController controller = announcementController;
        if (controller != null) {
            controller.saveState(outState);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Every event is consumed: the method returns true on all paths, including ignored
        // presses.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A press during a running recording, or while the button is still scaled up, is
                // swallowed without starting anything new.
                if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()
                    || recordButton.isScaledUp) {
                    isHovering = false;
                    return true;
                }

                // Both storage-write and audio permissions are required. If either is missing,
                // they are requested under code 56 and nothing is recorded on this press.
                if (PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO) == false) {
                    PermissionUtils.requestPermissionsForCode(56, getActivity(),
                                                              Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO);
                    isHovering = false;
                    return true;
                }

                // Orientation stays locked while recording. resetRecordingUi and
                // onAudioRecordStop unlock it.
                AppUtils.lockOrientationToDevice(getActivity());

                // The status shows 00 duration, and the hover button pops in from zero scale and
                // zero alpha to full size over 150 ms.
                statusText.setText(MediaUris.formatDuration(0));
                recordButton.setState(QuickShareItem.State.HOVER);

                recordHoverButton.setVisibility(View.VISIBLE);

                recordHoverButton.setScaleX(0);
                recordHoverButton.setScaleY(0);

                recordHoverButton.setAlpha(0f);

                recordHoverButton.animate()
                        .scaleX(1)
                        .scaleY(1)
                        .alpha(1)
                        .setDuration(150)
                        .start();

                // ensure there is available space for the next new recording
                if (TextUtils.isEmpty(recordingPath)) {
                    // A path is created only when none is pending, so a path that is still set
                    // gets reused.
                    recordingPath = MediaUris.createRecordingPath();
                }
                // If no path could be created, the error path runs: snackbar, listener removal and
                // UI reset.
                if (TextUtils.isEmpty(recordingPath)) {
                    onAudioRecordErrorOccur();
                    isHovering = false;
                    return true;
                }

                // 10 × 60 × 1000 = 600000 ms, a ten-minute cap.
                final long maxRecordDuration = 10 * 60 * 1000;
                final long maxRecordSize;

                // Size limit: SMS to a capability-restricted number uses the non-RCS transfer
                // maximum, other SMS use the MMS maximum, and non-SMS types use the general file
                // transfer maximum.
                if (postCallType == PostCallType.SMS) {
                    if (ChatFileTransferUtils.isCapabilityRestricted(callUri)) {
                        maxRecordSize = ConfigurationCache.INSTANCE.getMaxFileTransferSizeNonRcs();
                    }
                    else {
                        boolean debugMode = WmcApplication.debugMode;
                        maxRecordSize = MmsUtils.Companion.getMaxMmsSize(COMLibApp.getContext());
                    }
                } else {
                    maxRecordSize = ConfigurationCache.INSTANCE.getMaxFileTransferSize();
                }

                // After logging the limits, the fragment registers as a recording listener before
                // starting, so the start and stop callbacks reach it.
                UiLog.debug(logTag, "startAudioRecord", StringBuilderUtils.builderOf("start recording, post call type: ")
                        .append(postCallType)
                        .append(" path: ").append(recordingPath)
                        .append(" time limit: ").append(maxRecordDuration)
                        .append(" size limit: ").append(maxRecordSize)
                        .toString());

                ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.add(this);
                ((MediaManagerImpl) ByteRangeCopier.getInstance()).startAudioRecord(recordingPath, maxRecordDuration, maxRecordSize);

                isHovering = false;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                // Releasing or cancelling stops the recorder only if one is running; the stop
                // callback then decides between skipping and sending.
                if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()) {
                    ((MediaManagerImpl) ByteRangeCopier.getInstance()).stopAudioRecord();
                    ((MediaManagerImpl) ByteRangeCopier.getInstance()).recordingListeners.remove(this);
                }

                isHovering = false;
                break;
            // Moves matter only while recording, and only the transitions into and out of the
            // hover button change the UI.
            case MotionEvent.ACTION_MOVE:
                if (((MediaManagerImpl) ByteRangeCopier.getInstance()).isRecording()) {
                    if (recordHoverButton.containsPoint(event.getRawX(), event.getRawY()) == false) {
                        if (isHovering) {
                            // Leaving the button shows the elapsed hold time. Example:
                            // holdStartTime 2000 and now 4500 shows 2500 ms formatted.
                            long holdTime = SystemClock.uptimeMillis() - holdStartTime;
                            statusText.setText(MediaUris.formatDuration(holdTime));

                            isHovering = false;

                            recordHoverButton.setState(QuickShareItem.State.NORMAL);
                        }
                    } else if (!isHovering) {
                        // Entering the button sets isHovering, so a release now skips the
                        // recording in onAudioRecordStop.
                        isHovering = true;

                        recordHoverButton.setState(QuickShareItem.State.HOVER);
                        statusText.setText(R.string.post_call_hold_release_to_skip);
                    }
                }

                break;
        }
        return true;
    }

    /**
     * Triggered when the user selects a quick reply option
     */
    @Override
    public void onItemSelected(@NonNull String value) {
        // Replaces any typed text and puts the cursor after the last character. A 12-character
        // reply, for example, gives selection 12.
        noteInput.setText(value);
        noteInput.setSelection(value.length());
    }

    @Nullable
    @Override
    public InteractionOverlay getInteractionOverlay() {
        return contentView;
    }

    @WorkerThread
    @Override
    public void onCallUpdated(@NonNull CallBase call) {
        // Called on a worker thread, so BackPressedAction is posted to the UI thread.
        runOnUiThread(new BackPressedAction(this));
    }
}

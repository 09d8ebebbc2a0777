package sg.caltevia.tpg4gvoice.calls.enriched.ui;

import unnamed.SharedHelperHolder;

import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.CallDefinitions;
import com.dortatra.wcl.CapabilitiesDefinitions;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.Session;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.SessionAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.capabilities.Capability;
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.control.ControlManager;
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl;
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.StringFormatter;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.HeadsetBluetoothController;
import sg.caltevia.tpg4gvoice.utils.HeadsetWiredController;

import unnamed.ActionCallback;
import unnamed.AnimationHelper;
import unnamed.ViewAnimations;
import unnamed.AppGuideController;
import unnamed.AppGuideCallback;
import unnamed.AppGuideType;
import unnamed.ImageRequest;
import unnamed.AvatarShape;
import unnamed.BaseFragment;
import unnamed.BlackListManagerBase;
import unnamed.BlackListManagerImpl;
import unnamed.BlockedPeerHelper;
import unnamed.BundleParcel;
import unnamed.CallBase;
import unnamed.CallComposerUploadCallback;
import unnamed.CallComposerData;
import unnamed.CallSoundUtils;
import unnamed.CallUtils;
import unnamed.DispatchRunnable12;
import unnamed.CallSettings;
import unnamed.CallTypeChangeListener;
import unnamed.CallbackListener;
import unnamed.CallbackTask;
import unnamed.SwitchRunnable;
import unnamed.ClickDispatcher2;
import unnamed.ClickDispatcher3;
import unnamed.CollectionUtils2;
import unnamed.ContactDisplayNameFormatter;
import unnamed.PhotoPickerRunnable;
import unnamed.ContactsListener;
import unnamed.CoreUtils;
import unnamed.DialogAction;
import unnamed.EmojiProcessor;
import unnamed.ToolbarScrollBinding;
import unnamed.EnrichedCallController;
import unnamed.EnrichedCallManager;
import unnamed.SharedInstanceHolder2;
import unnamed.EnrichedCallScrollListener;
import unnamed.EnrichedCallUiRunnable;
import unnamed.EnrichedCallUtils;
import unnamed.EnrichedLocationRunnable;
import unnamed.FileOperationHelper;
import unnamed.CompatUtils;
import unnamed.DeferredActionRunnable;
import unnamed.ImageActionListener;
import unnamed.GlideRequestManager;
import unnamed.ImageLoader;
import unnamed.InCallUtils;
import unnamed.IntentFactory;
import unnamed.LocationClickListener;
import unnamed.AddressProvider;
import unnamed.LocationManager2;
import unnamed.LocationSelectListener;
import unnamed.LocationSelectionListener;
import unnamed.LogUtils;
import unnamed.MentionTextWatcher;
import unnamed.Peer;
import unnamed.TransferInfo;
import unnamed.PeerUtils;
import unnamed.PermissionUtils;
import unnamed.PhotoClickListener;
import unnamed.PhotoFromUriListener;
import unnamed.DispatchRunnable9;
import unnamed.PreferencesManager;
import unnamed.BackPressedAction;
import unnamed.ShowCallerIdSetting;
import unnamed.SimCardUtils;
import unnamed.StartCallParams;
import unnamed.StartCallResultRunnable;
import unnamed.EnrichedCallViewCallback;
import unnamed.ThreadManager;
import unnamed.ToStringUtils;
import unnamed.MissedCallNotifier;
import unnamed.TouchDispatcher;
import unnamed.UiHelper;
import unnamed.UiLog;
import unnamed.UnblockResultDispatcher;
import unnamed.EnrichedCallFragmentRunnable;
import unnamed.ViewClickHandler2;
import unnamed.UriUtils3;
import unnamed.VoiceCallActionUtils;
import unnamed.WmcDialog;
import unnamed.WmcDialogHelper;
import unnamed.WmcOverlayHelper;
import unnamed.WmcTask;

/**
 * One instance serves as the listener for sensor readings, wired and Bluetooth headset changes,
 * session registration events, contact loading, capability updates and photo upload results, so
 * every callback lands on the same composer fields. Those fields are what onSaveInstanceState
 * writes out and onActivityCreated reads back, so a field added here must be added to both methods
 * to survive recreation.
 */
public class EnrichedCallFragment extends BaseFragment
        implements AppGuideCallback, CallbackListener, SensorEventListener, CallTypeChangeListener,
        OptionsAdapter.OptionSelectedListener, ContactsListener, SessionAPI.EventRegistrationCallback,
        HeadsetWiredController.WiredHeadsetListener, HeadsetBluetoothController.HeadsetStateListener,
        CallComposerUploadCallback {

    public static final int DEFAULT_FLAG;

    /**
     * Compared with 3 in getPeerUri, handleStartCall and startCallWithComposer: with 3 the peer is
     * normalised with the SMS schema, gets a slot parameter instead of a rich context, and keeps
     * its original URI when the call starts. Here it is assigned only from the saved-instance
     * bundle.
     */
    public int enrichType;
    /**
     * Created lazily in onResume and attached to the subject field there; onPause and setupButtons
     * detach it, so the same watcher object is reused rather than stacked on the field.
     */
    public MentionTextWatcher subjectWatcher;
    /**
     * Built in onActivityCreated on non-tablet devices only, so it stays null on tablets and every
     * use checks for null first; it is resumed in onResume and after a successful sensor
     * registration.
     */
    public AppGuideController proximityHelper;
    /**
     * Last registration state reported to onEventRegistration; a repeated report of the same state
     * is dropped there, so the UI runnable is posted only on a change.
     */
    public Session.SessionState sessionState;

    /**
     * Set in setupViews on non-tablet devices only; while it is null, registerSensorListener and
     * unregisterSensorListener do nothing, which turns the raise-to-call gesture off on tablets.
     */
    public SensorManager sensorManager;
    public Sensor proximitySensor;
    public Sensor accelerometerSensor;
    /**
     * Written by proximity readings in handleSensorUpdate and read by the accelerometer branch
     * there; it is reset to false in onResume and after a sensor-started call so a stale near
     * reading cannot start a second call.
     */
    public boolean proximityNear;
    /**
     * Set when the raise gesture fires while the app guide overlay is showing;
     * dispatchOverlayAction starts the call when that overlay is dismissed and then clears the
     * flag.
     */
    public boolean pendingSensorCall;

    /**
     * Created once, on the first setupButtons call, from the call_composer_subjects string array;
     * later calls reuse it and only change the list's enabled state.
     */
    public OptionsAdapter chipAdapter;
    public ToolbarScrollBinding binding;
    /**
     * Local path of the chosen photo. When it is null, getPhotoPath falls back to the path of the
     * manager's outgoing file transfer.
     */
    public String photoPath;
    /**
     * True while a location is attached; createEnrichedCall sends latitude and longitude as a
     * GeoURI only when it is set, and the location picker's REMOVE action clears it while leaving
     * the coordinates in place.
     */
    public boolean locationSet;
    public double latitude;
    public double longitude;
    /**
     * Set to true before each handleLocation call and back to false when the location view is
     * missing.
     */
    public boolean locationRequested;
    /**
     * Drives the selected state of contentFrame in setupViews and is sent as the composer's
     * important flag; an urgent call also suppresses the warning dialogs in startCallWithComposer.
     */
    public boolean urgent;
    /**
     * Normalised in onActivityCreated; startCallWithComposer may replace it with a copy carrying
     * context=rich, and cancelCallComposer and onUriUpdated dereference it, so it must be set
     * before those run.
     */
    public URI peer;
    public CallDefinitions.CallType currentCallType;
    /**
     * Read from the launch extras with a default of 0, which startCallWithComposer rejects with an
     * IllegalArgumentException. With value 2 the permission checks in startCall are skipped and
     * the button instead becomes unclickable, and setupButtons picks a different icon and label.
     */
    @CallBase.StateFlag
    public int callTech;
    /**
     * Derived in onActivityCreated from the peer's capability entry (composer state not 0). When
     * false, setupButtons disables and dims the inputs, onItemSelected ignores chips and
     * handleStartCall places a plain call.
     */
    public boolean hasCallComposer;
    /**
     * These three flags are saved, restored and logged in this class but not otherwise read here.
     */
    public boolean isRcs;
    public boolean hasVoip;
    public boolean hasVideoVoip;
    /**
     * Stays null until onActivityCreated sets STATE_NONE or restores a saved ordinal; uploadPhoto
     * treats null as no usable state and resets the photo instead of uploading. Writes go through
     * the synchronized setUploadState.
     */
    public UploadState uploadState;
    /**
     * Set by loadPhoto once a photo path has been accepted for display; resetPhoto reads it to
     * decide whether to raise pendingPhotoSkip.
     */
    public boolean photoLoaded;
    public boolean pendingPhotoSkip;
    /**
     * True once a photo is attached; resetPhoto clears it only when no upload is running, and
     * createEnrichedCall attaches the manager's outgoing transfer only while it is set.
     */
    public boolean photoSet = false;
    /**
     * Starts empty and is copied into the subject field by setupViews; onSaveInstanceState saves
     * the live field text, not this value.
     */
    public String subject = "";

    static
    {
        DEFAULT_FLAG = 0;
    }

    public EnrichedCallFragment() {
        super();
        this.logTag = "EnrichedCallFragment";
    }

    /**
     * Cancels the composer through cancelCallComposer, then returns false so the back press is
     * reported as not consumed by this fragment.
     */
    @Override
    public boolean onBackPressed() {
        cancelCallComposer();

        return false;
    }

    @Override
    @NonNull
    public String getOverlayId() {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_ENRICHED_CALL";
    }

    /**
     * Answers true only for the enriched-call app guide overlay id returned by getOverlayId.
     */
    @Override
    public boolean handleFileRequest(@NonNull String dialogId) {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_ENRICHED_CALL".equals(dialogId);
    }

    /**
     * Routes a dialog answer by dialog id and then by action; any id or action not matched here
     * falls through to the base class. For example, the skip-photo-upload dialog answered POSITIVE
     * cancels the upload and starts a call of the type stored in its arguments, not flagged as
     * sensor-started.
     */
    @Override
    public boolean dispatchDialogAction(@NonNull String dialogId, @NonNull String action, @NonNull BundleParcel args) {
        boolean isHandled;

        switch (dialogId) {
            case "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS":
            case "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION":
                // Download dialogs are offered to FileOperationHelper first; only when it reports
                // the result as not processed does the base class see them.
                if (FileOperationHelper.processDialogResult(dialogId, action, args)) {
                    isHandled = true;
                } else {
                    isHandled = super.dispatchDialogAction(dialogId, action, args);
                }
                break;
            case "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE": {
                boolean dialogActionHandled = false;
                // A positive answer opens the airplane-mode settings screen; if no activity can
                // take the intent, a warning is logged and a toast is shown, but the action still
                // counts as handled.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    Intent intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent();
                    if (!AppUtils.safeStartActivity(getContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult", "No application to handle intent. " + intent);
                        MissedCallNotifier.showToast(R.string.CALL_AIRPLANE_MODE_MISSING_SETTING_APP);
                    }
                    dialogActionHandled = true;
                }

                // The saved start result and call parameters travel in the dialog arguments;
                // handleCallStartFailure receives them together with whether the dialog action was
                // handled.
                int savedStartCallResult = (Integer) args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT");
                StartCallParams startCallParams = (StartCallParams) args.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS");
                UiHelper.handleCallStartFailure(this, savedStartCallResult, dialogActionHandled, startCallParams);

                isHandled = true;
            }
            break;
            case "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT":
            case "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL":
            case "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE":
            case "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED":
            case "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION": {
                // These five dialogs resume the interrupted call start; the resulting code goes to
                // finishWithResult, where 0 closes the host activity and any other value posts
                // StartCallResultRunnable.
                finishWithResult(UiHelper.handleResumeStartCallDialog(this, dialogId, action, args));

                isHandled = true;
            }
            break;
            case "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING": {
                int savedStartCallResult = (Integer) args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT");
                StartCallParams startCallParams = (StartCallParams) args.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS");
                // Only the first peer of the saved parameters is considered for unblocking.
                URI peerUri = PeerUtils.toUri((Peer) startCallParams.peers.iterator().next());

                // Only a positive answer with a resolvable peer unblocks; the UnblockResultDispatcher
                // holds the saved result and params. Any other answer replays the start result
                // without unblocking.
                if (peerUri != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    BlackListManagerBase blackListManager = BlackListManager.getInstance();
                    UnblockResultDispatcher callback = new UnblockResultDispatcher(this, savedStartCallResult, startCallParams);
                    ((BlackListManagerImpl) blackListManager).unblockPeer2(peerUri, callback);
                } else {
                    finishWithResult(UiHelper.handleCallStartFailure(this, savedStartCallResult, false, startCallParams));
                }

                isHandled = true;
            }
            break;
            // Shown by startCall when a photo upload or location lookup is still running, and
            // dismissed by stopPhotoProgressWheel once the upload ends.
            case "sg.caltevia.tpg4gvoice.CALLS_ENRICH_SKIP_PHOTO_UPLOAD": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    CallDefinitions.CallType callType = (CallDefinitions.CallType) args.getSerializable("sg.caltevia.tpg4gvoice.CALL_TYPE");
                    ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).cancelUploadPhoto();

                    handleStartCall(callType, false);

                    isHandled = true;
                } else if ("com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE".equals(action)) {
                    // NEGATIVE keeps the user on the composer and makes the call button clickable
                    // again, since startCall may have made it unclickable for callTech 2.
                    setCallComposerClickable(true);

                    isHandled = true;
                } else {
                    isHandled = super.dispatchDialogAction(dialogId, action, args);
                }
            }
            break;
            case "sg.caltevia.tpg4gvoice.CALLS_ENRICH_LOCATION_PICKER": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(action)) {
                    setActionsClickable(true);

                    isHandled = true;
                } else if ("sg.caltevia.tpg4gvoice.REMOVE".equals(action)) {
                    // REMOVE puts the location placeholder icon back, clears and hides the address
                    // text and clears locationSet, so the next call carries no location; the
                    // stored coordinates remain.
                    binding.photoView.setScaleType(ImageView.ScaleType.CENTER);
                    binding.photoView.setImageDrawable(ContextCompat.getDrawable(requireContext(), AttributeManager.INSTANCE.getResourceId(R.attr.callComposerLocation)));
                    binding.footerText.setText("");
                    binding.footerText.setVisibility(View.GONE);
                    locationSet = false;
                    setActionsClickable(true);

                    isHandled = true;
                } else {
                    isHandled = super.dispatchDialogAction(dialogId, action, args);
                }
            }
            break;
            case "sg.caltevia.tpg4gvoice.CALLS_ENRICH_PHOTO_PICKER": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(action)) {
                    setActionsClickable(true);

                    isHandled = true;
                } else if ("sg.caltevia.tpg4gvoice.SELECT_IMAGE".equals(action)) {
                    // Gallery selection needs the storage permission. Without it, the permission
                    // is requested with code 62 and the buttons are re-enabled at once; with it,
                    // the picker starts with request code 31, which onActivityResult handles.
                    if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                        PermissionUtils.requestPermissionsWithAction(62,
                                getActivity(), new DeferredActionRunnable(this),
                                "android.permission.WRITE_EXTERNAL_STORAGE");
                        setActionsClickable(true);
                    } else {
                        Intent pictureGallery = SharedHelperHolder.getHelper().createPickImageIntent();
                        startActivityForResult(pictureGallery, 31);
                    }

                    isHandled = true;
                } else if ("sg.caltevia.tpg4gvoice.TAKE_A_PHOTO".equals(action)) {
                    if (!PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                        // Taking a photo needs the camera permission, requested with code 58 when
                        // missing. Otherwise the camera intent starts with request code 30,
                        // carrying the floating button icon and background resource ids as extras.
                        PermissionUtils.requestPermissionsWithAction(58, getActivity(),
                                new SwitchRunnable(this), "android.permission.CAMERA");
                        setActionsClickable(true);
                    } else {
                        Intent pictureWithCamera = SharedHelperHolder.getHelper().createCameraIntent(getActivity(), false);
                        AttributeManager attrManager = AttributeManager.INSTANCE;
                        pictureWithCamera.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE", attrManager.getResourceId(R.attr.fabTakePhoto));
                        pictureWithCamera.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND", attrManager.getResourceId(R.attr.fabBackgroundTakePhoto));
                        startActivityForResult(pictureWithCamera, 30);
                    }

                    isHandled = true;
                } else if ("sg.caltevia.tpg4gvoice.REMOVE".equals(action)) {
                    // resetPhoto either cancels a running upload or clears the attached photo, and
                    // the buttons are made clickable again.
                    resetPhoto();
                    setActionsClickable(true);

                    isHandled = true;
                } else {
                    isHandled = super.dispatchDialogAction(dialogId, action, args);
                }
            }
            break;
            case "sg.caltevia.tpg4gvoice.CALLS_SHARE_MY_CALLER_ID": {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE".equals(action)) {
                    // Agreeing stores show_caller_id as true. The flag in the arguments is true
                    // when the dialog came from onActivityCreated with preset composer extras; in
                    // that case the extras are applied now and the views rebuilt. From
                    // onItemSelected the flag is false, so the tapped chip is not applied and the
                    // user must tap it again.
                    PreferencesManager.getUserInstance(false).putBoolean("show_caller_id", true);
                    boolean hasComposerInformation = (Boolean) args.getSerializable("sg.caltevia.tpg4gvoice.HAS_COMPOSER_INFORMATION");

                    if (hasComposerInformation) {
                        restoreFromArguments(getArguments());
                        setupViews();
                    }

                    isHandled = true;
                } else {
                    isHandled = super.dispatchDialogAction(dialogId, action, args);
                }
            }
            break;
            default:
                isHandled = super.dispatchDialogAction(dialogId, action, args);
        }
        return isHandled;
    }

    @Override
    public boolean dispatchOverlayAction(@NonNull String overlayId, @NonNull String action, @NonNull BundleParcel parameters) {
        boolean isHandled;

        // Dismissing the app guide overlay releases a raise-to-call gesture that was held back
        // while the overlay was visible; the call starts before the flag is cleared.
        if ("sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_ENRICHED_CALL".equals(overlayId)
                && "sg.caltevia.tpg4gvoice.WMCOverlay.DISMISS".equals(action)) {
            if (pendingSensorCall) {
                startCallFromSensor();
                pendingSensorCall = false;
            }

            isHandled = true;
        } else {
            isHandled = super.dispatchOverlayAction(overlayId, action, parameters);
        }
        return isHandled;
    }

    /**
     * A tapped subject chip replaces the subject text and puts the cursor after its last
     * character, for example "Hello" leaves the cursor at index 5. Chips are ignored without
     * composer capability, and when caller ID sharing is off the consent dialog is shown instead.
     */
    @Override
    public void onItemSelected(String text) {
        if (!hasCallComposer) {
            return;
        }
        if (!new ShowCallerIdSetting(null).getValue()) {
            showCallerIdDialog(false);
            return;
        }
        binding.includedContent.editText.setText(text);
        binding.includedContent.editText.setSelection(text.length());
    }

    /**
     * Toggles the two attachment buttons together: coverView opens the photo picker and photoView
     * the location picker, as wired in setupButtons.
     */
    public final void setActionsClickable(boolean flag) {
        binding.coverView.setClickable(flag);
        binding.photoView.setClickable(flag);
    }

    /**
     * badgeView is the call button wired to ClickDispatcher3 in setupButtons.
     */
    @UiThread
    public final void setCallComposerClickable(boolean flag) {
        binding.badgeView.setClickable(flag);
    }

    @Override
    public void onMediaButtonPressed() {
        // The composer has no call yet to answer or bring forward, so the headset button is not
        // acted on here.
        UiLog.debug(logTag, "headsetMediaButtonPressed", "ignored on the call composer");
    }

    /**
     * With a wired headset connected the raise-to-call sensors are switched off, and they are
     * switched back on when it is removed; onConnectionChanged applies the same rule to Bluetooth.
     */
    @Override
    public void onWiredStateChanged() {
        UiLog.debug(logTag, "headsetConnectionChanged", "to: " + DeviceUtils.isWiredHeadsetConnected());
        if (DeviceUtils.isWiredHeadsetConnected()) {
            unregisterSensorListener();
        } else {
            registerSensorListener();
        }
    }

    @Override
    public void onConnectionChanged(boolean state) {
        UiLog.debug(logTag, "onBluetoothHeadsetConnected", "bluetoothHeadsetConnectionChanged. to: " + state);
        if (state) {
            unregisterSensorListener();
        } else {
            registerSensorListener();
        }
    }

    /**
     * Any active CallSettings are reset before the call starts. The call uses the screen's current
     * call type and is flagged as sensor-started, which skips the warning and skip-upload dialogs
     * and plays a beep with vibration.
     */
    public final void startCallFromSensor() {
        if (CallSettings.isActive()) {
            CallSettings.reset();
        }

        UiLog.debug(logTag, "startCallFromSensor", "mCurrentCallType=" + currentCallType);
        startCall(currentCallType, true);
    }

    /**
     * Pushes the composer fields into the views; it runs from onActivityCreated and again after
     * caller ID consent. The title, navigation and scroll listener are set first, then the
     * restored subject, location and photo, the urgent state and the buttons, then the sensors and
     * the peer's name and avatar.
     */
    public final void setupViews() {
        binding.toolbar.setTitle(R.string.CALL_COMPOSER_TITLE);

        CustomToolbar toolbar = binding.toolbar;

        ViewClickHandler2 msgBackClickListener = new ViewClickHandler2(this);

        toolbar.setBackActionIcon(0);
        toolbar.setNavigationOnClickListener(msgBackClickListener);

        binding.scrollView.setOnScrollChangeListener(new EnrichedCallScrollListener(this, 0));

        binding.includedContent.editText.setText(subject);

        // Re-runs reverse geocoding for a restored or preset location so the map and address are
        // shown again.
        if (locationSet) {
            locationRequested = true;
            handleLocation(latitude, longitude);
        }

        if (photoSet) {
            // A known local path resets the upload state to STATE_NONE so uploadPhoto uploads it
            // again; without one, the restored state is kept and getPhotoPath falls back to the
            // manager's transfer.
            if (photoPath != null) {
                uploadState = UploadState.STATE_NONE;
            }

            String filePath = getPhotoPath();

            // uploadPhoto runs only when logAndCheckEmpty returns false for the resolved path.
            if (!LogUtils.logAndCheckEmpty("set call composer photo: ", filePath, logTag, "setPhoto", filePath)) {
                uploadPhoto(filePath);
            }
        }

        boolean isUrgent = urgent;
        binding.contentFrame.setSelected(isUrgent);

        setupButtons();

        // Sensor lookup is skipped on tablets, which leaves sensorManager null and the gesture
        // off.
        if (!DeviceUtils.isTablet()) {
            sensorManager = (SensorManager) requireActivity().getSystemService(Context.SENSOR_SERVICE);
            proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
            accelerometerSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

            Sensor sensor = proximitySensor;
            if (sensor != null) {
                float maximumRange = sensor.getMaximumRange();
                // Seeds the proximity state with a fake reading equal to the sensor's maximum
                // range. Because a reading counts as near only when it is below that range, this
                // always sets proximityNear to false; for example a range of 5.0 gives 5.0 < 5.0,
                // which is false.
                float[] sensorInfoAfterSensorEvent = new float[] {maximumRange, 0.0f, 0.0f};
                handleSensorUpdate(sensorInfoAfterSensorEvent, Sensor.TYPE_PROXIMITY);
            }
        }
        loadPeerInfo();
    }

    /**
     * Builds a round avatar request with a placeholder for binding.avatarView, and formats the
     * peer's display name for the title.
     */
    public final void loadPeerInfo() {
        ImageRequest.ImageRequestBuilder avatarBuilder = new ImageRequest.ImageRequestBuilder();
        avatarBuilder.target = binding.avatarView;
        avatarBuilder.size = AppUtils.getDimensionPair(requireContext(), 2131165634, 2131165634);
        URI peerUri = this.peer;
        avatarBuilder.uris.add(peerUri);
        avatarBuilder.shape = AvatarShape.ROUND;
        avatarBuilder.showPlaceholder = true;
        ImageLoader.load(new ImageRequest(avatarBuilder));

        ContactDisplayNameFormatter.DisplayNameParams nameBuilder = new ContactDisplayNameFormatter.DisplayNameParams();
        nameBuilder.peer = this.peer;
        nameBuilder.withNameStyle(StringFormatter.TextStyle.styleFromMask(2130968926));
        CharSequence displayName = ContactDisplayNameFormatter.formatDisplayName(nameBuilder);
        binding.titleText.setText(displayName);
    }

    /**
     * enrichType 3 normalises the peer with the SMS schema; any other value uses plain
     * normalisation. The result is the URI used for the photo upload and the composer.
     */
    public final URI getPeerUri() {
        return enrichType != 3 ? UriUtils3.normalizeUri(peer)
                : UriUtils3.normalizeUriWithSchema(peer, URI.Schema.SCHEMA_SMS);
    }

    /**
     * Resolution order is the local photoPath, then the file path of the manager's outgoing
     * transfer, then null when neither exists.
     */
    public final String getPhotoPath() {
        String filePath = photoPath;

        if (filePath == null) {
            FileTransferInfo ftInfo = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).outgoingFileTransfer;

            if (ftInfo != null) {
                filePath = ftInfo.getFilePath().getPath();
            } else {
                filePath = null;
            }
        }

        return filePath;
    }

    /**
     * Enables every composer input only with composer capability and dims the photo, location
     * container, urgent and subject icon views to alpha 0.5 without it. The subject watcher is
     * detached here and attached again in onResume. The call button icon and its label follow the
     * same three-way choice: video call type first, then callTech other than 2, then callTech 2.
     */
    public final void setupButtons() {
        // cover picture
        binding.coverView.setEnabled(hasCallComposer);
        binding.coverView.setAlpha(hasCallComposer ? 1F : 0.5F);
        binding.coverView.setOnClickListener(new PhotoClickListener(this));

        binding.container.setAlpha(hasCallComposer ? 1F : 0.5F);
        // location
        binding.photoView.setEnabled(hasCallComposer);
        binding.photoView.setOnClickListener(new LocationClickListener(this));
        // address label text
        binding.footerText.setEnabled(hasCallComposer);
        // urgent call
        binding.contentFrame.setEnabled(hasCallComposer);
        binding.contentFrame.setAlpha((hasCallComposer) ? 1F : 0.5F);
        binding.contentFrame.setOnClickListener(new ClickDispatcher2(this));
        // subject icon
        binding.includedContent.subjectIcon.setAlpha(!hasCallComposer ? 0.5F : 1F);
        // subject field
        binding.includedContent.editText.setEnabled(hasCallComposer);
        binding.includedContent.editText.setOnTouchListener(new TouchDispatcher(this));
        binding.includedContent.editText.removeTextChangedListener(subjectWatcher);

        if (chipAdapter == null) {
            String[] dataNewArrayStr = getResources().getStringArray(R.array.call_composer_subjects);
            OptionsAdapter adapter = chipAdapter = new OptionsAdapter(dataNewArrayStr, this);
            binding.includedContent.recyclerView.setAdapter(adapter);
        }
        binding.includedContent.recyclerView.setEnabled(hasCallComposer);

        // call button
        ImageView callIcon = binding.badgeView;
        int callIconId;
        // Example: a video call type picks the video action icon whatever callTech is; a voice
        // call with callTech 2 uses getAttrRes(3), and any other callTech uses getAttrRes(4).
        if (CallUtils.isVideoCallType(currentCallType)) {
            callIconId = AttributeManager.INSTANCE.getResourceId(R.attr.enrichedCallActionVideoCall);
        } else if (callTech != 2) {
            ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
            callIconId = AttributeManager.INSTANCE.getResourceId(VoiceCallActionUtils.Companion.getAttrRes(4));
        } else {
            callIconId = AttributeManager.INSTANCE.getResourceId(VoiceCallActionUtils.Companion.getAttrRes(3));
        }
        callIcon.setImageResource(callIconId);
        binding.badgeView.setOnClickListener(new ClickDispatcher3(this));
        // call button text
        TextView callText = binding.statusText;
        String labelForCallAction;
        if (CallUtils.isVideoCallType(currentCallType)) {
            labelForCallAction = Capability.IP_VIDEO_CALL.getLabel(true);
        } else if (callTech != 2) {
            ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
            VoiceCallActionUtils.Companion companion = VoiceCallActionUtils.Companion;
            Context context = getContext();
            Objects.requireNonNull(context);
            labelForCallAction = companion.getLabel(context, 4);
        } else {
            VoiceCallActionUtils.Companion companion = VoiceCallActionUtils.Companion;
            Context context = getContext();
            Objects.requireNonNull(context);
            labelForCallAction = companion.getLabel(context, 3);
        }
        callText.setText(labelForCallAction);
    }

    /**
     * While an upload runs, only the upload is cancelled and photoSet and the button stay as they
     * are. Otherwise the manager's upload state is cleared, the placeholder icon restored and
     * photoSet cleared. If a photo was already loaded, pendingPhotoSkip is raised in both cases.
     */
    public final void resetPhoto() {
        if (uploadState == UploadState.STATE_UPLOADING) {
            ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).cancelUploadPhoto();
        } else {
            ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).clearUploadState();
            resetPhotoButton();
            photoSet = false;
        }
        if (photoLoaded) {
            pendingPhotoSkip = true;
        }
    }

    public final void resetPhotoButton() {
        binding.coverView.setScaleType(ImageView.ScaleType.CENTER);
        binding.coverView.setImageDrawable(
                ContextCompat.getDrawable(requireContext(),
                        AttributeManager.INSTANCE.getResourceId(R.attr.callComposerPhoto))
        );
    }

    /**
     * For a blocked peer the runnable is handed to the unblock confirmation through an
     * ActionCallback instead of running at once; for any other peer it runs immediately on the
     * calling thread.
     */
    public final void runAfterBlacklistCheck(Runnable runnable) {
        BlackListManagerBase blackListManager = BlackListManager.getInstance();
        URI peerUri = this.peer;
        if (((BlackListManagerImpl) blackListManager).isBlocked(peerUri)) {
            BlockedPeerHelper.confirmUnblock(this.peer,
                    new ActionCallback(this, runnable));
        } else {
            runnable.run();
        }
    }

    /**
     * flag sets whether the call button is clickable. A sensor start gets a beep and vibration;
     * with post-processing requested, proximityNear is cleared and the sensors, unregistered when
     * the gesture fired, are registered again unless a headset is connected.
     */
    public final void updateUiAfterCallStart(boolean flag, boolean startFromSensor, boolean performPostProcessing) {
        if (startFromSensor) {
            CallSoundUtils.instance.playCallBeep();

            AppUtils.vibrate();
        }

        binding.badgeView.setClickable(flag);

        if (startFromSensor && performPostProcessing) {
            proximityNear = false;
            // don't register for proximity events if headset is connected
            if (!DeviceUtils.isHeadsetConnected()) {
                registerSensorListener();
            }
        }
    }

    /**
     * Synchronized so upload callbacks and UI code write the shared state through one lock.
     */
    public final synchronized void setUploadState(UploadState uploadState) {
        this.uploadState = uploadState;
    }

    @UiThread
    public final void stopPhotoProgressWheel() {
        // Hides the photo progress text. If the skip-upload dialog is still open, the upload the
        // user was waiting for has ended, so the dialog is closed and the call starts at once with
        // the current call type, not flagged as sensor-started.
        TextView progress = binding.tertiaryProgress;
        if (progress != null) {
            progress.setVisibility(View.GONE);
        }
        if (WmcDialogHelper.isDialogVisible(this, "sg.caltevia.tpg4gvoice.CALLS_ENRICH_SKIP_PHOTO_UPLOAD")) {
            UiLog.debug(logTag, "stopPhotoProgressWheel", "Close skip upload dialog, and start call");
            WmcDialogHelper.dismissDialogs(this, "sg.caltevia.tpg4gvoice.CALLS_ENRICH_SKIP_PHOTO_UPLOAD");

            handleStartCall(currentCallType, false);
        }
    }

    /**
     * Acts on the current upload state: null resets the photo; STATE_SUCCESS shows the photo
     * without uploading again; STATE_UPLOADING does nothing; STATE_NONE and STATE_FAILED start a
     * new upload. The spinner is shown and the cover image cleared only when the ControlManager
     * reports registration.
     */
    public final void uploadPhoto(String filePath) {
        if (this.uploadState == null) {
            resetPhoto();
            return;
        }
        if (((ControlManagerImpl) ControlManager.getInstance()).isRegistered()) {
            binding.tertiaryProgress.setVisibility(View.VISIBLE);
            binding.coverView.setImageDrawable(null);
            GlideRequestManager.with(binding.coverView).clear(binding.coverView);
        }
        UploadState currentState = this.uploadState;
        if (currentState == UploadState.STATE_SUCCESS) {
            loadPhoto(filePath);
            return;
        }
        if (currentState == UploadState.STATE_UPLOADING) {
            return;
        }
        // The state is marked uploading before the work is queued, so a second call arriving
        // meanwhile returns early; any earlier upload is cancelled and the manager unsubscribed
        // from generic file transfer state events first.
        setUploadState(UploadState.STATE_UPLOADING);
        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).cancelUploadPhoto();
        EnrichedCallController callManager = SharedInstanceHolder2.getInstance();
        URI peerUri = getPeerUri();
        EnrichedCallManager managerImpl = (EnrichedCallManager) callManager;
        UiLog.debug("EnrichedCallManager", "uploadPhoto", "request file upload: " + filePath);
        COMLibApp.comLibInstance().apis().genericFileTransfer().unsubscribeStateChangedEventById(managerImpl);
        if (TextUtils.isEmpty(filePath)) {
            UiLog.error("EnrichedCallManager", "uploadPhoto", "error uploading invalid file");
        } else {
            WmcTask.Builder taskBuilder = new WmcTask.Builder("EnrichedCallManager".concat(".uploadPhoto"));
            taskBuilder.priority = 1;
            taskBuilder.priority = 6;
            // The queued runnable carries the manager, the file path and the URI from getPeerUri,
            // which adds the SMS schema when enrichType is 3.
            taskBuilder.setRunnable(new DispatchRunnable9(managerImpl, filePath, peerUri));
            ThreadManager.submit(taskBuilder.build());
        }
    }

    /**
     * The state is reset to STATE_NONE before anything else, so the next uploadPhoto starts a
     * fresh upload. A null URI stops here; otherwise the URI is passed to
     * FileTransferUtils.sendUris with a PhotoFromUriListener that keeps askIfEdit, true for
     * gallery picks and false for camera shots.
     */
    public final void handleResultPictureUri(@Nullable Uri extra, boolean askIfEdit) {
        setUploadState(UploadState.STATE_NONE);

        UiLog.debug(logTag, "handleResultPictureUri", "pictureUri=" + extra + ", shouldEditPicture=" + askIfEdit);
        if (extra == null) {
            return;
        }
        FileTransferUtils.sendUris(CollectionUtils2.singletonArrayList(extra), new PhotoFromUriListener(this, askIfEdit));
    }

    /**
     * An empty path is logged and ignored. Otherwise the photo is marked loaded and its path kept,
     * and the view update is posted to the UI thread because upload callbacks reach this method.
     */
    public final void loadPhoto(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            UiLog.error(logTag, "loadPhoto", "Error: invalid file while loading photo to the view");
            return;
        }
        photoLoaded = true;
        photoPath = filePath;
        runOnUiThread(new EnrichedCallUiRunnable(this, filePath));
    }

    /**
     * Records STATE_FAILED through the synchronized setter, then posts the failure UI update to
     * the UI thread.
     */
    @Override
    public void onPhotoUploadFailed(FileTransferInfo ftInfo) {
        UiLog.warn(logTag, "onPhotoUploadFailed", "ftInfo ID: " + ftInfo);

        setUploadState(UploadState.STATE_FAILED);
        runOnUiThread(new EnrichedCallFragmentRunnable(this, 0));
    }

    /**
     * Records STATE_SUCCESS and loads the uploaded file's local path; onResume also calls this
     * when the transfer finished while the fragment was paused.
     */
    @Override
    public void onPhotoUploadFinished(FileTransferInfo ftInfo) {
        UiLog.debug(logTag, "onPhotoUploadFinish", "ftInfo ID: " + ftInfo);

        setUploadState(UploadState.STATE_SUCCESS);
        loadPhoto(ftInfo.getFilePath().getPath());
    }

    @Override
    public void onContactsChanged() {
        runOnUiThread(new PhotoPickerRunnable(this, 0));
    }

    /**
     * A result of 0 closes the host activity, provided the fragment is still attached; any other
     * result posts StartCallResultRunnable to the UI thread instead. For example, a call that
     * UiHelper.startCallAndHandle starts with result 0 closes the composer screen.
     */
    public final void finishWithResult(int resultCode) {
        if (resultCode != 0) {
            runOnUiThread(new StartCallResultRunnable(this));
            return;
        }
        if (CompatUtils.isFragmentAlive(this)) {
            getActivity().finish();
        } else {
            UiLog.warn(logTag, "finishActivity", "Fragment is no longer available!");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        UiLog.debug(logTag, "onActivityResult", "request code: " + requestCode + " result code: " + resultCode + " data: " + ToStringUtils.describeIntent(data));

        // -1 is Activity.RESULT_OK; cancelled or failed results from any request are ignored.
        if (resultCode != -1) {
            return;
        }

        switch (requestCode) {
            // Request 14 returns coordinates in the location extras; a missing extra falls back to
            // 2.147483647E09, the same default used when reading saved state.
            case 14: {
                locationRequested = true;
                latitude = data.getDoubleExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LATITUDE", 2.147483647E09);
                longitude = data.getDoubleExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LONGITUDE", 2.147483647E09);
                UiLog.debug(logTag, "onActivityResult", "new lat: " + latitude + " long: " + longitude);
                handleLocation(latitude, longitude);
            }
            break;
            // Request 31 is the gallery picker started from the photo picker dialog; the picked
            // image may be offered for editing.
            case 31: {
                Uri selectedImage = data.getData();
                handleResultPictureUri(selectedImage, true);
            }
            break;
            // Request 30 is the camera started from the photo picker dialog, and request 18 takes
            // the same path; both read the picture URI from the CAMERA_PICTURE extra and skip
            // editing.
            case 30:
            case 18: {
                Uri pictureUri = (Uri) data.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE");
                handleResultPictureUri(pictureUri, false);
            }
            break;
            default:
                break;
        }
    }

    /**
     * Shows the location spinner and clears photoView before looking up the address. A cached
     * address from LocationManager2.getAddress is applied through a posted
     * EnrichedLocationRunnable; otherwise loadAddress fetches it and reports to a
     * LocationSelectionListener with the same coordinates. Without photoView, locationRequested is
     * set back to false.
     */
    public final void handleLocation(double latitude, double longitude) {
        UiLog.debug(logTag, "handleLocation", "set call composer location latitude: " + latitude
                + " longitude: " + longitude);
        binding.secondaryProgress.setVisibility(View.VISIBLE);

        AppCompatImageView locationView = binding.photoView;
        if (locationView != null) {
            locationView.setImageDrawable(null);
            GlideRequestManager.with(binding.photoView).clear(binding.photoView);
            binding.photoView.setVisibility(View.VISIBLE);
            UiLog.debug(logTag, "loadEnrichedLocationInfo", "start reverse geocoding location, latitude: "
                    + latitude + " longitude: " + longitude);
            LocationAddress address = ((LocationManager2) LocationManager.getInstance()).getAddress(latitude, longitude);
            if (address != null) {
                runOnUiThread(new EnrichedLocationRunnable(this, address, latitude, longitude));
            } else {
                AddressProvider locationManager = LocationManager.getInstance();
                LocationSelectionListener listener = new LocationSelectionListener(this, latitude, longitude);
                ((LocationManager2) locationManager).loadAddress(latitude, longitude, listener);
            }
        } else {
            locationRequested = false;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        handleSensorUpdate(event.values, event.sensor.getType());
    }

    /**
     * Accelerometer values follow the Android axes: values[1] is y and values[2] is z, in m/s². A
     * call starts when the device is near the face, |y| is above 3.5 and z is below 1.0; for
     * example y=9.1 and z=0.3 start it, while y=2.0 does not. Sensors are unregistered first so
     * further readings cannot start a second call.
     */
    @UiThread
    public final void handleSensorUpdate(float[] values, int sensorType) {
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            boolean isShifted = Math.abs(values[1]) > 3.5f;
            if (proximityNear && isShifted && values[2] < 1.0f) {
                UiLog.debug(logTag, "onSensorUpdate", "onSensorChanged - Starting a call. "
                        + "AccelerometerSensor (x, y, z) = ("
                        + values[0] + ", " + values[1] + ", " + values[2]);
                unregisterSensorListener();
                if (WmcOverlayHelper.isOverlayVisible(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_ENRICHED_CALL")) {
                    // start the call once the app guide overlay is dismissed
                    pendingSensorCall = true;
                    WmcOverlayHelper.dismissOverlays(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_APP_GUIDE_ENRICHED_CALL");
                } else {
                    startCallFromSensor();
                }
            }
        } else if (sensorType == Sensor.TYPE_PROXIMITY) {
            // Example: with a maximum range of 8.0, a reading of 0.0 counts as near, while
            // readings of 5.0 or 8.0 count as far.
            UiLog.debug(logTag, "onSensorUpdate", "onSensorChanged. sensor value: " + values[0]);
            float distance = values[0];
            if (proximitySensor != null) {
                UiLog.debug(logTag, "onSensorUpdate", "onSensorChanged. maximum range according to api: " +
                        proximitySensor.getMaximumRange());
                // the device counts as near when the reading is below 5 and below the sensor's range
                proximityNear = distance >= 0.0 && distance < 5.0f && distance < proximitySensor.getMaximumRange();
            }
        }
    }

    /**
     * Registers the proximity and accelerometer sensors that will be used to detect
     * when a call should be started.
     */
    public final void registerSensorListener() {
        // isSensorRegistered ends up holding the result of the last registration tried, the
        // accelerometer when one exists; proximityHelper is resumed only when that result is true.
        SensorManager manager = sensorManager;
        boolean isSensorRegistered = false;
        if (manager != null) {
            if (proximitySensor != null) {
                UiLog.debug(logTag, "registerSensorListener", "Register Proximity Sensor Listener");
                isSensorRegistered = sensorManager.registerListener(this, proximitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            if (accelerometerSensor != null) {
                UiLog.debug(logTag, "registerSensorListener", "Register Accelerometer Sensor Listener");
                isSensorRegistered = sensorManager.registerListener(this, accelerometerSensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
        }
        if (isSensorRegistered) {
            AppGuideController controller = proximityHelper;
            if (controller != null) {
                controller.resume();
            }
        }
    }

    /**
     * Unregisters the proximity and accelerometer sensors to avoid launching new events.
     */
    public final void unregisterSensorListener() {
        if (sensorManager != null) {
            UiLog.debug(logTag, "unregisterSensorListener", "Unregister Sensor Listener");
            // Unregistering this listener without naming a sensor drops both the proximity and the
            // accelerometer registrations in one call.
            sensorManager.unregisterListener(this);
        }
    }

    /**
     * Runs after onCreateView, so binding is ready. Phones get the app guide controller and a
     * portrait lock. A first start reads the launch arguments and finishes the activity when there
     * are none; a recreation reads every field back from the saved bundle. setupViews runs at the
     * end in both cases.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        if (!DeviceUtils.isTablet()) {
            proximityHelper = new AppGuideController(this, binding.getRoot());
            AppUtils.lockPortrait(getActivity());
        }

        if (savedInstanceState == null) {
            UiLog.debug(logTag, "onActivityCreated", "first time composing, create new screen");
            Bundle startParameters = getArguments();
            if (startParameters == null) {
                UiLog.error(logTag, "onActivityCreated", "error creating fragment, invalid peer");
                // Can't proceed without URI
                EnrichedCallActivity activity = (EnrichedCallActivity) getActivity();
                activity.finish();
                return;
            }

            URI uri = (URI) startParameters.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_URI");
            peer = uri;
            if (uri != null) {
                peer = UriUtils3.normalizeUri(uri);
                // Composer capability comes from the capability entry already cached for the
                // normalised peer; onUriUpdated delivers later updates.
                hasCallComposer = EnrichedCallUtils.getComposerState(CapabilitiesManager.getInstance().getEntry(peer)) != 0;
            }
            callTech = startParameters.getInt("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_CALL_TECH", 0);

            if (startParameters.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE")) {
                currentCallType = (CallDefinitions.CallType) startParameters.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_CALL_TYPE");
            } else {
                currentCallType = CallDefinitions.CallType.CALLTYPE_UNKNOWN;
            }

            UiLog.debug(logTag, "onActivityCreated", "start call composer screen for peer: "
                    + peer + " call type: " + currentCallType + ", call tech: " + callTech);
            // Preset composer extras are applied only when caller ID sharing is on; otherwise the
            // consent dialog is shown with hasComposerInformation true, and its positive answer
            // applies them later.
            if (startParameters.getBoolean("extra_urgent")
                    || startParameters.containsKey("extra_subject")
                    || startParameters.containsKey("extra_latitude")
                    || startParameters.containsKey("extra_longitude")
                    || startParameters.containsKey("extra_photo")) {
                if (new ShowCallerIdSetting(null).getValue()) {
                    restoreFromArguments(startParameters);
                } else {
                    showCallerIdDialog(true);
                }
            }
            setUploadState(UploadState.STATE_NONE);
        } else {
            UiLog.debug(logTag, "onActivityCreated", "restore previous composing");
            urgent = savedInstanceState.getBoolean("IS_URGENT_CALL");
            photoSet = savedInstanceState.getBoolean("IS_CALL_COMPOSER_PHOTO_SET");
            photoPath = savedInstanceState.getString("PHOTO_PATH");
            subject = savedInstanceState.getString("SUBJECT");
            locationSet = savedInstanceState.getBoolean("IS_CALL_COMPOSER_LOCATION_SET");
            latitude = savedInstanceState.getDouble("LOCATION_LATITUDE", 2.147483647E09);
            longitude = savedInstanceState.getDouble("LOCATION_LONGITUDE", 2.147483647E09);
            isRcs = savedInstanceState.getBoolean("IS_RCS");
            hasVoip = savedInstanceState.getBoolean("HAS_VOIP");
            hasVideoVoip = savedInstanceState.getBoolean("HAS_VIDEOOIP");
            hasCallComposer = savedInstanceState.getBoolean("HAS_CALL_COMPOSER");
            peer = (URI) savedInstanceState.getSerializable("PEER");
            currentCallType = (CallDefinitions.CallType) savedInstanceState.getSerializable("CURRENT_CALL_TYPE");
            callTech = savedInstanceState.getInt("CURRENT_CALL_TECH");
            enrichType = savedInstanceState.getInt("ENRICH_TYPE");

            // The upload state is stored as its ordinal: STATE_FAILED 0, STATE_SUCCESS 1,
            // STATE_UPLOADING 2, STATE_NONE 3, so a saved 2 restores STATE_UPLOADING. A missing
            // key reads -1 and leaves the state unchanged.
            int uploadStateIndex = savedInstanceState.getInt("CALL_COMPOSER_UPLOAD_STATE", -1);
            if (uploadStateIndex > -1) {
                setUploadState(UploadState.values()[uploadStateIndex]);
            }
            UiLog.debug(logTag, "onActivityCreated",
                    "is urgent: " + urgent
                            + "\nis call composer photo set: " + photoSet
                            + "\nis photo uploaded: " + getPhotoPath()
                            + "\nsubject: " + subject
                            + "\nis call composer location set: " + locationSet
                            + "\nis location latitude: " + latitude
                            + "\nis location longitude: " + longitude
                            + "\nis rcs: " + isRcs
                            + "\nhas voice: " + hasVoip
                            + "\nhas video: " + hasVideoVoip
                            + "\nhas call composer: " + hasCallComposer
                            + "\ncurrent call type: " + currentCallType
                            + "\ncurrent call tech: " + callTech
                            + "\ncurrent enrich type: " + enrichType
                            + "\ncurrent call photo upload state: " + uploadState);
        }

        setupViews();
    }

    /**
     * The composer is used only with composer capability and at least one attachment, the urgent
     * flag or non-empty subject text; for example a subject of "Hi" with nothing else selects the
     * composer, while an empty screen places a plain call. On a supported device with several
     * ready SIMs, the phone account for the active slot is passed along.
     */
    public final void handleStartCall(@NonNull CallDefinitions.CallType callType, boolean startFromSensor) {
        boolean useCallComposer = hasCallComposer && (locationSet || photoSet || urgent
                || !TextUtils.isEmpty(binding.includedContent.editText.getText()));

        String callerIdValue;

        if (getActivity() != null && CallsPolicyHelper.getInstance().isSupported(getActivity())
                && SimCardUtils.hasMultipleReadySims()) {
            callerIdValue = InCallUtils.findAccountIdForSlot(getActivity(), SimCardUtils.getActiveSlotInfo());
        } else {
            callerIdValue = null;
        }

        if (!useCallComposer) {
            startCallWithComposer(false, callType, startFromSensor, callerIdValue);
            return;
        }

        UiLog.debug(logTag, "handleStartCall", "Sending call composer");
        URI peerUri = getPeerUri();
        if (enrichType != 3) {
            createEnrichedCall(peerUri, callType, startFromSensor, callerIdValue);
            return;
        }
        // With enrichType 3 the active SIM slot id is added to the peer URI as a slot parameter
        // before the composer is built.
        createEnrichedCall(URI.Builder.setSlotParameter(peerUri, SimCardUtils.getActiveSlotInfo().getSlotId()),
                callType, startFromSensor, callerIdValue);
    }

    /**
     * Clears the manager's upload state before starting. For a composer call with enrichType other
     * than 3, the peer is rebuilt with the extra parameter context=rich. Warning dialogs are shown
     * only for calls started by hand and not marked urgent. The subject and enrich flag are not
     * passed in the parameters; composer content goes out earlier through sendEnrichedCall.
     */
    public final void startCallWithComposer(boolean isCallComposer, @NonNull CallDefinitions.CallType callType, boolean startFromSensor, @Nullable String callerIdValue) {
        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).clearUploadState();
        if (isCallComposer && enrichType != 3) {
            URI currentPeer = this.peer;
            URI richPeer;
            try {
                richPeer = COMLibApp.uri().builder(currentPeer).setExtraParameter("context", "rich").build();
            } catch (IllegalArgumentException e) {
                UiLog.warn("UriUtils", "addExtraParameterToURI",
                        "Unable to add extra parameter to uri: " + e.getMessage());
                richPeer = null;
            }
            this.peer = richPeer;
        }
        boolean showWarningDialogs = !startFromSensor && !urgent;

        int callTechVal = callTech;
        HashSet peers = CollectionUtils2.singletonHashSet(PeerUtils.fromUri(peer));
        Bundle callData = getArguments();

        // The start point comes from the launch arguments and falls back to "" when the arguments
        // or the key are missing.
        String losAnalyticsData = callData == null ? ""
                : callData.getString(
                "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_COMPOSER_START_POINT", "");

        String callManagerIdValue = callerIdValue != null ? callerIdValue : "";
        // Peers must be non-empty, callTech non-zero and callType non-null, or an
        // IllegalArgumentException is thrown; a default callTech of 0 from the launch extras
        // therefore fails here.
        boolean correctStartCallRequest = !CollectionUtils2.isEmptyCollection(peers)
                && callTechVal != 0 && callType != null;
        if (!correctStartCallRequest) {
            throw new IllegalArgumentException("invalid params mPeers=" + peers + " callType=" + callType);
        }
        StartCallParams startCallParams = new StartCallParams.Builder()
                .peers(peers)
                .tech(callTechVal)
                .callType(callType)
                .subject(null)
                .useEnrichCall(false)
                .showWarningDialogs(showWarningDialogs)
                .startPoint(losAnalyticsData)
                .useActionCall(true)
                .phoneAccountId(callManagerIdValue)
                .lineIdentity(null)
                .build();
        finishWithResult(UiHelper.startCallAndHandle(this, startCallParams));
    }

    public final void startCall(@NonNull CallDefinitions.CallType callType, boolean startFromSensor) {
        BlackListManagerBase blackListManager = BlackListManager.getInstance();
        URI peerUri = this.peer;
        boolean isBlocked = ((BlackListManagerImpl) blackListManager).isBlocked(peerUri);

        // A blocked peer goes to the unblock confirmation with a CallbackTask holding the call
        // type and sensor flag; the call button becomes unclickable and the sensors are not
        // registered again.
        if (isBlocked) {
            BlockedPeerHelper.confirmUnblock(this.peer,
                    new CallbackTask(this, startFromSensor, callType));

            updateUiAfterCallStart(false, startFromSensor, false);
            return;
        }

        // Permissions are checked only when callTech is not 2. With callTech 2 the call button is
        // disabled instead. A video call needs the camera and the microphone, a voice call only
        // the microphone. After a permission request, the button is enabled again and the sensors
        // are registered again; once granted, the call of that type starts (not from the sensor).
        if (callTech != 2) {
            ((ControlManagerImpl) ControlManager.getInstance()).isRegistered();
            if (CallUtils.isVideoCallType(callType) && !PermissionUtils.hasPermissions(
                    "android.permission.CAMERA",
                    "android.permission.RECORD_AUDIO")) {
                PermissionUtils.requestPermissionsWithAction(63, getActivity(),
                        new DispatchRunnable12(this, callType, false), "android.permission.CAMERA",
                        "android.permission.RECORD_AUDIO");
                updateUiAfterCallStart(true, startFromSensor, true);
                return;
            }
            if (!PermissionUtils.hasPermissions("android.permission.RECORD_AUDIO")) {
                PermissionUtils.requestPermissionsWithAction(59, getActivity(),
                        new DispatchRunnable12(this, callType, false), "android.permission.RECORD_AUDIO");
                updateUiAfterCallStart(true, startFromSensor, true);
                return;
            }
        } else {
            setCallComposerClickable(false);
        }

        // Check if we are uploading photo or have a pending location
        TextView locationProgress = binding.secondaryProgress;
        // A start counts as still sending when the location spinner is visible, or when the photo
        // upload is in STATE_UPLOADING or its spinner is visible.
        boolean isLocationLoading = locationProgress != null
                && locationProgress.getVisibility() == View.VISIBLE;
        boolean isUploadingPhoto;
        if (uploadState != UploadState.STATE_UPLOADING) {
            TextView photoProgress = binding.tertiaryProgress;
            isUploadingPhoto = photoProgress != null && photoProgress.getVisibility() == View.VISIBLE;
        } else {
            isUploadingPhoto = true;
        }

        boolean isSendingEnrich = isUploadingPhoto
                || isLocationLoading;
        // A manual start with composer capability waits for the user to answer the skip-upload
        // dialog, which carries the call type; a sensor start skips the dialog and proceeds
        // without waiting.
        if (isSendingEnrich && hasCallComposer && !startFromSensor) {
            BundleParcel dialogArgs = BundleParcel.createEmpty();
            dialogArgs.putSerializable("sg.caltevia.tpg4gvoice.CALL_TYPE", callType);
            WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_ENRICH_SKIP_PHOTO_UPLOAD");
            dialogBuilder.setTitle(2131888194);
            dialogBuilder.setMessage(2131888195);
            DialogAction.Companion.Builder positiveAction = DialogAction.positive();
            positiveAction.setTitleRes(2131886953);
            positiveAction.setData(dialogArgs);
            dialogBuilder.addAction(positiveAction);
            DialogAction.Companion.Builder negativeAction = DialogAction.negative();
            negativeAction.setTitleRes(2131886941);
            dialogBuilder.addAction(negativeAction);
            WmcDialogHelper.showDialog(this, dialogBuilder.build());
            return;
        }
        handleStartCall(callType, startFromSensor);
    }

    /**
     * Builds and sends composer data only when no call exists for the peer yet, then starts the
     * call flagged as a composer call. The composer id is the short id generated for the data; the
     * subject is sent trimmed and only when non-empty; location and photo are added only while
     * locationSet and photoSet hold and a transfer exists. setPeer receives peerUri, which may
     * carry a slot parameter, while sendEnrichedCall receives the peer field.
     */
    public final void createEnrichedCall(@NonNull URI peerUri, @NonNull CallDefinitions.CallType callType,
                                         boolean startFromSensor, @Nullable String callerIdValue) {
        // if there isn't any call created, create the call composer model
        if (!CallUtils.hasCallWithId(PeerUtils.fromUri(this.peer))) {
            EnrichedCallController manager = SharedInstanceHolder2.getInstance();
            UiLog.debug(logTag, "getEnrichedCall", "start new call composer data");
            CallComposerData callComposerData = new CallComposerData(new EnrichedCallingCallComposer(), AppUtils.getShortId());
            String composerId = callComposerData.displayId;
            UiLog.debug(logTag, "getEnrichedCall", "set call composer id: " + composerId);
            callComposerData.callComposer.setComposerId(composerId);
            UiLog.debug(logTag, "getEnrichedCall", "set call composer peer: " + peerUri);
            callComposerData.callComposer.setPeer(peerUri);
            String subjectText = CoreUtils.trimWhitespace(binding.includedContent.editText.getText());
            if (!TextUtils.isEmpty(subjectText)) {
                UiLog.debug(logTag, "getEnrichedCall", "set call composer subject: " + subjectText);
                callComposerData.callComposer.setSubject(subjectText);
            }

            UiLog.debug(logTag, "getEnrichedCall", "set call composer is urgent: " + urgent);
            callComposerData.callComposer.setImportant(urgent);

            if (locationSet) {
                callComposerData.callComposer.setLocation(new GeoURI(latitude, longitude));
            }
            if (photoSet) {
                FileTransferInfo ftInfo = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).outgoingFileTransfer;

                if (ftInfo != null) {
                    UiLog.debug(logTag, "getEnrichedCall", ToStringUtils.describeFileTransferInfo(ftInfo));
                    callComposerData.setPreCallFile(ftInfo);
                }
            }
            URI senderAddress = this.peer;
            ((EnrichedCallManager) manager).sendEnrichedCall(callComposerData, senderAddress);
        }
        startCallWithComposer(true, callType, startFromSensor, callerIdValue);
    }

    /**
     * Sends the cancelcallcomposer app event with the peer's string form 2 and clears the
     * manager's upload state; peer must not be null here.
     */
    public final void cancelCallComposer() {
        COMLibApp.comLibCoreInstance().invokeAppEvent(
                "/wcl/app/enrichedcalling/callcomposer/cancelcallcomposer",
                peer.toString(2));
        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).clearUploadState();
    }

    /**
     * Hands the coordinates to a LocationSelectListener through AnimationHelper.waitForLayout on
     * photoView.
     */
    public final void loadLocationMap(double latitude, double longitude) {
        new AnimationHelper().waitForLayout(binding.photoView, true,
                new LocationSelectListener(this, latitude, longitude));
    }

    /**
     * Identical consecutive states are ignored; on a change the new state is stored and
     * BackPressedAction is posted to the UI thread.
     */
    @Override
    public void onEventRegistration(Session.SessionState state, Session.SessionRegistrationError reason,
                                    int interim, int bgTraffic) {
        if (sessionState == state) {
            return;
        }
        sessionState = state;
        runOnUiThread(new BackPressedAction(this));
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        UiLog.debug(logTag, "onSaveInstanceState", "start store current call composer data");
        outState.putBoolean("IS_URGENT_CALL", urgent);
        outState.putBoolean("IS_CALL_COMPOSER_PHOTO_SET", photoSet);
        // The subject is taken from the live text field, so edits not yet copied into the subject
        // field are kept.
        outState.putString("SUBJECT", binding.includedContent.editText.getText().toString());
        outState.putBoolean("IS_CALL_COMPOSER_LOCATION_SET", locationSet);
        outState.putDouble("LOCATION_LATITUDE", latitude);
        outState.putDouble("LOCATION_LONGITUDE", longitude);
        outState.putBoolean("IS_RCS", isRcs);
        outState.putBoolean("HAS_VOIP", hasVoip);
        outState.putBoolean("HAS_VIDEOOIP", hasVideoVoip);
        outState.putBoolean("HAS_CALL_COMPOSER", hasCallComposer);
        outState.putInt("ENRICH_TYPE", enrichType);
        outState.putSerializable("PEER", peer);

        // The upload state is stored by ordinal, and only when non-null; onActivityCreated leaves
        // the state alone when the key is missing.
        UploadState currentState = uploadState;
        if (currentState != null) {
            outState.putInt("CALL_COMPOSER_UPLOAD_STATE", currentState.ordinal());
        }

        outState.putSerializable("CURRENT_CALL_TYPE", currentCallType);
        outState.putInt("CURRENT_CALL_TECH", callTech);
    }

    /**
     * Null arguments are ignored. The urgent flag is overwritten on every call and becomes false
     * when its key is absent. Location is applied only when both coordinate keys exist, and a
     * photo extra marks the photo as set.
     */
    public final void restoreFromArguments(@Nullable Bundle args) {
        if (args == null) {
            return;
        }
        urgent = args.getBoolean("extra_urgent");

        if (args.containsKey("extra_subject")) {
            subject = args.getString("extra_subject");
        }
        if (args.containsKey("extra_latitude") && args.containsKey("extra_longitude")) {
            latitude = args.getDouble("extra_latitude", 2.147483647E09);
            longitude = args.getDouble("extra_longitude", 2.147483647E09);
            locationSet = true;
        }

        if (args.containsKey("extra_photo")) {
            photoPath = args.getString("extra_photo");
            photoSet = true;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and creates binding; every other method reading binding relies on
        // this having run.
        binding = DataBindingUtil.inflate(inflater, R.layout.enriched_call_fragment, container, false);

        return binding.getRoot();
    }

    /**
     * Mirrors onPause: resumes the app guide when no headset is connected, subscribes headset,
     * session and contacts events, requests capabilities, attaches the subject watcher, enables
     * the attachment buttons, resets proximityNear and registers sensors unless a headset is
     * connected. It also makes this fragment the manager's composer callback.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (proximityHelper != null && !DeviceUtils.isHeadsetConnected()) {
            proximityHelper.resume();
        }

        DeviceUtils.subscribeWiredHeadsetEvents(this);
        DeviceUtils.subscribeBluetoothHeadsetEvents(this);

        CapabilitiesManager.getInstance().unregisterListener(peer, this);
        loadCapabilities();

        EditText subjectInput = binding.includedContent.editText;
        MentionTextWatcher watcher = subjectWatcher;
        if (watcher == null) {
            watcher = new MentionTextWatcher(EmojiProcessor.INSTANCE, new EnrichedCallViewCallback(this, 0));
            subjectWatcher = watcher;
        }
        subjectInput.addTextChangedListener(watcher);
        setActionsClickable(true);

        proximityNear = false;

        // don't register for proximity events if headset is connected
        if (!DeviceUtils.isHeadsetConnected()) {
            registerSensorListener();
        }
        SessionAPI sessionAPI = COMLibApp.comLibInstance().apis().session();
        sessionAPI.subscribeRegistrationEvent(this);

        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).callComposerCallback = this;

        if (!ContactManager.getInstance().isLoaded()) {
            ContactManager.getInstance().addContactsListener(this);
        }

        // Upload callbacks are not delivered here while paused, so the outgoing transfer's state
        // is checked on resume. Transferred, sending and post-processing states count as a
        // finished upload; failed, expired and cancelled states count as a failure; any other
        // state leaves the upload state unchanged.
        if (uploadState != UploadState.STATE_NONE) {
            FileTransferInfo ftInfo = ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).outgoingFileTransfer;
            if (ftInfo != null) {
                switch (ftInfo.getState()) {
                    case FT_STATE_TRANSFERRED:
                    case FT_STATE_SENDING:
                    case FT_STATE_POST_PROCESSING:
                        onPhotoUploadFinished(ftInfo);
                        break;
                    case FT_STATE_FAILED:
                    case FT_STATE_EXPIRED:
                    case FT_STATE_CANCELLED_LOCALLY:
                    case FT_STATE_CANCELLED_REMOTELY:
                        onPhotoUploadFailed(ftInfo);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    /**
     * Sensors are unregistered only when no headset is connected, since with a headset the headset
     * callbacks have already unregistered them. The composer callback is cleared so upload results
     * are not delivered to this paused fragment.
     */
    @Override
    public void onPause() {
        DeviceUtils.unsubscribeWiredHeadsetEvents(this);
        DeviceUtils.unsubscribeBluetoothHeadsetEvents(this);

        CapabilitiesManager.getInstance().registerListener(peer, this);

        binding.includedContent.editText.removeTextChangedListener(subjectWatcher);

        if (!DeviceUtils.isHeadsetConnected()) {
            unregisterSensorListener();
        }
        SessionAPI sessionAPI = COMLibApp.comLibInstance().apis().session();
        sessionAPI.unsubscribeRegistrationEvent(this);
        ((EnrichedCallManager) SharedInstanceHolder2.getInstance()).callComposerCallback = null;
        ContactManager.getInstance().removeContactsListener(this);
        super.onPause();
    }

    public final void loadCapabilities() {
        // The progress view and the loading subtitle are shown while capabilities are fetched.
        // Results arrive through onUriUpdated.
        ViewAnimations.fadeIn(binding.progressView, 500, true);

        binding.subtitleText.setText(R.string.CALL_COMPOSER_LOADING_SUBTITLE);
        binding.subtitleText.setEnabled(false);

        CapabilitiesManager.getInstance().requestCapabilities(
                peer,
                this,
                true,
                CapabilitiesDefinitions.CapabilitiesReason.CAPABILITIES_REASON_ENRICHED_CALLING);
    }

    @NonNull
    @Override
    public ImageActionListener getImageActionListener() {
        return this;
    }

    /**
     * Updates for peers without a capability entry are ignored. Otherwise the startcallcomposer
     * app event is sent with the peer's string form 2 and the UI update carrying the entry is
     * posted to the UI thread.
     */
    @Override
    public void onUriUpdated(@NonNull URI peerUri, boolean stopInteractFeedback) {
        TransferInfo capabilities = CapabilitiesManager.getInstance().getEntry(peerUri);
        if (capabilities == null) {
            return;
        }
        COMLibApp.comLibCoreInstance().invokeAppEvent(
                "/wcl/app/enrichedcalling/callcomposer/startcallcomposer",
                peer.toString(2));
        runOnUiThread(new EnrichedCallUiRunnable(this, capabilities));
    }

    /**
     * Empty addresses are ignored, and the first address shown wins: when the footer already has
     * text, a later address is dropped until the location picker's REMOVE clears it.
     */
    public final void setLocationAddress(@Nullable String address) {
        if (TextUtils.isEmpty(address)) {
            return;
        }
        UiLog.debug(logTag, "setLocationData", "set location address: " + address);
        if (!TextUtils.isEmpty(binding.footerText.getText())) {
            return;
        }
        binding.footerText.setVisibility(View.VISIBLE);
        binding.footerText.setText(address);
    }

    /**
     * Only the positive action carries the arguments with hasComposerInformation; the neutral
     * action has no data, so dispatchDialogAction passes it to the base class.
     */
    public final void showCallerIdDialog(boolean hasComposerInformation) {
        BundleParcel dialogArgs = BundleParcel.createEmpty();
        dialogArgs.putSerializable("sg.caltevia.tpg4gvoice.HAS_COMPOSER_INFORMATION", hasComposerInformation);
        WmcDialog.DialogBuilders.Builder dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_SHARE_MY_CALLER_ID");
        dialogBuilder.setTitle(2131886781);
        dialogBuilder.setMessage(2131886780);
        DialogAction.Companion.Builder neutralAction = DialogAction.neutral();
        neutralAction.setTitleRes(2131887550);
        dialogBuilder.addAction(neutralAction);
        DialogAction.Companion.Builder positiveAction = DialogAction.positive();
        positiveAction.setTitleRes(2131887046);
        positiveAction.setData(dialogArgs);
        dialogBuilder.addAction(positiveAction);
        WmcDialogHelper.showDialog(this, dialogBuilder.build());
    }

    @Nullable
    @Override
    public View getAppGuideView(AppGuideType appGuideType) {
        // Only the guide type with ordinal 5 is anchored to this screen's root view; any other
        // type gets null.
        if (appGuideType.ordinal() != 5) {
            return null;
        }
        return binding.getRoot();
    }

    @NonNull
    @Override
    public List<AppGuideType> getAppGuides() {
        // The start-call guide is offered only in portrait and when the call action resolves to
        // android.intent.action.CALL; otherwise no guide is listed.
        if (CoreUtils.isDevicePortrait(getContext()) && "android.intent.action.CALL".equals(CallUtils.getCallAction(true))) {
            return Collections.singletonList(AppGuideType.ENRICHED_CALL_COMPOSER_START_CALL);
        }
        return Collections.emptyList();
    }

    @Override
    public void onContactsLoaded() {
    }

    /**
     * The ordinal of each constant is saved in onSaveInstanceState and read back in
     * onActivityCreated, so reordering these constants changes what a saved state restores to.
     */
    public enum UploadState {
        STATE_FAILED,
        STATE_SUCCESS,
        STATE_UPLOADING,
        STATE_NONE
    }
}

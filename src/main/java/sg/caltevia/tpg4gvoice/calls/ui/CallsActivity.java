/*
 * Hosts the in-call UI: it shows either a video fragment or a call-screen fragment for the current
 * call, and finishes itself whenever no current call exists. It registers as a call event listener
 * in onResume and unregisters in onStop. When a call ends and others remain, it refreshes the
 * fragments on the UI thread. Phone account selection runs through pendingCallId: a new intent
 * with the request-account action stores the id, onResume shows a dialog whose options carry the
 * call id and account id, and processDialogResult passes the choice to handlePhoneAccountResult.
 * It also forwards new intents to the video fragment's children and sets window flags and the
 * volume stream.
 */
package sg.caltevia.tpg4gvoice.calls.ui;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;
import androidx.core.content.ContextCompat;

import com.dortatra.wcl.CallDefinitions;

import java.util.List;
import java.util.Set;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.calls.policy.CallsPolicyHelper;
import sg.caltevia.tpg4gvoice.calls.sharedsketchandmap.SharedSketchAndMapManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;

import unnamed.PermissionUtils;
import unnamed.CallBase;
import unnamed.UiLog;
import unnamed.CallUtils;
import unnamed.ProximityLockUtils;
import unnamed.StringBuilderUtils;
import unnamed.ToStringUtils;
import unnamed.CallOperationListener;
import unnamed.TaskDispatcher;
import unnamed.TripleStringHolder;
import unnamed.LogHelper;
import unnamed.Peer;
import unnamed.LogUtils;
import unnamed.InCallUtils;
import unnamed.CompatUtils;
import unnamed.VideoCallFragment;
import unnamed.CallScreenFragment;
import unnamed.WmcDialogHelper;
import unnamed.ContentSharePageFragment;
import unnamed.DialogOption;
import unnamed.PeerUtils;
import unnamed.CallFragmentBase;
import unnamed.BundleParcel;
import unnamed.SharedSketchAndMapManagerImpl;
import unnamed.CallSoundUtils;
import unnamed.OngoingCallActionsFragment;
import unnamed.StringConcat;
import unnamed.WmcDialog;

/**
 * The calls screen that handles calls and showing the calls fragments.
 */
public class CallsActivity extends BaseCallActivity implements CallOperationListener {

	public static final int NONE = 0;

	/**
	 * Call id waiting for a phone account selection.
	 */
	public String pendingCallId = null;

	public CallsActivity() {
		// Used as the log tag by the UiLog calls in this class and as the tag argument of the
		// other log helpers.
		tag = "CallsActivity";
	}

	@Override
	public int getThemeOverride() {

		// Resolves the theme through an attribute lookup, so the actual style depends on the
		// active attribute set.
		return AttributeManager.INSTANCE.getResourceId(R.attr.calls_activity_theme_override);
	}


	@SuppressWarnings("unchecked")
	@Override
	public boolean processDialogResult(@NonNull final String tag, @NonNull final String action, @NonNull final BundleParcel data) {

		// Only the phone-account request dialog is handled here. For that tag, an action that
		// matches no branch breaks out and reaches the base class like any other tag.
		switch (tag) {
			case "sg.caltevia.tpg4gvoice.CALLS_REQUEST_PHONE_ACCOUNT":
				final String callId = (String) data.getSerializable("sg.caltevia.tpg4gvoice.CALL_ID");

				//check if is a dialog from wmc or not
				if (!WmcDialogHelper.isWmcActionId(action)) {
					// A non-WMC action is a chosen option, and its bundle was built in onResume
					// with both the call id and the account id.
					final String accountId = (String) data.getSerializable("sg.caltevia.tpg4gvoice.CALL_PHONE_ACCOUNT_ID");

					handlePhoneAccountResult(callId, accountId);
					return true;
				} else if ("com.calmetra.wmc.dialogs.WMCDialog.CANCEL".equals(action)) {
					// The cancel data built in onResume holds only the call id, so the result is a
					// null account. That still clears pendingCallId and forwards null to
					// setPhoneAccount.
					handlePhoneAccountResult(callId, null);
					return true;
				} else if ("com.calmetra.wmc.dialogs.WMCDialog.DISMISS".equals(action)) {
					// Dismiss only closes the dialogs with this tag and leaves pendingCallId set,
					// so the next onResume shows the dialog again.
					WmcDialogHelper.dismissDialogs(this, "sg.caltevia.tpg4gvoice.CALLS_REQUEST_PHONE_ACCOUNT");
					return true;
				}

				break;
		}

		return super.processDialogResult(tag, action, data);
	}

	/**
	 * Handle phone account selection result
	 *
	 * @param callId    the call id associated with the dialog
	 * @param accountId the requested account id
	 */
	public final void handlePhoneAccountResult(@NonNull final String callId, @Nullable final String accountId) {
		UiLog.debug(tag, "requestPhoneAccountResult", StringConcat.concat("callId=", callId, " phoneAccountId=", accountId));

		// A result for any call id other than pendingCallId is ignored. A second result for the
		// same call is also ignored, because the first one cleared the id. Clearing the id before
		// forwarding stops onResume from asking again.
		if (callId.equals(pendingCallId)) {
			pendingCallId = null;
			CallsManager.getInstance().setPhoneAccount(callId, accountId);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public boolean isAllowed(@NonNull String tag) {
		// These three dialog tags are reported as not allowed while this screen is shown. Every
		// other tag defers to the base class.
		switch (tag) {
			case "sg.caltevia.tpg4gvoice.BASE_BATTERY_OPTIMIZATION_LAST_REMINDER":
			case "sg.caltevia.tpg4gvoice.BASE_BATTERY_OPTIMIZATION":
			case "sg.caltevia.tpg4gvoice.USER_INPUT_SELECT_ACTIVE_SIM":
				return false;
			default:
				return super.isAllowed(tag);
		}
	}

	@Override
	public boolean isActivityWhiteListedOnProvisioning() {
		// Whether this screen is whitelisted during provisioning depends on the calls policy
		// reporting the context as ready.
		return CallsPolicyHelper.getInstance().isContextReady(this);
	}

	@WorkerThread
	@Override
	public void onCallAudioStatusChanged(@NonNull CallBase call) {
		// To be implemented by children
	}

	@WorkerThread
	@Override
	public void onParticipantUpdate(@NonNull CallBase call) {
		// To be implemented by children
	}

	@WorkerThread
	@Override
	public void onCallStarted(@NonNull CallBase call) {
		// To be implemented by children
	}

	@Override
	public void onCallUpdated(@NonNull CallBase call) {
		// To be implemented by children
	}

	@WorkerThread
	@Override
	public void onCallEnded(@NonNull CallBase call) {

		// If there still any calls in the list, we should update the fragments ASAP
		if (CallUtils.hasCalls()) {
			// This callback runs on a worker thread, so the refresh is posted to the UI thread. If
			// the remaining calls leave no current call, refreshCallFragments finishes the
			// activity.
			runOnUiThread(() -> refreshCallFragments());
		} else if (DeviceUtils.isTablet()) {
			// On a tablet with no calls left, the volume keys go back to the default stream.
			setVolumeControlStream(AudioManager.USE_DEFAULT_STREAM_TYPE);
		}
	}

	@WorkerThread
	@Override
	public void onCallQualityStateChanged(@NonNull CallBase call) {
		// To be implemented by children
	}

	@WorkerThread
	@Override
	public boolean supportsCallTypeChange(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType) {
		// To be implemented by children
		return false;
	}

	@WorkerThread
	@SuppressLint("NewApi")
	@Override
	public void onCallTypeModified(@NonNull CallBase call, @NonNull CallDefinitions.CallType callType, @NonNull CallDefinitions.ModifyCallTypeStateReason reason) {
		// Only the four voice call types react here, by sending the task to the back while in
		// picture-in-picture mode. All other types do nothing.
		switch (callType) {
			case CALLTYPE_VOICE:
			case CALLTYPE_VOICE_ONLY:
			case CALLTYPE_VOICE_BREAKOUT:
			case CALLTYPE_VOICE_ONLY_BREAKOUT:
				if (isInPictureInPictureMode()) {
					// Move the app into the background, leaving the PIP call window
					moveTaskToBack(false);
				}
				break;
			default:
				break;
		}
	}

	@WorkerThread
	@Override
	public void onCallEstablished(@NonNull CallBase call) {
		// To be implemented by children
	}

	@WorkerThread
	@Override
	public void onCallsChanged(@NonNull CallBase selectedCall, @NonNull CallBase currentCall, int connectionID, boolean isSuspiciousCall) {
		// To be implemented by children
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Picks the fragment at once. With no current call the activity finishes straight after
		// creation.
		refreshCallFragments();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
		// Matches the value of Activity.RESULT_OK.
		int RESULT_OK = -1;

		// Request code 44 carries a picked set of contact points plus a subject, which are used to
		// start a conference from the current call.
		if (requestCode == 44) {
			if (resultCode == RESULT_OK) {
				final String subject = data.getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.SUBJECT");
				final Set selectedUris = PeerUtils.fromHistoryEntries(
						data.getParcelableArrayListExtra("sg.caltevia.tpg4gvoice.intent.extra.CONTACT_POINTS_PICKER_RESULT"));

				UiLog.debug(tag, "handleNumberForGroupCall", "selectedUris=" + selectedUris + " subject=" + subject);

				CallBase currentCall = CallUtils.getCurrentCall();
				if (currentCall == null) {
					UiLog.error(tag, "handleNumberForGroupCall", "unable to continue the action");

				} else {
					// Uses the current call, the selected peers and the subject. The last argument
					// labels the request as coming from an ongoing call.
					CallsManager.getInstance().startConferenceCall(
							currentCall, selectedUris, subject, "ongoing-call");
				}
				
			} else {
				UiLog.debug(tag, "onActivityResult", "resultCode= " + resultCode);
				// A non-OK result for code 44 returns without calling the base class. An OK result
				// falls through to it below.
				return;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();

		// Keeps the screen awake during the call and ignores accidental cheek touches.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_IGNORE_CHEEK_PRESSES
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		WindowManager.LayoutParams params = getWindow().getAttributes();

		// From Lollipop on, the translucent status flag is cleared and the status bar takes the
		// calls primary colour. Older versions set the translucent flag instead.
		if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
			params.flags &= ~WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
			getWindow().setStatusBarColor(ContextCompat.getColor(this,
					AttributeManager.INSTANCE.getResourceId(R.attr.colorPrimaryCalls)));
		} else {
			params.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
		}

		// The flag changes above were made on a copy of the attributes and apply only once they
		// are written back here.
		getWindow().setAttributes(params);
	}

	@Override
	public void onNewIntent(Intent intent) {
		UiLog.debug(tag, "onNewIntent", ToStringUtils.describeIntent(intent));

		// Must come before the checks below, because the request-account branch reads the call id
		// through getIntent().
		setIntent(intent);

		// Refresh call fragments
		refreshCallFragments();

		// The lookup uses the class name as the tag, which is the tag addFragment and
		// replaceFragment register under.
		VideoCallFragment videoCallFragment = (VideoCallFragment)
				getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName());

		if (videoCallFragment != null) {
			UiLog.debug(videoCallFragment.logTag, "processNewIntent", ToStringUtils.describeIntent(intent));

			if (intent.getAction() != null) {
				// An incoming upgrade request shows the video upgrade overlay for the call found
				// from the peer extra. If no call is found, it only logs an error.
				if ("sg.caltevia.tpg4gvoice.intent.action.ACTION_SHOW_INCOMING_UPGRADE".equals(intent.getAction())) {
					Peer peer = intent.getParcelableExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_PEER");
					final CallBase call = CallUtils.findCallById(peer);

					if (call == null) {
						UiLog.error(videoCallFragment.logTag, "processNewIntent", "The call does not exists");
					} else {
						videoCallFragment.showVideoUpgradeOverlay(call);
					}
				} else {
					// Notify share page fragment
					ContentSharePageFragment contentSharePageFragment = (ContentSharePageFragment)
							videoCallFragment.getChildFragmentManager().findFragmentById(R.id.share_page_fragment_holder);

					if (contentSharePageFragment != null) {
						contentSharePageFragment.processNewIntent(intent);
					}

					// Notify the call actions fragment (VideoCallFragment puts it in
					// call_top_actions_container)
					OngoingCallActionsFragment bottomActionsFragment = (OngoingCallActionsFragment)
							videoCallFragment.getChildFragmentManager().findFragmentById(R.id.call_top_actions_container);

					if (bottomActionsFragment != null) {
						String action = intent.getAction();

						if (!LogUtils.logAndCheckEmpty("action=", action, bottomActionsFragment.logTag, "processNewIntent", action)) {
							switch (action) {
								case "sg.caltevia.tpg4gvoice.intent.action.ACTION_START_SHARED_MAP":
									// The shared map and shared sketch actions both pass the
									// current session of the shared sketch and map singleton, with
									// false as the second argument.
									bottomActionsFragment.showShareMapRequest(((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession, false);
									break;

								case "sg.caltevia.tpg4gvoice.intent.action.ACTION_START_SHARED_SKETCH":
									bottomActionsFragment.showShareSketchRequest(((SharedSketchAndMapManagerImpl) SharedSketchAndMapManager.getInstance()).currentSession, false);
									break;

								default:
									// Any other action reaching the actions fragment is logged as
									// unexpected and otherwise ignored.
									LogHelper.logError("Unexpected action: ", action, bottomActionsFragment.logTag, "processNewIntent");
									break;
							}
						}
					}
				}
			}
		}
		// Checked whether or not a video fragment exists. Storing the id lets onResume, which
		// follows onNewIntent when the activity comes back, show the account dialog.
		if ("sg.caltevia.tpg4gvoice.intent.action.ACTION_REQUEST_PHONE_ACCOUNT".equals(intent.getAction())) {
			final String callId = getIntent().getStringExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CALL_ID");
			UiLog.debug(tag, "processRequestAccount", "phone account extra callId=" + callId);
			pendingCallId = callId;
		}

		super.onNewIntent(intent);
	}

	/**
	 * Refreshes the fragments to show.
	 */
	public final void refreshCallFragments() {

		// With no current call there is nothing to show, so the screen closes.
		final CallBase call = CallUtils.getCurrentCall();
		if (call == null) {
			finish();
			return;
		}

		final VideoCallFragment videoCallFragment = (VideoCallFragment)
				getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName());

		// Rebinds the dismiss action of whichever existing fragment is found. The video fragment
		// is checked first, and the call screen only when no video fragment exists.
		if (videoCallFragment != null) {
			videoCallFragment.dismissAction = new TaskDispatcher((BaseCallActivity) this);
		} else {
			final CallScreenFragment callScreenFragment = (CallScreenFragment)
					getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName());

			if (callScreenFragment != null) {
				callScreenFragment.dismissAction = new TaskDispatcher((BaseCallActivity) this);
			}
		}

		// Video calls, and calls for which the call screen should not be shown, use the video
		// fragment. It replaces an existing call screen, or is added when neither fragment exists.
		if (call.isVideo() || !CallsManager.getInstance().shouldShowCallScreen(call)) {
			// Try to get the call screen fragment from the stack
			final CallScreenFragment callScreenFragment = (CallScreenFragment)
					getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName());

			final VideoCallFragment videoCallFragment2 = (VideoCallFragment)
					getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName());

			if (videoCallFragment2 == null) {
				if (callScreenFragment == null) {
					addFragment(new VideoCallFragment());
				} else {
					replaceFragment(new VideoCallFragment());
				}
			} else {
				videoCallFragment2.dismissAction = new TaskDispatcher((BaseCallActivity) this);
			}

		} else {
			// Try to get the call screen fragment from the stack
			final CallScreenFragment callScreenFragment = (CallScreenFragment)
					getSupportFragmentManager().findFragmentByTag(CallScreenFragment.class.getName());

			final VideoCallFragment videoCallFragment2 = (VideoCallFragment)
					getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName());

			// The mirror case for the call screen: it replaces an existing video fragment, is
			// added when neither exists, or is just rebound when already present.
			if (callScreenFragment == null) {
				if (videoCallFragment2 == null) {
					addFragment(new CallScreenFragment());
				} else {
					replaceFragment(new CallScreenFragment());
				}
			} else {
				callScreenFragment.dismissAction = new TaskDispatcher((BaseCallActivity) this);
			}
		}

		// For role 1, the ringtone is muted when the device is in silent mode. The volume keys
		// then control the voice call stream if a Bluetooth headset is connected and the ring
		// stream otherwise. Every other role uses the voice call stream.
		if (call.getRole() == 1) {
			if (CallSoundUtils.instance.isDeviceOnSilentMode()) {
				CallsManager.getInstance().muteRingtone(call.getPeer());
			}
			// Set correct volume stream.
			if (DeviceUtils.isBluetoothHeadsetConnected()) {
				setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			} else {
				setVolumeControlStream(AudioManager.STREAM_RING);
			}
		} else {
			setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// For codes 60 and 61 with permissions still missing, the pending request is cleared and a
		// toast is shown, and the method returns without calling the base class. When the
		// permissions are granted, the code falls through to the base class.
		switch (requestCode) {
			case 60:
			case 61:
				// Check if we have the needed permissions otherwise show an information message
				if (!PermissionUtils.hasPermissionsForRequestCode(requestCode)) {
					// Clear the pending permission request
					if (PermissionUtils.pendingRequest != null) {
						PermissionUtils.pendingRequest = null;
					}
					//update UI
					VideoCallFragment videoCallFragment = (VideoCallFragment)
							getSupportFragmentManager().findFragmentByTag(VideoCallFragment.class.getName());

					if (videoCallFragment != null) {
						videoCallFragment.showToast(R.string.allow_video_permissions, 1);
					}

					return;
				}
				break;
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	@Override
	public void onResume() {
		super.onResume();

		// The same rule as refreshCallFragments: without a current call the screen finishes and no
		// listener is registered.
		if (CallUtils.getCurrentCall() == null) {
			finish();
			return;
		}

		// Listen for updates on CallsManager
		CallsManager.getInstance().addCallEventListener(this);

		// Without a headset, a proximity lock is held so the screen can react to the ear. With a
		// headset connected, the lock is released.
		if(DeviceUtils.isHeadsetConnected()){
			ProximityLockUtils.removeProximityLock();
		}else{
			ProximityLockUtils.acquireProximityLock();
		}

		if (!TextUtils.isEmpty(pendingCallId)) {
			CallBase call = CallUtils.getCurrentCall();
			if (call == null) {
				return;
			}
			// The dialog is shown only for the current call. A pending id for another call stays
			// stored until that call becomes current or a matching result arrives.
			if (call.getCallId().equals(pendingCallId)) {
				final String callId = pendingCallId;
				// Each entry gives the account id in first, the option title in second and the
				// summary in third.
				final List<TripleStringHolder> phoneAccountsData = InCallUtils.getPhoneAccountsData(this, false);

				UiLog.debug(tag, "showRequestAccountDialog", "callId=" + callId);

				final BundleParcel data = BundleParcel.createEmpty();
				data.putSerializable("sg.caltevia.tpg4gvoice.CALL_ID", callId);

				WmcDialog.DialogBuilders.Builder builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CALLS_REQUEST_PHONE_ACCOUNT");
				builder.setTitle(R.string.dialog_phone_hand_shake_required_title);
				// Dismiss and cancel carry only the call id. That is why a cancel reaches
				// handlePhoneAccountResult with a null account.
				builder.setDismissData(data);
				builder.setCancelData(data);
				final WmcDialog dialog = builder.build();

				for (final TripleStringHolder phoneAccountData : phoneAccountsData) {
					LogHelper.appendAndLog(StringBuilderUtils.builderOf("phone account handle="), phoneAccountData.first,
							tag, "showRequestAccountDialog");

					final String summary = phoneAccountData.third;

					final BundleParcel bundleParcel = BundleParcel.createEmpty();
					bundleParcel.putSerializable("sg.caltevia.tpg4gvoice.CALL_ID", callId);
					bundleParcel.putSerializable("sg.caltevia.tpg4gvoice.CALL_PHONE_ACCOUNT_ID", phoneAccountData.first);

					final DialogOption.Companion.Builder optionBuilder = DialogOption.create();
					optionBuilder.setTitle(phoneAccountData.second);
					// A null or empty summary becomes an empty subtitle.
					optionBuilder.setSubtitle(TextUtils.isEmpty(summary) ? "" : summary);
					optionBuilder.setData(bundleParcel);
					dialog.addOption(optionBuilder);
				}

				// pendingCallId is cleared only by a result, so every resume shows the dialog
				// again while the selection is pending.
				WmcDialogHelper.showDialog(this, dialog);
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		// Stops call event callbacks while the screen is not visible. onResume registers the
		// listener again.
		CallsManager.getInstance().removeCallEventListener(this);
	}

	/**
	 * Adds a fragment to this activity.
	 *
	 * @param fragment The fragment to add.
	 */
	public final void addFragment(CallFragmentBase fragment) {

		// Once the activity is destroyed, the fragment is dropped and no transaction is started.
		if (isDestroyed()) {
			return;
		}

		// The dismiss action is bound before the commit, so the fragment has it from the start.
		fragment.dismissAction = new TaskDispatcher((BaseCallActivity) this);
		// Adds the fragment to the root content view, tagged with its class name for later
		// lookups. commitAllowingStateLoss lets this run even after the state has been saved.
		getSupportFragmentManager()
				.beginTransaction()
				.add(android.R.id.content, fragment, fragment.getClass().getName())
				.commitAllowingStateLoss();
	}

	/**
	 * Replaces the current fragment by a new one.
	 *
	 * @param fragment The fragment to replace the current one.
	 */
	public final void replaceFragment(CallFragmentBase fragment) {
		// Replace removes the fragments already in the root content view, so switching between
		// video and call screen leaves only the new fragment.
		fragment.dismissAction = new TaskDispatcher((BaseCallActivity) this);
		getSupportFragmentManager()
				.beginTransaction()
				.replace(android.R.id.content, fragment, fragment.getClass().getName())
				.commitAllowingStateLoss();
	}
}

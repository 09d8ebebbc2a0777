/*
 * Drives the in-call screen: it fills the header texts, the contact photo and a pulse animation
 * for the current call, sizes the bottom bar around a child call-control fragment, and reacts to
 * call events. onActivityCreated adds the control fragment once, registers the fragment in
 * DeviceUtils' shared screen-off listener list and may request call permissions. onResume then
 * builds the views, or closes the screen when no current call exists. Contact listeners are bound
 * in subscribeSpecificEvents and removed in clearCallView, which onCallEnded runs first.
 * onCallUpdated and onCallEnded hand view work to FragmentActionRunnable on the UI thread, tagged
 * 0, 1 or 2.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.PowerManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.PulseImageView;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.ScreenOffReceiver;

/**
 * This fragment displays the call screen to the user.
 */
public class CallScreenFragment extends CallFragmentBase implements DeviceUtils.ScreenOffListener {

	//---------------------------CONSTANTS---------------------------//
	public static final int NO_FLAGS = 0;

	//-----------------FIELDS-----------------//
	/**
	 * When set, the activity is terminated right away once the current call has ended.
	 */
	public boolean finishOnEnd;
	/**
	 * Looked up again on every onResume once a current call is confirmed; stays null before that
	 * or when the layout has no bottom bar.
	 */
	@Nullable
	public View bottomBar;

	//-----------------BUSINESS_LOGIC-----------------//
	@Override
	public void onCallEnded(@NonNull CallBase call)
	{
		UiLog.debug(logTag, "onCallEnded", ToStringUtils.describeWmcCall(call));
		
		// Listeners are dropped before the alive check, so a fragment that is no longer alive
		// still stops receiving contact events.
		clearCallView();
		if (!CompatUtils.isFragmentAlive(this))
		{
			return;
		}
		// Acts only once no call remains current; if another call is still current, the screen
		// stays as it is.
		if (CallUtils.getCurrentCall() == null)
		{
			// With finishOnEnd set the screen is dismissed at once; otherwise action 1 runs on the
			// UI thread now and action 2 is posted to the main looper 3000 ms later.
			if (finishOnEnd)
			{
				UiLog.debug(logTag, "terminateActivity", ToStringUtils.describeWmcCall(call));
				executeDismissAction();
			}
			else
			{
				runOnUiThread(new FragmentActionRunnable(this, call, 1));
				new Handler(Looper.getMainLooper()).postDelayed(new FragmentActionRunnable(this, call, 2), 3000L);
			}
		}
	}

	@Override
	public void onCallQualityStateChanged(@NonNull CallBase call)
	{
		// Only logs; quality changes do not alter the views here.
		UiLog.debug(logTag, "onCallQualityStateChanged", ToStringUtils.describeWmcCall(call));
	}

	@Override
	public void subscribeSpecificEvents()
	{
		// The base subscriptions come first; the contact binding below is skipped when there is no
		// current call, no video call URI or no contact for that URI.
		super.subscribeSpecificEvents();
		CallBase call = CallUtils.getCurrentCall();
		if (call == null)
		{
			return;
		}
		URI uri = CallUtils.getVideoCallUri(call);
		if (uri == null)
		{
			return;
		}
		UiLog.debug(logTag, "subscribeSpecificEvents", "subscribe for uri=" + uri);
		Contact3 contact = ContactUtils.getContactByUri(uri);
		if (contact != null)
		{
			// Binds by contact id; clearCallView removes this fragment from ContactManager again.
			ContactManager.getInstance().bindListener(contact.id, this);
		}
	}

	@Override
	public void clearCallView()
	{
		UiLog.debug(logTag, "unsubscribeSpecificEvents", "");
		CallSettings.refresh();

		ContactManager.getInstance().removeListener(this);
	}

	@Override
	@UiThread
	public void showCallView(@NonNull CallBase call)
	{
		UiLog.debug(logTag, "updateContactInformation", "");
		TextView titleView = (TextView) getView().findViewById(R.id.call_screen_header_title);
		TextView phoneNumberView = (TextView) getView().findViewById(R.id.call_screen_header_sub_title_phone_number);
		TextView descriptionView = (TextView) getView().findViewById(R.id.call_screen_header_sub_title_description);

		CharSequence titleText = UiHelper.getCallDisplayName(call);
		String phoneNumberText = UiHelper.findCallHandler(call).getCallNumber(call);
		String descriptionText = UiHelper.findCallHandler(call).getDescription(call);

		// Each header line follows one rule: null or empty text clears the view and marks it GONE
		// so it takes no layout space, otherwise the text is set and the view shown. For example,
		// an empty description hides that row while the title and number stay.
		if (!TextUtils.isEmpty(titleText))
		{
			titleView.setText(titleText);
			titleView.setVisibility(View.VISIBLE);
		}
		else
		{
			titleView.setText("");
			titleView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(phoneNumberText))
		{
			phoneNumberView.setText(phoneNumberText);
			phoneNumberView.setVisibility(View.VISIBLE);
		}
		else
		{
			phoneNumberView.setText("");
			phoneNumberView.setVisibility(View.GONE);
		}

		if (!TextUtils.isEmpty(descriptionText))
		{
			descriptionView.setText(descriptionText);
			descriptionView.setVisibility(View.VISIBLE);
		}
		else
		{
			descriptionView.setText("");
			descriptionView.setVisibility(View.GONE);
		}

		enrichedCallView.loadContactPhoto(call);
		enrichedCallView.setVisibility(View.VISIBLE);

		PulseImageView img = (PulseImageView) getView().findViewById(R.id.call_screen_animated_backgrounds_pulses);
		boolean isPowerSaving = false;
		// PowerManager.isPowerSaveMode exists only from Lollipop, so older devices keep
		// isPowerSaving false and always get the animation; a missing PowerManager also counts as
		// not saving.
		if (CompatUtils.isSdkAtLeast(Build.VERSION_CODES.LOLLIPOP))
		{
			PowerManager powerManager = (PowerManager) COMLibApp.getContext().getSystemService(Context.POWER_SERVICE);
			isPowerSaving = powerManager != null && powerManager.isPowerSaveMode();
		}
		if (!isPowerSaving)
		{
			// Posting to the view queues BackPressedAction on the UI thread after pending layout
			// work; in power saving mode it is not posted at all.
			img.post(new BackPressedAction(img));
		}
		else
		{
			UiLog.trace(logTag, "updateContactInformation", "Power saving mode is ON. Pulse animation will be disabled");
		}
	}

	/**
	 * Common exit path: onResume calls it with null when no call is current; it logs and runs
	 * executeDismissAction.
	 */
	public final void terminateActivity(@Nullable CallBase call)
	{
		UiLog.debug(logTag, "terminateActivity", ToStringUtils.describeWmcCall(null));
		executeDismissAction();
	}

	@Override
	public void onCallUpdated(@NonNull CallBase call)
	{
		UiLog.debug(logTag, "onCallUpdate", ToStringUtils.describeWmcCall(call));
		// Subscriptions are refreshed on every update, even for a call that is not current; only
		// the current call schedules action 0 on the UI thread.
		subscribeSpecificEvents();
		if (!CallUtils.isCurrentCall(call))
		{
			return;
		}
		runOnUiThread(new FragmentActionRunnable(this, call, 0));
	}

	@Override
	public void onScreenOff()
	{
		UiLog.debug(logTag, "onScreenOff", "");
		CallBase call = CallUtils.getCurrentCall();
		// Acts only when a current call has a non-zero role; any other screen-off event leaves the
		// ringtone alone.
		if (call != null && call.getRole() != 0)
		{
			// Unsubscribing first means later screen-off events no longer reach this fragment, so
			// the mute is requested once per subscription.
			DeviceUtils.unsubscribeScreenOffEvents(this);
			UiLog.debug(logTag, "onScreenOff", "request mute current incoming call ringtone and vibration");
			CallsManager.getInstance().muteRingtone(call.getPeer());
		}
	}

	//-----------------LIFECYCLE-----------------//
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		// Phones are locked to portrait; tablets keep rotating.
		if (!DeviceUtils.isTablet())
		{
			AppUtils.lockPortrait(getActivity());
		}

		// After re-creation the child fragment manager may already hold the control fragment, so a
		// new one is added only when the container is empty, which avoids two stacked copies.
		if (getChildFragmentManager().findFragmentById(R.id.call_screen_ingoing_call_control_fragment_container) == null)
		{
			CallsIngoingControlFragment fragment = new CallsIngoingControlFragment();
			// Clicks in the control fragment come back to this fragment through ClickHandler3.
			fragment.actionClickListener = new ClickHandler3(this);
			FragmentManager fm = getChildFragmentManager();
			fm.beginTransaction().replace(R.id.call_screen_ingoing_call_control_fragment_container, fragment, CallsIngoingControlFragment.class.getName()
			).commit();
		}

		// register this fragment for screen-off events, creating the shared receiver on first use
		UiLog.debug("DeviceUtils", "subscribeScreenOffEvents", "listener=" + this);
		// The listener list is static and shared; the contains check keeps this fragment from
		// being added twice when onActivityCreated runs again.
		if (!DeviceUtils.screenOffListeners.contains(this))
		{
			DeviceUtils.screenOffListeners.add(this);
			// One receiver serves every listener: it is created and registered with the
			// application context only for the first subscriber, and only for the SCREEN_OFF
			// broadcast.
			if (DeviceUtils.screenOffReceiver == null)
			{
				DeviceUtils.screenOffReceiver = new ScreenOffReceiver();
				IntentFilter filter = new IntentFilter();
				filter.addAction("android.intent.action.SCREEN_OFF");
				COMLibApp.getContext().registerReceiver(DeviceUtils.screenOffReceiver, filter);
			}
		}
		Intent intent = getActivity().getIntent();
		// The extra defaults to false, so a screen opened without it asks for no permissions.
		if (intent.getBooleanExtra("sg.caltevia.tpg4gvoice.intent.extra.CALL_REQUEST_PERMISSIONS", false))
		{
			CallBase call = CallUtils.getCurrentCall();
			// A call that ended while the screen opened asks nothing; onResume closes the screen.
			if (call == null)
			{
				return;
			}
			// Holdable calls go through the video call permission request with TaskDispatcher; any
			// other call only ensures the record-audio permission, continuing in
			// DeferredActionRunnable2.
			if (call.isHoldable())
			{
				CallUtils.requestVideoCallPermissions(this, new TaskDispatcher(this));
			}
			else
			{
				CallUtils.ensureRecordAudioPermission(this, new DeferredActionRunnable2(this));
			}
		}
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		return inflater.inflate(R.layout.call_screen_fragment, container, false);
	}

	@Override
	public void onDestroy()
	{
		// Counterpart of the subscription made in onActivityCreated, done before the base
		// teardown.
		DeviceUtils.unsubscribeScreenOffEvents(this);
		super.onDestroy();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();

		CallBase call = CallUtils.getCurrentCall();
		// With no current call the screen closes and returns before any view lookup, since the
		// header setup below needs a call.
		if (call == null)
		{
			UiLog.debug(logTag, "onResume", "Call no longer active. Closing activity");
			terminateActivity(null);
			return;
		}

		UiLog.debug(logTag, "setUIComponents", "");
		bottomBar = getView().findViewById(R.id.call_screen_bottom_bar);
		if (bottomBar != null)
		{
			// The bar shows only for a call that is incoming and not ringing; every other call
			// gets the full gesture-controls height as bottom margin and a hidden bar. Example: an
			// outgoing call makes isCurrentCallIncoming false, so this first branch runs.
			if (!CallUtils.isCurrentCallNotRinging() || !CallUtils.isCurrentCallIncoming())
			{
				View fragment = getView().findViewById(R.id.call_screen_ingoing_call_control_fragment_container);
				// getDimension returns pixels as a float; the cast drops any fraction.
				int bottomMargin = (int) getResources().getDimension(R.dimen.call_screen_gesture_controls_height);
				((ViewGroup.MarginLayoutParams) fragment.getLayoutParams()).bottomMargin = bottomMargin;
				// requestLayout makes the changed margin take effect.
				fragment.requestLayout();
				// INVISIBLE keeps the bar's space in the layout, unlike GONE.
				bottomBar.setVisibility(View.INVISIBLE);
			}
			else
			{
				View fragment = getView().findViewById(R.id.call_screen_ingoing_call_control_fragment_container);
				int bottomMargin = (int) getResources().getDimension(R.dimen.call_screen_gesture_controls_collapsed_height);
				((ViewGroup.MarginLayoutParams) fragment.getLayoutParams()).bottomMargin = bottomMargin;
				fragment.requestLayout();
				bottomBar.setVisibility(View.VISIBLE);
			}
		}

		ImageView callTypeIcon = (ImageView) getView().findViewById(R.id.call_screen_header_recents_icon);
		// The handler found for this call supplies the state icon resource id, the timer text and
		// the outgoing-call text.
		callTypeIcon.setImageDrawable(ContextCompat.getDrawable(getContext(), UiHelper.findCallHandler(call).getCallStateDrawable(call)));

		TextView callTimerTextView = (TextView) getView().findViewById(R.id.call_screen_header_call_timer);
		callTimerTextView.setText(UiHelper.findCallHandler(call).getCallTimerText(call));

		TextView outgoingCallTextView = (TextView) getView().findViewById(R.id.call_screen_header_outgoing_call);
		outgoingCallTextView.setText(UiHelper.findCallHandler(call).getOutgoingCallText(call));
		// Only non-incoming calls get the notification icon on the left of this text; for incoming
		// calls its drawables are left untouched.
		if (!CallUtils.isCurrentCallIncoming())
		{
			outgoingCallTextView.setCompoundDrawablesWithIntrinsicBounds(UiHelper.getCallNotificationIcon(), 0, 0, 0);
		}
		// showCallView reads getView(), so it must run after the view exists, as it
		// does here.
		showCallView(call);
		enrichedCallView.setVisibility(View.VISIBLE);
	}
}

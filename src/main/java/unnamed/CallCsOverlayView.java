/*
 * Shows a floating window for the current voice call with the caller's name and number and, when
 * call composer data exists, a subject, a photo or location icon, a reverse-geocoded address and
 * an importance marker. onCreate inflates the layout, resolves the call's URI and wires the two
 * action buttons. For calls whose role is 0 it also enables dragging and a delayed fade-out. It
 * then subscribes to call composer events, UI refreshes, contact changes and presence updates;
 * onDetach releases these and cancels the fade. The callbacks post runnables to the overlay view
 * only while it is visible and attached, and a fade that ends uncancelled tells the call's handler
 * and hides the window.
 */
package unnamed;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.EventSubscription;
import com.dortatra.wcl.FileTransferInfo;
import com.dortatra.wcl.GeoURI;
import com.dortatra.wcl.PresenceData;
import com.dortatra.wcl.URI;
import com.dortatra.wcl.api.EnrichedCallingAPI;
import com.dortatra.wcl.api.enrichedcalling.callcomposer.EnrichedCallingCallComposer;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.calls.CallsManager;
import sg.caltevia.tpg4gvoice.components.OverlayImageView;
import sg.caltevia.tpg4gvoice.contacts.ContactManager;
import sg.caltevia.tpg4gvoice.location.LocationManager;
import sg.caltevia.tpg4gvoice.location.db.LocationAddress;
import sg.caltevia.tpg4gvoice.presence.PresenceManager;
import sg.caltevia.tpg4gvoice.utils.DeviceUtils;
import sg.caltevia.tpg4gvoice.utils.ScreenUnlockReceiver;

public class CallCsOverlayView extends OverlayWindow implements EnrichedCallingAPI.EventIncomingCallComposerCallback, DeviceUtils.UiRefreshListener, ContactChangesListener, PresenceUpdateCallback {
    /**
     * Set in onCreate from the current call; it stays null when onCreate returns early, and later
     * lookups then receive null.
     */
    public URI callUri;
    /**
     * Set by cancelFadeOut and cleared when the fade starts. The end listener hides the window
     * only while this is false, because ObjectAnimator.cancel also fires onAnimationEnd.
     */
    public boolean animationCancelled;
    /**
     * Created only by startFadeOutAnimation, which returns early unless animationEnabled is set.
     * That is why cancelFadeOut checks animationEnabled before touching it.
     */
    public ObjectAnimator fadeAnimator;
    /**
     * Makes show fill the enriched area only on its first call.
     */
    public boolean enrichedAreaShown = false;
    /**
     * Handle for incoming call composer events, passed to SubscriptionCleaner in onDetach.
     */
    public EventSubscription callComposerSubscription;
    /**
     * Second argument to measure on configuration changes. No code in this class assigns it, so it
     * stays -1 unless set from outside.
     */
    public int pendingState = -1;

    /**
     * True only for calls whose role is 0. It gates drag handling, startFadeOutAnimation and
     * cancelFadeOut.
     */
    public boolean animationEnabled;


    /**
     * Reads the keyguard state once, at construction, to choose the window type. It then runs
     * create and marks the window for reattachment.
     */
    public CallCsOverlayView(@NonNull Context context) {
        super(context);
        logTag = "CallCSOverlayView";

        setUseAltWindowType(DeviceUtils.isKeyguardLocked());

        animating = false;


        create();

        needsReattach = true;
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        UiLog.debug(logTag, "onConfigurationChanged", "");

        // Once the window is destroyed, configuration changes are ignored; otherwise it is
        // measured again and moved.
        if (!destroyed) {
            measure(-1, pendingState);

            updatePosition();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();

        inflateLayout(R.layout.md_overlay_call_voice);

        // Without a current call or a URI the method stops right after inflating. callUri then
        // stays null, and no buttons, listeners, subscriptions or fade are set up.
        CallBase call = CallUtils.getCurrentCall();

        if (call == null) {
            UiLog.warn(logTag, "onCreated", "Invalid call");
            return;
        }

        URI uri = CallUtils.getVideoCallUri(call);

        if (uri == null) {
            UiLog.warn(logTag, "onCreated", "Invalid uri");
            return;
        }

        callUri = uri;

        // Any role other than 0 leaves the overlay opaque and without a touch handler.
        if (call.getRole() == 0) {
            animationEnabled = true;
        }

        // Latest caller info
        updateCallerInfo();

        // action_1 starts disabled, and getButtonCenter measures this same view. Each click
        // listener receives the overlay, its own button and the other button.
        View declineButton = findViewById(R.id.action_1);
        View completeButton = findViewById(R.id.action_2);
        declineButton.setEnabled(false);
        declineButton.setOnClickListener(new ClickListener(this, declineButton, completeButton));

        completeButton.setOnClickListener(new ActionClickListener4(this, completeButton, declineButton));

        // Measure window size
        measure(-1, -1);

        // Listen to touch events

        if (animationEnabled) {
            // Dragging and the fade both act on overlay_container_inner, and cancelFadeOut
            // restores that same view's alpha.
            findViewById(R.id.overlay_container_inner).setOnTouchListener(new DragTouchHandler(this));

            startFadeOutAnimation();
        }

        // Subscribe events
        callComposerSubscription = COMLibApp.comLibInstance().apis().enrichedCalling()
                .subscribeIncomingCallComposerEvent(this);

        // Adds this overlay to the shared DeviceUtils refresh list only if it is not already
        // there, so repeated creation does not register it twice.
        int initState = DeviceUtils.deviceType;
        UiLog.debug("DeviceUtils", "subscribeScreenUnlockEvents", "listener=" + this);
        if (!((CopyOnWriteArrayList) DeviceUtils.uiRefreshListeners).contains(this)) {
            ((CopyOnWriteArrayList) DeviceUtils.uiRefreshListeners).add(this);
            // The screen-on receiver is a static shared by all listeners. It is created and
            // registered with the application context only when none exists yet.
            if (DeviceUtils.screenUnlockReceiver == null) {
                DeviceUtils.screenUnlockReceiver = new ScreenUnlockReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction("android.intent.action.SCREEN_ON");
                boolean initialized = WmcApplication.initialized;
                COMLibApp.getContext().registerReceiver(DeviceUtils.screenUnlockReceiver, filter);
            }
        }

        // Subscribe contact changes
        ContactManager.getInstance().addCallback(this);

        ((PresenceManager2) PresenceManager.getInstance()).subscribePresence(callUri, this);
    }

    /**
     * Undoes the subscriptions made in onCreate. Cancelling the fade here sets animationCancelled
     * first, so the end listener neither notifies the call handler nor hides the window after
     * detach.
     */
    @Override
    public void onDetach() {
        SubscriptionCleaner.unsubscribeEnrichedCalling(callComposerSubscription);

        int initState = DeviceUtils.deviceType;
        UiLog.debug("DeviceUtils", "unsubscribeScreenUnlockEvents", "listener=" + this);
        ((CopyOnWriteArrayList) DeviceUtils.uiRefreshListeners).remove(this);

        ContactManager.getInstance().removeCallback(this);

        ((PresenceManager2) PresenceManager.getInstance()).unsubscribePresence(this);

        cancelFadeOut();
    }

    @Override
    public void show() {
        // Later shows skip showEnrichedCallArea because enrichedAreaShown stays true once set.
        super.show();

        if (!enrichedAreaShown) {
            showEnrichedCallArea();

            enrichedAreaShown = true;
        }
    }


    /**
     * Uses the parent-relative left and top plus half the size. A button at left 100, width 60,
     * top 20 and height 40 yields {130, 40}.
     */
    public final int[] getButtonCenter() {
        View button = findViewById(R.id.action_1);

        return new int[]{button.getLeft() + button.getWidth() / 2, button.getTop() + button.getHeight() / 2};
    }

    /**
     * The flag must be set before cancel, because cancelling runs onAnimationEnd and the listener
     * reads it there. Alpha is reset afterwards because the animation stops at whatever value it
     * had reached.
     */
    public final void cancelFadeOut() {
        if (!animationEnabled) {
            return;
        }

        animationCancelled = true;

        fadeAnimator.cancel();

        // Restore alpha
        findViewById(R.id.overlay_container_inner).setAlpha(1.0f);
    }


    /**
     * Builds the name from callUri and any contact found for it. The number line is hidden when
     * the label is null or empty and shown again otherwise, so repeated calls follow the current
     * contact.
     */
    @UiThread
    public final void updateCallerInfo() {
        Contact3 contact = ContactUtils.getContactByUri(callUri);

        ContactDisplayNameFormatter.DisplayNameParams params = new ContactDisplayNameFormatter.DisplayNameParams();
        params.peer = callUri;
        params.contact = contact;

        CharSequence displayName = ContactDisplayNameFormatter.formatDisplayName(params);

        TextView displayNameView = overlayView.findViewById(R.id.overlay_contact_name);
        displayNameView.setText(displayName);

        // Phone number
        TextView numberView = overlayView.findViewById(R.id.overlay_call_number);
        String numberLabel = ContactUtils.getNumberDisplayLabel(context, contact, callUri);

        if (TextUtils.isEmpty(numberLabel)) {
            numberView.setVisibility(View.GONE);
        } else {
            numberView.setText(numberLabel);
            numberView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Reads the stored composer data for callUri and stops when there is no current call or the
     * call is terminal. Subject and location are filled only when there is composer content or the
     * composer is marked important; otherwise both are hidden. The window is measured at the end
     * because these views may have changed visibility.
     */
    public final void showEnrichedCallArea() {
        UiLog.debug(logTag, "showEnrichedCallArea", "");

        EnrichedCallController enrichedCallManager = SharedInstanceHolder2.getInstance();
        CallComposerData callComposerData = ((EnrichedCallManager) enrichedCallManager).getEnrichedCallData(callUri);

        CallBase currentCall = CallUtils.getCurrentCall();

        if (currentCall == null || currentCall.isTerminal()) {
            return;
        }

        boolean hasCallComposerData = false;

        if (callComposerData != null) {
            if (currentCall.getRole() == 0 && callUri != null) {
                CollectionUtils2.singletonArrayList(callUri);

                CallSettings.getInstance();
            }

            // Data with no composer content still counts when its composer is marked important. In
            // that case the icon, subject and location steps below run.
            hasCallComposerData = callComposerData.hasComposerData()
                    || (callComposerData.callComposer != null && callComposerData.callComposer.isImportant());
        }

        if (hasCallComposerData) {
            // Photo/location icon
            EnrichedCallUtils.loadEnrichedCallPhotoOrLocation((OverlayImageView) findViewById(R.id.voice_call_map), callComposerData);

            // Subject
            TextView subject = (TextView) findViewById(R.id.voice_call_subject);

            if (callComposerData.callComposer != null && !TextUtils.isEmpty(callComposerData.callComposer.getSubject())) {
                subject.setText(callComposerData.callComposer.getSubject());
                subject.setVisibility(View.VISIBLE);
            } else {
                subject.setVisibility(View.GONE);
            }

            // Location title
            TextView location = (TextView) findViewById(R.id.voice_call_location);
            // The location view starts disabled. Text comes from a cached address when one exists;
            // otherwise the address is requested with a callback object holding this overlay and
            // the view.
            location.setEnabled(false);

            if (callComposerData.callComposer != null
                    && callComposerData.callComposer.getLocation() != null
                    && callComposerData.callComposer.getLocation().isValid()) {
                GeoURI geoUri = callComposerData.callComposer.getLocation();

                double latitude = geoUri.getLatitude();
                double longitude = geoUri.getLongitude();

                UiLog.debug(logTag, "loadEnrichedLocationInfo", "start reverse geocoding location, latitude: "
                        + latitude + " longitude: " + longitude);

                LocationAddress address = ((LocationManager2) LocationManager.getInstance()).getAddress(latitude, longitude);

                // A cached address with empty text leaves the view's visibility as it was. measure
                // runs here only when a new line of text was set.
                if (address != null) {
                    if (!TextUtils.isEmpty(address.address)) {
                        location.setText(address.address);

                        location.setVisibility(View.VISIBLE);

                        measure(-1, -1);
                    }
                } else {
                    ((LocationManager2) LocationManager.getInstance()).loadAddress(latitude, longitude, new ActionDispatcher2(this, location));
                }
            } else {
                location.setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.voice_call_subject).setVisibility(View.GONE);
            findViewById(R.id.voice_call_location).setVisibility(View.GONE);
        }

        View importantIcon = findViewById(R.id.voice_call_important);

        if (currentCall.getRole() == 0) {
            EnrichedCallUtils.checkUri(callUri);
        }

        // False whenever the data or its composer is missing, which hides the icon and also clears
        // its selected state.
        boolean isImportant = callComposerData != null && callComposerData.callComposer != null && callComposerData.callComposer.isImportant();
        importantIcon.setVisibility(isImportant ? View.VISIBLE : View.GONE);

        importantIcon.setSelected(isImportant);

        measure(-1, -1);
    }


    /**
     * Fades overlay_container_inner from alpha 1 to 0 over 4000 ms after a 6000 ms delay, so the
     * fade ends about 10 seconds after start. The decelerating interpolator puts most of the alpha
     * drop early in the fade.
     */
    public final void startFadeOutAnimation() {
        if (!animationEnabled) {
            return;
        }

        fadeAnimator = ObjectAnimator.ofFloat(findViewById(R.id.overlay_container_inner), View.ALPHA, 1f, 0f);
        fadeAnimator.setDuration(4000);
        fadeAnimator.setStartDelay(6000);
        fadeAnimator.setInterpolator(new DecelerateInterpolator());

        fadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Remove the listener
                fadeAnimator.removeListener(this);

                // The listener has already removed itself, so it acts once. On a natural end it
                // notifies the current call's handler, if a call still exists, and then hides the
                // overlay.
                if (!animationCancelled) {
                    CallBase call = CallUtils.getCurrentCall();

                    if (call != null) {
                        UiHelper.findCallHandler(call).onOverlayFadedOut(call);
                    }

                    hide();
                }
            }
        });

        fadeAnimator.start();

        // Cleared after start; with the 6000 ms start delay, the end listener cannot run before
        // this line.
        animationCancelled = false;
    }

    /**
     * Messages are ignored.
     */
    @Override
    public void onMessage(Serializable action) {
    }

    @Override
    public void onContactsChanged(@NonNull Set<Long> insertContactIds, @NonNull Set<Long> deleteContactIds, @NonNull Set<Long> updateContactIds) {
        // Contact changes matter only while the overlay is visible and attached. The refresh is
        // posted to the overlay view so that it runs on that view's thread.
        if (!isVisibleAttached()) {
            return;
        }

        overlayView.post(new DeferredActionRunnable(this));
    }

    @Override
    public void onUiRefresh() {
        // Recomputes the window type, with false, each time DeviceUtils notifies its refresh
        // listeners.
        setOverlayType(false);
    }

    // EventIncomingCallComposerCallback
    @Override
    public void onIncomingCallComposer(final EnrichedCallingCallComposer callComposer, final FileTransferInfo geoTransferInfo) {
        // The composer and geo transfer arguments are not passed on; the posted runnable receives
        // only this overlay.
        if (!isVisibleAttached()) {
            return;
        }

        overlayView.post(new DispatchRunnable12(this));
    }

    @Override
    public void onPresenceUpdated(@NonNull Map<URI, Pair<PresenceData, PresenceData>> map) {
        // The presence map is not forwarded; the posted runnable rereads state through the overlay
        // it receives.
        if (!isVisibleAttached()) {
            return;
        }

        overlayView.post(new DispatchRunnable13(this));
    }
}

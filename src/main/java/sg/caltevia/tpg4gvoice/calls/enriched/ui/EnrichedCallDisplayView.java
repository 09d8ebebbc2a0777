/*
 * A scrolling overlay that shows enriched call content for a call: a contact photo, a subject
 * label with an optional tint, an action button and a location line. onFinishInflate caches the
 * child views, so the update methods work only after inflation. updateEnrichedCall hides the
 * overlay when it is not visible or there is no call. When the call's peer differs from the one
 * stored in the view tag, it clears the children, then records the new peer and repopulates.
 * Addresses arrive through CallLocation, which posts setLocationAddress to the view's thread.
 * There the text fades in the first time and gets a click listener.
 */
package sg.caltevia.tpg4gvoice.calls.enriched.ui;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.UiThread;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;

import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.R;

import unnamed.AddressListener;
import unnamed.CallBase;
import unnamed.CallComposerData;
import unnamed.UiHelper;
import unnamed.CallSettings;
import unnamed.CallUtils;
import unnamed.ClickActionListener;
import unnamed.EnrichedCallManager;
import unnamed.SharedInstanceHolder2;
import unnamed.ImageSize;
import unnamed.UiLog;

/**
 * Enriched Call Overlay display view.
 */
public class EnrichedCallDisplayView extends ScrollView {
    private static final String TAG = EnrichedCallDisplayView.class.getSimpleName();
    /**
     * Duration in milliseconds of the alpha animation in fadeIn.
     */
    private static final long ANIMATE_IN_MS = 150;
    public static final int DEFAULT_VALUE = 0;
    public TextView subjectView;
    public boolean urgentViewEnabled;
    public Fragment parentFragment;
    public TextView actionView;
    public TextView detailView;
    public TextView locationView;
    public ImageView photoView;

    public EnrichedCallDisplayView(Context context) {
        super(context);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EnrichedCallDisplayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /* Lifecycle */
    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // Child references stay null until inflation finishes, and every update method
        // dereferences them.
        actionView = findViewById(R.id.overlay_action);
        subjectView = findViewById(R.id.overlay_subject);
        detailView = findViewById(R.id.overlay_detail);
        locationView = findViewById(R.id.overlay_location);
        photoView = findViewById(R.id.overlay_photo);
    }

    public void setParentFragment(Fragment parent) {
        parentFragment = parent;
    }

    /**
     * Update Enriched call overlay display view.
     *
     * @param call    current call
     * @param visible the enriched call overlay is visible
     */
    @UiThread
    public void updateEnrichedCall(@Nullable CallBase call, boolean visible) {
        // Both early returns leave the view tag untouched, so the stored peer still counts for the
        // next visible update.
        if (!visible) {
            setVisibility(View.GONE);
            return;
        }

        if (call == null) {
            setVisibility(View.GONE);
            return;
        }

        // Reset Ui only when the URI of this view has changed
        if ((getTag() != null) && !call.getPeer().equals(getTag())) {
            UiLog.debug(TAG, "updateEnrichedCall", "Different URI for this view. Resetting ui...");
            subjectView.setText("");
            subjectView.setVisibility(View.INVISIBLE);
            actionView.setSelected(false);
            actionView.setAlpha(1.0f);
            actionView.setOnClickListener(null);
            actionView.setVisibility(View.INVISIBLE);
            photoView.setAlpha(1.0f);
            photoView.setImageBitmap(null);
            photoView.setVisibility(View.GONE);
            detailView.setVisibility(View.GONE);
            locationView.setVisibility(View.GONE);
            locationView.setOnClickListener(null);
        }
        // Stored after the comparison, so the next update is compared against this call's peer.
        setTag(call.getPeer());

        setupEnrichedCallData(call);
    }

    public final void fadeIn(final View view) {
        // Callers set alpha to 0 first, as setLocationAddress does; otherwise animating to 1.0
        // shows no change.
        view.setVisibility(View.VISIBLE);
        view.animate().setDuration(ANIMATE_IN_MS).alpha(1.0f);
    }

    /**
     * Returns null when there is no current call. Otherwise it looks up composer data by the
     * call's video call URI through the shared instance, cast to EnrichedCallManager.
     */
    public CallComposerData getEnrichedCallData() {
        CallBase call = CallUtils.getCurrentCall();
        if (call == null) {
            return null;
        }
        final URI uri = CallUtils.getVideoCallUri(call);
        return ((EnrichedCallManager) SharedInstanceHolder2.getInstance())
                .getEnrichedCallData(uri);
    }

    private void setupEnrichedCallData(@NonNull CallBase call) {
        setVisibility(View.VISIBLE);

        loadContactPhoto(call);

        // subject
        final TextView subjectView = this.subjectView;
        String subject = UiHelper.findCallHandler(call).getSubject(call);
        // A null or empty subject hides the label with INVISIBLE, which keeps its layout space. A
        // colour of 0 leaves the background's existing tint.
        if (TextUtils.isEmpty(subject)) {
            subjectView.setVisibility(View.INVISIBLE);
        } else {
            int subjColor = UiHelper.findCallHandler(call).getSubjectColor(call);
            if (subjColor != 0) {
                DrawableCompat.setTint(subjectView.getBackground(), subjColor);
            }
            subjectView.setText(subject);
            subjectView.setVisibility(View.VISIBLE);
        }

        // action button
        if (CallUtils.isActionsEnabled()) {
            actionView.setVisibility(View.INVISIBLE);
        } else {
            actionView.setVisibility(View.INVISIBLE);
        }

        // Detail and location are hidden on every setup; location comes back only through
        // setLocationAddress.
        detailView.setVisibility(View.GONE);
        locationView.setVisibility(View.GONE);
    }

    public void setIsUrgentViewEnabled(boolean enabled) {
        urgentViewEnabled = enabled;
    }

    /**
     * Listeners are removed and both views disabled, then the photo is reloaded so it still shows.
     */
    public void setUiComponentsDisabled(@NonNull CallBase call) {
        actionView.setOnClickListener(null);
        locationView.setOnClickListener(null);

        actionView.setEnabled(false);
        locationView.setEnabled(false);

        loadContactPhoto(call);
    }

    /**
     * Enabled and clickable are always switched together.
     */
    public void setLocationButtonEnabled(final boolean enabled) {
        locationView.setEnabled(enabled);
        locationView.setClickable(enabled);
    }

    /**
     * latitude, longitude and view are public fields set by whoever creates the instance. They are
     * read only when the address arrives; country and locality are not used.
     */
    public class CallLocation implements AddressListener {
        public double latitude;
        public double longitude;
        public EnrichedCallDisplayView view;

        /**
         * The lookup answers on a worker thread, so the address is shown from the view's thread.
         */
        @Override
        public void onAddressLoaded(@Nullable String address, @Nullable String country, @Nullable String locality) {
            view.post(() -> view.setLocationAddress(address, latitude, longitude));
        }
    }

    public final void loadContactPhoto(@NonNull final CallBase call) {
        UiLog.debug(TAG, "loadEnrichedCallContactPhoto",
                "Load enriched call contact photo. call: " + call);
        if (photoView.getDrawable() == null) {
            photoView.setImageBitmap(null);
        }
        // The photo becomes a square of the dimension's pixel size. For example, a 48px value
        // gives 48x48 layout params and an ImageSize of 48x48, so the bound image matches the
        // view.
        final int defaultPhotoSize = getResources().getDimensionPixelSize(2131165383);
        final ViewGroup.LayoutParams params = photoView.getLayoutParams();
        params.height = defaultPhotoSize;
        params.width = defaultPhotoSize;
        photoView.setLayoutParams(params);
        photoView.setVisibility(View.VISIBLE);

        UiHelper.bindCallPhoto(call, photoView,
                new ImageSize(defaultPhotoSize, defaultPhotoSize));
    }

    public final void setLocationAddress(@Nullable String address, double latitude, double longitude) {
        // An empty or null address disables the location button and returns, leaving any earlier
        // text in place.
        if (TextUtils.isEmpty(address)) {
            setLocationButtonEnabled(false);
            return;
        }

        UiLog.debug(TAG, "setCallLocationLogic", "set location address: " + address);
        // The fade-in runs only when no text is shown yet; later addresses replace the text
        // without animation.
        if (TextUtils.isEmpty(locationView.getText())) {
            locationView.setAlpha(0.0f);
            locationView.setText(address);
            fadeIn(locationView);
        } else {
            locationView.setText(address);
        }
        locationView.setVisibility(View.VISIBLE);
        setLocationButtonEnabled(true);
        // A new listener is set on each call, carrying the latest address and coordinates.
        locationView.setOnClickListener(new ClickActionListener(this ,address, latitude, longitude));
    }
}

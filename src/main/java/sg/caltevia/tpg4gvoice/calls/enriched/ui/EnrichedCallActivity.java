/*
 * Hosts EnrichedCallFragment full screen and hands it the launching intent before it is attached.
 * Up navigation through either parent-intent hook resolves to the calls intent built by the shared
 * helper. The activity opts out of the passcode check and lets only a fixed set of action strings
 * through isAllowed. Back tells the fragment to cancel its composer before the default back
 * handling runs.
 */
package sg.caltevia.tpg4gvoice.calls.enriched.ui;

import unnamed.SharedHelperHolder;

import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.IntentFactory;

/**
 * Activity for enriching a call.
 */
public class EnrichedCallActivity extends BaseActivity {
    /**
     * Used both to add the fragment and to find it again in onBackPressed, so both lookups stay in
     * step.
     */
    public static final String FRAGMENT_TAG = EnrichedCallFragment.class.getName();

    public EnrichedCallActivity() {
        tag = "EnrichedCallActivity";
    }

    /**
     * The support-library hook and the framework hook below return the same calls intent, so Up
     * behaves the same whichever one is consulted.
     */
    @Override
    public Intent getSupportParentActivityIntent() {
        return SharedHelperHolder.getHelper().createCallsIntent(this);
    }

    @Override
    public Intent getParentActivityIntent() {
        return SharedHelperHolder.getHelper().createCallsIntent(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on first creation; on recreation the fragment manager restores the fragment with
        // its saved state.
        if (savedInstanceState == null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            Intent intent = getIntent();
            BaseFragment fragment = new EnrichedCallFragment();
            // The intent is passed before the transaction, so the fragment has the launch extras
            // when it is created.
            fragment.handleIntent(intent);
            // Replacing into android.R.id.content places the fragment in the window's root content
            // view, so no setContentView call is needed here.
            transaction.replace(android.R.id.content, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
    }

    @Override
    public int getThemeOverride() {
        return AttributeManager.INSTANCE.getResourceId(2130968713);
    }

    @Override
    public boolean allowsPasscodeCheck() {
        return false;
    }

    /**
     * Returns true only for the listed action strings. Any other action returns false. Each check
     * puts the constant first, so equals is called on a literal and never on the argument.
     */
    @Override
    public boolean isAllowed(@NonNull String action) {
        return "sg.caltevia.tpg4gvoice.CALLS_ENRICH_SKIP_PHOTO_UPLOAD".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_ENRICH_PHOTO_PICKER".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_ENRICH_LOCATION_PICKER".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE".equals(action) ||
                "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION".equals(action) ||
                "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_FOR_UPGRADE".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_CS_DEFAULT_DIALER".equals(action) ||
                "sg.caltevia.tpg4gvoice.CHAT_BLOCKED_CONTACT_WARNING".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT".equals(action) ||
                "sg.caltevia.tpg4gvoice.CHAT_BLOCKED_CONTACT_WARNING".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_SHARE_MY_CALLER_ID".equals(action) ||
                "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE".equals(action);
    }

    @Override
    public void onBackPressed() {
        // The lookup yields null when no fragment with this tag is attached, and the cancel is
        // then skipped. It runs before super, so the composer is cancelled before the default back
        // handling.
        EnrichedCallFragment fragment = (EnrichedCallFragment) getSupportFragmentManager()
                .findFragmentByTag(EnrichedCallActivity.FRAGMENT_TAG);
        if (fragment != null) {
            fragment.cancelCallComposer();
        }
        super.onBackPressed();
    }
}

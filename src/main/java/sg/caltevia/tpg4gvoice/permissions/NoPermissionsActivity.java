/*
 * Onboarding activity that turns the missing permissions into wizard pages and shows them in an
 * OnboardingPagerFragment. On first creation it builds one page per missing permission, in a fixed
 * order, and adds a proceed button to the last page. It also handles the results of two outside
 * requests and clears a notification each time it resumes.
 */
package sg.caltevia.tpg4gvoice.permissions;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import java.util.Arrays;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.notifications.NotificationHelper;
import sg.caltevia.tpg4gvoice.wizards.onboarding.ui.OnboardingBaseActivity;

import androidx.annotation.Keep;
import unnamed.OnboardingPagerFragment;
import unnamed.DefaultSmsAppState;
import unnamed.ParcelableItem;
import unnamed.ParcelableStyle;
import unnamed.PermissionUtils;
import unnamed.SharedInstanceProvider;
import unnamed.SmsSegments;
import unnamed.UiLog;
import unnamed.WizardPageFilter;
import unnamed.WizardStep;

/**
 * An activity that requests missing permissions from the user.
 */
@Keep
public class NoPermissionsActivity extends OnboardingBaseActivity {

    /**
     * Creates a new activity instance.
     */
    public NoPermissionsActivity() {
        super();
        // Used as the log tag by the UiLog calls in this class.
        tag = "NoPermissionsActivity";
    }

    @NonNull
    public final ParcelableStyle createPermissionItem(@NonNull final String permission, final int title, final int description, final int icon) {
        return new ParcelableStyle(permission, title, description, icon, true);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, @NonNull final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        UiLog.debug(tag, "onActivityResult", "requestCode=" + requestCode + " | resultCode=" + resultCode);

        // Only request codes 85 and 84 are handled; any other code is just logged as a warning.
        switch (requestCode) {
            case 85:
                // Clears the pending flag once the request with code 85 returns, whatever the
                // resultCode.
                DefaultSmsAppState.setPending(false);
                break;

            case 84:
                SmsSegments.setKitKatSmsEnabled(false);
                // The value is not used; this only throws a NullPointerException if no shared
                // instance is available.
                Objects.requireNonNull(SharedInstanceProvider.getInstance());
                break;

            default:
                UiLog.warn(this.tag, "onActivityResult", "Unknown request code=" + requestCode);
        }

    }

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_wizard);

        // Runs only on first creation; after recreation the fragment manager restores the pager
        // fragment itself, so building it again is not needed.
        if (savedInstanceState == null) {

            // Permissions are checked in the fixed order call, contacts, location, SMS, storage,
            // and pages follow that order. For example, if only contacts and SMS are missing,
            // there are two pages with contacts first and SMS last.
            final List<String> missingPermissions = Arrays.asList(PermissionUtils.getPermissionGroups());
            final ArrayList<ParcelableStyle> permissions = new ArrayList<>();

            if (missingPermissions.contains(Manifest.permission.CALL_PHONE)) {
                final ParcelableStyle item = createPermissionItem(Manifest.permission.CALL_PHONE, R.string.call, R.string.permissions_call_description, AttributeManager.INSTANCE.getResourceId(R.attr.iconPermissionCall));
                item.showBorder = false;
                item.showShadow = true;
                permissions.add(item);
            }

            if (missingPermissions.contains(Manifest.permission.READ_CONTACTS)) {
                final ParcelableStyle item = createPermissionItem(Manifest.permission.READ_CONTACTS, R.string.contacts, R.string.permissions_contacts_description, AttributeManager.INSTANCE.getResourceId(R.attr.iconPermissionContact));
                item.showBorder = false;
                item.showShadow = true;
                permissions.add(item);
            }

            if (missingPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION)) {
                final ParcelableStyle item = createPermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, R.string.location, R.string.permissions_location_description, AttributeManager.INSTANCE.getResourceId(R.attr.iconPermissionLocation));
                item.showBorder = false;
                item.showShadow = true;
                permissions.add(item);
            }

            if (missingPermissions.contains(Manifest.permission.READ_SMS)) {
                final ParcelableStyle item = createPermissionItem(Manifest.permission.READ_SMS, R.string.sms, R.string.permissions_sms_description, AttributeManager.INSTANCE.getResourceId(R.attr.iconPermissionSMS));
                item.showBorder = false;
                item.showShadow = true;
                permissions.add(item);
            }


            if (missingPermissions.contains(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                final ParcelableStyle item = createPermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, R.string.storage, R.string.permissions_storage_description, AttributeManager.INSTANCE.getResourceId(R.attr.iconPermissionStorage));
                item.showBorder = false;
                item.showShadow = true;
                permissions.add(item);
            }

            // With no missing permissions, no button is added and the wizard gets an empty page
            // list.
            if (!permissions.isEmpty()) {
                final ParcelableStyle item = permissions.get(permissions.size() - 1);
                // Only the last page gets the proceed button; it points at the
                // "initialization_activity" target.
                final ParcelableItem nextButton = new ParcelableItem(R.string.proceed, "initialization_activity", WizardPageFilter.isNavigationAction(item, "initialization_activity"));
                item.children.add(nextButton);
                // Of all the pages, only the last one shows a border; every other page keeps
                // showBorder false.
                item.showBorder = true;
            }

            final WizardStep wizard = new WizardStep("PERMISSIONS_WIZARD_ID");
            wizard.pages = permissions;

            final Fragment fragment = new OnboardingPagerFragment();

            // Capacity 1 fits the single wizard argument that the pager fragment reads under
            // "ONBOARDING_WIZARD".
            final Bundle args = new Bundle(1);
            args.putParcelable("ONBOARDING_WIZARD", wizard);
            fragment.setArguments(args);

            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();

        }
    }

    @Override
    public void onResume() {

        super.onResume();

        // Runs on every resume, so this notification is removed whenever the screen comes back to
        // the foreground.
        NotificationHelper.getController().dismissNotification(0, 261150606);
    }

}

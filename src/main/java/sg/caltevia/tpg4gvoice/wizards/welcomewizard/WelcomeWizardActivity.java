package sg.caltevia.tpg4gvoice.wizards.welcomewizard;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;
import unnamed.OobeWizard;
import unnamed.WelcomeWizardAccountFragment;
import unnamed.WizardStep;

/**
 * The welcome wizard: the pages of the onboarding configuration's welcome wizard that apply in the
 * current wizard mode, shown by a {@link WelcomeWizardAccountFragment}. Opened from the settings,
 * the intent carries EXTRA_WELCOME_WIZARD_FROM_SETTINGS, and the fragment finishes this activity
 * with the wizard.
 */
public class WelcomeWizardActivity extends BaseActivity {

    public static final String EXTRA_WELCOME_WIZARD_FROM_SETTINGS = "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_WELCOME_WIZARD_FROM_SETTINGS";

    public WelcomeWizardActivity() {
        super();
        tag = "WelcomeWizardActivity";
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wizard);

        // On recreation the fragment manager restores the wizard and its current page.
        if (savedInstanceState == null) {
            WizardStep wizard = OobeWizard.filterFlags(OobeWizard.getWizardMode(), false, this);

            Fragment fragment = new WelcomeWizardAccountFragment();
            Bundle args = new Bundle(2);
            args.putParcelable("ONBOARDING_WIZARD", wizard);
            args.putBoolean(EXTRA_WELCOME_WIZARD_FROM_SETTINGS, getIntent().getBooleanExtra(EXTRA_WELCOME_WIZARD_FROM_SETTINGS, false));
            fragment.setArguments(args);

            // R.id.container comes from activity_wizard, so setContentView must run before this.
            getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        }
    }
}

/*
 * Screen that shows the premium services terms in a PremiumServicesTermsFragment. It passes on the
 * premium service item it got from its launching intent, and it takes its theme from a theme
 * attribute.
 */
package sg.caltevia.tpg4gvoice.premiumservices.ui;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;
import sg.caltevia.tpg4gvoice.R;

import unnamed.PremiumServiceItem;
import unnamed.PremiumServicesTermsFragment;

/**
 * Activity for Premium Services Terms and Conditions screen.
 */
public class PremiumServicesTermsAndConditionsActivity extends BaseActivity {

  @Override
  public void onCreate(final Bundle savedInstanceState) {

    super.onCreate(savedInstanceState);

    // Only on first creation; after recreation the fragment is restored by the fragment manager.
    if (savedInstanceState == null) {

      final FragmentTransaction transaction = getSupportFragmentManager()
              .beginTransaction();
      // If the intent has no such extra this is null, and the fragment receives null under the
      // same key.
      final PremiumServiceItem premiumServiceItem = getIntent().getParcelableExtra(".intent.extra.EXTRA_PREMIUM_SERVICE");
      final Fragment fragment = new PremiumServicesTermsFragment();
      final Bundle args = new Bundle();
      args.putParcelable(".intent.extra.EXTRA_PREMIUM_SERVICE", premiumServiceItem);
      fragment.setArguments(args);
      // The fragment fills the activity's root content view, so no layout is inflated here.
      transaction.replace(android.R.id.content, fragment).commit();

    }

  }

  @Override
  public int getThemeOverride() {

    // Resolves the theme from the premiumServicesTermsTheme attribute, so the current theme
    // decides which style this screen uses.
    return AttributeManager.INSTANCE.getResourceId(R.attr.premiumServicesTermsTheme);
  }
}

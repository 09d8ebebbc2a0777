/*
 * Tablet entry point that reuses OnboardingActivity unchanged.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

import androidx.annotation.Keep;

@Keep
public class OnboardingTabletActivity extends OnboardingActivity {

}

/*
 * Tablet entry point with behaviour identical to InitializationActivity.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

public class InitializationTabletActivity extends InitializationActivity {

}

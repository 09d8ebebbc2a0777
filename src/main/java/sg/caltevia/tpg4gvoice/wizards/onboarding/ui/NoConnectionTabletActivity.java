/*
 * Tablet entry point that inherits all NoConnectionActivity behaviour.
 */
package sg.caltevia.tpg4gvoice.wizards.onboarding.ui;

public class NoConnectionTabletActivity extends NoConnectionActivity {

}

/*
 * Shows a WelcomeFragment in its layout container, themed through AttributeManager; back sends the
 * task to the background and the passcode check is turned off.
 */
package sg.caltevia.tpg4gvoice.wizards.whatsnew;

import android.os.Bundle;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.WelcomeFragment;

public class WhatsNewActivity extends BaseActivity {

    public WhatsNewActivity() {
        super();
        tag = "WhatsNewActivity";
    }

    @Override
    public void onBackPressed() {
        // Back neither finishes this activity nor pops fragments; moveTaskToBack(true) moves the
        // whole task behind other apps.
        super.moveTaskToBack(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(2131558951);

        // Only on first creation, since after recreation the fragment manager restores the
        // existing fragment itself.
        if (savedInstanceState == null) {
            WelcomeFragment fragment = new WelcomeFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(2131362178, fragment)
                    .commit();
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
}

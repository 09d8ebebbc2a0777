/*
 * Shows the user's QR code full-screen: a MyQrCodeFragment, fed the launch intent, fills the
 * activity's content area with no layout of its own. The screen opts out of both the passcode
 * check and the FCD screen.
 */
package sg.caltevia.tpg4gvoice.settings.ui;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.BaseFragment;
import unnamed.MyQrCodeFragment;

public class SettingsMyQRCodeActivity
        extends BaseActivity {

    public SettingsMyQRCodeActivity() {
        super();
        tag = SettingsMyQRCodeActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // After recreation the fragment manager restores the fragment, so it is added only on a
        // fresh start.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            Intent intent = getIntent();

            BaseFragment fragment = new MyQrCodeFragment();
            fragment.handleIntent(intent);

            // android.R.id.content is the window's root content view, so no setContentView call is
            // needed.
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }

    @Override
    public boolean allowsPasscodeCheck() {
        // Returning false exempts this screen from the passcode check that BaseActivity can apply.
        return false;
    }

    @Override
    public boolean allowsFcdScreen() {
        return false;
    }
}

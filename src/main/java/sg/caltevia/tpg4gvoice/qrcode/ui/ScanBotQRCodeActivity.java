package sg.caltevia.tpg4gvoice.qrcode.ui;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import sg.caltevia.tpg4gvoice.BaseActivity;

import unnamed.ScanBotQrCodeFragment;

/**
 * Scans a chatbot's QR code: hosts ScanBotQrCodeFragment, as SettingsMyQRCodeActivity hosts the
 * own QR code screen. ClickHandler3 kind 26 closes it.
 */
public class ScanBotQRCodeActivity
        extends BaseActivity {

    public ScanBotQRCodeActivity() {
        super();
        tag = ScanBotQRCodeActivity.class.getSimpleName();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Only on first creation. After recreation the restored fragment is kept.
        if (savedInstanceState == null) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            ScanBotQrCodeFragment fragment = new ScanBotQrCodeFragment();
            fragment.handleIntent(getIntent());
            ft.replace(android.R.id.content, fragment);
            ft.commit();
        }
    }
}

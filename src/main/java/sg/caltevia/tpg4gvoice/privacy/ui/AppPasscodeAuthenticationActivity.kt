package sg.caltevia.tpg4gvoice.privacy.ui

import android.os.Bundle
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import unnamed.PasscodeAuthenticationFragment
import unnamed.RootFrameBinding

/**
 * The app lock screen: hosts [PasscodeAuthenticationFragment], where the user enters the app
 * passcode (IntentCreator.openPasscode opens it; BackupRestoreReceiver waits for it to pause).
 */
class AppPasscodeAuthenticationActivity : BaseActivity() {

    override fun onCreate(state: Bundle?) {
        super.onCreate(state)
        setContentView(RootFrameBinding.inflate(layoutInflater).getRoot())
        // On recreation the fragment manager restores the fragment already shown.
        if (state == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.content, PasscodeAuthenticationFragment())
                .commit()
        }
    }
}

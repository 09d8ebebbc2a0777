/*
 * Shows a LocationFragment set up from the DISPLAY_EXTRA parcelable, and passes a successful
 * result from a child activity back to its own caller. It closes at once when Google Play services
 * are unavailable, and back presses are checked against the fragment first.
 */
package sg.caltevia.tpg4gvoice.location.ui

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Toast
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.utils.AppUtils
import unnamed.BaseFragment
import unnamed.ErrorReporter2
import unnamed.LocationDisplayParams
import unnamed.LocationFragment

open class LocationActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A recreated activity gets its fragment back from the fragment manager, so setup runs
        // only on first creation.
        if (savedInstanceState != null) {
            return
        }
        if (!AppUtils.isGooglePlayServicesAvailable(this)) {
            Toast.makeText(this, getString(R.string.google_play_error), Toast.LENGTH_LONG).show()
            finish()
            return
        }

        val extras: Bundle? = intent!!.extras
        // Without DISPLAY_EXTRA the error is reported and no fragment is added.
        if (extras == null || !extras.containsKey("DISPLAY_EXTRA")) {
            ErrorReporter2.reportError("LocationActivity requires DISPLAY_EXTRA intent extra to be initialized correctly.")
            return
        }
        val baseIntent: Intent = intent!!
        val displayParams = baseIntent.extras!!.getParcelable<LocationDisplayParams>("DISPLAY_EXTRA")
        val fm = supportFragmentManager
        val ft = fm.beginTransaction()
        val fragmentArgs = Bundle()
        fragmentArgs.putParcelable("ARG_KEY_PARAMS", displayParams)
        val fr = LocationFragment()
        fr.arguments = fragmentArgs
        ft.replace(android.R.id.content, fr).commit()
    }

    override fun getThemeOverride(): Int {
        return AttributeManager.INSTANCE.getResourceId(R.attr.theme_registration)
    }

    override fun onBackPressed() {
        // If the fragment's hasContent returns true, the back press is consumed and the activity
        // stays open; otherwise default back handling runs.
        val currentFragment = supportFragmentManager.findFragmentById(android.R.id.content) as BaseFragment?
        if (currentFragment != null && currentFragment.hasContent()) return

        super.onBackPressed()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only RESULT_OK is forwarded, with its data, and closes this activity; any other result
        // code leaves it open.
        if (resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data)
            finish()
        }
    }
}

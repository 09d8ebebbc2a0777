package unnamed

import android.app.Activity
import android.view.View

/**
 * Default back navigation of a toolbar: hands the given result to the activity, then goes back.
 */
class NavigationBackClickListener(private val resultCode: Int, private val activity: Activity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        activity.setResult(resultCode)
        activity.onBackPressed()
    }
}

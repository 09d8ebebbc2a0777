package unnamed

import android.app.Activity
import android.view.View

import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar

/**
 * Back navigation of a toolbar shown in a TabNavActivity: the activity's back handling closes
 * the secondary pane first (see TabNavActivity.onBackPressed). The toolbar is the one it serves.
 */
class TabNavBackClickListener(private val toolbar: CustomToolbar, private val activity: Activity) :
    View.OnClickListener {

    override fun onClick(view: View) {
        activity.onBackPressed()
    }
}

/*
 * Handles a chosen location-search prediction. If the control manager is not registered, it shows
 * the unavailable dialog and stops. Otherwise it flags the selection, resets the search state,
 * hands the prediction to the fragment's view model and collapses the search toolbar.
 */
package unnamed

import kotlin.jvm.internal.Ref
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

class ControlPredictionListener(val fragment: LocationFragment, val predictionSelected: Ref.BooleanRef) :
    BalloonEventListener {

    override fun onEvent(prediction: Prediction) {
        if (!(ControlManager.getInstance() as ControlManagerImpl).isRegistered()) {
            LocationUtils.showLocationSearchUnavailableDialog(fragment)
            return
        }

        // The flag lives in a Ref.BooleanRef shared with whoever created this listener, so that
        // code sees the selection once this returns.
        predictionSelected.element = true
        fragment.viewModel.setSearchState(0)
        fragment.viewModel.onLocationSelected(prediction)

        fragment.toolbar!!.collapseSearch()
    }
}

/*
 * Applies a chosen location prediction to the fragment, or only shows the unavailable dialog when
 * the control manager is not registered.
 */
package unnamed

import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

class PredictionListener(private val fragment: LocationFragment) : BalloonEventListener {
  override fun onEvent(prediction: Prediction) {
    fragment.apply {
      if (!(ControlManager.getInstance() as ControlManagerImpl).isRegistered) {
        LocationUtils.showLocationSearchUnavailableDialog(this)
        return@apply
      }

      viewModel.setSearchState(0)
      viewModel.onLocationSelected(prediction)
      // The !! throws if the fragment's toolbar is null.
      toolbar!!.collapseSearch()
    }

  }
}

package unnamed

import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

class PredictionListener(private val fragment: LocationFragment) : BalloonEventListener<PlacePrediction> {
  override fun onEvent(prediction: PlacePrediction) {
    fragment.apply {
      // While the control manager is unregistered, the prediction is ignored; return@apply leaves
      // the whole block.
      if (!(ControlManager.getInstance() as ControlManagerImpl).isRegistered) {
        showLocationSearchUnavailableDialog()
        return@apply
      }

      viewModel.setPredictionsVisible(false)
      viewModel.selectPrediction(prediction)
      // Assumes the toolbar exists here.
      toolbar!!.collapseSearch()
    }

  }
}

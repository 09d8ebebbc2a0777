package unnamed

import android.app.Activity

/**
 * Photo page of the media preview. Its send button (ClickDispatcher2 kind 23) confirms the
 * previewed photo: the preview screen returns the request it was started with, as accepted.
 */
class MediaExchangePreviewPhotoPageFragment : BaseFragment() {

    init {
        logTag = "MediaExchangePreviewPhotoPageFragment"
    }

    fun onSendClicked() {
        val activity = activity ?: return
        activity.setResult(Activity.RESULT_OK, activity.intent)
        activity.finish()
    }
}

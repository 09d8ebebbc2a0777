/*
 * Share sheet for Google image search, built on the shared images share fragment. It supplies a
 * Google image adapter, a controller made from the saved state, a search hint, and the layout and
 * column values. When state is saved, it copies the controller's "key" search parameter and its
 * package and certificate headers into the outgoing bundle.
 */
package unnamed

import android.os.Bundle

import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.entities.GoogleImage

open class GoogleImagesShareFragment : BaseImagesShareFragment<GoogleImage, GoogleImagesController>() {
    override fun createAdapter(): ListAdapterBase<GoogleImage, GoogleImagesController> {
        return GoogleImageAdapter(this)
    }

    override fun createSearcher(savedInstanceState: Bundle?): GoogleImagesController {
        return GoogleImagesController(savedInstanceState, requireContext(), this)
    }

    override fun getSearchHintResId() = R.string.share_sheet_giphy_google_search_hint

    init {
        logTag = "GoogleImagesShareFragment"
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // The cast assumes that searcher holds the GoogleImagesController returned by
        // createSearcher; any other type would throw ClassCastException here.
        val controller = searcher as GoogleImagesController
        controller.run {
            outState.putString("BUNDLE_KEY_API_KEY", searchParams["key"])
            outState.putString("BUNDLE_KEY_APP_PACKAGE_NAME", headers["X-Android-Package"])
            outState.putString("BUNDLE_KEY_APP_SIGNATURE", headers["X-Android-Cert"])
        }
    }

    override fun getLayoutResId(): Int = 10

    override fun getColumnCount(): Int = 5
}

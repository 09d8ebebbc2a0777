/*
 * Builds image search requests for a Google image search client and turns the responses into
 * GoogleImage lists for a SearchResultListener. The constructor fills the package and certificate
 * headers and the fixed query parameters, taking them either from the bundle or from the app's own
 * context and manifest meta-data. search() writes the paging and query parameters into the shared
 * searchParams map, registers the call under TAG and enqueues it with this object passed as the
 * listener. onResults and onError both end in deliverResults. That method reports results against
 * whatever "q" the map holds at that moment, so a later search overwrites the query that earlier
 * results are reported with.
 */
package unnamed

import android.content.Context
import android.os.Bundle
import androidx.annotation.WorkerThread
import java.net.URLEncoder
import java.util.Objects
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.entities.GoogleImage
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchItemResponse
import sg.caltevia.tpg4gvoice.social.imagesearch.googleimages.response.GoogleImagesSearchResponse
import sg.caltevia.tpg4gvoice.utils.AppUtils

class GoogleImagesController(bundle: Bundle?, context: Context, private val callback: SearchResultListener<GoogleImage>) : BaseSearchController<GoogleImage>(), ImageSearchListener {

    val searchParams: HashMap<String, String> = HashMap()
    val headers: HashMap<String, String> = HashMap()

    init {
        // With a bundle, all three keys must be present, because each `!!` throws
        // NullPointerException on a missing entry.
        if (bundle != null) {
            val appPackageName = bundle.getString("BUNDLE_KEY_APP_PACKAGE_NAME")!!
            val appSignature = bundle.getString("BUNDLE_KEY_APP_SIGNATURE")!!
            headers["X-Android-Package"] = appPackageName
            headers["X-Android-Cert"] = appSignature
            val key = bundle.getString("BUNDLE_KEY_API_KEY")!!
            addDefaultParams(key)
        } else {
            // Without a bundle, the headers describe this app itself: its own package name and
            // SHA-1 signature, with the key read from manifest meta-data.
            val appPackageName = context.packageName
            val appSignature = AppUtils.getAppSha1(context)
            headers["X-Android-Package"] = appPackageName
            headers["X-Android-Cert"] = appSignature
            val key = AppUtils.getMetaDataString("com.google.images.v1.API_KEY")!!
            addDefaultParams(key)
        }
    }

    @WorkerThread
    override fun onError() {
        // A failed request still reaches the listener, as an empty list, so callers do not wait
        // forever.
        deliverResults( ArrayList())
    }

    @WorkerThread
    override fun onResults(response: GoogleImagesSearchResponse) {
        val itemResponses: List<GoogleImagesSearchItemResponse?>? = response.items
        // A null or empty items list also gives an empty result.
        if (CollectionUtils2.isEmptyCollection(itemResponses)) {
            UiLog.debug(GoogleImagesController.TAG, "onGoogleImagesSearchResponse",  "No results found!")
            deliverResults(ArrayList())
            return
        }

        val imageResults = ArrayList<GoogleImage>()
        // Each item and its image must be non-null, or `!!` throws while the list is being built.
        for (itemResponse in itemResponses!!) {
            val image = itemResponse!!.googleImage
            imageResults.add(GoogleImage(itemResponse.link, image!!.thumbnailLink,
                    image.thumbnailHeight, image.thumbnailWidth))
        }
        deliverResults(imageResults)
    }

    override fun search(query: String, index: Int, callback: SearchResultListener<GoogleImage>) {
        GoogleImagesApiClient.cancelRequest(TAG)
        // at most 32 results in total, 10 per page
        val maxResultsRemaining = 32 - index
        // Paging example: index 0 gives num 10 and start 1; index 25 gives 25+10>32, so num =
        // 32-25 = 7; index 30 gives num 2 and start 31.
        val numberOfItems = if ((index + 10 > 32)) {
            maxResultsRemaining
        } else 10

        if (index == 0) {
            // If not loading next page, cancel previously pending request
            GoogleImagesApiClient.cancelRequest(Companion.TAG)
        }

        // query parameters
        searchParams["start"] = (index + 1).toString()
        // "start" is 1-based in the request, hence index + 1 above.
        searchParams["num"] = numberOfItems.toString()
        // The query is stored encoded, so deliverResults reports that form, e.g. "red car" becomes
        // "red+car".
        searchParams["q"] = URLEncoder.encode(query, "UTF-8")
        val api = GoogleImagesApiClient.api
        // `api!!` throws if the client has no API instance.
        val searchCall = api!!.searchImages(headers, searchParams)
        // Registering under TAG lets the cancelRequest(TAG) at the start of the next search drop
        // this call.
        GoogleImagesApiClient.addPendingRequests(TAG, searchCall)
        // The call runs asynchronously, and this controller is handed to GoogleImagesCallback as
        // its ImageSearchListener.
        searchCall!!.enqueue(GoogleImagesCallback(TAG, this))
    }

    /**
     * The fields mask limits the response to the link and thumbnail values that onResults reads.
     */
    fun addDefaultParams(key: String) {
        searchParams["cx"] = ""
        searchParams["key"] = key
        searchParams["searchType"] = "image"
        searchParams["safe"] = "off"
        searchParams["key"] = key
        searchParams["fields"] = "items(link,image(thumbnailLink,thumbnailHeight,thumbnailWidth))"
        searchParams["prettyPrint"] = "false"
    }

    fun deliverResults(results: ArrayList<GoogleImage>) {
        // Before any search, "q" is unset, so Objects.toString falls back to the given default.
        val searchQuery = Objects.toString(searchParams["q"], "")
        callback.onSearchResultsReady(searchQuery, results)
    }

    companion object {
        private const val TAG = "GoogleImagesController"
    }
}

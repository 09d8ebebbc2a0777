/*
 * Shows a grid of YouTube videos and lets the user search them from the toolbar. onActivityCreated
 * builds the query parameters, binds the views, sizes the grid by device and orientation, and
 * wires the toolbar and an optional chat theme. It then loads the default videos. Both searches
 * and the default load clear the adapter, show the status views and enqueue an asynchronous
 * request with a callback that holds this fragment. openVideos passes result lists to the UI
 * thread.
 */
package unnamed

import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.GridLayoutManager
import com.calmetra.wmc.uicomponents.recyclerview.GridRecyclerView
import java.net.URLEncoder
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * Fragment that shows YouTube videos on a grid, with a search available from the toolbar.
 */
class YouTubePickerFragment : BaseFragment(), VideosView, Toolbar.OnMenuItemClickListener, BackHandler {

    init {
        // logTag is set at construction, so it is ready before any lifecycle callback logs with
        // it.
        logTag = "YouTubePickerFragment"
    }

    /**
     * These views and the params are lateinit and are assigned in onActivityCreated; touching them
     * earlier throws.
     */
    lateinit var toolbar: CustomToolbar
    lateinit var adapter: PeerVideoAdapter
    lateinit var statusText: TextView
    lateinit var statusContainer: View
    lateinit var messageText: TextView
    lateinit var progressView: View

    /**
     * Holds the headers plus the chart and search parameter maps used by the requests; searches
     * write into videoParams in place.
     */
    lateinit var requestParams: YouTubeQueryParams

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Receives the saved state, which carries the key and headers written in
        // onSaveInstanceState.
        requestParams = YouTubeQueryParams(savedInstanceState, requireContext())

        val ctx = requireContext()
        val view = requireView()
        statusText = view.findViewById(R.id.status_text)
        statusContainer = view.findViewById(R.id.status_container)
        messageText = view.findViewById(R.id.message_layout)
        progressView = view.findViewById(R.id.circular_activity)
        toolbar = view.findViewById(R.id.toolbar)

        // setup adapter
        adapter = PeerVideoAdapter(this)

        // setup grid
        val spanCount = if (DeviceUtils.isTablet()) {
            // Example: a tablet in portrait gets 2 columns, a tablet in landscape 3, and any phone
            // 1.
            if (CoreUtils.isDevicePortrait(ctx)) TABLET_PORTRAIT_SPAN_COUNT else TABLET_LANDSCAPE_SPAN_COUNT
        } else {
            PHONE_MODE_SPAN_COUNT
        }
        val attrManager = AttributeManager.INSTANCE
        val divider = attrManager.getResourceId(R.attr.dividerVerticalDark)
        // Item spacing uses the keyline_half_1dp dimension, and the divider is the drawable from
        // the themed dividerVerticalDark attribute.
        val itemDecoration = EvenSpacingItemDecoration(requireContext().resources.getDimensionPixelSize(R.dimen.keyline_half_1dp))
        itemDecoration.divider = ContextCompat.getDrawable(ctx, divider)
        view.findViewById<GridRecyclerView>(R.id.recycler_view).apply {
            (layoutManager as GridLayoutManager).spanCount = spanCount
            addItemDecoration(itemDecoration)
            adapter = this@YouTubePickerFragment.adapter
        }

        // initialise toolbar - title and icon
        toolbar.setTitle(R.string.us_title_acitivity_youtube_picker)
        toolbar.setBackActionIcon(0)
        toolbar.setNavigationOnClickListener(ClickHandler2(this))
        toolbar.inflateMenu(R.menu.menu_toolbar_search)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setupSearch(requireActivity(), true, this, null)

        if (arguments != null) {
            // A ChatTheme passed in the arguments recolours the toolbar, and the status bar is
            // tinted only when the translucentStatusBar attribute is false.
            val theme = arguments!!.getParcelable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THEME") as ChatTheme?

            if (theme != null) {
                val translucentStatusBar = attrManager.getBoolean(R.attr.translucentStatusBar)
                toolbar.applyTheme(theme, translucentStatusBar)
                if (!translucentStatusBar) {
                    CompatUtils.setStatusBarColor(requireActivity(), theme.primaryDarkColor)
                }
            }
        }

        // when screen is first accessed, display the default videos
        loadDefaultVideos()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_youtube, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // save any state related to API queries
        requestParams.let {
            // Only the API key and the two identifying headers are saved; the search query and the
            // loaded videos are not.
            outState.putString("BUNDLE_KEY_API_KEY", it.videoParams["key"])
            outState.putString("BUNDLE_KEY_APP_PACKAGE_NAME", it.headers["X-Android-Package"])
            outState.putString("BUNDLE_KEY_APP_SIGNATURE", it.headers["X-Android-Cert"])
        }
    }

    //region VideosView

    override fun hasContent(): Boolean {
        // an expanded search is collapsed first
        if (toolbar.isSearchExpanded) {
            // Collapsing an open search counts as handled and returns true; false means there was
            // nothing to collapse.
            toolbar.collapseSearch()
            return true
        }

        return false
    }

    override fun onSearchQuery(query: String?) {
        // A null or empty query falls back to the default videos instead of searching.
        if (TextUtils.isEmpty(query)) {
            loadDefaultVideos()
            return
        }

        query?.let {
            progressView.visibility = View.VISIBLE
            // Passing false shows the status text and container and hides the message view.
            setLoadingVisible(false)

            // Earlier results are cleared before the request, so they don't show under the new
            // status message.
            adapter.videos = ArrayList()
            adapter.safeNotifyDataSetChanged()
            statusText.text = getString(R.string.us_youtube_search_status_message)

            // setup the request
            val searchParams = requestParams.videoParams
            // The query is URL-encoded as UTF-8 and stored in the shared videoParams map, where it
            // stays until the next search overwrites it.
            searchParams["q"] = URLEncoder.encode(it, "UTF-8")
            YouTubeApiHolder.youTubeApi.value
                .search(requestParams.headers, searchParams)
                .enqueue(YouTubeSearchCallback(this))
        }
    }

    fun loadDefaultVideos() {
        progressView.visibility = View.VISIBLE
        setLoadingVisible(false)

        adapter.videos = ArrayList()
        adapter.safeNotifyDataSetChanged()
        statusText.text = getString(R.string.us_title_loading_videos)

        // prepare the api request
        YouTubeApiHolder.youTubeApi.value
            .fetchDefaultVideos(requestParams.headers, requestParams.chartParams)
            .enqueue(YouTubeVideosCallback(this))
    }

    fun setLoadingVisible(visible: Boolean) {
        // Example: visible=true hides the status text and container and shows messageText, and
        // false does the reverse.
        statusText.visibility = if (!visible) View.VISIBLE else View.GONE
        statusContainer.visibility = if (!visible) View.VISIBLE else View.GONE
        messageText.visibility = if (!visible) View.GONE else View.VISIBLE
    }

    override fun openVideos(videos: List<YouTubeVideo>) {
        // The list is wrapped in TaskRunnable2 and run on the UI thread, where view updates must
        // happen.
        runOnUiThread(TaskRunnable2(this, videos))
    }

    //endregion

    override fun onMenuItemClick(item: MenuItem): Boolean {
        // Menu clicks that arrive after the fragment is no longer alive are dropped with a
        // warning.
        if (!CompatUtils.isFragmentAlive(this)) {
            UiLog.warn(logTag, "onMenuItemClick", "Discarded. view not available anymore")
            return false
        } else if (item.itemId == R.id.menu_item_search) {
            // Expanding the action view opens the toolbar search field.
            item.expandActionView()
            return true
        }
        return false
    }

    companion object {

        const val DEFAULT_STATE = 0

        private const val PHONE_MODE_SPAN_COUNT = 1
        private const val TABLET_PORTRAIT_SPAN_COUNT = 2
        private const val TABLET_LANDSCAPE_SPAN_COUNT = 3
    }
}

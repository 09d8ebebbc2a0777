/*
 * Shows a map screen whose behaviour depends on a location mode read from the fragment arguments:
 * the current location (0), favorite locations (1), a location on the map (2), a received location
 * (3) or group participants (4). onActivityCreated reads params, builds the toolbar, the map
 * buttons and the favorites slider, and restores search and focused-marker state from the view
 * model's saved state. setMap requests the map asynchronously, and onMapReady configures it and
 * calls setupObservers, which subscribes to the view model's LiveData for the mode. Marker taps,
 * list picks and observers end up in setCurrentFocusedMarker, and shareLocation turns the focused
 * marker into a result intent. onResume and onPause add and remove the same observers per mode, so
 * those two lists must stay matched.
 */
package unnamed

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.view.animation.Animation
import android.view.animation.TranslateAnimation
import android.widget.RelativeLayout
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.widget.ImageViewCompat
import androidx.lifecycle.ViewModelProvider
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.components.toolbar.CustomToolbar
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.utils.IntentCreator
import java.util.Objects
import kotlin.jvm.internal.Ref

/**
 * Registers itself as the listener for the toolbar, map, slider, draggable holder, list adapters,
 * chatbot repository and permission utility, so most methods below are callbacks entered from
 * those sources rather than called directly.
 */
class LocationFragment : BaseFragment(), ContactUiCallbacks, BackHandler,
        Toolbar.OnMenuItemClickListener, MenuItem.OnActionExpandListener,
        SliderUpdateListener, GoogleMap.OnMapLoadedCallback, GoogleMap.OnMarkerDragListener,
        GoogleMap.OnCameraMoveStartedListener, OnMapReadyCallback, DragOffsetListener, ItemEventListener, View.OnClickListener,
        ChatbotStateCallback, PermissionUtils.PermissionCallback {

    companion object {
        const val INITIAL_MODE = 0
    }

    init {
        // Set at construction so every UiLog call below already has a tag, including calls made
        // before onActivityCreated.
        logTag = "LocationFragment"
    }

    /**
     * Inflated in onCreateView; reading it earlier throws because it is lateinit.
     */
    lateinit var binding: LocationBinding

    /**
     * Assigned in onActivityCreated from the ARG_KEY_PARAMS argument. The lazy view model factory
     * reads it when the view model is first created, so viewModel must not be touched before the
     * assignment.
     */
    lateinit var params: LocationDisplayParams

    /**
     * Created only when setToolbarUI turns search on; updateSearchList returns early while it is
     * null.
     */
    private var searchAdapter: TextItemAdapter? = null

    /**
     * Reused from the child fragment manager when one is already attached, so after recreation the
     * controller and listener are wired onto the surviving instance.
     */
    var favoritesFragment: LocationSliderFragment? = null

    /**
     * Looked up or created in setMap; selectItem reads its view with !!, which relies on the map
     * being initialized first.
     */
    var mapFragment: MapHostFragment? = null

    /**
     * Non-null only after setHeaderState. While null the fragment uses its own toolbar, and the
     * checks in onMapReady and updateFabUi treat the map buttons as always shown.
     */
    var draggableContentHolder: DraggableContentHolder? = null

    /**
     * Set through setFooterState. When present, shareLocation hands the result to it instead of to
     * the activity.
     */
    private var hostListener: ActivityResultListener? = null

    /**
     * Whichever toolbar setToolbarUI picked last; the previous one is hidden when it is replaced.
     */
    var toolbar: CustomToolbar? = null

    /**
     * Assigned only in onMapReady, and only while the activity is alive. Methods that use it with
     * !! assume the map is ready.
     */
    private var googleMap: GoogleMap? = null

    /**
     * setMap clears this and sets isMapLoading before calling getMapAsync, and onMapReady sets it.
     * Together the two flags form isMapPending, which keeps updateLocationAvailability from
     * starting a second load.
     */
    var isMapReady: Boolean = false

    /**
     * Cleared by onMapLoaded. While it is true, moveCameraToPosition defers the camera move until
     * loading ends.
     */
    var isMapLoading: Boolean = false

    /**
     * Compared by reference with focusedMarker: it is never removed by clearMarkerState, it
     * disables the navigate button, and it picks the label used when sharing or saving a favorite.
     */
    var currentLocationMarker: Marker? = null

    var searchMarker: Marker? = null

    var receivedLocationMarker: Marker? = null

    /**
     * The marker whose place would be shared or saved. Set only by setCurrentFocusedMarker or
     * cleared to null, and it decides whether the send buttons and the FAB are enabled.
     */
    var focusedMarker: Marker? = null

    /**
     * Detached in updateProgress when the draggable state moves to -1, 0 or 1.
     */
    private val viewStateHelper = SoftKeyboardHelper()

    /**
     * Lazy because it reads params, which does not exist at construction time. It builds the
     * places repository from a current-location provider on the app context and a places source.
     */
    private val viewModelFactory = lazy {
        LocationViewModelFactory(
            this,
            PlacesRepositoryImpl(
                CurrentLocationProvider(CurrentLocationFinder(COMLibApp.getContext())),
                PlacesSource()
            ),
            MapMarkerProvider(),
            params,
            TechSettingsChatTypeResolver()
        )
    }

    /**
     * Scoped to this fragment through ViewModelProvider(this), so it outlives configuration
     * changes; its savedState holds the map type, search state, prediction and tech values read
     * throughout.
     */
    val viewModel by lazy {
        ViewModelProvider(this, viewModelFactory.value).get(LocationViewModel::class.java)
    }

    /**
     * Replaced wholesale by setMarkers and searched by findFavoriteMarker; callers share this one
     * list instance.
     */
    val markers = mutableListOf<Marker>()

    /**
     * Lazy because resources are only available once the fragment is attached.
     * computeBottomPadding adds it to every bottom offset.
     */
    private val mapButtonsSpacing by lazy {
        resources.getDimensionPixelSize(R.dimen.wmc_spacing_1)
    }

    /**
     * With the default argument the buttons are enabled only when the map is ready and a marker is
     * focused. The FAB gets the opposite flag, so it is forced hidden whenever the toolbar send
     * item is enabled.
     */
    fun updateSendButtons(isButtonEnabled: Boolean = isMapReady && focusedMarker != null) {
        UiLog.d(
            logTag,
            "updateSendButtons",
            "Requesting to ${if (isButtonEnabled) "show" else "hide"} send buttons."
        )
        // When the send icon is configured hidden, the toolbar item is left alone, but the FAB is
        // still updated below.
        if (!params.shouldHideSendIcon) {
            toolbar?.setMenuItemEnabled(R.id.shareItem, isButtonEnabled)
        }
        updateFabVisibility(!isButtonEnabled)
    }

    /**
     * Every map button gets this fragment as its click listener, even hidden ones, and onClick
     * tells them apart by view id.
     */
    private fun setupButton(button: View, visible: Boolean, isEnabled: Boolean) {
        button.visibility = if (visible) View.VISIBLE else View.GONE
        button.isEnabled = isEnabled
        button.setOnClickListener(this)
    }

    /**
     * INVISIBLE rather than GONE keeps the container's space in the layout, so its height stays
     * available for padding calculations.
     */
    fun setMapButtonsVisible(visible: Boolean, forceRefresh: Boolean) {
        binding.rlButtonsContainer.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        UiLog.d(
            logTag,
            "setMapButtonsContainerVisibility",
            "${if (visible) "Showing" else "Hiding"} map buttons container"
        )
        // Hiding without forceRefresh leaves the margins and map padding as they were.
        if (visible || forceRefresh) {
            updateMapButtonsPadding()
        }
    }

    /**
     * Returns before setting isMapReady if the activity is gone, so that map is never used.
     */
    override fun onMapReady(map: GoogleMap) {
        if (!CompatUtils.isActivityAlive(activity)) {
            return
        }
        // The flag is set before the rest of the setup, so calls to updateSendButtons triggered
        // from here already see the map as ready.
        isMapReady = true
        googleMap = map
        UiLog.i(logTag, "onMapReady", "Map is ready to be used.")

        // Setup UI preferences once we get a reference
        map.uiSettings.apply {
            setCompassEnabled(true)
            // The built-in my-location button is off; the fragment's own current-location button
            // goes through goToCurrentLocation instead.
            setMyLocationButtonEnabled(false)
            setMapToolbarEnabled(false)
            setZoomControlsEnabled(true)
        }
        map.setTrafficEnabled(false)

        // Restore map type that's saved on ViewModel's SavedStateHandle, normal map (1) by default.
        map.setMapType(viewModel.savedState.get<Int>("MAP_TYPE_KEY") ?: 1)

        // Setup info window adapter
        map.setInfoWindowAdapter(
            ItemViewAdapter(activity!!.layoutInflater)
        )

        // Register callback for when the map finishes loading
        map.setOnMapLoadedCallback(this)

        // Register our callback for marker drag
        map.setOnMarkerDragListener(this)

        // Only show the map buttons when the draggable content is in state 3 or there is no draggable content.
        if ((isDraggableContentPresent() &&
                        draggableContentHolder!!.draggableState == 3) ||
                !isDraggableContentPresent()) {
            setMapButtonsVisible(true, false)
        }
        // Needs googleMap to be set, which is why it also runs here and not only in onResume; its
        // guard keeps a second call from adding duplicate observers.
        setupObservers()
    }

    /**
     * When the map is available, only the fallback bottom panel is hidden. When it is not, the
     * fallback panel takes over and the map, slider, draggable behaviour and FAB are all turned
     * off.
     */
    @SuppressLint("WMC.MethodName")
    private fun setMapAvailability(mapAvailable: Boolean) {
        if (mapAvailable) {
            with(binding.bottomButtons) {
                rootLayout.visibility = View.GONE
                button.setOnClickListener(null)
            }
        } else {
            UiLog.d(logTag, "setMapNotAvailableUi", "Google Play services not available.")

            with(binding.bottomButtons) {
                rootLayout.visibility = View.VISIBLE
                button.setOnClickListener(ViewClickHandler2(this@LocationFragment))
            }
            // The slider is made INVISIBLE, so it still takes up layout space behind the fallback
            // panel.
            setSlidingPanelVisibility(false)
            binding.mapContainer.visibility = View.GONE

            // Lock the draggable content so it's not possible to drag it.
            draggableContentHolder?.setBehaviorEnabled(false)
            binding.fab.hide()
        }
    }

    /**
     * Called with force=false from onActivityCreated and force=true from onResume. Example: on
     * resume with the map pending and Play services now unavailable, setMap(true) detaches the
     * loaded callback and the fallback UI is shown; with services available and nothing pending,
     * the fallback is hidden and a new map load starts.
     */
    private fun updateLocationAvailability(force: Boolean) {

        val isGoogleApiAvailable = AppUtils.isGooglePlayServicesAvailable(requireContext())

        if (force) {
            if (isMapPending() && !isGoogleApiAvailable) {
                setMap(true)
            }
            if (!isMapPending() && isGoogleApiAvailable) {
                setMapAvailability(true)
            }
        }
        // The !isMapPending check keeps a second getMapAsync from starting while a map is loading
        // or already loaded.
        if (isGoogleApiAvailable && !isMapPending()) {
            setMap(false)
        }
        if (!isGoogleApiAvailable) {
            setMapAvailability(false)
        }
    }

    /**
     * Clears and refills the same list in place and returns that instance, so earlier references
     * to markers see the new contents.
     */
    fun setMarkers(data: List<Marker>): List<Marker> {
        return markers.apply {
            clear()
            addAll(data)
        }
    }

    /**
     * The FAB container and the location list always share one visibility.
     */
    fun setFloatingButtonsVisible(visible: Boolean) {
        val visibility = if (visible) View.VISIBLE else View.GONE
        binding.fabContainer.visibility = visibility
        binding.locationList.visibility = visibility
    }

    /**
     * Runs only when the screen was opened from a chat share. The FAB icon, tint and enabled or
     * selected state come from the tech and tech settings stored in the view model's saved state.
     */
    private fun updateFabUi() {
        if (!params.isFromChatShare) {
            return
        }
        var icon: Int
        var tintAttr: Int
        val attributeManager = AttributeManager.INSTANCE
        icon = attributeManager.getResourceId(R.attr.ic_location_fab)
        tintAttr = R.attr.color_light
        val fab = binding.fab
        // When no tech is saved, the enabled and selected state is left as it was, but the default
        // icon and tint below are still applied.
        val currentTech = viewModel.savedState.get<Tech>("CURRENT_TECH_KEY")

        currentTech?.let {
            when (it.type) {
                0 -> fab.isEnabled = false
                1 -> {
                    fab.isEnabled = true
                    val status = viewModel.savedState.get<TechSettings>("CURRENT_TECH_SETTINGS_KEY")
                    // Only tech type 1 with mFtTech 4 switches to the phone icon and dark tint;
                    // other settings keep the location icon and take the selected state from
                    // TechUtils.
                    if (status != null && status.mFtTech == 4) {
                        fab.isSelected = true
                        icon = attributeManager.getResourceId(R.attr.ic_phone_icon)
                        tintAttr = R.attr.color_default_dark
                    } else {
                        fab.isSelected = !TechUtils.isDefaultTechDisabled()
                    }
                }
                2 -> {
                    fab.isEnabled = true
                    fab.isSelected = true
                }
                else -> {
                    // An unknown type is only logged, so the FAB keeps its previous enabled state
                    // and the default icon.
                    val exc = IllegalArgumentException("Unsupported Type value: ${it.type}")
                    UiLog.logAssertException(exc)
                }
            }
        }

        // The tint is resolved from the current chat theme each time, so showMessage must run
        // before this for a new theme to take effect.
        ViewCompat.setBackgroundTintList(binding.fab, params.chatTheme.resolveColorStateList(requireContext(), tintAttr))
        fab.setImageResource(icon)
        fab.setOnClickListener(ClickDispatcher5(this))

        // Only show FAB when the draggable content isn't in state 3.
        if (isDraggableContentPresent() && isDraggableNotHidden()) {
            // The FAB is first hidden, and then updateFabVisibility may show it again if all of
            // its conditions hold, for example during a chat share in draggable state 2 with the
            // map ready and a marker focused.
            fab.hide()
            updateFabVisibility(false)
        }
    }

    /**
     * Delegates to animateSlidingPanel, which moves the map buttons container from the first
     * offset to the second.
     */
    fun onSlideOffset(heightToMove: Float, distance: Float) {
        animateSlidingPanel(heightToMove, distance)
    }

    // The map buttons follow the panel once it settles, not while it is dragged.
    override fun onSliderPositionChanged(position: Float) {
    }

    /**
     * Both settle callbacks animate the map buttons the same way; only their trigger differs.
     */
    override fun onSliderSettledAtBottom(startPosition: Float, endPosition: Float) {
        onSlideOffset(startPosition, endPosition)
    }

    override fun onSliderSettledAwayFromBottom(startPosition: Float, endPosition: Float) {
        onSlideOffset(startPosition, endPosition)
    }

    /**
     * Uses INVISIBLE, not GONE, so the slider keeps its place in the layout while hidden.
     */
    fun setSlidingPanelVisibility(visible: Boolean) {
        binding.locationPickerSlider.visibility = if (visible) View.VISIBLE else View.INVISIBLE
        UiLog.d(logTag, "setSlidingPanelVisibility", "${if (visible) "Showing" else "Hiding"} sliding panel")
    }

    /**
     * Picks the fragment's own toolbar when there is no draggable content, otherwise the holder's
     * toolbar, and wires title, menu, navigation and search on it. setHeaderState calls it again
     * after the holder changes.
     */
    private fun setToolbarUI(displayParams: LocationDisplayParams) {

        // Get the appropriate toolbar depending on whether we have draggable content or not
        val draggableContentPresent = isDraggableContentPresent()
        // The !! expects the draggable holder to supply a toolbar whenever it is present.
        val toolbar = (if (!draggableContentPresent) {
            binding.toolbarLayout.toolbar
        } else {
            draggableContentHolder!!.getToolbar()
        })!!

        // The two toolbars get different navigation handlers: no back icon and
        // LocationClickListener(this, 2) on the regular one, a collapse arrow and
        // LocationClickListener(this, 1) on the draggable one.
        if (!draggableContentPresent) {
            toolbar.setBackActionIcon(0)
            toolbar.setNavigationOnClickListener(LocationClickListener(this, 2))
        } else {
            val backIcon = AttributeManager.INSTANCE.getResourceId(R.attr.ic_collapse_arrow)
            toolbar.setBackActionIcon(backIcon)
            toolbar.setNavigationOnClickListener(LocationClickListener(this, 1))
        }

        // The old toolbar is hidden before the reference is replaced, so only one of the two
        // toolbars shows once a draggable holder arrives.
        this.toolbar?.visibility = View.GONE
        this.toolbar = toolbar

        // Configure toolbar various UI components: Send location button and search text.
        val titleId = when (displayParams.locationMode) {
            // Any mode outside 0 to 4 falls back to the share-location title.
            0 -> R.string.location_my_location
            1 -> R.string.location_select_location
            2 -> R.string.location_share_location
            3 -> R.string.location_received_location
            4 -> R.string.location_view_participants
            else -> R.string.location_share_location
        }
        toolbar.setTitle(titleId)
        // The menu is inflated on whichever toolbar was chosen, and its share item starts disabled
        // until setCurrentFocusedMarker enables it.
        toolbar.inflateMenu(R.menu.menu_location)
        toolbar.setOnMenuItemClickListener(this)
        toolbar.setMenuItemIcon(R.id.shareItem, params.sendToolbarIcon) // Set icon color.
        toolbar.setMenuItemEnabled(R.id.shareItem, false)
        if (params.shouldHideSendIcon) {
            toolbar.setMenuItemVisibility(R.id.shareItem, false)
        }

        // Hide the search entry point when the current mode doesn't support search.
        if (!LocationModes.SEARCH_MODES.contains(viewModel.params.locationMode)) {
            toolbar.setMenuItemVisibility(R.id.action_search, false)
        }

        val type = displayParams.locationMode
        // Search is wired only when the view model allows it, and not for a chat share without
        // draggable content. Example: chat share, no holder, so isEnabled is false, no adapter is
        // created and updateSearchList does nothing.
        if (viewModel.canShowSearch()) {
            val isEnabled = when {
                draggableContentPresent -> true
                params.isFromChatShare -> false
                else -> true
            }
            if (isEnabled) {
                if (LocationUtils.isAddressOnlyPlace(type, params.receivedPlace)) {
                    // The same BooleanRef instance goes to both the prediction listener and the
                    // collapse listener, so a value written by one is read by the other.
                    val backedEarlier = Ref.BooleanRef()
                    val listener = ControlPredictionListener(
                        this,
                        backedEarlier
                    )

                    searchAdapter = TextItemAdapter(listener)
                    binding.locationList.adapter = searchAdapter
                    toolbar.setupSearch(requireActivity(), true, this, SearchCollapseListener(backedEarlier, this))

                    // Restore received location into search input ONLY if
                    // the camera wasn't moved and there is no search prediction being viewed.
                    if (!viewModel.hasCameraMoved() && viewModel.getSearchPrediction() == null) {
                        // The !! relies on receivedPlace being non-null whenever
                        // isAddressOnlyPlace returned true for this mode.
                        val receivedLocation = params.receivedPlace!!
                        val searchQuery = receivedLocation.address
                        if (!TextUtils.isEmpty(searchQuery)) {
                            toolbar.setSearchQuery(searchQuery)
                            UiLog.d(
                                logTag,
                                "setToolbarSearchForReceivedAddress",
                                "Restored received location on user's search query=[$searchQuery]"
                            )
                        }
                    }
                } else {
                    val listener = PredictionListener(this)
                    searchAdapter = TextItemAdapter(listener)
                    binding.locationList.adapter = searchAdapter
                    toolbar.setupSearch(requireActivity(), true, this, this)
                }
            }
        }

        // The toolbar is shown unless draggable content is present and not in state 3.
        val visibility = if (isDraggableContentPresent() && isDraggableNotHidden()) View.GONE else View.VISIBLE
        toolbar.visibility = visibility
        UiLog.d(
            logTag, "setToolbarUI.let",
            "Finished setting up [${if (isDraggableContentPresent()) "draggable" else "regular"}] toolbar"
        )
    }

    /**
     * Requires googleMap to be set. The flags select which map listeners each mode needs; see
     * setupObservers for the combinations.
     */
    private fun registerMapListeners(clickListener: Boolean, mapClick: Boolean, cameraMoveListener: Boolean) {
        val map = googleMap!!
        if (clickListener) {
            // The marker click listener gets both the fragment and the map instance.
            map.setOnMarkerClickListener(SwitchableCallback(this, map))
        }
        if (cameraMoveListener) {
            map.setOnCameraMoveStartedListener(this)
        }
        if (mapClick) {
            map.setOnMapClickListener(TaggedCallbackHandler(this))
        }
    }

    /**
     * Subscribes to view-model data according to the location mode and attaches map listeners.
     * onPause removes the same observers, so both lists must change together.
     */
    private fun setupObservers() {
        // markersLiveData having observers marks that setup already ran; onPause removes them,
        // which lets the next onResume call set everything up again.
        if (!isMapInitialized() || viewModel.markersLiveData.hasObservers()) {
            return
        }
        UiLog.i(logTag, "setupObservers", "Setting up observers")

        // Some observers are tied to the fragment lifecycle and others to viewLifecycleOwner;
        // onPause removes each from the same owner it was added with.
        viewModel.techSettingsLiveData.observe(this, FileShareObserver(this, 1))
        viewModel.markersLiveData.observe(this, ViewObserver(this))

        if (viewModel.canShowSearch()) {
            viewModel.mapTypeLiveData.observe(viewLifecycleOwner, FileShareObserver(this, 0))
            viewModel.searchStateLiveData.observe(viewLifecycleOwner, FragmentObserver(this, 0))
        }

        // Modes 0 and 2 track dropped pins, the current location and focus, and listen to clicks,
        // map taps and camera moves; they differ only in whether the camera animates to the
        // current location. Mode 1 follows search results instead of the current location.
        when (params.locationMode) {
            0 -> {
                observeMarkerUpdates()
                observeCurrentLocation(false)
                observeLocationMarkers()
                registerMapListeners(true, true, true)
            }
            1 -> {
                viewModel.searchResultsLiveData.observe(this, CameraPositionUpdateObserver(this))
                observeLocationMarkers()
                registerMapListeners(true, false, false)
            }
            2 -> {
                observeMarkerUpdates()
                observeCurrentLocation(true)
                observeLocationMarkers()
                registerMapListeners(true, true, true)
            }
            // The received-location mode adds a selected-marker observer, and tracks dropped pins
            // only when the received place is address-only; the same condition guards the removal
            // in onPause.
            3 -> {
                observeCurrentLocation(false)
                observeLocationMarkers()
                context?.let { viewModel.selectedMarkerLiveData.observe(viewLifecycleOwner, LocationObserver(this, it, 0)) }
                if (LocationUtils.isAddressOnlyPlace(3, params.receivedPlace)) {
                    observeMarkerUpdates()
                }
                registerMapListeners(true, false, false)
            }
            // The participants mode watches only the current location and the places list, with
            // marker clicks as its sole map listener.
            4 -> {
                observeCurrentLocation(false)
                context?.let { viewModel.placesLiveData.observe(this, LocationObserver(this, it, 1)) }
                registerMapListeners(true, false, false)
            }
            else -> {
                UiLog.logAssertException(IllegalStateException("Unknown location mode = ${params.locationMode}"))
            }
        }
    }

    /**
     * The view model is updated before updateFabUi, because the FAB reads the new tech values back
     * from its saved state.
     */
    override fun onDataChanged(tech: Tech?, techSettings: TechSettings?) {
        viewModel.onStatusChanged(tech, techSettings)
        updateFabUi()
    }

    /**
     * Handles a pick from the favorites list by entry type, then moves the list's selection
     * highlight to the picked position.
     */
    override fun onItemLoaded(mapEntryLocation: MapPlaceItem, position: Int) {
        // Resetting this lets later restores, such as the received address in setToolbarUI, run
        // again.
        viewModel.setHasCameraMoved(false)
        when (mapEntryLocation.type) {
            -1, 3, 5 -> {
                // Types -1, 3 and 5 build a new marker at the entry's position and post it as a
                // dropped pin, so the droppedPinLiveData observer places it.
                viewModel.run {
                    val type = mapEntryLocation.type
                    val mLatLng = mapEntryLocation.latLng!!
                    val currentMarker = createMarker(
                        mLatLng,
                        markerNameDeterminer.loadPart(mapEntryLocation),
                        mapEntryLocation.type,
                        false
                    )

                    droppedPinLiveData.postValue(
                        DroppedPinMarkerData(type, currentMarker)
                    )
                }
            }
            // Type 0 selects the current location: the search marker and pin state are cleared
            // first so only the current-location marker stays focused.
            0 -> {
                searchMarker = null
                viewModel.clearPinState()

                // Throws if no current location has been received yet. The same object is
                // re-posted with selectFromFavorites set, so observers re-run on it.
                viewModel.currentLocationLiveData
                        .apply {
                            // Throws if no current location has been received yet. The same object
                            // is posted again with selectFromFavorites set, so observers run on it
                            // again.
                            val data = value!!
                            data.selectFromFavorites = true
                            postValue(data)
                        }
            }
            // Type 1 opens the favorites screen for a result with request code 14, passing the
            // chat type, theme, mode and chat URI from params.
            1 -> {
                context?.let { ctx ->
                    val intent = IntentCreator.getInstance().openFavoriteLocation(
                        ctx,
                        params.chatType,
                        params.chatTheme,
                        params.locationMode,
                        params.chatURI
                    )
                    startActivityForResult(intent, 14)
                }
            }
            // Types 2, 4 and 6 refer to markers already on the map; the matching marker is focused
            // if found, and the camera animates to the entry at the current zoom either way.
            2, 4, 6 -> {
                findFavoriteMarker(requireContext(), mapEntryLocation)?.also {
                    setCurrentFocusedMarker(it)
                }

                val lng = mapEntryLocation.latLng!!
                val zoom = googleMap!!.cameraPosition.zoom
                moveCamera(lng, zoom, true)
            }
            else -> {
                UiLog.logAssertException(IllegalStateException("Unknown location mode = ${mapEntryLocation.type}"))
            }
        }

        // Update location list UI
        if (favoritesFragment != null) {
            // Both the old and new rows are refreshed. Example: selection moves from 2 to 5, so
            // rows 2 and 5 rebind; if the same row is picked again it just rebinds twice.
            val adapter = favoritesFragment!!.adapter
            val oldPosition = adapter.selectedPosition
            adapter.selectedPosition = position
            adapter.notifyItemChanged(oldPosition)
            adapter.notifyItemChanged(position)
        }
    }

    /**
     * Example: a phone in portrait in mode 2 returns false; a tablet in mode 2 returns true
     * without the size check, and with the check only when the favorites adapter has at least one
     * item.
     */
    fun canShowFavoritesList(performAdapterSizeCheck: Boolean): Boolean {
        return when {
            // Current location is the only mode that hides the sliding panel
            params.hasLocationMode(0) -> false
            // Only support favorites on tablets or phones on landscape mode
            !DeviceUtils.isTablet() && CoreUtils.isDevicePortrait(context) -> false
            !performAdapterSizeCheck -> true
            // Only valid when adapter has any item
            performAdapterSizeCheck && favoritesFragment?.entriesAdapter?.itemCount ?: 0 > 0 -> true
            else -> false
        }
    }

    /**
     * Keeps the map buttons and the map's own controls above the sliding panel. The buttons get a
     * margin without their own height, while the map padding also includes the buttons so map
     * controls sit above them.
     */
    fun updateMapButtonsPadding() {

        binding.rlButtonsContainer.layoutParams = (binding.rlButtonsContainer.layoutParams as RelativeLayout.LayoutParams).apply {
            val computedPadding = computeBottomPadding(false)
            bottomMargin = computedPadding
            UiLog.d(logTag, "updateMapButtonsPaddingBottom.apply", "Map Buttons PaddingBottom=[$computedPadding]")
        }

        // Re-position the map trademark
        googleMap?.let {
            // The map gets a top padding of one action bar height so its controls stay clear of
            // the toolbar.
            val computedPadding = computeBottomPadding(true)
            UiLog.d(logTag, "updateMapTrademarkBottom.let", "Map Trademark PaddingBottom=[$computedPadding]")
            val actionBarSizeRes = AttributeManager.INSTANCE.getResourceId(android.R.attr.actionBarSize)
            val actionBarSizePadding = resources.getDimensionPixelSize(actionBarSizeRes)
            it.setPadding(0, actionBarSizePadding, 0, computedPadding)
        }
    }

    /**
     * Clearing the flag lets later moveCameraToPosition calls move the camera at once instead of
     * deferring.
     */
    override fun onMapLoaded() {
        UiLog.i(logTag, "onMapLoaded", "Map is loaded.")
        isMapLoading = false
    }

    /**
     * Receives results of dialogs this fragment opened, keyed by dialog id and action id.
     * Returning true marks the result as handled; unknown dialog ids go to the base class.
     */
    override fun dispatchDialogAction(id: String, actionId: String, data: BundleParcel): Boolean {
        when (id) {
            "sg.caltevia.tpg4gvoice.LOCATION_IMPROVE_PROVIDER" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    openLocationSettings()
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_EDIT_FAVORITE_LOCATION" -> {
                // An empty bundle or a dismissed dialog is consumed without action, since there is
                // no position to act on.
                if (data.bundle.isEmpty() || actionId == "com.calmetra.wmc.dialogs.WMCDialog.DISMISS") {
                    return true
                }
                // The position travels as a serialized Number and was set by onItemRemoved when it
                // built this options dialog.
                val position = (data.getSerializable("sg.caltevia.tpg4gvoice.POSITION") as Number).toInt()
                val entry = favoritesFragment?.getEntry(position) as PlaceListItem
                when (actionId) {
                    "sg.caltevia.tpg4gvoice.LOCATION_RENAME" -> {
                        // Rename opens a second dialog carrying the same position; its typed name
                        // comes back under LOCATION_RENAME_FAVORITE_LOCATION below.
                        val name = entry.name!!
                        val bundle = BundleParcel.createEmpty()
                        bundle.putSerializable("sg.caltevia.tpg4gvoice.POSITION", position)
                        val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.LOCATION_RENAME_FAVORITE_LOCATION")
                        builder.setTitle(R.string.location_rename_favorite)
                        val ftb = TitledBuilder()
                        ftb.setTitle(name)
                        ftb.setSubtitleRes(R.string.location_type_new_name_hint)
                        ftb.cancelable = true
                        builder.setBottomViewType(ftb)
                        builder.cancelableOnTouchOutside = false
                        val saveAction = DialogAction.positive()
                        saveAction.setTitleRes(R.string.tt_save)
                        saveAction.setData(bundle)
                        builder.addAction(saveAction)
                        unnamed.showDialog(this, builder.build())
                    }
                    "sg.caltevia.tpg4gvoice.LOCATION_DELETE" -> {
                        // Delete removes the matching map marker, if any, and passes the place to
                        // the view model with true, the same flag onClick uses when removing an
                        // existing favorite.
                        findFavoriteMarker(requireContext(), entry)?.remove()
                        viewModel.addSelectedPlace(viewModel.findPlaceForEntry(entry), true)
                    }
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_SEARCH_UNAVAILABLE" -> {
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_RENAME_FAVORITE_LOCATION" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    val title = data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT") as String
                    when {
                        // A blank name only shows an error snackbar, and the dialog result is
                        // still reported as handled.
                        title.isBlank() -> {
                            Snackbar.make(view!!, R.string.location_save_error, Snackbar.LENGTH_SHORT).show()
                        }
                        else -> {
                            val position = (data.getSerializable("sg.caltevia.tpg4gvoice.POSITION") as Number).toInt()
                            val entry = favoritesFragment?.getEntry(position)
                            if (entry != null) {
                                val place = viewModel.findPlaceForEntry(entry)
                                // The stored place is renamed in place and saved with false, the
                                // flag also used when adding a favorite.
                                place.name = title
                                viewModel.addSelectedPlace(place, false)
                            }
                        }
                    }
                } else if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE") {
                    // Only the cancel path hides the keyboard here.
                    SoftKeyboardUtils.hideKeyboard(view)
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_IS_NOT_ENABLE" -> {
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    openLocationSettings()
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_ADD_FAVORITE_LOCATION" -> {
                // Reports of this dialog come from the favorites button in onClick, which opens it
                // only for a focused marker that is not yet a favorite.
                if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE") {
                    SoftKeyboardUtils.hideKeyboard(view)
                    return true
                } else if (actionId == "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE") {
                    val title = data.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT") as String

                    when {
                        title.isBlank() -> {
                            Snackbar.make(view!!, R.string.location_save_error, Snackbar.LENGTH_SHORT).show()
                        }
                        else -> {
                            // Both !! values assume a marker is still focused when the save
                            // arrives; the address is resolved from its type, title and position.
                            val state = viewModel.focusedMarkerInfo!!
                            val type = state.type
                            val selectedFavoriteMarker = focusedMarker!!
                            val place = LocationUtils.getPlaceFromMarker(selectedFavoriteMarker)
                            place.name = title
                            place.address = viewModel.resolveMarkerTitle(
                                type,
                                selectedFavoriteMarker.title ?: "", selectedFavoriteMarker.position
                            )

                            viewModel.addSelectedPlace(place, false)
                        }
                    }
                }
                return true
            }
            "sg.caltevia.tpg4gvoice.LOCATION_SELECT_MAP_LAYER" -> {
                // The values are the map library's type constants: 1 normal, 2 satellite, 4
                // hybrid. The view model is given the same value, and onMapReady restores the type
                // from MAP_TYPE_KEY.
                when (actionId) {
                    "sg.caltevia.tpg4gvoice.LOCATION_HYBRID" -> {
                        googleMap?.setMapType(4)
                        viewModel.setMapType(4)
                    }
                    "sg.caltevia.tpg4gvoice.LOCATION_SATELLITE" -> {
                        googleMap?.setMapType(2)
                        viewModel.setMapType(2)
                    }
                    "sg.caltevia.tpg4gvoice.LOCATION_MAP" -> {
                        googleMap?.setMapType(1)
                        viewModel.setMapType(1)
                    }
                    else -> {
                        // An unknown layer choice returns false, unlike the other dialogs, which
                        // always report their results as handled.
                        return false
                    }
                }
                return true
            }
            else -> return super.dispatchDialogAction(id, actionId, data)
        }
    }

    /**
     * The scroll container is visible while loading and gone otherwise, so it follows isLoading,
     * not a visibility flag.
     */
    fun setLoadingState(isListVisible: Boolean, isProgressBarVisible: Boolean, isLoading: Boolean) {
        binding.progressBar.visibility = if (isProgressBarVisible) View.VISIBLE else View.GONE
        binding.locationList.visibility = if (isListVisible) View.VISIBLE else View.GONE
        binding.scrollContainer.visibility = if (!isLoading) View.GONE else View.VISIBLE
    }

    /**
     * Puts the view model's search term back into the toolbar only when the user has not typed
     * anything. Returns false when there is no toolbar, no search view, or existing input.
     */
    fun updateSearchInput(): Boolean {
        // Either we haven't created our toolbar or there no search input view
        val toolbar = toolbar ?: return false
        val userSearchTerm = toolbar.searchQuery ?: return false

        // User has already search something within the UI so don't try to restore it
        if (userSearchTerm.isNotEmpty()) {
            UiLog.d(logTag, "updateSearchInput", "Not restoring because search input isn't empty.")
            return false
        }
        // Example: empty input and saved term "cafe" sets the query to "cafe"; empty input and an
        // empty saved term just expands the search view.
        if (userSearchTerm != viewModel.getSearchTerm()) {
            UiLog.d(logTag, "updateSearchInput", "Restoring user's search query with=[${viewModel.getSearchTerm()}]")
            toolbar.setSearchQuery(viewModel.getSearchTerm())
        } else {
            UiLog.d(logTag, "updateSearchInput", "Restoring/Opening search query.")
            // The !! expects the inflated menu to contain the search item.
            val searchItem = toolbar.findMenuItem(R.id.action_search)!!
            searchItem.expandActionView()
        }
        return true
    }

    /**
     * An empty or null query cancels pending requests and sets search state 1; any other text
     * starts a search with false, while restoring state 3 in onActivityCreated passes true.
     */
    override fun onSearchQuery(query: String?) {
        if (query.isNullOrEmpty()) {
            cancelSearchRequests(true)
        } else {
            viewModel.search(query, false)
        }
    }

    /**
     * Opens a rename or delete options dialog rather than removing the entry; the choice comes
     * back through dispatchDialogAction under LOCATION_EDIT_FAVORITE_LOCATION.
     */
    override fun onItemRemoved(mapEntryLocation: PlaceListItem, position: Int) {
        viewModel.setHasCameraMoved(false)
        // Both options share this bundle, so either choice returns the same position.
        val params = BundleParcel.createEmpty()
        params.putSerializable("sg.caltevia.tpg4gvoice.POSITION", position)
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.LOCATION_EDIT_FAVORITE_LOCATION")
        dialogBuilder.setTitle(R.string.location_favorites_dialog_options)

        // Rename Option
        val renameBuilder = DialogOption.createWithId("sg.caltevia.tpg4gvoice.LOCATION_RENAME")
        renameBuilder.setTitleRes(R.string.location_rename_favorite)
        renameBuilder.setData(params)
        dialogBuilder.addOption(renameBuilder)

        // Delete Option
        val deleteBuilder = DialogOption.createWithId("sg.caltevia.tpg4gvoice.LOCATION_DELETE")
        deleteBuilder.setTitleRes(R.string.location_remove_item)
        deleteBuilder.setData(params)
        dialogBuilder.addOption(deleteBuilder)

        unnamed.showDialog(this, dialogBuilder.build())
    }

    /**
     * Returns silently if search was never set up. Otherwise the adapter's items are replaced and
     * the whole list is redrawn.
     */
    fun updateSearchList(predictions: List<Prediction>, request: String) {
        val adapter = searchAdapter ?: return
        UiLog.d(logTag, "updateSearchList.apply", "Updating search adapter with ${predictions.size} predictions for query=[$request].")
        adapter.items.clear()
        adapter.items.addAll(predictions)
        adapter.notifyDataSetChanged()
    }

    /**
     * Only the drop position is reported; the view model decides what marker follows from it.
     */
    override fun onMarkerDragEnd(marker: Marker) {
        UiLog.d(logTag, "onMarkerDragEnd", ToStringUtils.describeMarker(marker))
        val position = marker.position
        viewModel.onMapLatLngSelected(position)
    }

    override fun onCameraMoveStarted(reason: Int) {
        // Only gesture-triggered camera moves (reason 1) count as moved by the user
        if (reason != 1) {
            return
        }
        // The flag is read by setToolbarUI before it puts the received address back into the
        // search field, and list picks reset it.
        viewModel.setHasCameraMoved(true)
    }

    /**
     * Same animation path as onSlideOffset, driven by the draggable content instead of the slider.
     */
    override fun onDragOffset(heightToMove: Float, distanceMapPadding: Float) {
        animateSlidingPanel(heightToMove, distanceMapPadding)
    }

    /**
     * Ignores null and the holder already in use, so repeated calls do not rebuild the toolbar.
     */
    override fun setHeaderState(header: DraggableContentHolder?) {
        if (header == null || header == draggableContentHolder) {
            return
        }
        UiLog.d(logTag, "setDraggableContentHolder", "Updating draggable content holder and related UI.")
        draggableContentHolder = header

        // The map is hidden while the new holder is in state 3, matching updateProgress.
        setMapVisibility(header.draggableState != 3)

        // Ensure Toolbar is properly configured,
        // it must be called after we update the draggable content holder, so that it uses the right one.
        setToolbarUI(params)
    }

    /**
     * When the favorites list cannot show, margins are updated at once; in both cases the listener
     * runs once the slider has been laid out again.
     */
    fun animateBottomControls(fastAnimation: Boolean) {
        if (!canShowFavoritesList(false)) {
            UiLog.d(logTag, "animateBottomControls", "Sliding panel not visible. Updating bottom margins.")
            updateMapButtonsPadding()
        }
        AnimationHelper().waitForLayout(binding.locationPickerSlider, false, ImageLoadListener(this, fastAnimation))
    }

    /**
     * The FAB shows only when all hold: no force-hide, chat share, draggable content present and
     * not in state 3, map ready and a marker focused. Anything else hides it.
     */
    private fun updateFabVisibility(forceHide: Boolean) {
        if (!forceHide && params.isFromChatShare && isDraggableContentPresent() && isDraggableNotHidden() && isMapReady && focusedMarker != null) {
            binding.fab.show()
        } else {
            binding.fab.hide()
        }
    }

    /**
     * Does nothing in the participants and received-location modes, so their markers always stay
     * on the map.
     */
    fun clearMarkerState(clearMarkerState: Boolean) {
        if (params.hasLocationMode(4, 3)) {
            return
        }

        // Remove the focused marker unless it's the current location one, and the search marker.
        focusedMarker?.let {
            // The current-location marker is never removed here; any other focused marker is. The
            // focusedMarker field itself is not cleared, and callers such as shareLocation do
            // that.
            if (it == currentLocationMarker) {
                null
            } else {
                it
            }
        }?.remove()
        searchMarker?.remove()
        searchMarker = null

        // Inside viewModel.run this calls the view model's setCurrentFocusedMarker, since the
        // fragment's own version does not accept null.
        if (clearMarkerState) {
            viewModel.run {
                setCurrentFocusedMarker(null)
                clearPinState()

                // The saved prediction is cleared, so onActivityCreated will not restore a
                // searched place after recreation.
                savedState.set<Any?>("SEARCH_PREDICTION_KEY", null)
                markersLiveData.postValue(buildMarkerList())
            }
        }
    }

    /**
     * Cancels the view model's pending prediction request if one is held and empties the search
     * term. Only when cleared is true does it also set search state 1.
     */
    fun cancelSearchRequests(cleared: Boolean) {
        viewModel.run {
            cancelToken?.let {
                it.cancel()
                UiLog.d("LocationViewModel", "cancelSearchRequests.let.also", "Canceled Search Prediction requests.")
            } ?: UiLog.d("LocationViewModel", "cancelSearchRequests.let", "Could not cancel Search Prediction requests. Already received.")
            setSearchTerm("")

            if (cleared) {
                setSearchState(1)
            }
        }
    }

    /**
     * Returns null for a null marker; calling showInfoWindow only when none is shown avoids
     * redrawing an open window.
     */
    fun showMarkerInfoWindow(marker: Marker?) = marker?.let {
        // Only display the info window if it's not currently being shown.
        if (!it.isInfoWindowShown) {
            it.showInfoWindow()
        }
    }

    /**
     * Back handling is active unless the search state is exactly 0 with neither naming dialog
     * open. A missing state counts as enabled.
     */
    override fun isEnabled(): Boolean {
        val searchState = viewModel.searchStateLiveData.value
        return searchState == null || searchState != 0 ||
                unnamed.isDialogVisible(this, "sg.caltevia.tpg4gvoice.LOCATION_ADD_FAVORITE_LOCATION") ||
                unnamed.isDialogVisible(this, "sg.caltevia.tpg4gvoice.LOCATION_RENAME_FAVORITE_LOCATION")
    }

    /**
     * Returns at once if either location permission is already held. Otherwise it requests both
     * with request code 56 and fetches the location again if either is granted.
     */
    private fun ensureLocationPermission() {
        // Ignore when we already got either ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION.
        if (PermissionUtils.hasPermissions("android.permission.ACCESS_FINE_LOCATION") || PermissionUtils.hasPermissions(
                "android.permission.ACCESS_COARSE_LOCATION"
            )) {
            return
        }

        UiLog.d(logTag, "ensureLocationPermission", "Requesting Location Permission.")

        PermissionUtils.requestPermissionsWithCallback(
            56, activity,
            object : SettingsGroup(
                this,
                *arrayOf("android.permission.ACCESS_FINE_LOCATION", "android.permission.ACCESS_COARSE_LOCATION")
            ) {
                /**
                 * Only request again for location update when at least ACCESS_COARSE_LOCATION or
                 * ACCESS_FINE_LOCATION was granted.
                 */
                override fun apply(requestedPermissions: Map<String, Boolean>, fragment: BaseFragment) {
                    // Both !! lookups expect the result map to contain both permissions that were
                    // requested.
                    val hasPermission = (requestedPermissions["android.permission.ACCESS_COARSE_LOCATION"]!!
                            ||
                            requestedPermissions["android.permission.ACCESS_FINE_LOCATION"]!!)
                    if (!hasPermission) {
                        UiLog.w(
                            this@LocationFragment.logTag,
                            "ensureLocationPermission.onPermissionRequestResult",
                            "No Location Permission granted."
                        )
                        return
                    }

                    UiLog.d(
                        this@LocationFragment.logTag,
                        "ensureLocationPermission.onPermissionRequestResult",
                        "Permission granted. Updating current location."
                    )
                    viewModel.fetchCurrentLocation()

                }

            },
            "android.permission.ACCESS_FINE_LOCATION",
            "android.permission.ACCESS_COARSE_LOCATION"
        )
    }

    /**
     * Applies a new chat theme to the toolbar, the status bar on phones, and either the map
     * controls or the fallback button, depending on whether a map is pending.
     */
    override fun showMessage(chatTheme: ChatTheme) {
        val isTablet = AttributeManager.INSTANCE.getBoolean(2130971891)
        // Stored in params, so later reads such as updateFabUi use the new theme.
        params.chatTheme = chatTheme

        toolbar?.applyTheme(chatTheme, isTablet)

        // We don't change toolbar colors on tablets, they have always the default one.
        if (!isTablet) {
            CompatUtils.setStatusBarColor(activity!!, chatTheme.primaryDarkColor)
        }

        // A pending map means the map controls are in use, so they are tinted; otherwise only the
        // fallback button is recoloured.
        if (isMapPending()) {
            val colors = chatTheme.getDarkColorStateList()
            ImageViewCompat.setImageTintList(binding.ivButtonLayers, colors)
            ImageViewCompat.setImageTintList(binding.ivButtonNavigate, colors)
            ImageViewCompat.setImageTintList(binding.ivButtonCurrentLocation, colors)

            binding.progressBar.indeterminateDrawable?.setColorFilter(chatTheme.colorFilter)

            // Update entries colors and refresh list to apply new ones.
            favoritesFragment?.also {
                if (CompatUtils.isFragmentAlive(it)) {
                    val colors2 = chatTheme.getPrimaryColorStateList()
                    it.adapter.apply {
                        entryColors = colors2
                        // Rows are refreshed with payload 1, so the adapter can update their
                        // colors without a full rebind.
                        notifyItemRangeChanged(0, itemCount, 1)
                    }
                }

            }
        } else {
            binding.bottomButtons.button.setBackgroundColor(chatTheme.resolveColor(requireContext(), R.attr.color_index_background))
        }
    }

    /**
     * Replaces any previous listener; null sends share results to the activity again.
     */
    override fun setFooterState(footer: ActivityResultListener?) {
        hostListener = footer
    }

    /**
     * Computes the bottom offset from the map buttons container (optionally) and the sliding panel.
     */
    fun computeBottomPadding(includeMapButtonsHeight: Boolean): Int {
        // Example with buttons 120 px tall, slider height 300 px and spacing 16 px: with buttons
        // included 120+300+16=436, without them 316. When the slider is not visible only the
        // optional buttons height and the spacing count.
        var heightOffset = 0
        if (includeMapButtonsHeight && ViewUtils.isVisible(binding.rlButtonsContainer)) {
            heightOffset += binding.rlButtonsContainer.height
        }

        return if (!ViewUtils.isVisible(binding.locationPickerSlider)) {
            heightOffset + 0 + mapButtonsSpacing
        } else (binding.locationPickerSlider.currentHeight + heightOffset) +
                mapButtonsSpacing
    }

    /**
     * Attempts to find the marker that represents the given entry.
     */
    private fun findFavoriteMarker(context: Context, favorite: MapPlaceItem): Marker? {
        // A marker must pass both the position and the title predicate; the lazy sequence stops at
        // the first match and gives null if none matches.
        return markers.asSequence()
                .filter(MarkerPositionPredicate(favorite))
                .filter(MarkerTitlePredicate(favorite, context))
                .firstOrNull()
    }

    /**
     * Logs and returns null when no map is set; callers such as moveCameraToPosition return early
     * on null.
     */
    fun getSafeGoogleMap(): GoogleMap? {
        return if (googleMap == null) {
            UiLog.d(logTag, "getSafeGoogleMap", "Map isn't available, returning.")
            null
        } else {
            googleMap
        }
    }

    /**
     * Handles a back press one layer at a time: expanded search first, then draggable content in
     * state 3 or 2, then the activity itself. Returns false only when the activity is no longer
     * alive.
     */
    override fun hasContent(): Boolean {
        if (viewModel.canShowSearch()) {
            toolbar?.run {
                if (isSearchExpanded) {
                    return handleBackWhenSearching(null)
                }
            }
        }
        draggableContentHolder?.run {
            when (draggableState) {
                // From state 3 the dropped-pin state is cleared before collapsing; state 2 only
                // collapses.
                3 -> {
                    viewModel.clearPinState()
                    collapse(true)
                    return true
                }
                2 -> {
                    collapse(true)
                    return true
                }
            }
        }
        // With nothing left to close, back finishes the hosting activity.
        if (CompatUtils.isActivityAlive(activity)) {
            activity!!.finish()
            return true
        }
        return false
    }

    /**
     * Always returns true. Without a current-location marker it reports the last provider status
     * and remembers that a jump was asked for; otherwise it focuses that marker at the current
     * zoom.
     */
    fun goToCurrentLocation(): Boolean {
        val marker = currentLocationMarker

        if (marker == null) {
            val currentValue = viewModel.zoomEvent.value
            // With no status event yet, status 1 is used, which opens the location-not-enabled
            // dialog.
            handleLocationStatus(currentValue?.content ?: 1)
            viewModel.savedState.set("HAS_GO_TO_CURRENT_LOCATION_BEEN_REQUESTED_KEY", true)
            return true
        }

        // Pin state is cleared first so the focus moves cleanly from a dropped pin to the current
        // location.
        viewModel.clearPinState()
        val mapZoom = googleMap!!.cameraPosition.zoom
        focusOnMarker(marker, mapZoom, true)
        return true
    }

    /**
     * A zero-length animation with fillAfter keeps the container drawn at the offset; view
     * animations move only the drawing, not the layout position.
     */
    override fun translateBottomControls(value: Float) {
        with(binding.rlButtonsContainer) {
            TranslateAnimation(0f, 0f, value, value).apply {
                duration = 0
                fillAfter = true
                startAnimation(this)
            }
        }
    }

    /**
     * Status 0 shows a snackbar, 1 and 2 open the matching settings dialogs, and 4 requests
     * permission; any other value is ignored.
     */
    private fun handleLocationStatus(status: Int) {
        when (status) {
            0 -> Snackbar.make(view!!, R.string.location_is_not_available, Snackbar.LENGTH_SHORT).show()
            1 -> LocationUtils.showLocationNotEnabledDialog(this)
            2 -> LocationUtils.showImproveLocationProviderDialog(this)
            4 -> ensureLocationPermission()
        }
    }

    /**
     * With no item, the toolbar's search is collapsed and true is returned. With an item that has
     * no action view, false. Otherwise the keyboard is hidden and the search state goes to 0.
     */
    private fun handleBackWhenSearching(searchMenuItem: MenuItem?): Boolean {
        if (searchMenuItem == null) {
            toolbar?.collapseSearch()
            return true
        } else if (searchMenuItem.actionView == null) {
            return false
        }
        UiLog.d(logTag, "handleOnBackKeyPressedWhenSearching", "Collapsing search input. Requesting to hide keyboard")
        SoftKeyboardUtils.hideKeyboard(searchMenuItem.actionView)

        viewModel.setSearchState(0)
        return true
    }

    /**
     * Sends the focused marker's location, type, address and preview URL as the result.
     */
    fun shareLocation() {
        // Nothing is sent without a focused marker; the focused marker info is then required to be
        // present.
        val marker = focusedMarker ?: return
        val markerLatLng = marker.position
        val focusedMarkerInfo = viewModel.focusedMarkerInfo!!
        val sharedType = focusedMarkerInfo.type

        val latitude = markerLatLng.latitude
        val longitude = markerLatLng.longitude
        val urlString = LocationUtils.buildMapsUrl(latitude, longitude)
        val title: String?
        val isCurrentLocBeingShared = focusedMarker == currentLocationMarker

        // The address comes from the current-location label, from the matching saved place in
        // favorites mode (null if none matches), or from the marker title with coordinates.
        if (isCurrentLocBeingShared) {
            val receivedLocationInfo = viewModel.currentLocationLiveData.value!!
            title = receivedLocationInfo.label
        } else if (params.hasLocationMode(1)) {
            val place = LocationUtils.getPlaceFromMarker(marker)
            title = viewModel.places.firstOrNull { LocationUtils.isSameLocation(it, place) }?.address
        } else {
            title = LocationUtils.getDisplayLabel(marker.title, latitude, longitude)
        }

        // The preview image size comes from the maximum map dimensions in resources.
        val staticMapZoom = LocationUtils.buildStaticMapUrl(
            latitude,
            longitude,
            resources.getDimensionPixelSize(R.dimen.maps_max_width),
            resources.getDimensionPixelSize(R.dimen.maps_max_height)
        )

        // Send the intent
        val intent = Intent().apply {
            action = "sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_LOCATION"
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_TYPE", sharedType)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LATITUDE", latitude)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LONGITUDE", longitude)
            // Precision is always sent as 0.
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_PRECISION", 0f)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_NAME", marker.title)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_ADDRESS", title)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_URL", urlString)
            putExtra("sg.caltevia.tpg4gvoice.intent.extra.LOCATION_PREVIEW_URL", staticMapZoom)
        }

        // Reads back the type just stored, so it equals sharedType.
        val currentLocationType = intent.getIntExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_LOCATION_TYPE", 0)
        // The analytics event gets -1 as the draggable state when there is no draggable holder.
        val draggableState = draggableContentHolder?.draggableState ?: -1
        AnalyticsEvents.createShareLocationStartEvent(
            "chat-thread-share-area", draggableState,
            currentLocationType, ChatManager.getInstance().currentChatContext
        )

        Objects.requireNonNull(AnalyticsManager.getInstance())

        // Markers and search state are cleared before the result leaves, so the map does not keep
        // the shared pin.
        clearMarkerState(true)

        // The current-location marker stays focused after sharing, and any other marker is dropped
        // from focus.
        if (focusedMarker != currentLocationMarker) {
            focusedMarker = null
        }

        // Return result
        hostListener?.onResult(14, intent) ?: activity!!.apply {
            // Without a host listener the result goes to the activity, which then finishes.
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    /**
     * Search state 0 is also what handleBackWhenSearching sets, and isEnabled treats it as the
     * state where back handling is off.
     */
    override fun onSearchClosed() {
        viewModel.setSearchState(0)
    }

    /**
     * True only after onMapReady, unlike isMapPending, which is also true while loading.
     */
    private fun isMapInitialized() = googleMap != null

    private fun isMapPending(): Boolean {
        return isMapLoading || isMapReady
    }

    override fun onMarkerDragStart(marker: Marker) {
        UiLog.d(logTag, "onMarkerDragStart", ToStringUtils.describeMarker(marker))

        // The title is changed before the info window opens, so the window shows the new text
        // during the drag.
        val newTitle = getString(R.string.location_here)
        marker.setTitle(newTitle) // Update marker title before showing info window
        marker.showInfoWindow()
    }

    private fun setMapVisibility(visible: Boolean) {
        binding.mapContainer.visibility = if (visible) View.VISIBLE else View.GONE
    }

    private fun isDraggableContentPresent(): Boolean {
        return draggableContentHolder != null
    }

    /**
     * Sets up everything that needs params and the view, in an order that matters: params before
     * any view-model access, the toolbar before the map availability check, the favorites fragment
     * before restoring state.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        // Runs only on first creation, not when the fragment is recreated with saved state.
        if (savedInstanceState == null) {
            ServiceInitializer.initialize(context)
        }

        // Without arguments params stays unassigned and the first read of it throws.
        arguments?.let {
            params = it.getParcelable("ARG_KEY_PARAMS")!!
        }

        // If location mode is the current location one then we request the location permission.
        if (params.hasLocationMode(0)) {
            // Only the current-location mode asks for permission up front; the other modes rely on
            // status events and the current-location button.
            ensureLocationPermission()
        }

        setToolbarUI(params)

        // Update map availability UI.
        updateLocationAvailability(false)

        val type = params.locationMode

        // Initialize map related UI, i.e. buttons
        when (type) {
            // Each mode sets button visibility and enabled state. The navigate button starts
            // disabled in modes 1 to 3 until setCurrentFocusedMarker enables it for a marker other
            // than the current location.
            0 -> {
                // We only show current location button
                setupButton(binding.ivButtonFavorites, false, true)
                setupButton(binding.ivButtonLayers, false, true)
                setupButton(binding.ivButtonNavigate, false, false)
                setupButton(binding.ivButtonCurrentLocation, true, true)
            }

            1 -> {
                setupButton(binding.ivButtonLayers, true, true)
                setupButton(binding.ivButtonFavorites, true, true)
                setupButton(binding.ivButtonNavigate, true, false)
                setupButton(binding.ivButtonCurrentLocation, false, true)
            }

            2 -> {
                setupButton(binding.ivButtonLayers, true, true)
                setupButton(binding.ivButtonFavorites, true, true)
                setupButton(binding.ivButtonCurrentLocation, true, true)
                setupButton(binding.ivButtonNavigate, true, false)
            }
            3 -> {
                setupButton(binding.ivButtonLayers, true, true)
                setupButton(binding.ivButtonFavorites, true, true)
                setupButton(binding.ivButtonNavigate, true, false)
                setupButton(binding.ivButtonCurrentLocation, false, true)
            }
            4 -> {
                setupButton(binding.ivButtonLayers, true, true)
                // The participants mode shows only the layers button.
                setupButton(binding.ivButtonNavigate, false, true)
                setupButton(binding.ivButtonFavorites, false, true)
                setupButton(binding.ivButtonCurrentLocation, false, true)

            }
            else -> {
                // An unknown mode leaves every button in its layout default and is only logged.
                UiLog.logAssertException(IllegalStateException("Unknown location mode = $type"))
            }
        }

        // Mode specific UI was loaded
        UiLog.d(
            logTag, "setMapButtonsUiForMode.also",
            "Loaded UI for Mode=[${
                when (type) {
                    0 -> "CURRENT_LOCATION"
                    1 -> "FAVORITE_LOCATIONS"
                    2 -> "LOCATION_ON_MAP"
                    3 -> "RECEIVED_LOCATION_ON_MAP"
                    4 -> "PARTICIPANTS_ON_MAP"
                    else -> {
                        UiLog.logAssertException(IllegalStateException("Invalid Location Mode=[$type]"))
                        "INVALID"
                    }
                }
            }]"
        )

        // Runs after the toolbar and buttons so the FAB state matches the chosen mode.
        updateFabUi()

        // Setup favorites fragment, reusing the one that may already be on the fragment manager.
        val displayParamsToUse = params
        // Reusing the attached instance avoids stacking a second slider after recreation; the
        // entry colors argument is set only on a new instance.
        var favoritesFragment = childFragmentManager.findFragmentById(R.id.sliderContainer) as LocationSliderFragment?
        if (favoritesFragment == null) {
            val ta = displayParamsToUse.chatTheme.getPrimaryColorStateList()
            val extras = Bundle().apply { putParcelable("entries_colors", ta) }
            favoritesFragment = LocationSliderFragment().apply { arguments = extras }
        }
        // The controller and listener are set each time, because a reused fragment still points at
        // the previous host.
        favoritesFragment.controller = this
        favoritesFragment.entriesAdapter?.listener = this
        this.favoritesFragment = favoritesFragment

        binding.locationPickerSlider.setSliderUpdateListener(this)
        binding.locationPickerSlider.setSliderMinHeight(resources.getDimensionPixelSize(R.dimen.collapsed_panel_height))
        binding.locationPickerSlider.setSliderMaxHeight(resources.getDimensionPixelSize(R.dimen.location_panel_max_height))

        // Replace is committed even for a reused instance, so the container always holds exactly
        // this fragment.
        childFragmentManager.beginTransaction()
                .replace(R.id.sliderContainer, this.favoritesFragment!!)
                .commit()
        binding.locationPickerSlider.postLayout()

        // Restore last search state and focused marker.
        val restoredSearchState = viewModel.savedState.get<Int>("SEARCH_STATE_KEY")
        if (restoredSearchState != null) {
            UiLog.d(
                "LocationViewModel", "restoreSearchState",
                "Restoring search state with=[${LocationModes.searchStateToString(restoredSearchState)}]"
            )
        }

        // Without a saved state, an address-only received place starts in search state 1 and
        // everything else in 0. States 0, 1, 2 and 4 are set directly, 3 runs the saved search
        // again, and other values are ignored.
        val searchState = restoredSearchState
            ?: if (LocationUtils.isAddressOnlyPlace(viewModel.params.locationMode, viewModel.params.receivedPlace)) 1 else 0
        when (searchState) {
            0, 1, 2 -> viewModel.setSearchState(searchState)
            3 -> viewModel.search(viewModel.getSearchTerm(), true)
            4 -> viewModel.setSearchState(searchState)
            else -> {
            }
        }

        // Only restore the searched item when the focused marker came from a search (type 5)
        val shouldRestoreMarker = if (viewModel.getSearchPrediction() != null) {
            // A searched place is restored only when a prediction is saved and the focused marker
            // is of type 5.
            viewModel.focusedMarkerInfo.let { it != null && it.type == 5 }
        } else {
            false
        }

        // Example: a saved prediction with a focused marker of type 5 is selected again from the
        // prediction. Without a prediction, a type 5 focus is restored from its coordinates
        // instead.
        val maybePredictionDroppedPin = if (shouldRestoreMarker) viewModel.getSearchPrediction() else null
        if (maybePredictionDroppedPin != null) {
            UiLog.d("LocationViewModel", "restoreFocusedMarker.let", "Restoring previous searched item with title=[${maybePredictionDroppedPin.description}]")
            viewModel.onLocationSelected(maybePredictionDroppedPin)
        } else {
            viewModel.focusedMarkerInfo?.let {
                val droppedPinType = it.type
                UiLog.d("LocationViewModel", "restoreFocusedMarker.let", "Restoring previous focused marker of type=[${LocationModes.locationTypeToString(droppedPinType)}]")
                if (droppedPinType == 5) {
                    viewModel.onMapLatLngSelected(it.latLng)
                }
            }
        }

        // Marker refresh and the current-location fetch run here and again in onResume, so both
        // happen twice on first start.
        if (LocationModes.LOCATION_UPDATE_MODES.contains(viewModel.params.locationMode)) {
            viewModel.refreshMarkers()
        }

        if (!viewModel.params.hasLocationMode(1)) {
            viewModel.fetchCurrentLocation()
        }

        // Only the received-location mode loads the received place.
        if (viewModel.params.hasLocationMode(3)) {
            viewModel.fetchReceivedLocation()
        }

        if (viewModel.params.hasLocationMode(4)) {
            // Fetch participants' locations for the group conversation.
            val groupURI = viewModel.params.chatURI!!
            // The participants mode needs the chat URI; the !! throws if params lack one.
            viewModel.repository.getLocations(
                groupURI, 86400,
                ExportRequest2(viewModel)
            )
        }

        // Update the bottom UI once the layout is fully drawn.
        val listener = object : ViewTreeObserver.OnGlobalLayoutListener {
            // Runs once after the first full layout, when view sizes are known and the padding can
            // be computed.
            override fun onGlobalLayout() {
                val v = view
                if (v == null) {
                    UiLog.w(logTag, "onActivityCreated.onGlobalLayout", "onGlobalLayout, invalid view. Returning.")
                    return
                }

                UiLog.i(logTag, "onActivityCreated.onGlobalLayout", "Layout is fully drawn. Updating bottom ui.")

                // The listener removes itself on its first call, so later layouts do not redo
                // this.
                CompatUtils.removeLayoutListener(v.viewTreeObserver, this)

                // Chat-share screens skip this padding update.
                if (!params.isFromChatShare && ViewUtils.isVisible(binding.rlButtonsContainer)) {
                    updateMapButtonsPadding()
                }
            }
        }
        // The view exists here because onCreateView has already run.
        view!!.viewTreeObserver.addOnGlobalLayoutListener(listener)

    }

    /**
     * Dispatches by view id between the four map buttons; ids that match none of them are ignored.
     */
    override fun onClick(v: View?) {
        val id = v!!.id
        when {
            // With no focused marker the favorites button does nothing; otherwise it either asks
            // for a name to save the place or removes an existing favorite.
            id == binding.ivButtonFavorites.id -> {
                val selectedFavoriteMarker = focusedMarker
                if (selectedFavoriteMarker != null) {
                    val favorite = LocationUtils.getPlaceFromMarker(selectedFavoriteMarker)

                    // Not saved as favorite yet, ask for a name to add it
                    if (viewModel.findMatchingPlace(favorite) == null) {
                        val latLng = selectedFavoriteMarker.position
                        // The suggested name depends on the marker: the label of the current
                        // location, a name resolved for a received location, or the marker title
                        // with its coordinates.
                        val favoriteTitle = focusedMarker!!.run {
                            when (this) {
                                currentLocationMarker -> viewModel.currentLocationLiveData.value!!.label
                                receivedLocationMarker -> {
                                    val markerTitle = viewModel.resolveMarkerTitle(6, "", position)
                                    LocationUtils.getPlaceName(markerTitle, position.latitude, position.longitude)
                                }
                                else -> LocationUtils.getDisplayLabel(title, position.latitude, position.longitude)
                            }
                        }
                        UiLog.d(logTag, "getFavoriteTitleFromFocusedMarker.run", "New favorite title=[$favoriteTitle]")
                        val name = LocationUtils.getPlaceName(favoriteTitle, latLng.latitude, latLng.longitude)

                        // The typed name comes back to dispatchDialogAction under
                        // LOCATION_ADD_FAVORITE_LOCATION, which reads the focused marker again at
                        // that point.
                        val favoriteDialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.LOCATION_ADD_FAVORITE_LOCATION")
                        favoriteDialogBuilder.setTitle(R.string.location_select_favorite)

                        val ftb = TitledBuilder()
                        ftb.setTitle(name)
                        ftb.setSubtitleRes(R.string.location_type_new_name_hint)
                        ftb.cancelable = true
                        favoriteDialogBuilder.setBottomViewType(ftb)
                        val saveAction = DialogAction.positive()
                        saveAction.setTitleRes(R.string.tt_save)
                        favoriteDialogBuilder.addAction(saveAction)
                        val cancelAction = DialogAction.negative()
                        cancelAction.setTitleRes(R.string.tt_cancel)
                        favoriteDialogBuilder.addAction(cancelAction)
                        unnamed.showDialog(this, favoriteDialogBuilder.build())
                    } else {
                        // Already a favorite, so remove it
                        if (params.hasLocationMode(1)) {
                            // Only favorites mode removes the marker and drops focus, since there
                            // the marker exists only because the place is a favorite.
                            selectedFavoriteMarker.remove()
                            focusedMarker = null
                        }
                        viewModel.addSelectedPlace(favorite, true)
                    }
                }
            }
            id == binding.ivButtonNavigate.id -> {
                // Navigation needs a focused marker and a live activity; if no app can handle the
                // intent, a toast is shown.
                val marker = focusedMarker ?: return
                val position = marker.position
                if (CompatUtils.isActivityAlive(activity)) {
                    val intent = IntentCreator.getInstance().createNavigationIntent(position.latitude, position.longitude)
                    if (!AppUtils.safeStartFragmentActivity(this, intent)) {
                        UiLog.w("LocationUtils", "navigateTo", "No application to handle intent. $intent")
                        AppUtils.showToast(activity, R.string.wmc_error, 0)
                    }
                }
            }
            id == binding.ivButtonCurrentLocation.id -> goToCurrentLocation()
            // The chosen layer is applied in dispatchDialogAction under LOCATION_SELECT_MAP_LAYER.
            id == binding.ivButtonLayers.id -> {
                val layerChoice = WmcDialog.builder("sg.caltevia.tpg4gvoice.LOCATION_SELECT_MAP_LAYER")
                layerChoice.setTitle(R.string.location_select_layer_title)
                val mapOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.LOCATION_MAP")
                mapOption.setTitleRes(R.string.location_no_layer)
                layerChoice.addOption(mapOption)
                val hybridOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.LOCATION_HYBRID")
                hybridOption.setTitleRes(R.string.location_hybrid_layer)
                layerChoice.addOption(hybridOption)
                val satelliteOption = DialogOption.createWithId("sg.caltevia.tpg4gvoice.LOCATION_SATELLITE")
                satelliteOption.setTitleRes(R.string.location_satellite_layer)
                layerChoice.addOption(satelliteOption)
                unnamed.showDialog(this, layerChoice.build())
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflated without a parent; the binding is kept for the whole fragment, since most
        // methods read views through it.
        binding = LocationBinding.inflate(inflater)
        return binding.root
    }

    override fun onDestroy() {
        // Release the toolbar's search controller when it is owned by this fragment
        val toolbar = toolbar
        if (toolbar != null) {
            val controller = toolbar.searchQueryListener
            // The pending search is cancelled only when the controller's listener is this
            // fragment, leaving other owners' searches alone.
            if (controller != null && controller.listener == this) {
                controller.cancelPendingSearch()
            }
        }

        // The map is told to drop the loaded callback, so onMapLoaded does not run on a destroyed
        // fragment.
        googleMap?.setOnMapLoadedCallback(null)

        super.onDestroy()
    }

    override fun onDestroyView() {
        // Undoes the callback registration made in onResume.
        PermissionUtils.removeCallback(this)
        super.onDestroyView()
    }

    /**
     * Share reappears on collapse except in mode 3 or when the send icon is configured hidden.
     */
    override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
        if (!params.hasLocationMode(3) && !params.shouldHideSendIcon) {
            toolbar!!.setMenuItemVisibility(R.id.shareItem, true)
        }

        // Only collapsing the search item goes on to hide the keyboard and reset the search state.
        if (item != null && item.itemId == R.id.action_search) {
            handleBackWhenSearching(item)
        }
        return true
    }

    override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
        // The share item is hidden while search is expanded, and onMenuItemActionCollapse shows it
        // again.
        toolbar!!.setMenuItemVisibility(R.id.shareItem, false)
        if (item != null && item.itemId == R.id.action_search) {
            UiLog.d(logTag, "onMenuItemActionExpand", "Requesting to open keyboard")
            SoftKeyboardUtils.showKeyboard(item.actionView)
        }
        return true
    }

    /**
     * Share sends the focused location; search sets state 1 and expands the field. Other items, or
     * a null item, return false.
     */
    override fun onMenuItemClick(item: MenuItem?): Boolean {
        if (item != null) {
            when (item.itemId) {
                R.id.shareItem -> {
                    shareLocation()
                    return true
                }
                R.id.action_search -> {
                    viewModel.setSearchState(1)
                    item.expandActionView()
                    return true
                }
                else -> {
                }
            }
        }
        return false
    }

    /**
     * Mirrors setupObservers mode by mode. Removing the markersLiveData observers is what lets
     * setupObservers run again on the next resume.
     */
    override fun onPause() {
        viewModel.markersLiveData.removeObservers(this)
        viewModel.techSettingsLiveData.removeObservers(this)
        if (viewModel.canShowSearch()) {
            viewModel.mapTypeLiveData.removeObservers(viewLifecycleOwner)
            viewModel.searchStateLiveData.removeObservers(viewLifecycleOwner)
        }

        when (params.locationMode) {
            0 -> {
                viewModel.zoomEvent.removeObservers(this)
                viewModel.droppedPinLiveData.removeObservers(this)
                viewModel.currentLocationLiveData.removeObservers(this)
                viewModel.focusedLiveData.removeObservers(this)
            }
            1 -> {
                viewModel.searchResultsLiveData.removeObservers(this)
                viewModel.focusedLiveData.removeObservers(this)
            }
            2 -> {
                viewModel.zoomEvent.removeObservers(this)
                viewModel.droppedPinLiveData.removeObservers(this)
                viewModel.currentLocationLiveData.removeObservers(this)
                viewModel.focusedLiveData.removeObservers(this)
            }
            3 -> {
                viewModel.zoomEvent.removeObservers(this)
                viewModel.currentLocationLiveData.removeObservers(this)
                viewModel.focusedLiveData.removeObservers(this)
                viewModel.selectedMarkerLiveData.removeObservers(viewLifecycleOwner)
                // Same address-only condition as in setupObservers, so dropped-pin observers are
                // removed only when they were added.
                if (LocationUtils.isAddressOnlyPlace(3, params.receivedPlace)) {
                    viewModel.droppedPinLiveData.removeObservers(this)
                }
            }
            4 -> {
                viewModel.zoomEvent.removeObservers(this)
                viewModel.currentLocationLiveData.removeObservers(this)
                viewModel.placesLiveData.removeObservers(this)
            }
            else -> UiLog.logAssertException(IllegalStateException("Unknown location mode = ${params.locationMode}"))
        }
        UiLog.i(logTag, "removeObservers", "Observers removed")
        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.removeChatbotStateListener(this)
        // The chatbot state listener removed above is added back in onResume.
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Register permission callback so we can ask for location permissions and handle its results
        PermissionUtils.addCallback(this)
        // Forced, so a change in Play services availability while paused is picked up; see
        // updateLocationAvailability.
        updateLocationAvailability(true)

        // Chat-share screens manage the slider elsewhere; other screens show it only when
        // canShowFavoritesList allows it without the size check.
        if (!params.isFromChatShare) {
            setSlidingPanelVisibility(canShowFavoritesList(false))
        }

        // The theme is reapplied on each resume for the theme modes, and for mode 2 when not
        // opened from a chat share.
        if (LocationModes.THEME_MODES.contains(viewModel.params.locationMode) ||
                (viewModel.params.hasLocationMode(2) && !viewModel.params.isFromChatShare)) {
            showMessage(params.chatTheme)
        }

        // Favorites mode resumes the view model's controller; every other mode fetches the current
        // location instead.
        if (viewModel.params.hasLocationMode(1)) {
            viewModel.controller.value.resume(viewModel)
        }
        if (LocationModes.LOCATION_UPDATE_MODES.contains(viewModel.params.locationMode)) {
            viewModel.refreshMarkers()
        }
        if (!viewModel.params.hasLocationMode(1)) {
            viewModel.fetchCurrentLocation()
        }

        (ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.addChatbotStateListener(this)
        // Does nothing until the map is initialized; onMapReady calls it again then.
        setupObservers()
    }

    /**
     * Reacts to draggable state changes. States -1, 0 and 1 hide the FAB and unlock dragging, 2
     * shows the map with a normal animation, and 3 hides the map with a fast animation and locks
     * dragging.
     */
    override fun updateProgress(oldState: Int, newState: Int) {
        UiLog.d(logTag, "onViewStateChanged",
                "Updating DraggableState from oldState=[${SheetStates.stateToString(oldState)}] to newState=[${SheetStates.stateToString(newState)}]")

        when (newState) {
            -1, 0, 1 -> {
                updateFabVisibility(true)
                draggableContentHolder?.setBehaviorEnabled(true)
                viewStateHelper.detach()
            }

            2 -> {
                draggableContentHolder?.setBehaviorEnabled(true)
                setMapVisibility(true)
                animateBottomControls(false)
            }
            3 -> {
                setMapVisibility(false)
                animateBottomControls(true)
                // Dragging is locked after the animation is started, so the content stays in state
                // 3 until something enables it again.
                draggableContentHolder?.setBehaviorEnabled(false)
            }
            else -> {
                UiLog.logAssertException(IllegalArgumentException("Invalid DraggableState type=[$newState]"))
            }
        }
    }

    /**
     * Throws when there is no draggable holder, so callers check isDraggableContentPresent first.
     */
    private fun isDraggableNotHidden(): Boolean {
        return draggableContentHolder!!.draggableState != 3
    }

    /**
     * Nothing needs to happen when the request is sent; the results arrive in onPermissionResults.
     */
    override fun onPermissionsRequested() {
    }

    override fun onPermissionResults(permissions: Map<String, Boolean>) {

        // An empty result map is ignored; any other result goes back to PermissionUtils together
        // with this fragment.
        if (permissions.isEmpty()) {
            return
        }

        PermissionUtils.onPermissionResult(permissions, this)
    }

    /**
     * The chatbot callback may arrive on another thread, so the work is posted to the UI thread.
     */
    override fun onResult(chatbot: Chatbot) {
        runOnUiThread(DispatchRunnable3(this))
    }

    /**
     * Requires googleMap to be set. Either animates or jumps to the location at the given zoom.
     */
    fun moveCamera(newLocation: LatLng, mapZoom: Float, animateCamera: Boolean) {

        val map = googleMap!!
        val currentLocationUpdate = CameraUpdateFactory.newLatLngZoom(newLocation, mapZoom)
        if (animateCamera) {
            map.animateCamera(currentLocationUpdate)
        } else {
            map.moveCamera(currentLocationUpdate)
        }
    }

    fun moveCameraToPosition(bounds: LatLngBounds): Boolean {
        // Returns false with no map, and also while the map is loading, when the move is deferred;
        // true only after an immediate move.
        val activeMap = getSafeGoogleMap() ?: return false

        // While the map is still loading, move the camera once it finishes.
        if (isMapLoading) {
            UiLog.d(logTag, "moveCameraToPosition", "Map is still loading. Adding a callback to move camera when finished.")
            // The map keeps one loaded callback, so this replaces the one onMapReady registered
            // for this fragment.
            activeMap.setOnMapLoadedCallback(MapLoadedHandler(this, bounds))
            return false
        } else {
            UiLog.d(logTag, "moveCameraToPosition", "Map finished loading. Moving camera to bounds.")
            // The bounds are fitted with 150 px of padding on each side.
            activeMap.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 150))
        }
        return true
    }

    private fun observeCurrentLocation(animateToCurrentLocation: Boolean) {
        // Each status event runs handleLocationStatus, so a status can open a dialog or request
        // permission.
        viewModel.zoomEvent.observe(this, EventObserver<Int> {
            UiLog.d(logTag, "observeCurrentLocation.<init>", "Received LocationProviderStatus=[${LocationModes.providerStatusToString(it)}]")
            handleLocationStatus(it)
        })

        // The animate flag is passed to the observer; only mode 2 asks for an animated move to the
        // current location.
        viewModel.currentLocationLiveData.observe(this, CurrentLocationObserver(this, animateToCurrentLocation))
    }

    private fun observeMarkerUpdates() {
        viewModel.droppedPinLiveData.observe(this, FragmentObserver(this, 1))
    }

    private fun observeLocationMarkers() {
        viewModel.focusedLiveData.observe(this, SelectedStateObserver(this))
    }

    /**
     * Slides the map buttons container over 150 ms. Once it ends, the margins are recomputed if
     * the slider is visible, because a view animation does not change the layout position.
     */
    private fun animateSlidingPanel(translateFrom: Float, translateTo: Float) {
        with(binding.rlButtonsContainer) {
            TranslateAnimation(0f, 0f, translateFrom, translateTo).apply {
                duration = 150
                isFillEnabled = true
                setAnimationListener(object : SimpleAnimationListener() {
                    override fun onAnimationEnd(animation: Animation?) {
                        if (ViewUtils.isVisible(binding.locationPickerSlider)) {
                            updateMapButtonsPadding()
                        }
                    }
                })
                startAnimation(this)
            }
        }
    }

    /**
     * Opens the system location settings; a toast is shown if no app handles the intent.
     */
    private fun openLocationSettings() {
        val intent = Intent("android.settings.LOCATION_SOURCE_SETTINGS")
        if (!AppUtils.safeStartFragmentActivity(this, intent)) {
            UiLog.w(logTag, "openLocationSettings", "No application to handle intent. $intent")
            AppUtils.showToast(activity, R.string.wmc_error, 0)
        }
    }

    /**
     * Always returns true. When animating, the previous focused and search markers are removed
     * first, without resetting view-model state.
     */
    fun focusOnMarker(
        newMarker: Marker,
        mapZoom: Float,
        animateCamera: Boolean
    ): Boolean {
        if (animateCamera) {
            clearMarkerState(false)
        }
        // Focus is set before the camera moves, so the info window and share state are already
        // updated.
        setCurrentFocusedMarker(newMarker)
        val latLng = newMarker.position
        moveCamera(latLng, mapZoom, true)
        return true
    }

    /**
     * Does nothing until the map is initialized. Example: heightToMove 200 moves the map view down
     * 100 and the FAB down 200.
     */
    override fun selectItem(heightToMove: Int) {
        // Only valid when map is loaded
        if (!isMapInitialized()) {
            return
        }

        with(mapFragment!!.view!!) {
            translationY = (heightToMove / 2).toFloat()
        }

        binding.fab.translationY = heightToMove.toFloat()
    }

    /**
     * Makes a marker the focus: shows its info window, selects it in the favorites list, updates
     * the navigate and send buttons, and reports the place and its type to the view model.
     */
    fun setCurrentFocusedMarker(newMarker: Marker) {
        UiLog.d(
            logTag,
            "setCurrentFocusedMarkerChanged",
            "Title=${newMarker.title} Position=${newMarker.position}"
        )
        focusedMarker = newMarker

        showMarkerInfoWindow(newMarker)

        favoritesFragment?.selectMapEntry(newMarker)

        // Navigate button is disabled for the current location marker.
        val navigateButton: View = binding.ivButtonNavigate
        val isNavigateEnabled = newMarker != currentLocationMarker
        // The enabled state changes only while the button is visible; a hidden button keeps its
        // previous state.
        if (ViewUtils.isVisible(navigateButton)) {
            navigateButton.isEnabled = isNavigateEnabled
        }
        // Enables share at once; updateSendButtons then re-evaluates and disables it again if the
        // map is not ready yet.
        toolbar!!.setMenuItemEnabled(R.id.shareItem, true)
        updateSendButtons()

        val markerTitle = newMarker.title ?: ""
        // A missing title is treated as an empty string when the view model classifies the marker.
        val markerType = viewModel.classifyMarker(markerTitle, newMarker.position)
        viewModel.onFocusedPlaceChanged(markerTitle, LocationUtils.getPlaceFromMarker(newMarker), markerType)
    }

    /**
     * With isStarted true it only detaches the map's loaded callback. Otherwise it makes sure a
     * map fragment is attached and starts an async load unless a map already exists.
     */
    private fun setMap(isStarted: Boolean) {

        if (isStarted) {
            googleMap?.setOnMapLoadedCallback(null)
            return
        }

        mapFragment = childFragmentManager.findFragmentById(R.id.mapContainer) as MapHostFragment?

        // Ensure we only add the map fragment once
        if (mapFragment == null) {
            // A new map fragment is added only if none is attached, so recreation reuses the
            // existing one.
            mapFragment = MapHostFragment()
            childFragmentManager
                .beginTransaction()
                .replace(R.id.mapContainer, mapFragment!!)
                .commit()
        }

        // Either map is being loaded or is loaded already
        if (isMapInitialized()) {
            // Once a map exists, a new load is not started and the flags stay as they are.
            return
        }

        UiLog.d(logTag, "setMap", "Map is loading.")
        isMapReady = false
        isMapLoading = true
        // onMapReady is called back with the map; the flags set above mark the load as pending
        // until then.
        mapFragment!!.getMapAsync(this)
    }

    /**
     * Service status changes need no action on this screen.
     */
    override fun onStatusChanged(serviceId: String, status: Int, enabled: Boolean) {
    }

    /**
     * Only the start and end of a marker drag matter here; positions during the drag are ignored.
     */
    override fun onMarkerDrag(marker: Marker) {
    }

    /**
     * The draggable content start and end callbacks need no action; movement arrives through
     * onDragOffset.
     */
    override fun onDragStarted() {
    }

    override fun onMapDragEnded() {
    }
}

/*
 * Holds the state of a map screen for showing, searching and picking locations. Values that must
 * outlive recreation, such as search term and state, prediction, dropped pin, received entry,
 * focused marker and camera flag, live in the SavedStateHandle, while marker lists, results and
 * one-shot zoom events go out through LiveData. Repository calls take callbacks, some anonymous
 * and some helper objects given this view model, and most results end by posting a fresh
 * buildMarkerList(). classifyMarker and resolveMarkerTitle turn a marker into an integer type and
 * back into a subtitle, so the entry a type refers to must already be stored.
 */
package unnamed

import com.google.android.gms.tasks.CancellationTokenSource
import android.text.TextUtils
import androidx.annotation.AnyThread
import androidx.annotation.WorkerThread
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import com.google.android.gms.maps.model.LatLng
import com.google.android.libraries.places.api.model.TypeFilter
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Place
import com.dortatra.wcl.URI

class LocationViewModel(
    savedStateHandle: SavedStateHandle,
    val repository: GeolocationPlacesApi,
    val markerNameDeterminer: MediaLoader,
    val params: LocationDisplayParams,
    val locationFTDeterminer: LocationFTDeterminer
) : ViewModel(), FileProcessorCallback {
    /**
     * Each key names one savedState entry; the stored values must be types a SavedStateHandle can
     * persist.
     */
    private val RECEIVED_LOCATION_ENTRY_KEY = "RECEIVED_LOCATION_ENTRY_KEY"
    private val SEARCH_PREDICTION_KEY = "SEARCH_PREDICTION_KEY"
    private val CURRENT_TECH_KEY = "CURRENT_TECH_KEY"
    private val CURRENT_TECH_SETTINGS_KEY = "CURRENT_TECH_SETTINGS_KEY"
    private val HAS_CAMERA_MOVED_KEY = "HAS_CAMERA_MOVED_KEY"
    private val DROPPED_PIN_ENTRY_KEY = "DROPPED_PIN_ENTRY_KEY"
    private val FOCUSED_MARKER_INFO_KEY = "FOCUSED_MARKER_INFO_KEY"
    private val SEARCH_TERM_KEY = "SEARCH_TERM_KEY"
    private val SEARCH_STATE_KEY = "SEARCH_STATE_KEY"
    private val MAP_TYPE_KEY = "MAP_TYPE_KEY"

    val savedState: SavedStateHandle

    val markersLiveData = MutableLiveData<List<MapPlaceItem>>()
    val currentLocationLiveData = MutableLiveData<CurrentLocation>()
    /**
     * Null means no dropped pin is shown (clearPinState); any non-null value makes
     * isFocusedMarkerHidden true.
     */
    val droppedPinLiveData = MutableLiveData<DroppedPinMarkerData?>()
    val selectedMarkerLiveData = MutableLiveData<MarkerInfo>()
    val searchResultsLiveData = MutableLiveData<List<MarkerInfo>>()
    val placesLiveData = MutableLiveData<List<ParticipantsMarkerData>>()
    /**
     * 1 when the newly focused place matches one in places, otherwise 0.
     */
    val focusedLiveData = MutableLiveData<Int>()
    /**
     * 1 after an empty search term, 2 while an autocomplete request runs; setSearchState mirrors
     * it into savedState.
     */
    val searchStateLiveData = MutableLiveData<Int>()
    val mapTypeLiveData = MutableLiveData<TermPredictions>()
    val techSettingsLiveData = MutableLiveData<Int>()
    val zoomEvent = EventLiveData<Event<Int>>()

    /**
     * Built on first access; chat types 3 and 6 get the same group controller, 0 and 2 differ from
     * 5 only in the third flag, and only type 1 requires chatURI to be non-null.
     */
    val controller = lazy {
        when (params.chatType) {
            1 -> SingleChatTechSwitchController(params.chatURI!!, null)
            3 -> GroupTechSwitchController(params.chatURI, null)
            6 -> GroupTechSwitchController(params.chatURI, null)
            0, 2 -> ComposerTechSwitchController(true, false, true, null)
            5 -> ComposerTechSwitchController(true, false, false, null)
            4 -> TechSwitchControllerD(params.chatURI, null)
            else -> {
                UiLog.logAssertException(IllegalStateException("No TechSwitchController available for chat type = " + params.chatType))
                // Unsupported chat types end in a failed cast
                null as TechController
            }
        }
    }

    /**
     * A new source is created for every non-empty search, and its token goes to the autocomplete
     * request.
     */
    var cancelToken: CancellationTokenSource? = null
    /**
     * Read by buildMarkerList and by classifyMarker in mode 4.
     */
    val savedMarkers = mutableListOf<LocationShareMessage>()
    /**
     * Appended last by buildMarkerList and matched by position in classifyMarker mode 2 and
     * resolveMarkerTitle type 3.
     */
    val droppedMarkers = mutableListOf<PlaceItem>()
    /**
     * Replaced as a whole by setPlaces2; findMatchingPlace and findPlaceForEntry search it.
     */
    val places = mutableListOf<Place>()

    init {
        this.savedState = savedStateHandle
    }

    /**
     * A repeat of the stored term does nothing unless forced; since getSearchTerm defaults to "",
     * an unforced search for "" before any term is saved is ignored.
     */
    fun search(term: String, isForced: Boolean) {
        if (term != getSearchTerm() || isForced) {
            // An empty term is stored with state 1 and never reaches the repository.
            if (term.length < 1) {
                setSearchTerm(term)
                setSearchState(1)
                return
            }
            setSearchTerm(term)
            cancelToken = CancellationTokenSource()
            setSearchState(2)
            // addressType 0 limits predictions to cities; any other value sends no filter.
            val filter: TypeFilter? = if (params.addressType == 0) {
                TypeFilter.CITIES
            } else {
                null
            }
            repository.autocomplete(
                term,
                filter,
                cancelToken!!.token,
                SwitchableCallback(this, term))
        }
    }

    fun addSelectedPlace(place: Place, includeCanceled: Boolean) {
        if (includeCanceled) {
            // With includeCanceled the place must already be in places as judged by
            // LocationUtils.isSameLocation, or the !! throws.
            val localPlace = findMatchingPlace(place)!!
            repository.updatePlace(localPlace, SwitchableCallback(this, localPlace))
        } else {
            repository.addPlace(place, ObjectCallbackHandler(this))
        }
    }

    fun fetchCurrentLocation() {
        repository.removePlace(object : CurrentLocationCallback {
            override fun onLocation(zoomOn: Int, location: CurrentLocation?) {
                // The zoom event is posted even when location is null.
                zoomEvent.postEvent(Event(zoomOn))

                if (location != null) {
                    location.markerInfo = createMarker(
                        LatLng(location.location.latitude, location.location.longitude),
                        markerNameDeterminer.loadFromPath(location.label),
                        0,
                        false
                    )

                    currentLocationLiveData.postValue(location)
                    // currentLocation is set before buildMarkerList so the new list already holds
                    // the current-location marker.
                    currentLocation = location
                    markersLiveData.postValue(buildMarkerList())
                }
            }
        })
    }

    @AnyThread
    fun createMarker(
        latLng: LatLng,
        title: LabelledParcelable,
        markerType: Int,
        draggable: Boolean
    ): MarkerInfo {
        // The marker image depends only on markerType and the chat theme.
        val markerImageInfo =
            markerNameDeterminer.loadThumbnail(markerType, params.chatTheme)
        return MarkerInfo(title, latLng, draggable, markerImageInfo)
    }

    fun getDroppedPinEntry(): MapLocationItem? {
        return savedState.get(DROPPED_PIN_ENTRY_KEY)
    }

    fun buildMarkerList(): List<MapPlaceItem> {
        // Mode 1 shows only the mapped places; every other mode merges, in order, saved markers,
        // received entry, current location, dropped pin, a place count, then dropped markers.
        if (params.locationMode == 1) {
            val list = ArrayList<MapPlaceItem>()
            list.addAll(places.asSequence()
                .map(PlaceToItemMapper)
                .toList())
            return list
        } else {
            val markerList = ArrayList<MapPlaceItem>()
            markerList.addAll(savedMarkers)

            getReceivedLocationEntry()?.let {
                markerList.add(it)
            }

            currentLocation?.let {
                markerList.add(
                    LocationMarkerItem(
                        markerNameDeterminer.loadFromPath(it.label),
                        if (it.label.isNotEmpty()) it.label else LocationUtils.formatCoordinates(
                            it.location.latitude,
                            it.location.longitude
                        ),
                        LatLng(it.location.latitude, it.location.longitude)
                    )
                )
            }

            getDroppedPinEntry()?.let {
                markerList.add(it)
            }

            // The count entry appears only when places is non-empty, e.g. 3 places add
            // MarkerCountEntry(3).
            if (places.isNotEmpty()) {
                markerList.add(MarkerCountEntry(places.size))
            }

            markerList.addAll(droppedMarkers)

            // toList copies the buffer, so the posted list does not share storage with markerList.
            return markerList.toList()
        }
    }

    fun setSearchTerm(value: String) {
        savedState[SEARCH_TERM_KEY] = value
    }

    fun getSearchTerm(): String {
        return savedState[SEARCH_TERM_KEY] ?: ""
    }

    fun canShowSearch(): Boolean {
        return params.locationMode in LocationModes.SEARCH_MODES || LocationUtils.isAddressOnlyPlace(
            params.locationMode,
            params.receivedPlace
        )
    }

    /**
     * Places are replaced, not merged; search results are posted only when hasLocationMode(1)
     * holds.
     */
    fun setPlaces2(places: List<Place>) {
        this.places.clear()
        this.places.addAll(places)
        markersLiveData.postValue(buildMarkerList())

        if (params.hasLocationMode(1)) {
            searchResultsLiveData.postValue(places.asSequence()
                .map(PlaceToMarkerMapper(this))
                .toList())
        }
    }

    /**
     * Both values are saved even when null, but techSettingsLiveData changes only when both are
     * present; it is set with value, so this must run on the main thread.
     */
    override fun onStatusChanged(tech: Tech?, settings: TechSettings?) {
        savedState[CURRENT_TECH_KEY] = tech
        savedState[CURRENT_TECH_SETTINGS_KEY] = settings

        if (settings != null && tech != null) {
            techSettingsLiveData.value =
                locationFTDeterminer.determine(settings, params.chatType)
        }
    }

    fun setSearchState(state: Int) {
        searchStateLiveData.postValue(state)
        savedState[SEARCH_STATE_KEY] = state
    }

    /**
     * Coordinates are compared with exact double equality along with the name; the entry's latLng
     * must be non-null and first throws when nothing matches.
     */
    fun findPlaceForEntry(mapEntry: MapPlaceItem): Place {
        val latLng = mapEntry.latLng!!
        return places.first {
            val parsedPlace = it
            parsedPlace.getLatitude() == latLng.latitude && parsedPlace.getLongitude() == latLng.longitude && parsedPlace.getName() == mapEntry.name
        }
    }

    fun getReceivedLocationEntry(): LocationShare? {
        return savedState.get(RECEIVED_LOCATION_ENTRY_KEY)
    }

    fun getSearchPrediction(): Prediction? {
        return savedState.get(SEARCH_PREDICTION_KEY)
    }

    /**
     * Defaults to false until setHasCameraMoved stores a value.
     */
    fun hasCameraMoved(): Boolean {
        return savedState.get<Boolean>(HAS_CAMERA_MOVED_KEY) ?: false
    }

    fun fetchReceivedLocation() {
        params.receivedPlace?.let {
            val receivedPlace = LocationUtils.toPlace(it)

            // Validity is checked on the converted place, but the task below uses the raw
            // coordinates of the received place.
            if (!LocationUtils.isValidCoordinate(
                    receivedPlace.getLatitude(),
                    receivedPlace.getLongitude()
                )
            ) {
                return
            }

            // Without a uri the location is shown at once; with one, the work runs as a
            // ThreadManager task holding this view model, the coordinates and the uri.
            if (it.uri == null) {
                showReceivedLocation(it)
            } else {
                val coords = LatLng(it.latitude, it.longitude)
                val builder = WmcTask.Builder("LocationViewModel.fetchReceivedLocation")
                builder.priority = 6
                builder.duplicatedPolicy = 2
                builder.setRunnable(ReceivedLocationTask(this, coords, it.uri!!))
                ThreadManager.execute2(WmcTask(builder))
            }
        }
    }

    fun onLocationSelected(prediction: Prediction) {
        // The prediction is saved before the lookup, so it stays stored even when no usable place
        // comes back.
        savedState[SEARCH_PREDICTION_KEY] = prediction

        repository.getPlaceById(prediction.placeId,
            object : PlaceListCallback {
                override fun onPlacesLoaded(newPlaces: List<com.google.android.libraries.places.api.model.Place?>) {
                    // An empty result, a null first place or a null location ends the callback
                    // without changing any state.
                    if (newPlaces.isEmpty() || newPlaces.first() == null) {
                        UiLog.debug("LocationViewModel", "onLocationSearchItemClick.onSearchPlacesFinish", "Search returned no valid results. Returning.")
                        return
                    }

                    val latLng = newPlaces.first()?.location ?: return

                    // Type 5 marks a dropped pin, and it is the only marker made draggable here.
                    val markerInfo = createMarker(latLng, CharSequenceUiText(prediction.description), 5, true)

                    droppedPinLiveData.postValue(DroppedPinMarkerData(5, markerInfo))

                    val droppedPin = MapLocationItem(CharSequenceUiText(prediction.description), prediction.description, latLng, 5)

                    // The pin is saved before buildMarkerList so the rebuilt list contains it.
                    savedState.set(DROPPED_PIN_ENTRY_KEY, droppedPin)

                    markersLiveData.postValue(buildMarkerList())
                }
            })
    }

    fun showReceivedLocation(data: ReceivedPlace) {
        val coords = LatLng(data.latitude, data.longitude)
        // A null or empty address hands off to nearbySearch and stores nothing; otherwise
        // data.name must be non-null for the marker below.
        if (TextUtils.isEmpty(data.address)) {
            repository.nearbySearch(coords, ActionDispatcher2(this, data))

            return
        }

        val locationShare = LocationShare(data.name, data.address, coords, null)
        savedState.set(RECEIVED_LOCATION_ENTRY_KEY, locationShare)

        markersLiveData.postValue(buildMarkerList())

        val markerInfo = createMarker(coords, CharSequenceUiText(data.name!!), 6, false)

        selectedMarkerLiveData.postValue(markerInfo)
    }

    fun findMatchingPlace(place: Place): Place? {
        // Returns the first match, or null when none of places is at the same location.
        return places.firstOrNull { parsedPlace ->
            LocationUtils.isSameLocation(parsedPlace, place)
        }
    }

    override fun onCleared() {
        repository.clear()
        // Only a controller that was already built is paused.
        if (controller.isInitialized()) {
            controller.value.pause()
        }

        super.onCleared()
    }

    /**
     * Set here only by fetchCurrentLocation; resolveMarkerTitle type 0 requires it non-null.
     */
    var currentLocation: CurrentLocation? = null

    val focusedMarkerInfo: MapMarkerInfo?
        get() = savedState[FOCUSED_MARKER_INFO_KEY]

    val isFocusedMarkerHidden: Boolean
        get() {
            // Hidden while a pin is shown, or when the focused marker sits exactly on the saved
            // dropped pin.
            return droppedPinLiveData.value != null || focusedMarkerInfo?.let {
                isDroppedPin(it.latLng)
            } ?: false
        }

    fun isDroppedPin(latLng: LatLng): Boolean {
        val entry = getDroppedPinEntry() ?: return false
        // Exact LatLng equality, so a pin a tiny fraction of a degree away does not count.
        return entry.latLng == latLng
    }

    fun clearPinState() {
        // Only the LiveData is cleared; the saved dropped-pin entry stays, so isDroppedPin can
        // still return true.
        droppedPinLiveData.postValue(null)
    }

    fun setHasCameraMoved(value: Boolean) {
        savedState[HAS_CAMERA_MOVED_KEY] = value
    }

    fun onMapLatLngSelected(latLng: LatLng) {
        // A map tap clears any saved prediction before the nearby lookup.
        savedState.set(SEARCH_PREDICTION_KEY, null)
        repository.nearbySearch(latLng, ActionDispatcher2(latLng, this))
    }

    fun refreshMarkers() {
        repository.getPlaces(PlacesLoadedCallback(this))
    }

    /**
     * The places around the current location become the dropped markers (PlacesResultListener).
     */
    fun updateCurrentLocationDetails(location: android.location.Location) {
        repository.reverseGeocode(location, PlacesResultListener(this))
    }

    /**
     * A received location with usable coordinates is focused rather than the current location.
     */
    fun shouldFocusOnReceivedLocation(): Boolean {
        val receivedPlace = params.receivedPlace ?: return false
        return LocationUtils.isValidCoordinate(receivedPlace.latitude, receivedPlace.longitude)
    }

    /**
     * Stores the focused marker's info (null: no marker is focused), as onFocusedPlaceChanged does.
     */
    fun setCurrentFocusedMarker(markerInfo: MapMarkerInfo?) {
        savedState[FOCUSED_MARKER_INFO_KEY] = markerInfo
    }

    fun onFocusedPlaceChanged(title: String, place: Place, type: Int): MapMarkerInfo {
        val markerInfo = MapMarkerInfo(title, type, LatLng(place.getLatitude(), place.getLongitude()))
        // Stored before the match check so focusedMarkerInfo reflects the new marker even when no
        // place matches.
        savedState[FOCUSED_MARKER_INFO_KEY] = markerInfo

        val matchedPlace = findMatchingPlace(place)

        focusedLiveData.postValue(if (matchedPlace != null) 1 else 0)

        UiLog.debug("LocationViewModel", "onFocusedPlaceChanged.apply", "Focused marker is now=[" + LocationModes.locationTypeToString(type) + "=" + title + "]")

        return markerInfo
    }

    fun setMapType(newValue: Int) {
        savedState[MAP_TYPE_KEY] = newValue
    }

    @WorkerThread
    fun createReceivedMarker(
        receivedPlace: URI?,
        size: ImageSize?,
        latLng: LatLng,
        title: LabelledParcelable
    ): MarkerInfo {
        // Unlike createMarker the image is loaded from the uri and size, which is why it is marked
        // for worker threads.
        val markerImageInfo = markerNameDeterminer.loadImage(receivedPlace, size)
        return MarkerInfo(title, latLng, false, markerImageInfo)
    }

    fun removeDroppedPin(entry: MapLocationItem?) {
        // Only the saved entry is cleared; droppedPinLiveData is left as it is.
        savedState.set(DROPPED_PIN_ENTRY_KEY, null)
    }

    fun classifyMarker(title: String, latLng: LatLng): Int {
        // The dropped pin is checked before other matches; e.g. in mode 2 a point equal to a
        // dropped marker but not to the pin gives 3, and one equal to both gives 5.
        return when (params.locationMode) {
            0 -> if (isDroppedPin(latLng)) 5 else 0
            1 -> 2
            2 -> {
                if (isDroppedPin(latLng)) {
                    5
                } else if (droppedMarkers.any { latLng == it.latLng }) {
                    3
                } else {
                    0
                }
            }
            3 -> if (getReceivedLocationEntry()?.location == latLng) {
                6
            } else if (isDroppedPin(latLng)) {
                5
            } else {
                0
            }
            4 -> {
                when {
                    savedMarkers.any {
                        // Mode 4 needs both the described text and the position of a saved marker
                        // to match; anything else is 0.
                        it.describe(COMLibApp.getContext()) == title && it.location == latLng
                    } -> {
                        4
                    }
                    else -> {
                        0
                    }
                }
            }
            else -> {
                // Unknown modes log and return -1, which resolveMarkerTitle passes through with
                // the given title.
                UiLog.logAssertException(IllegalStateException("Invalid location mode =[" + params.locationMode + "]"))
                -1
            }
        }
    }

    fun resolveMarkerTitle(locationType: Int, markerTitle: String, latLng: LatLng): String {
        // Types 5, 6, 0 and 3 require the matching stored entry and its text to be non-null, or
        // the !! or first throws; e.g. type 3 needs a dropped marker with the same position and
        // name.
        return when (locationType) {
            5 -> getDroppedPinEntry()!!.address!!
            6 -> getReceivedLocationEntry()!!.subtitle!!
            0 -> this.currentLocation!!.label
            3 -> droppedMarkers.first { latLng == it.latLng && markerTitle == it.name }.address!!
            -1, 1, 2, 4 -> markerTitle
            else -> {
                UiLog.logAssertException(IllegalArgumentException("Invalid LocationType=[" + locationType + "]"))
                ""
            }
        }
    }

    override fun onIdsLoaded(ids: MutableList<Int>?) {
    }
}

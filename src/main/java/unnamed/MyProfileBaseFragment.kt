/*
 * Backs a profile editing screen, such as an onboarding page or a settings page, where the user's
 * own name, mood, picture, availability and location are staged in fragment fields and then
 * written to the presence service. Picture sources (camera, gallery, sticker store, preset asset
 * or none) and location sources (current fix, map picker or none) arrive through overlay actions,
 * dialog actions and activity results. Each source ends in loadContactPhoto or setLocationAddress,
 * and the subclass then redraws through updateView and updatePhotoView. The shouldSaveAvatar and
 * shouldSavePresence flags and the cached photo path survive recreation through
 * onSaveInstanceState and onActivityCreated. savePresence reads all staged fields, sends them, and
 * then clears the flags.
 */
package unnamed

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.location.Location
import android.net.Uri
import android.os.Bundle
import android.os.Parcelable
import android.provider.Settings
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.annotation.CallSuper
import androidx.annotation.UiThread
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Geolocation
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import com.dortatra.wcl.URIUtils
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.calmetra.wmc.uicomponents.font.FontEditText
import java.io.File
import java.util.Objects
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferUtils
import sg.caltevia.tpg4gvoice.location.LocationManager
import sg.caltevia.tpg4gvoice.location.db.LocationAddress
import sg.caltevia.tpg4gvoice.location.ui.LocationActivity
import sg.caltevia.tpg4gvoice.media.camera.CameraRecorderActivity
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import sg.caltevia.tpg4gvoice.presence.OwnPresenceHelper
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.store.ui.stickersstore.share.StoreShareFilteredActivity
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.BitmapUtils
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import sg.caltevia.tpg4gvoice.wizards.onboarding.cb.IOnboardingPage

/**
 * Subclasses supply the presence controller, the views and the onboarding tiles. This class owns
 * the staged profile state, and it handles permissions, pickers and persistence for that state.
 */
abstract class MyProfileBaseFragment : BaseFragment(), CurrentLocationCallbacks, ViewCallback,
    PermissionUtils.PermissionCallback {

    /**
     * Set once a location was chosen explicitly (a fix, the map picker or "none"). It is saved
     * under the "ignore_presence_location_updates" key.
     */
    var locationReceived = false
    var nameInput: EditText? = null
    var moodInput: FontEditText? = null

    /**
     * Text watchers are created lazily in onResume and then reused, so onPause can remove the same
     * instances it added.
     */
    var secondaryNameWatcher: ToggleTextWatcher? = null
    var nameWatcher: ToggleTextWatcher? = null
    var moodWatcher: ToggleTextWatcher? = null

    var locationHelper: CurrentLocationGetter? = null

    /**
     * The resolved address shown for the current location. savePresence stores it with the
     * coordinates, using an empty string when it is null.
     */
    var addressText: String? = null
    var nameText: String? = null
    /**
     * Local path of the picked picture. deleteSavedPhoto may delete this file when it sits in app
     * storage and is not the saved profile photo.
     */
    var photoPath: String? = null
    var photoDimensions: ImageSize? = null
    /**
     * The peer whose presence was last loaded. It is kept across recreation under "last_peer".
     */
    var peer: URI? = null

    /**
     * Initialised in onActivityCreated. attachListeners and onPause touch it, so both must run
     * after that point.
     */
    lateinit var presenceListener: SoftKeyboardHelper
    /**
     * shouldSavePresence marks staged edits that are not covered by the name, mood, availability
     * and location checks. shouldSaveAvatar makes savePresence write a new picture. Every picture
     * source sets both, and savePresence clears both.
     */
    var shouldSavePresence = false
    var shouldSaveAvatar = false
    var photoBitmap: Bitmap? = null
    /**
     * The value 2 acts as "not chosen yet". hasPresenceChanges compares against it when no
     * presence exists, and savePresence replaces it with 0 before sending. The status dialog only
     * ever sets 0 (available) or 1 (busy).
     */
    var availability = 2
    /**
     * An empty Geolocation, used here as "no location"; isValid is what callers check.
     */
    var location = Geolocation()

    companion object {

        // Equals the value savePresence substitutes for the unset availability 2.
        const val DEFAULT_AVAILABILITY = 0

        // Gives static-context callers a way into the private loadContactPhoto.
        @JvmStatic
        fun loadContactPhotoFor(fragment: MyProfileBaseFragment, path: String?) {
            fragment.loadContactPhoto(path)
        }
    }

    abstract fun initPresenceController()

    /**
     * Turns a photo-sheet action into analytics payloads. For ASSET the image name is the text
     * after the last '/', so "avatars/cat.png" gives "cat.png", and a name with no slash is kept
     * whole because lastIndexOf returns -1. An unknown source adds no payload.
     */
    private fun trackPictureSource(source: String, name: String) {

        val event = AnalyticsEvents.createEvent("ux-my-profile-set-picture")

        when (source) {
            "sg.caltevia.tpg4gvoice.SELFIE_STICKER" -> event.addPayload("picture-source", "selfie-stickers")
            "sg.caltevia.tpg4gvoice.ASSET" -> {
                event.addPayload("picture-source", "pre-loaded-image")
                val imageName = name.substring(name.lastIndexOf("/") + 1)
                event.addPayload("image-name", imageName)
            }
            "sg.caltevia.tpg4gvoice.GALLERY" -> event.addPayload("picture-source", "gallery")
            "sg.caltevia.tpg4gvoice.NONE" -> event.addPayload("picture-source", "none")
            "sg.caltevia.tpg4gvoice.CAMERA" -> event.addPayload("picture-source", "camera")
        }

        AnalyticsManager.getInstance()
    }

    /**
     * Clears any previous temporary photo, records the new path and loads it as a bitmap
     * asynchronously. The bitmap reaches photoBitmap only through the callback, so photoPath can
     * be set while photoBitmap still holds the older image.
     */
    private fun loadContactPhoto(path: String?) {

        // This must run before photoPath is overwritten, because deleteSavedPhoto works on the
        // current path.
        deleteSavedPhoto()
        photoPath = path

        // An empty path leaves photoPath empty, so the previous picture is dropped and no load
        // starts.
        if (TextUtils.isEmpty(path)) {
            return
        }

        val presenceData = PresenceManager.getInstance().ownPresenceData
        updateView()

        val callback = object : BitmapLoadCallback {

            override fun onLoadFailed() {
                // Do nothing.
            }

            // A null bitmap is ignored. A loaded one is stored, the parent's navigation state is
            // refreshed, and the UI task is posted to the UI thread because this callback may
            // arrive off it.
            override fun onBitmapLoaded(bitmap: Bitmap?) {
                val loaded = bitmap ?: return
                photoBitmap = loaded
                updateParentState()
                runOnUiThread(UiTaskRunnable2(this@MyProfileBaseFragment))
            }
        }

        // Default target size comes from AppUtils.getScreenSize. In portrait it is used as (x, y),
        // and in landscape the values are swapped, so the requested width always matches the
        // current orientation.
        if (photoDimensions == null) {
            //Use default photo dimensions
            val filmstripSize = context!!.resources.getDimensionPixelSize(2131166044)
            val screenSize = AppUtils.getScreenSize(540, filmstripSize)
            photoDimensions = if (CoreUtils.isDevicePortrait(context!!))
                ImageSize(screenSize.x, screenSize.y)
            else
                ImageSize(screenSize.y, screenSize.x)
        }

        val profilePhotoSize = photoDimensions
        // The presence timestamp (or 0 when there is no presence) is passed with the path to the
        // Glide loader.
        val timestamp = if (presenceData != null) presenceData.timestamp.time else 0L
        if (TextUtils.isEmpty(path)) {
            callback.onBitmapLoaded(null)
        } else if (profilePhotoSize == null) {
            val screenSize = AppUtils.getScreenSize(
                540,
                COMLibApp.getContext().resources.getDimensionPixelSize(2131166044)
            )
            GlideUtils.loadBitmapInto(
                path!!,
                screenSize.x,
                screenSize.y,
                timestamp,
                callback
            )
        } else {
            GlideUtils.loadBitmapInto(
                path!!,
                profilePhotoSize.width,
                profilePhotoSize.height,
                timestamp,
                callback
            )
        }
    }

    /**
     * Subclasses receive the chosen view. This base version ignores it, clears ImageCache2 and
     * hides the selector and toolbar status by fixed ids.
     */
    open fun hideAvailabilityViews(layout: View) {
        ImageCache2.clear()
        view!!.findViewById<View>(R.id.availability_status_selector).visibility = View.GONE
        view!!.findViewById<View>(R.id.chat_toolbar_status).visibility = View.GONE
    }

    /**
     * Status selector clicks go to ClickHandler2, which holds this fragment.
     */
    @UiThread
    open fun bindSelectorClick(layout: View) {
        layout.findViewById<View>(R.id.availability_status_selector).setOnClickListener(
            ClickHandler2(this)
        )
    }

    /**
     * Overrides must call super, because presenceListener and the permission callback registration
     * are both undone in onPause and onDestroyView.
     */
    @CallSuper
    open fun attachListeners() {
        // The view must exist here, since view!! throws before onCreateView or after
        // onDestroyView.
        presenceListener.attach(view!!, this)
        PermissionUtils.addCallback(this)
    }

    /**
     * Reports true when anything staged differs from the stored presence. Explicit flags, name and
     * mood are checked first, then availability and location. With no stored presence,
     * availability counts as changed once it is no longer the unset 2, and location counts as
     * changed once it is valid.
     */
    open fun hasPresenceChanges(): Boolean {

        if (shouldSavePresence
            || isNameChanged(PresenceManager.getInstance().ownPresenceData)
            || isMoodChanged(PresenceManager.getInstance().ownPresenceData)
        ) {
            return true
        }
        val presenceData = PresenceManager.getInstance().ownPresenceData
        val availabilityChanged = if (presenceData == null)
            availability != 2
        else
            presenceData.availability != availability
        return availabilityChanged
                || isLocationChanged(PresenceManager.getInstance().ownPresenceData)
    }

    /**
     * Receives address parts for a location and shows the best available text. Results for
     * coordinates that no longer match this.location are dropped, so a slow lookup for an older
     * pick cannot overwrite a newer one.
     */
    fun updateAddressText(
        location: Geolocation,
        country: String?,
        locality: String?,
        address: String?
    ) {

        if (this.location.latitude != location.latitude || this.location.longitude != location.longitude) {
            return
        }

        // The preference order is "locality, country", then country alone, then locality alone,
        // then the full address. For example "Paris" and "France" give "Paris, France", and empty
        // locality and country with address "1 Main St" give "1 Main St". With all parts empty,
        // text stays "" and showAddressText shows its placeholder.
        var text: String? = ""
        if (!TextUtils.isEmpty(locality) && !TextUtils.isEmpty(country)) {
            text = Strings.concat(locality, ", ", country)
        } else if (TextUtils.isEmpty(locality) && !TextUtils.isEmpty(country)) {
            text = country
        } else if (!TextUtils.isEmpty(locality) && TextUtils.isEmpty(country)) {
            text = locality
        } else if (!TextUtils.isEmpty(address)) {
            text = address
        }

        showAddressText(text)
        updateView()
    }

    abstract fun updateView()

    /**
     * Only the photo-selection sheet is claimed as a file request.
     */
    override fun handleFileRequest(actionId: String): Boolean {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO" == actionId
    }

    /**
     * Handles results from the location, file-download, status and location-source dialogs.
     * Anything not consumed here, including unmatched actions for these tags, falls through to the
     * superclass.
     */
    override fun dispatchDialogAction(tag: String, action: String, params: BundleParcel): Boolean {

        when (tag) {

            "sg.caltevia.tpg4gvoice.LOCATION_IS_NOT_ENABLE", "sg.caltevia.tpg4gvoice.LOCATION_IMPROVE_PROVIDER" -> {

                // A positive answer opens system location settings. When no activity can handle
                // that intent, a warning is logged and a snackbar is shown instead.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val locationSourceSettingsIntent =
                        Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS)
                    val safelyStarted =
                        AppUtils.safeStartFragmentActivity(this, locationSourceSettingsIntent)

                    if (!safelyStarted) {
                        UiLog.warn(
                            logTag, "processOnDialogResult",
                            "No application to handle intent. $locationSourceSettingsIntent"
                        )
                        AppUtils.showSnackbar(
                            activity, 2131886111,
                            0
                        )
                    }
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.CHAT_FILE_DOWNLOADING_IN_PROGRESS", "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> {

                // Download dialogs are consumed only when FileOperationHelper reports it handled
                // them.
                if (FileOperationHelper.processDialogResult(tag, action, params)) {
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.MY_PROFILE_SELECT_STATUS" -> {

                if ("sg.caltevia.tpg4gvoice.MY_PROFILE_AVAILABLE" == action) {
                    // The dialog passes the id of the view it was opened from. Availability
                    // becomes 0 here and 1 in the busy branch.
                    val viewId = params.getSerializable("sg.caltevia.tpg4gvoice.VIEW_ID") as Int
                    availability = 0
                    hideAvailabilityViews(view!!.findViewById(viewId))
                    updateView()
                    return true
                } else if ("sg.caltevia.tpg4gvoice.MY_PROFILE_BUSY" == action) {
                    val viewId = params.getSerializable("sg.caltevia.tpg4gvoice.VIEW_ID") as Int
                    availability = 1
                    hideAvailabilityViews(view!!.findViewById(viewId))
                    updateView()
                    return true
                }
            }

            "sg.caltevia.tpg4gvoice.MY_PROFILE_SELECT_LOCATION" -> {

                if ("sg.caltevia.tpg4gvoice.MY_PROFILE_LOCATION_CURRENT_CITY" == action) {

                    // Either fine or coarse permission is enough to ask for a fix. The request is
                    // made through a fresh CurrentLocationGetter, whose result comes back in
                    // onCurrentLocationUpdated, onNoLocationProvider, onImproveLocationAccuracy or
                    // onAcquireLocationFailed.
                    if (PermissionUtils.hasPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        || PermissionUtils.hasPermissions(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        locationHelper = CurrentLocationGetter(COMLibApp.getContext())
                        locationHelper!!.requestLocation(this)
                    } else {
                        // Without permission, request code 56 is used with a callback. The
                        // callback works on the fragment instance handed to apply and checks that
                        // it is alive, rather than relying on the captured this. It proceeds when
                        // at least one of the two permissions was granted.
                        PermissionUtils.requestPermissionsWithCallback(
                            56, activity,
                            object :
                                SettingsGroup(this@MyProfileBaseFragment,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) {

                                override fun apply(
                                    results: Map<String, Boolean>,
                                    instance: BaseFragment
                                ) {
                                    if (!results[Manifest.permission.ACCESS_FINE_LOCATION]!!
                                        && !results[Manifest.permission.ACCESS_COARSE_LOCATION]!!
                                    ) {
                                        UiLog.debug(
                                            this@MyProfileBaseFragment.logTag, "processOnDialogResult.onPermissionRequestResult",
                                            "permission not granted or not the requested by this"
                                        )
                                        return
                                    }

                                    if (!CompatUtils.isFragmentAlive(instance)) {
                                        return
                                    }

                                    val myProfileEditFragment =
                                        instance as MyProfileBaseFragment
                                    myProfileEditFragment.locationHelper =
                                        CurrentLocationGetter(COMLibApp.getContext())
                                    myProfileEditFragment.locationHelper!!.requestLocation(myProfileEditFragment)
                                }
                            },
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    }
                    return true

                } else if ("sg.caltevia.tpg4gvoice.MY_PROFILE_LOCATION_CHOOSE_CITY_ON_MAP" == action) {

                    // Same permission gate as the current-city branch, but on success the map
                    // picker opens. Its result returns with request code 14.
                    if (PermissionUtils.hasPermissions(
                            Manifest.permission.ACCESS_FINE_LOCATION
                        )
                        || PermissionUtils.hasPermissions(
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    ) {
                        startLocationPicker(this)
                    } else {
                        PermissionUtils.requestPermissionsWithCallback(
                            56, activity,
                            object :
                                SettingsGroup(this@MyProfileBaseFragment,
                                    Manifest.permission.ACCESS_FINE_LOCATION,
                                    Manifest.permission.ACCESS_COARSE_LOCATION) {

                                override fun apply(
                                    results: Map<String, Boolean>,
                                    instance: BaseFragment
                                ) {
                                    if (!results[Manifest.permission.ACCESS_FINE_LOCATION]!!
                                        && !results[Manifest.permission.ACCESS_COARSE_LOCATION]!!
                                    ) {
                                        UiLog.debug(
                                            this@MyProfileBaseFragment.logTag, "processOnDialogResult.onPermissionRequestResult",
                                            "permission not granted or not the requested by this"
                                        )
                                        return
                                    }

                                    if (!CompatUtils.isFragmentAlive(instance)) {
                                        return
                                    }

                                    startLocationPicker(instance)
                                }
                            },
                            Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION
                        )
                    }
                    return true
                } else if ("sg.caltevia.tpg4gvoice.MY_PROFILE_LOCATION_NONE" == action) {
                    locationReceived = true
                    setLocationAddress(Geolocation())
                    return true
                }
            }
        }

        return super.dispatchDialogAction(tag, action, params)
    }

    /**
     * Routes the photo-selection sheet actions to camera, gallery, sticker store, preset asset or
     * removal. Every handled action is tracked, even when only a permission prompt is shown.
     */
    override fun dispatchOverlayAction(
        overlayId: String,
        action: String,
        params: BundleParcel
    ): Boolean {
        when (overlayId) {
            "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_PHOTO" -> {
                if ("sg.caltevia.tpg4gvoice.CAMERA" == action) {
                    // When camera permission is missing, the camera opens only from the permission
                    // callback, and only if permission was granted and the fragment is still
                    // alive.
                    if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
                        PermissionUtils.requestPermissionsWithCallback(
                            58, activity,
                            object : SettingsGroup(
                                this@MyProfileBaseFragment,
                                Manifest.permission.CAMERA
                            ) {

                                override fun apply(
                                    results: Map<String, Boolean>,
                                    instance: BaseFragment
                                ) {
                                    if (!results[Manifest.permission.CAMERA]!!) {
                                        UiLog.debug(
                                            this@MyProfileBaseFragment.logTag, "processOnOverlayResult.onPermissionRequestResult",
                                            "permission not granted or not the requested by this"
                                        )
                                        return
                                    }

                                    if (!CompatUtils.isFragmentAlive(instance)) {
                                        return
                                    }

                                    startCameraCapture(instance)
                                }
                            },
                            Manifest.permission.CAMERA
                        )
                    } else {
                        startCameraCapture(this)
                    }
                    trackPictureSource(action, "")
                    return true
                } else if ("sg.caltevia.tpg4gvoice.GALLERY" == action) {
                    // The gallery needs write-storage permission. When it is missing,
                    // StoragePermissionAction with code 62 takes over and no picker opens from
                    // this call. When it is present, the picker result returns with request code
                    // 24.
                    if (!PermissionUtils.hasPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                        PermissionUtils.requestPermissionsWithAction(
                            62,
                            activity,
                            StoragePermissionAction(this),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                        )
                        trackPictureSource(action, "")
                        return true
                    }
                    val intent = SharedHelperHolder.getHelper().createPickImageIntent()
                    startActivityForResult(intent, 24)
                    trackPictureSource(action, "")
                    return true
                } else if ("sg.caltevia.tpg4gvoice.SELFIE_STICKER" == action) {
                    // The sticker store opens as a dialog on tablets and is filtered. Subclasses
                    // can add extras through prepareStoreIntent, and the result returns with
                    // request code 20.
                    val intent = Intent(activity, StoreShareFilteredActivity::class.java)
                    intent.putExtra(
                        ".intent.extra.EXTRA_SHOW_AS_DIALOG",
                        DeviceUtils.isTablet()
                    )
                    intent.putExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_FILTER",
                        2
                    )
                    prepareStoreIntent(intent)
                    startActivityForResult(intent, 20)
                    trackPictureSource(action, "")
                    return true
                } else if ("sg.caltevia.tpg4gvoice.ASSET" == action) {
                    // Preset assets load directly from the path in params, with both save flags
                    // set so the picture is written on the next savePresence.
                    val imagePath =
                        params.getSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH") as String
                    shouldSaveAvatar = true
                    shouldSavePresence = true
                    loadContactPhoto(imagePath)
                    trackPictureSource(action, imagePath)
                    return true
                } else if ("sg.caltevia.tpg4gvoice.NONE" == action) {
                    // Removing the picture clears the path, dimensions and bitmap while setting
                    // both save flags. savePresence then stores an empty FileStorePath, because
                    // photoBitmap is null.
                    photoPath = null
                    photoDimensions = null
                    photoBitmap = null
                    updateParentState()
                    runOnUiThread(UiTaskRunnable2(this))
                    shouldSaveAvatar = true
                    shouldSavePresence = true
                    updateView()
                    trackPictureSource(action, "")
                    return true
                }
            }
        }

        return super.dispatchOverlayAction(overlayId, action, params)
    }

    /**
     * Hook for subclasses: by default it asks the camera screen to crop and sets a themed button
     * background.
     */
    open fun putCameraCropExtras(intent: Intent) {
        intent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_CROP_IMAGE",
            true
        )
        intent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.FAB_BACKGROUND",
            AttributeManager.INSTANCE.getResourceId(2130969542)
        )
    }

    /**
     * Adds a themed toolbar icon to the location picker intent; subclasses may override it.
     */
    open fun putToolbarIconExtra(intent: Intent) {
        intent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.TOOLBAR_ICON_RESOURCE",
            AttributeManager.INSTANCE.getResourceId(2130968605)
        )
    }

    /**
     * Called by the location getter when permission is missing. It uses the same request code 56
     * as the dialog path, but without a result callback object.
     */
    @UiThread
    override fun onPermissionRequired() {

        UiLog.debug(logTag, "onPermissionRequired", "")
        PermissionUtils.requestPermissionsForCode(
            56, activity,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }

    /**
     * Deletes the current photo file only when its path contains the app storage default path and
     * its name lacks "presence_profile_photo". photoPath is cleared only when that branch runs, so
     * paths outside that folder stay set.
     */
    open fun deleteSavedPhoto() {
        if (TextUtils.isEmpty(photoPath)) {
            return
        }

        val photo = File(photoPath)

        // Only delete files inside the app's storage folder that aren't the saved profile photo
        if (photo.path.contains((StorageManager.getInstance() as StoragePathProvider).defaultPath)
            && !photo.name.contains("presence_profile_photo")
        ) {
            photo.delete()
            photoPath = null
        }
    }

    @UiThread
    override fun onNoLocationProvider() {
        LocationUtils.showLocationNotEnabledDialog(this)
    }

    /**
     * Returns null when no name has been staged; otherwise the whitespace-trimmed name.
     */
    open fun getTrimmedName(): String? {
        return nameText?.let { CoreUtils.trimWhitespace(it) }
    }

    /**
     * Lists analytics event names for what differs from the given presence. The picture counts
     * only when both save flags are set.
     */
    open fun getChangedEvents(data: PresenceData): List<String> {

        val events = ArrayList<String>()

        if (shouldSaveAvatar && shouldSavePresence) {
            events.add("EVENT_MY_PROFILE_PICTURE_CHANGED")
        }

        if (isNameChanged(data)) {
            events.add("EVENT_MY_PROFILE_DISPLAY_NAME_CHANGED")
        }

        if (isMoodChanged(data)) {
            events.add("EVENT_MY_PROFILE_MOOD_CHANGED")
        }

        if (isLocationChanged(data)) {
            events.add("EVENT_MY_PROFILE_LOCATION_CHANGED")
        }

        return events
    }

    /**
     * The helper is stopped after the first fix, so one update is taken per request. That fix is
     * marked as an explicit choice.
     */
    @UiThread
    override fun onCurrentLocationUpdated(location: Location) {

        if (locationHelper != null) {
            locationHelper!!.stop()
        }

        locationReceived = true
        setLocationCoordinates(
            location.getLatitude(), location.getLongitude(),
            location.accuracy.toDouble()
        )
    }

    /**
     * Compares the trimmed mood input with the stored mood. With no stored presence, any non-empty
     * mood counts as changed. When moodInput is null, the mood is null, so a stored non-null mood
     * counts as changed.
     */
    fun isMoodChanged(data: PresenceData?): Boolean {

        var mood: String? = null
        if (moodInput != null) {
            mood = CoreUtils.trimWhitespace(moodInput!!.text!!)
        }

        return if (data != null) {
            !TextUtils.equals(data.mood, mood)
        } else {
            !TextUtils.isEmpty(mood)
        }
    }

    @UiThread
    override fun onImproveLocationAccuracy() {
        LocationUtils.showImproveLocationProviderDialog(this)
    }

    /**
     * Null presence or a null stored name always count as a change. Otherwise the stored name is
     * compared with the trimmed staged name.
     */
    fun isNameChanged(data: PresenceData?): Boolean {

        if (data == null) {
            return true
        }

        val oldName = data.name
        return oldName == null || oldName != getTrimmedName()
    }

    /**
     * Compares latitude, longitude and precision exactly. With no stored presence, only a valid
     * staged location counts as a change.
     */
    fun isLocationChanged(data: PresenceData?): Boolean {
        if (data == null) {
            return location.isValid
        }

        val locData = data.location
        return locData.latitude != location.latitude
                || locData.longitude != location.longitude
                || locData.getPrecision() != location.getPrecision()
    }

    @UiThread
    override fun onAcquireLocationFailed() {
        Snackbar.make(view!!, 2131887406, Snackbar.LENGTH_SHORT).show()
    }

    /**
     * The camera is launched from the given fragment instance, so the result (request 23) reaches
     * that instance. The front camera is requested, and the button resource is added only when the
     * attribute resolves to a non-zero id.
     */
    fun startCameraCapture(instance: BaseFragment) {
        val activity = instance.activity
        val fabResource = AttributeManager.INSTANCE.getResourceId(2130969543)
        val cameraActivityIntent = Intent(activity, CameraRecorderActivity::class.java)
        cameraActivityIntent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.EXTRA_CAMERA_TYPE",
            "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE"
        )
        cameraActivityIntent.putExtra(
            "sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE_FRONT_CAMERA",
            true
        )
        if (fabResource != 0) {
            cameraActivityIntent.putExtra(
                "sg.caltevia.tpg4gvoice.intent.extra.FAB_RESOURCE",
                fabResource
            )
        }
        putCameraCropExtras(cameraActivityIntent)
        instance.startActivityForResult(
            cameraActivityIntent,
            23
        )
    }

    /**
     * Keeps the host's navigation in step after the photo changes. In onboarding, this fragment
     * must implement IOnboardingPage for the cast to succeed. In the welcome flow, Next is enabled
     * only when every page's handleResult(false) returns true, and the loop stops at the first
     * page returning false.
     */
    open fun updateParentState() {
        val parent = parentFragment
        if (parent is OnboardingPagerFragment) {
            (this as IOnboardingPage).refresh3()
            parent.updateNavigation()
        } else if (parent is WelcomeFragment) {
            parent.updateSwipeState()
            for (index in 0 until parent.adapter.count) {
                if (!parent.getPage(index).handleResult(false)) {
                    parent.nextButton.isEnabled = false
                    return
                }
            }
            parent.nextButton.isEnabled = true
        }
    }

    /**
     * Opens the map picker with fixed display parameters and the default chat theme, shown as a
     * dialog on tablets. onActivityResult handles request code 14.
     */
    fun startLocationPicker(instance: BaseFragment) {
        val intent = Intent(instance.activity, LocationActivity::class.java)
        val displayParams = LocationDisplayParams(
            0, null,
            ChatThemeManager.defaultTheme, false,
            AttributeManager.INSTANCE.getResourceId(2130968605),
            false, 0, null, 0
        )
        intent.putExtra(".intent.extra.EXTRA_SHOW_AS_DIALOG", DeviceUtils.isTablet())
        intent.putExtra("DISPLAY_EXTRA", displayParams)
        putToolbarIconExtra(intent)
        instance.startActivityForResult(intent, 14)
    }

    /**
     * Returns early when no peer is stored, or when URIUtils.compare reports true for the incoming
     * and stored peers. Otherwise it adopts the incoming peer and resets all staged edits through
     * resetState.
     */
    open fun refreshPresenceData(presenceData: PresenceData) {
        val peer = this.peer
        if (peer == null || URIUtils.compare(presenceData.peer, peer)) {
            UiLog.debug(logTag, "refreshPresenceData", "Ignoring "
                    + ToStringUtils.describePresenceData(presenceData) + " | "
                    + Objects.toString(this.peer))
            return
        }
        UiLog.debug(logTag, "refreshPresenceData", "Updating "
                + ToStringUtils.describePresenceData(presenceData) + " | "
                + Objects.toString(this.peer))
        this.peer = presenceData.peer
        resetState(presenceData)
    }

    /**
     * Discards staged name, photo, location, address and flags. Availability, photoDimensions and
     * the text inputs are left untouched here; subclasses may extend this.
     */
    open fun resetState(presenceData: PresenceData) {
        nameText = null
        photoBitmap = null
        photoPath = null
        location = Geolocation()
        shouldSavePresence = false
        shouldSaveAvatar = false
        locationReceived = false
        addressText = null
    }

    /**
     * Creates the keyboard helper and presence controller before any restore. A saved peer that
     * compare reports as different from the current presence leaves location invalid and skips the
     * rest of the restore.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        presenceListener = SoftKeyboardHelper()
        initPresenceController()
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("last_peer")) {
                peer = savedInstanceState.getSerializable("last_peer") as URI?
            }
            val data = PresenceManager.getInstance().ownPresenceData
            if (data != null && peer != null && !URIUtils.compare(peer, data.peer)) {
                location = Geolocation()
                return
            }
            // Photo state is restored only when onSaveInstanceState wrote the photo block. A saved
            // null path just redraws, while a real path is reloaded asynchronously.
            if (savedInstanceState.containsKey("contact_photo_path")) {
                shouldSavePresence =
                    savedInstanceState.getBoolean("should_save_presence_data")
                shouldSaveAvatar =
                    savedInstanceState.getBoolean("should_save_avatar")
                photoDimensions =
                    savedInstanceState.getParcelable<Parcelable>("contact_photo_dimensions") as ImageSize?
                if (savedInstanceState.getString("contact_photo_path") == null) {
                    updatePhotoView()
                } else {
                    loadContactPhoto(
                        savedInstanceState.getString("contact_photo_path")
                    )
                }
            }
            nameText = savedInstanceState.getString("contact_name")
            availability = savedInstanceState.getInt("contact_status")
            locationReceived =
                savedInstanceState.getBoolean("ignore_presence_location_updates", false)
            // Coordinates are saved only for a valid location, so a missing key restores an
            // invalid location.
            if (savedInstanceState.containsKey("contact_latitude") && savedInstanceState.containsKey(
                    "contact_longitude"
                ) && savedInstanceState.containsKey(
                    "contact_precision"
                )
            ) {
                val latitude = savedInstanceState.getDouble("contact_latitude")
                val longitude = savedInstanceState.getDouble("contact_longitude")
                val precision = savedInstanceState.getDouble("contact_precision")
                this.location = Geolocation(latitude, longitude, precision)
            } else {
                this.location = Geolocation()
            }
        }
    }

    /**
     * Cancelled or failed results are ignored. Codes 20 and 22 bring a sticker, 23 and 91 a camera
     * picture, 24 a gallery image and 14 a map pick.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (resultCode != Activity.RESULT_OK) {
            return
        }

        when (requestCode) {
            20, 22 -> {
                // The sticker's URL path is loaded as the new picture, and both save flags are
                // set.
                val sticker =
                    data!!.getParcelableExtra<Parcelable>("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER") as Sticker
                shouldSaveAvatar = true
                shouldSavePresence = true
                loadContactPhoto(sticker.url.getPath())
            }

            23, 91 -> {
                // Both save flags are set before the URI is handed to FileTransferUtils.
                // PhotoUriHandler receives what it produces.
                val cameraFileUri =
                    data!!.getParcelableExtra<Parcelable>("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE") as Uri?

                if (cameraFileUri == null) {
                    UiLog.warn(logTag, "handlePhotoFromUri", "Invalid image uri!")
                    return
                }

                shouldSaveAvatar = true
                shouldSavePresence = true
                FileTransferUtils.sendUris(
                    CollectionUtils2.singletonArrayList(cameraFileUri),
                    PhotoUriHandler(this)
                )
            }

            24 -> {
                val imageUri = data!!.data
                if (imageUri == null) {
                    UiLog.warn(logTag, "handleGalleryFile", "Invalid image uri!")
                    return
                }

                // Unlike the camera path, no save flags are set here; the URI goes to
                // GalleryFileCallback.
                FileTransferUtils.sendUris(
                    CollectionUtils2.singletonArrayList(imageUri),
                    GalleryFileCallback(this)
                )
            }

            14 -> {

                // Missing latitude or longitude extras fall back to the sentinel value that
                // setLocationCoordinates checks for.
                locationReceived = true
                setLocationCoordinates(
                    data!!.getDoubleExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LATITUDE",
                        2.147483647E9
                    ),
                    data.getDoubleExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_LONGITUDE",
                        2.147483647E9
                    ),
                    data.getFloatExtra(
                        "sg.caltevia.tpg4gvoice.intent.extra.LOCATION_PRECISION",
                        2.1474836E9f
                    ).toDouble()
                )
            }
        }
    }

    /**
     * Unregisters the permission callback and removes any temporary photo before the view goes
     * away.
     */
    override fun onDestroyView() {
        PermissionUtils.removeCallback(this)
        deleteSavedPhoto()
        super.onDestroyView()
    }

    /**
     * Removes exactly the watcher instances added in onResume, so repeated resume and pause cycles
     * do not stack listeners. Any running location request is stopped.
     */
    override fun onPause() {

        if (nameInput != null) {
            nameInput!!.removeTextChangedListener(nameWatcher)
            nameInput!!.removeTextChangedListener(secondaryNameWatcher)
        }

        if (moodInput != null && moodWatcher != null) {
            moodInput!!.removeTextChangedListener(moodWatcher)
        }

        if (locationHelper != null) {
            locationHelper!!.stop()
        }

        presenceListener.detach()
        super.onPause()
    }

    /**
     * Watchers are attached before attachListeners, and presence is refreshed last, so a peer
     * change resets staged state only after listeners are live.
     */
    override fun onResume() {
        super.onResume()

        if (nameInput != null) {

            if (nameWatcher == null) {
                nameWatcher = MentionTextWatcher(
                    EmojiProcessor,
                    NameTextCallback(this)
                )
            }

            nameInput!!.addTextChangedListener(nameWatcher)
            if (secondaryNameWatcher == null) {
                val textWatcher =
                    TextChangeHandler(this)
                secondaryNameWatcher = TextChangeWatcher(textWatcher)
            }

            nameInput!!.addTextChangedListener(secondaryNameWatcher)

        }

        if (moodInput != null) {

            if (moodWatcher == null) {
                moodWatcher = MentionTextWatcher(
                    EmojiProcessor,
                    TaggedCallbackHandler(this)
                )
            }
            moodInput!!.addTextChangedListener(moodWatcher)
        }

        attachListeners()
        refreshPresenceData(PresenceManager.getInstance().ownPresenceData)
    }

    /**
     * The photo block is written when a path exists, or when both flags mark a pending change such
     * as removal with an empty path. onActivityCreated uses the presence of "contact_photo_path"
     * to decide whether to restore it.
     */
    override fun onSaveInstanceState(outState: Bundle) {
        if (!TextUtils.isEmpty(photoPath) || shouldSavePresence && shouldSaveAvatar) {
            outState.putString("contact_photo_path", photoPath)
            outState.putBoolean(
                "should_save_presence_data",
                shouldSavePresence
            )
            outState.putBoolean("should_save_avatar", shouldSaveAvatar)
            outState.putParcelable(
                "contact_photo_dimensions",
                photoDimensions
            )
        }
        outState.putString("contact_name", nameText)
        outState.putInt("contact_status", availability)
        outState.putBoolean("ignore_presence_location_updates", locationReceived)

        if (location.isValid) {
            outState.putDouble("contact_latitude", location.latitude)
            outState.putDouble("contact_longitude", location.longitude)
            outState.putDouble("contact_precision", location.getPrecision())
        }
        outState.putSerializable("last_peer", peer)
        super.onSaveInstanceState(outState)
    }

    /**
     * Empty result maps are ignored. Others go to PermissionUtils, which is given this fragment.
     */
    override fun onPermissionResults(results: Map<String, Boolean>) {
        if (results.isEmpty()) {
            return
        }

        PermissionUtils.onPermissionResult(results, this)
    }

    /**
     * Builds the new presence from staged fields and sends it. Afterwards both flags are false and
     * the temporary photo may be deleted. A write of the picture requires shouldSaveAvatar or
     * forceSaveAvatar. Without write-storage permission, the picture becomes an empty
     * FileStorePath.
     */
    open fun savePresence(extraInfo: AdditionalPresenceData?, forceSaveAvatar: Boolean) {

        val presenceData = PresenceManager.getInstance().ownPresenceData
        for (eventName in getChangedEvents(presenceData)) {
        }

        val name = getTrimmedName()
        presenceData.name = name
        // Avatar
        if (shouldSaveAvatar || forceSaveAvatar) {

            val ownPresenceHelper = OwnPresenceHelper.INSTANCE
            val image = photoBitmap
            var fileStorePath = if (PermissionUtils.hasPermissions(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                )
            ) saveFileStorePathToOwnPresence(ownPresenceHelper,
                image,
                presenceData
            ) else {
                UiLog.error(
                    "OwnPresenceHelper", "savePhoto",
                    "Storage permission required!"
                )
                FileStorePath("")
            }
            presenceData.picture = fileStorePath

        } else { // Save previous data in the new modified presence data

            val fileStorePath = presenceData.picture
            presenceData.picture = fileStorePath
        }
        // Availability

        if (availability == 2) {
            availability = 0
        }
        presenceData.availability = availability
        // Location
        if (location.isValid) {
            presenceData.setLocation(
                Geolocation(
                    location.latitude, location.longitude,
                    location.getPrecision(), addressText ?: ""
                )
            )
        } else {
            presenceData.location = Geolocation()
        }

        // The mood is trimmed from the input. With no mood input, null is stored.
        val mood = moodInput
        var moodStr: String? = null
        if (mood != null) {
            moodStr = CoreUtils.trimWhitespace(mood.text!!)
        }
        presenceData.mood = moodStr

        UiLog.debug(logTag, "saveProfileData", ToStringUtils.describePresenceData(presenceData))
        PresenceManager.getInstance().updatePresence(presenceData, extraInfo, null)
        shouldSavePresence = false
        // Both flags end false, because shouldSavePresence is already false here.
        shouldSaveAvatar = shouldSavePresence
        deleteSavedPhoto()
    }

    /**
     * When the presence already has a non-zero id, it records the previous picture path (or ""
     * when there was none) before the new one replaces it. A null bitmap yields an empty path,
     * which removes the picture.
     */
    private fun saveFileStorePathToOwnPresence(
        ownPresenceHelper: OwnPresenceHelper,
        image: Bitmap?,
        presenceData: PresenceData
    ): FileStorePath {

        // Save previous profile photo path
        if (presenceData.id.toLong() != 0L) {
            val picture = presenceData.picture
            if (picture == null) {
                UiLog.debug(
                    "OwnPresenceHelper", "saveLastProfilePicturePath",
                    "Picture file store path is null!"
                )
                ownPresenceHelper.saveLastProfilePicturePath("")
            } else {
                ownPresenceHelper.saveLastProfilePicturePath(picture.path)
            }
        }

        val fileStorePath1: FileStorePath =
            if (image == null) FileStorePath("") else saveBitmap(image)
        return fileStorePath1
    }

    /**
     * Stores the bitmap as a square file of at most 240 pixels per side and returns its local
     * path. Failures to obtain a file id or to write the bitmap return an empty FileStorePath.
     */
    private fun saveBitmap(image: Bitmap): FileStorePath {

        var bitmap: Bitmap? = null
        try {
            bitmap = BitmapUtils.cropToSquare(image)

            // Only larger images are scaled down, to exactly 240x240 without filtering; for
            // example 600x600 becomes 240x240, while 200x200 stays as is. A crop or scale
            // exception is logged, and the code continues with whatever bitmap it has.
            if (bitmap!!.width > 240 || bitmap.height > 240) {
                bitmap = Bitmap.createScaledBitmap(
                    bitmap, 240, 240,
                    false
                )
            }
        } catch (exception: Exception) {
            UiLog.error(
                "BitmapUtils", "resizeBitmapToMaxSize",
                "resizeProfilePhoto. Exception=$exception"
            )
        }

        // Build a unique file name for the photo
        val displayName = System.currentTimeMillis().toString() + OwnPresenceHelper.PROFILE_PHOTO_FILE_NAME

        // Fall back to a temporary name when no name was built
        var fileName = displayName
        if (TextUtils.isEmpty(displayName)) {
            var tempNameBuilder = StringBuilder()
            fileName = TempNameFactory.create(tempNameBuilder, ".tmp")
        }

        // Describe the file to create
        val fileInfo = FileInfo(
            fileName,
            MediaTypes.parseMimeType(fileName),
            0, 4, false, true, null
        )

        // Obtain a fileId
        val fileId = ChatbotProviderHolder.getInstance().obtainFile(fileInfo)
        if (fileId.isEmpty()) {
            UiLog.warn(
                "OwnPresenceHelper", "savePhoto",
                "Failed to obtain file. fileInfo=$fileInfo"
            )
            return FileStorePath("")
        }

        // Save bitmap to file id
        if (!BitmapUtils.storeBitmapToFile(
                bitmap!!, fileId, 0,
                100
            )
        ) {
            UiLog.warn(
                "OwnPresenceHelper", "savePhoto",
                "Failed to store bitmap. fileId=$fileId"
            )
            return FileStorePath("")
        }

        // Get the file to obtain the local path (it was just stored under fileId, as BackupUtils and
        // TaskRunnable2 read theirs back)
        val file = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFile(fileId)!!
        UiLog.debug(
            "OwnPresenceHelper", "savePhoto",
            "Profile photo resized saved to: " + file.path
        )
        return FileStorePath(file.path, FileStorePath.View.ORIGINAL)
    }

    /**
     * The field keeps the raw text while the input shows it with alternate emoji codes replaced.
     * The cursor moves to the end, and the keyboard action becomes Done.
     */
    open fun showNameText(text: String) {
        nameInput!!.setText(EmojiProcessor.replaceAlternateCodes(text))
        nameInput!!.setSelection(nameInput!!.text.length)
        nameInput!!.imeOptions = EditorInfo.IME_ACTION_DONE
        nameText = text
    }

    /**
     * The base version ignores both arguments and hides a fixed view.
     */
    open fun hideStatusView(layout: View, presenceData: PresenceData) {
        view!!.findViewById<View>(R.id.explorer_preview_invitation).visibility = View.GONE
    }

    /**
     * If any coordinate equals the sentinel value, an invalid location is stored instead of real
     * coordinates.
     */
    fun setLocationCoordinates(latitude: Double, longitude: Double, precision: Double) {
        if (latitude != 2.147483647E9 && longitude != 2.147483647E9 && precision != 2.147483647E9) {
            setLocationAddress(Geolocation(latitude, longitude, precision))
            return
        }

        setLocationAddress(Geolocation())
    }

    /**
     * Ignored once the fragment is no longer alive. An invalid location blanks the address. A
     * valid one uses a cached address when LocationManager has one. Otherwise an async lookup
     * through ActionDispatcher2 later reaches updateAddressText, which checks that the coordinates
     * still match.
     */
    fun setLocationAddress(location: Geolocation) {
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }

        this.location = location
        UiLog.debug(
            logTag, "setLocationAddress",
            "Geolocation=" + this.location
        )

        if (!location.isValid) {
            showAddressText("")
            updateView()
            return
        }

        val locationManager = LocationManager.getInstance()
        val locationAddress: LocationAddress? =
            locationManager.getAddress(location.latitude, location.longitude)

        if (locationAddress != null) {
            updateAddressText(
                location, locationAddress.country,
                locationAddress.locality, locationAddress.address
            )
        } else {
            locationManager.loadAddress(
                location.latitude, location.longitude,
                ActionDispatcher2(this, location)
            )
        }
    }

    /**
     * The raw text is stored even when empty, and an empty value shows the placeholder string.
     * Requires a live view, because view!! is used.
     */
    fun showAddressText(text: String?) {

        addressText = text

        val textView = view!!.findViewById<TextView>(R.id.track_location_text)
        if (text.isNullOrEmpty()) {
            textView.text = getString(2131887469)
            return
        }

        textView.text = EmojiProcessor.replaceAlternateCodes(text)
    }

    /**
     * The mood field is looked up so isMoodChanged and savePresence can read it, while its layout
     * stays hidden in this base version.
     */
    open fun initMoodInput(data: PresenceData?) {

        if (view == null) {
            return
        }

        moodInput = view!!.findViewById(R.id.my_status_input)
        val moodLayout = view!!.findViewById<View>(R.id.my_status_layout)
        moodLayout.visibility = View.GONE
    }

    /**
     * With a presence present, a pending avatar keeps the in-memory bitmap. Otherwise it decodes
     * from the staged path, or, when no path is staged, from the stored picture, adopting that
     * picture's path. With no presence, only the redraw happens.
     */
    open fun bindPhotoView(layout: View, data: PresenceData?) {

        if (data != null) {
            if (!TextUtils.isEmpty(photoPath)) {
                if (!shouldSaveAvatar) {
                    photoBitmap =
                        BitmapUtils.decodeFromFileStorePath(
                            FileStorePath(
                                photoPath
                            )
                        )

                }
            } else if (!shouldSaveAvatar) {
                val picture = data.picture
                if (picture != null) {
                    photoBitmap = BitmapUtils.decodeFromFileStorePath(picture)
                    photoPath = picture.getPath()
                } else {
                    photoBitmap = null
                    photoPath = null
                }
            }
        }
        updatePhotoView()

        layout.findViewById<View>(R.id.my_profile_photo_layout).setOnClickListener(
            ClickDispatcher3(this)
        )
    }

    override fun isActive(): Boolean = false

    open fun prepareIntent(intent: Intent) {}

    open fun prepareStoreIntent(intent: Intent) {}

    abstract fun getOnboardingPages(): List<WmcOverlayTile>

    override fun clear() {}

    override fun refresh() {}

    override fun onSizeChanged2(w: Int, h: Int) {}

    abstract fun updatePhotoView()

    override fun onPermissionsRequested() {
    }

}

/*
 * Supplies camera frames to a media pipeline. prepare() stores width, height, clock rate and
 * sample time from the config. start() marks the object running (state 2) and opens the camera
 * through startSession(), and stop() releases it. Opening registers this object as a listener on
 * the camera. The camera's onCameraClosed callback then applies preview size, fps range and
 * rotation, and points the preview at the surface unit's input texture. While hideVideo is set, no
 * camera is opened and a placeholder bitmap is queued instead.
 */
package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.PresenceDefinitions
import com.dortatra.wcl.sdk.media.MediaConfig
import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import com.dortatra.wcl.sdk.media.MediaObject
import kotlin.properties.Delegates
import sg.caltevia.tpg4gvoice.media.camera.CameraController
import sg.caltevia.tpg4gvoice.media.camera.CameraVideoCallback

class CameraCapture(id: String) :
    AbstractMediaObject(id), CameraVideoCallback, PresenceDataListener {
    /**
     * When true, startSession() and presence updates queue a placeholder image instead of opening
     * the camera.
     */
    var hideVideo = false
    /**
     * This and the notNull fields below are set only by prepare(); reading one earlier throws
     * IllegalStateException.
     */
    private var hasSDPVideoOrientation by Delegates.notNull<Boolean>()
    /**
     * Built in prepare() and passed to CameraHelper2.applyCameraConfig in openCamera();
     * applyCameraParameters() also reads keys 2052, 2053 and 3073, which prepare() does not write.
     */
    lateinit var cameraConfig: MediaKeyValueMap

    var camera: FocusModeCamera? = null
    private var configClockRate by Delegates.notNull<Int>()
    private var configHeight by Delegates.notNull<Int>()
    private var configSampleTime by Delegates.notNull<Int>()
    private var configWidth by Delegates.notNull<Int>()
    /**
     * Starts at -1 so the init block's setCameraId(1) never hits the same-id early return.
     */
    var cameraId = -1
        private set

    init {
        tag = "WmcMediaCapture"
        setCameraId(1)
    }

    override fun onPresenceDataResult(
        presenceData: PresenceData,
        presenceDataResult: PresenceDefinitions.PresenceDataResult,
        flag: Boolean
    ) {
        // Presence results are ignored unless running (state 2, set by start()); the refresh
        // itself does nothing unless hideVideo is set.
        if (state != 2) {
            return
        }
        refreshHideVideoImage()
    }

    override fun prepare(config: MediaKeyValueMap, obj: MediaObject) {
        configWidth = config.getInt(2048)
        configHeight = config.getInt(2049)
        configClockRate = config.getInt(6)
        configSampleTime = config.getInt(7)
        // The cast throws ClassCastException if config is not a MediaConfig.
        hasSDPVideoOrientation = (config as MediaConfig).hasSDPVideoOrientation()
        UiLog.debug(tag, "init", "hasSDPVideoOrientation=" + hasSDPVideoOrientation)
        val camera = MediaKeyValueMap()
        camera.setInt(2048, getConfigWidth2())
        camera.setInt(2049, getConfigHeight2())
        // cameraConfig is a new map rather than config itself, so whatever openCamera() does to it
        // stays separate from the caller's map.
        cameraConfig = camera
        super.prepare(config, obj)
    }

    fun getConfigClockRate2(): Int {
        return configClockRate
    }

    override fun onCameraClosed(cameraState: CameraController.CameraState?) {
        // Reached as a listener callback once openCamera() has registered this object; parameters
        // are applied before the preview surface is attached.
        if (camera == null) {
            UiLog.warn(tag, "onCameraOpen", "Camera is null")
            return
        }
        applyCameraParameters()
        val camera2 = camera!!
        camera2.setPreviewSurface(mediaSurfaceUnit.inputSurfaceTexture)
    }
    fun getConfigHeight2(): Int {
        return configHeight
    }

    fun getConfigSampleTime2(): Int {
        return configSampleTime
    }

    fun getConfigWidth2(): Int {
        return configWidth
    }

    fun openCamera(callback: CameraVideoCallback?) {
        // Reopening while running releases the previous camera first, so a switch through
        // setCameraId() does not keep the old one held.
        if (state == 2) {
            releaseCamera()
        }
        val cameraInfo = CameraHelper2.getCameraInfo(cameraId)
        if (cameraInfo == null) {
            UiLog.warn(tag, "openCamera", "Failed to load camera " + cameraId + " config")
            // With no camera info, the caller's callback still receives openCamera(), so it is
            // notified even though no camera is created.
            if (callback != null) {
                callback.openCamera()
                return
            }
            return
        }
        CameraHelper2.applyCameraConfig(
            config = cameraConfig,
            cameraInfo = cameraInfo,
            width = getConfigWidth2(),
            height = getConfigHeight2(),
            fpsNumerator = getConfigClockRate2(),
            fpsDenominator = getConfigSampleTime2()
        )
        // Each call creates a new FocusModeCamera, and both listeners are registered before
        // initCamera(cameraId) starts it.
        camera = FocusModeCamera()
        val addListener = camera!!
        addListener.addListener(this)
        if (callback != null) {
            val addListener2 = camera!!
            addListener2.addListener(callback)
        }
        val camera2 = camera!!
        camera2.initCamera(cameraId)
    }

    fun refreshHideVideoImage() {
        if ((hideVideo)) {
            UiLog.debug(tag, "refreshHideVideoImage", "refreshing hide video call image")
            mediaSurfaceUnit.enqueueInputImage(CallUtils2.getIconBitmap())
        }
    }

    fun releaseCamera(){
        UiLog.debug(tag, "releaseCamera", "Releasing camera.")
        // Detaches this object before releasing, so the old camera sends it no more callbacks; a
        // callback added in openCamera() stays registered. Does nothing when no camera was opened.
        val listeners = camera?.listeners ?: null
        listeners?.remove(this) ?: null
        this.camera?.releaseCamera() ?: null
    }

    fun setCameraId(newCameraId: Int) {
        // The same id is a no-op; while running, a change restarts the session, and openCamera()
        // then releases the old camera.
        if (cameraId == newCameraId) {
            return
        }
        cameraId = newCameraId
        if (state == 2) {
            startSession()
        }
    }

    fun startSession() {
        if (hideVideo) {
            UiLog.debug(tag, "startSession", "video is hidden")
            refreshHideVideoImage()
            return
        }
        openCamera(null)
    }

    override fun openCamera() {}

    override fun onCameraUpdate(cameraState: CameraController.CameraState?) {}

    override fun onCameraReady(cameraState: CameraController.CameraState?) {}

    fun applyCameraParameters() {
        // Requires a non-null camera; onCameraClosed checks this before calling.
        val cameraParameter2 = camera!!
        val cameraWidth = cameraConfig.getInt(2048)
        val cameraHeight = cameraConfig.getInt(2049)
        val cameraParameters = cameraParameter2.getCameraParameters()
        if (cameraParameters != null) {
            cameraParameters.setPreviewSize(cameraWidth, cameraHeight)
            cameraParameter2.setCameraParameters(cameraParameters)
        }
        // The doubles are scaled by 1000 and truncated, e.g. 7.5 becomes 7500 and 15.25 becomes
        // 15250.
        val minFpsExact = cameraConfig.getDouble(2052) * 1000.0
        val maxFpsExact = cameraConfig.getDouble(2053) * 1000.0

        val minFpsApprox = minFpsExact.toInt()
        val maxFpsApprox = maxFpsExact.toInt()

        // Parameters are fetched again, so the fps range is set on top of the preview size already
        // applied.
        val cameraParameters2 = cameraParameter2.getCameraParameters()
        if (cameraParameters2 != null) {
            cameraParameters2.setPreviewFpsRange(minFpsApprox, maxFpsApprox)
            cameraParameter2.setCameraParameters(cameraParameters2)
        }
        mediaSurfaceUnit.setRotation(cameraConfig.getInt(3073))
        mediaSurfaceUnit.setInputDimensions(
            cameraConfig.getInt(2048),
            cameraConfig.getInt(2049)
        )
    }

    override fun setBitrate(bits: Int): Boolean {
        return mediaSurfaceUnit.setBitrate(bits)
    }

    override fun setLoading(loading: Boolean) {}

    override fun start() {
        // State is set before startSession() so that openCamera() and presence updates see the
        // running state.
        state = 2
        mediaSurfaceUnit.start()
        startSession()
    }

    override fun stop() {
        mediaSurfaceUnit.stop()
        // Once state is 1, presence results are ignored and setCameraId() no longer restarts the
        // session.
        state = 1
        releaseCamera()
    }
}

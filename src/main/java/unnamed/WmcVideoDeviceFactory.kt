/*
 * Creates and tracks the video sessions of calls for the media library: a camera CameraCapture
 * when create gets a sink, and a WmcMediaRenderer when it gets a source. Sessions are kept in
 * companion maps keyed by the session URI in normalized toString(1) form, each map guarded by its
 * own lock. The UI-side methods look sessions up by the same form to attach or detach surfaces,
 * switch or reconfigure the camera, or hide the video. They do nothing, or return a failure value,
 * until create has made a session for that URI. init registers the factory and sets the call's
 * video limits.
 */
package unnamed

import android.util.ArrayMap
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import com.dortatra.wcl.api.COMLibCore
import com.dortatra.wcl.sdk.media.MediaController
import com.dortatra.wcl.sdk.media.MediaDeviceFactory
import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import com.dortatra.wcl.sdk.media.MediaSink
import com.dortatra.wcl.sdk.media.MediaSource
import com.dortatra.wcl.sdk.media.MediaSurfaceView
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * The constructor is private, so callers use the companion's instance.
 */
class WmcVideoDeviceFactory private constructor() : MediaDeviceFactory {

    /**
     * Rebuilds the URI through the library builder and renders it with toString(1), the same form
     * the find methods use, so that stored keys and lookups match.
     */
    fun normalizeUri(uri: String): String? {
        val mediaUri = COMLibApp.uri().builder(uri).build()
        return mediaUri.toString(1)
    }

    /**
     * ArrayMap is not thread-safe, so every read goes through the lock. The result is null when no
     * session exists.
     */
    fun findCameraSession(uri: URI): CameraCapture? {
        val uriStr = uri.toString(1)
        synchronized(cameraLock) {
            return cameraSessions[uriStr]
        }
    }

    fun findRendererSession(uri: URI): WmcMediaRenderer? {
        val uriStr = uri.toString(1)
        synchronized(rendererLock) {
            return rendererSessions[uriStr]
        }
    }

    /**
     * The registration result is only logged; a failed registration does not stop the calls below.
     */
    fun init(comCore: COMLibCore) {
        UiLog.debug(
            TAG, "init",
            "Registered WmcVideoDeviceFactory. isRegistered=${comCore.mediaConfig().registerDeviceFactory(1, TAG, this, 0)}"
        )

        // The image ratio comes from the screen size, for example 1080 by 2340 pixels.
        val screenSize = DeviceUtils.getScreenSize()
        comCore.mediaConfig().setVideoCallImageRatio(screenSize.x, screenSize.y)
        UiLog.debug(TAG, "init.let", "setVideoCallImageRatio | size=${screenSize.x}x${screenSize.y}")

        // Get video call config
        val lowQuality = SettingsOverrides.getVideoQuality()
        val hdQuality = SettingsOverrides.getHdVideoQuality()

        UiLog.debug(
            TAG, "init",
            "setMinVideoCallQuality | wideband=$hdQuality cellular=$lowQuality"
        )

        // Set quality
        comCore.mediaConfig().setMinVideoCallQuality(
            1, lowQuality.ordinal
        )
        comCore.mediaConfig().setMinVideoCallQuality(
            2, hdQuality.ordinal
        )
    }

    /**
     * The sink is checked first, so a call with both a sink and a source makes a camera session.
     * The result is null when neither is given or the URI normalizes to null.
     */
    override fun create(
        config: MediaKeyValueMap,
        sink: MediaSink?,
        source: MediaSource?
    ): MediaController? {
        UiLog.debug(TAG, "create", "config=$config, sink=$sink, source=$source")
        if (sink !== null) {
            val uri = normalizeUri(config.getString(MediaKeyValueMap.KEY_SESSION_URI))
                ?: return null
            // Lookup, creation and insertion share one lock, so two concurrent creates for one URI
            // share a single session. An existing session is re-prepared with the new config.
            return synchronized(cameraLock) {
                var cameraSession = cameraSessions[uri]
                if (cameraSession === null) {
                    cameraSession = CameraCapture(uri)
                    cameraSessions[uri] = cameraSession
                }
                cameraSession.prepare(config, sink)
                cameraSession
            }
        } else if (source != null) {
            val uri = normalizeUri(config.getString(MediaKeyValueMap.KEY_SESSION_URI))
                ?: return null
            return synchronized(rendererLock) {
                var rendererSession = rendererSessions[uri]
                if (rendererSession === null) {
                    rendererSession =
                        WmcMediaRenderer(
                            uri
                        )
                    rendererSessions[uri] = rendererSession
                }
                rendererSession.prepare(config, source)
                rendererSession
            }
        }
        return null
    }


    /**
     * Does nothing when create has not yet made a camera session for this URI.
     */
    fun setCaptureSurface(uri: URI, videoSurface: MediaSurfaceView) {
        UiLog.debug(TAG, "setCaptureSurfaceIO", "uri=$uri, videoSurface=$videoSurface")
        val cameraSession = findCameraSession(uri) ?: return
        videoSurface.setSurfaceIO(cameraSession.mediaSurfaceUnit.surfaceIO)
    }

    fun setRendererSurface(uri: URI, videoSurface: MediaSurfaceView) {
        UiLog.debug(TAG, "setRendererSurfaceIO", "uri=$uri, videoSurface=$videoSurface")
        val videoRenderer = findRendererSession(uri) ?: return
        videoSurface.setSurfaceIO(videoRenderer.mediaSurfaceUnit.surfaceIO)
    }

    /**
     * Detaches the session's surface IO from the view; without a session nothing happens.
     */
    fun removeCameraSurface(uri: URI, mediaSurfaceView: MediaSurfaceView) {
        findCameraSession(uri)?.let {
            mediaSurfaceView.removeSurfaceIO(it.mediaSurfaceUnit.surfaceIO)
        }
    }

    fun removeRendererSurface(uri: URI, mediaSurfaceView: MediaSurfaceView) {
        findRendererSession(uri)?.let {
            mediaSurfaceView.removeSurfaceIO(it.mediaSurfaceUnit.surfaceIO)
        }
    }

    /**
     * Returns the new camera id, or -1 without a session. A camera id of 1 becomes 0 and any other
     * id becomes 1, e.g. 0 becomes 1 and 2 becomes 1.
     */
    fun switchCamera(uri: URI): Int {
        val cameraSession = findCameraSession(uri) ?: return -1
        // Toggle between camera 1 and camera 0
        cameraSession.setCameraId(
            if (cameraSession.cameraId == 1) 0 else 1
        )

        // If the camera info cannot be loaded, the id has already changed but the camera is not
        // re-initialized; only a warning is logged. The camera object is created on demand, which
        // the !! below relies on.
        CameraHelper2.getCameraInfo(cameraSession.cameraId)?.let {
            if (cameraSession.camera == null) cameraSession.camera = FocusModeCamera()

            CameraHelper2.applyCameraConfig(
                cameraSession.cameraConfig,
                it,
                cameraSession.getConfigWidth2(),
                cameraSession.getConfigHeight2(),
                cameraSession.getConfigClockRate2(),
                cameraSession.getConfigSampleTime2()
            )

            cameraSession.camera!!.initCamera(cameraSession.cameraId)
        } ?: UiLog.warn(
            cameraSession.tag,
            "changeCamera",
            "Failed to load camera ${cameraSession.cameraId} config"
        )

        return cameraSession.cameraId
    }

    // Reapplies the current camera's config to the camera session
    fun refreshCameraConfig(uri: URI) {
        val cameraSession = findCameraSession(uri) ?: return

        // Unlike switchCamera, this neither creates nor re-initializes the camera. It pushes the
        // parameters to the existing one and redraws the hide-video image.
        CameraHelper2.getCameraInfo(cameraSession.cameraId)?.let {
            CameraHelper2.applyCameraConfig(
                cameraSession.cameraConfig,
                it,
                cameraSession.getConfigWidth2(),
                cameraSession.getConfigHeight2(),
                cameraSession.getConfigClockRate2(),
                cameraSession.getConfigSampleTime2()
            )

            cameraSession.applyCameraParameters()
            cameraSession.refreshHideVideoImage()
        } ?: UiLog.warn(
            cameraSession.tag,
            "updateConfig",
            "Failed to load camera ${cameraSession.cameraId} config"
        )
    }

    /**
     * Hides the call's video or shows it again. Hiding releases the camera and sends the icon
     * image instead (CameraCapture.refreshHideVideoImage), reported at once; showing reopens the
     * camera and is reported by CameraStateListener once the camera opened or failed to.
     */
    fun toggleHideVideoCapture(uri: URI, callback: PipInsetsCallback) {
        val cameraSession = findCameraSession(uri)
        // Without a session, the callback hears (false, false) at once.
        if (cameraSession == null) {
            UiLog.warn(TAG, "toggleHideVideoCapture", "No camera session for uri=$uri")
            callback.notifyCallUpdate(false, false)
            return
        }
        if (!cameraSession.hideVideo) {
            cameraSession.hideVideo = true
            cameraSession.releaseCamera()
            cameraSession.refreshHideVideoImage()
            callback.notifyCallUpdate(true, true)
        } else {
            // hideVideo is not changed here, and the result is left to CameraStateListener.
            cameraSession.openCamera(CameraStateListener(cameraSession, callback))
        }
    }

    /**
     * Only stores the id; unlike switchCamera it neither reloads the config nor re-initializes the
     * camera.
     */
    fun setCameraState(uri: URI, cameraId: Int) {
        val cameraSession = findCameraSession(uri) ?: return
        cameraSession.setCameraId(cameraId)
    }

    companion object {

        private const val TAG = "WmcVideoDeviceFactory"


        @JvmField
        val instance =
            WmcVideoDeviceFactory()


        /**
         * Each lock guards only its own map, so camera and renderer lookups do not block each
         * other.
         */
        val cameraLock = Any()

        val rendererLock = Any()

        /**
         * These maps are keyed by normalized URI strings and shared by every caller through the
         * companion.
         */
        val cameraSessions = ArrayMap<String, CameraCapture>()


        val rendererSessions = ArrayMap<String, WmcMediaRenderer>()
    }
}

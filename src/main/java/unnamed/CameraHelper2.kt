package unnamed

import android.Manifest
import android.hardware.Camera
import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import sg.caltevia.tpg4gvoice.media.camera.CameraUtils
import java.util.Collections

object CameraHelper2 {
	@JvmField
	var cameraInfos: ArrayList<CameraCapabilities>? = null

	@JvmStatic
	fun getCameraInfo(camIndex: Int): CameraCapabilities? {
		// The scan result is cached here after the first call. A missing camera permission leaves
		// it null, so the next call scans again.
		var infos = cameraInfos
		if (infos == null) {
			if (!PermissionUtils.hasPermissions(Manifest.permission.CAMERA)) {
				infos = null
			}
			else {
				infos = ArrayList()
				val numCams = Camera.getNumberOfCameras()
				for (i in 0..numCams - 1) {
					val capsSizes = ArrayList<Camera.Size>()
					val capsFpsRanges = ArrayList<Pair<Double, Double>>()
					val info = Camera.CameraInfo()
					Camera.getCameraInfo(i, info)
					val facing = info.facing
					val orientation = info.orientation
					// Each camera is opened only long enough to read its parameters, then released
					// before the next index.
					val cam = Camera.open(i)
					Collections.addAll<Camera.Size>(capsSizes, *cam.getParameters().getSupportedPreviewSizes().toTypedArray())
					// For example, a range of [15000, 30000] is stored as (15.0, 30.0).
					for (range in cam.getParameters().getSupportedPreviewFpsRange()) {
						//Values in the array returned equals fps * 1000
						capsFpsRanges.add(Pair(range[Camera.Parameters.PREVIEW_FPS_MIN_INDEX] / 1000.0, range[Camera.Parameters.PREVIEW_FPS_MAX_INDEX] / 1000.0))
					}
					cam.release()
					val caps = CameraCapabilities(
							i,
							capsSizes, capsFpsRanges, facing, orientation)
					infos.add(caps)
				}
			}
			cameraInfos = infos
		}
		// camIndex must be below Camera.getNumberOfCameras() at scan time. Without the permission
		// the result is null.
		return if (infos === null) null else infos[camIndex]
	}

	/**
	 * Applies the current camera configuration to a given MediaKeyValueMap.
	 * @param config The MediaKeyValueMap to which the configuration will be applied.
	 * @param cameraInfo The caching object with device/camera preview capabilities
	 * @param width The requested preview width
	 * @param height The requested preview height
	 * @param fpsNumerator Numerator of the requested frame rate
	 * @param fpsDenominator Denominator of the requested frame rate
	 */
	@JvmStatic
	fun applyCameraConfig(config: MediaKeyValueMap, cameraInfo: CameraCapabilities, width: Int, height: Int, fpsNumerator: Int, fpsDenominator: Int) {
		var minFps = 0.0
		var maxFps = 0.0
		var rangeFound = false
		// For example, 30000/1001 gives about 29.97. This does not equal a fixed (30.0, 30.0)
		// range, so only a range containing it can match.
		val targetFps = fpsNumerator.toDouble() / fpsDenominator.toDouble()
		// An exact fixed range wins; otherwise the last range containing the target is used
		for (range in cameraInfo.fpsRanges) {
			if (range.first == range.second && range.first == targetFps) {
				minFps = range.first
				maxFps = range.second
				rangeFound = true
				break
			}
			if (range.first <= targetFps && range.second >= targetFps) {
				minFps = range.first
				maxFps = range.second
				rangeFound = true
			}
		}
		// If no range fits the target, the first range is used, so fpsRanges must not be empty.
		if (!rangeFound) {
			minFps = cameraInfo.fpsRanges.get(0).first
			maxFps = cameraInfo.fpsRanges.get(0).second
		}
		// minimum and maximum frame rate
		config.setDouble(2052, minFps)
		config.setDouble(2053, maxFps)
		var bestSize: Camera.Size? = null
		// The starting limit is width*height, so a larger size only wins if its distance is under
		// that. For a 640x480 request, the limit is 307200.
		var bestDiff = width.toDouble() * height.toDouble()
		for (size in cameraInfo.sizes) {
			val w = size.width
			val h = size.height
			val wDiff = w - width
			val hDiff = h - height
			// Sizes at least as large in both dimensions are ranked by Euclidean distance. For a
			// 640x480 request, 720x480 scores 80 and 800x600 scores about 204.
			if (wDiff >= 0 && hDiff >= 0) {
				if (wDiff == 0 && hDiff == 0) {
					bestSize = size
					break
				}
				val diff = Math.sqrt((wDiff * wDiff + hDiff * hDiff).toDouble())
				if (diff < bestDiff) {
					bestDiff = diff
					bestSize = size
				}
			}
			else if (bestSize == null || w >= bestSize.width && h >= bestSize.height) {
				bestSize = size
			}
		}
		// An empty size list writes the frame rate but no size or rotation.
		if (bestSize == null) {
			return
		}
		// preview width and height
		config.setInt(2048, bestSize.width)
		config.setInt(2049, bestSize.height)
		val isFront = cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
		val dof = CameraUtils.getDisplayOrientation(cameraInfo.cameraId, 0)
		val landscapeLocked = CallOrientationUtils.isVideoLandscapeOrientationLocked()
		// Rotation values: 0 = 0, 1 = 90, 2 = 180, 3 = 270 degrees
		var rotation = when (CameraUtils.getDefaultCameraRotation(cameraInfo.cameraId)) {
			90 -> if (landscapeLocked) 2 else 1
			180 -> 2
			270 -> if (landscapeLocked) 0 else 3
			else -> 0
		}
		// For a front camera at display orientation 90, the rotation is remapped. For example, a
		// default of 90 unlocked gives 1, which becomes 3.
		if (isFront && dof == 90) {
			rotation = when (rotation) {
				1 -> if (landscapeLocked) 0 else 3
				2 -> if (landscapeLocked) 2 else 0
				3 -> if (landscapeLocked) 0 else 1
				else -> 2
			}
		}
		// rotation; the front camera additionally sets flag 4
		config.setInt(3073, if (isFront) rotation or 4 else rotation)
	}
}

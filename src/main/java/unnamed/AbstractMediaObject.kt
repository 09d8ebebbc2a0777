package unnamed

import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import com.dortatra.wcl.sdk.media.MediaObject
import com.dortatra.wcl.sdk.media.MediaSurfaceIO
import com.dortatra.wcl.sdk.media.MediaVideoController
import com.dortatra.wcl.sdk.media.MediaVideoUnit

/**
 * The Wmc implementation of video controller
 *
 * @constructor
 *
 * @param id id of the video media object
 */
abstract class AbstractMediaObject(val id: String) : MediaVideoController {

    var tag: String = "WmcMediaObject"
    var filter: MediaSurfaceIO.Filter? = null
    protected var state = STATE_INITIALIZED

    /**
     * Concrete surface video unit
     */
    lateinit var mediaSurfaceUnit: MediaVideoUnit

    /**
     * prepare must run first; until then the lateinit unit access throws.
     */
    override fun start() {
        // Set before the unit starts, so state reads started even if start throws.
        state = STATE_STARTED
        mediaSurfaceUnit.start()
    }

    abstract override fun stop()

    override fun release() {
        // Only records the state; the unit itself is not released here.
        state = STATE_RELEASED
    }

    override fun requestIDR() {
        mediaSurfaceUnit.requestIdr()
    }

    /**
     * Prepare the video unit to start. Initialize the media surface unit.
     *
     * @param config Configuration of the media surface unit
     * @param obj Media object the surface unit is initialized with
     */
    open fun prepare(config: MediaKeyValueMap, obj: MediaObject) {
        // A started unit is stopped before re-init; stop is abstract, so subclasses decide how.
        if (state == STATE_STARTED) {
            // Video was not release so stop it
            stop()

        } else if (state == STATE_INITIALIZED && !this::mediaSurfaceUnit.isInitialized) {
            // Created only on the first prepare, named like "WmcMediaObject.cam1" for id "cam1".
            mediaSurfaceUnit = MediaVideoUnit("$tag.$id")
        }
        // Runs whether the unit is new, reused or just stopped.
        mediaSurfaceUnit.init(config, obj, 0)
    }

    private companion object {
        /**
         * Video object initialized
         */
        const val STATE_INITIALIZED = 1

        /**
         * Video object started
         */
        const val STATE_STARTED = 2

        /**
         * Video object released
         */
        const val STATE_RELEASED = 3
    }
}

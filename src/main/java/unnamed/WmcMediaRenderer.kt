/*
 * Renders a media stream: prepare reads the URI from the config and sets the surface crop mode to
 * 0. stop halts the surface unit, sets state to 1 and cancels any pending timer.
 */
package unnamed

import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.media.MediaKeyValueMap
import com.dortatra.wcl.sdk.media.MediaObject
import java.util.Timer

/**
 * Renderer for the media.
 */
class WmcMediaRenderer(id: String) : AbstractMediaObject(id) {

    private var uri: URI? = null

    private var timer: Timer? = null

    init {
        tag = "WmcMediaRenderer"
    }

    override fun prepare(config: MediaKeyValueMap, obj: MediaObject) {
        super.prepare(config, obj)

        uri = UriUtils3.parseUri(config.getString(8))

        val bitRate = config.getInt(2)
        val minBitRate = 128000
        val bitRateFactor = (bitRate / 2).coerceAtLeast(minBitRate)

        mediaSurfaceUnit.surfaceIO.cropMode = 0
    }

    /**
     * Always refuses bitrate changes.
     */
    override fun setBitrate(bitrate: Int) = false

    override fun stop() {
        mediaSurfaceUnit.stop()
        state = 1

        timer?.cancel()
        timer = null
    }

}

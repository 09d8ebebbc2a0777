package unnamed

import android.media.MediaScannerConnection
import android.net.Uri

/**
 * Both scan callbacks are ignored, so scan results are dropped.
 */
class MediaScanListener : MediaScannerConnection.MediaScannerConnectionClient {
    override fun onMediaScannerConnected() {
        // Not implementing any functionality
    }

    override fun onScanCompleted(s: String, uri: Uri?) {
        // Not implementing any functionality
    }
}

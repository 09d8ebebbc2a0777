package unnamed;

import com.dortatra.wcl.sdk.media.MediaSource;

/**
 * Shared values for starting a video share.
 */
public final class BroadcastLocationHelper {

    /**
     * The source ContentShareManagerImpl.startVideoShare2 hands to the engine. The app supplies no
     * source of its own: the engine asks the registered MediaDeviceFactory (WmcVideoDeviceFactory)
     * for the camera capture of the share's session, so the default source is none.
     */
    public static final MediaSource defaultSource = null;

    private BroadcastLocationHelper() {
    }
}

package sg.caltevia.tpg4gvoice.calls.postcall;

import com.dortatra.wcl.Configuration;
import com.dortatra.wcl.URI;

import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager;
import sg.caltevia.tpg4gvoice.config.ConfigurationCache;

import unnamed.TransferInfo;

/**
 *
 * Helper class that resolves the {@link PostCallType}
 */

public final class PostCallTypeResolver {
    /**
     * Returns the {@link PostCallType} taking into account the capabilities for each URI and the
     * current configurations
     *
     * @param uri the current call's uri
     * @return the {@link PostCallType}
     */
    public static PostCallType getPostCallType(URI uri) {

        // A null URI or missing capability info gives NONE.
        if (uri == null) {
            return PostCallType.NONE;
        }

        TransferInfo capabilityInfo = CapabilitiesManager.getInstance().getEntry(uri);
        if (capabilityInfo == null) {
            return PostCallType.NONE;
        }

        // verify is MSRP is enabled

        String xmlConfigTag = "/wcl/enrichedcalling/postcallcontroller/msrphandler/enabled";

        // A missing key counts as disabled. MSRP is checked first and wins when both handlers
        // would apply.
        Configuration configuration = ConfigurationCache.INSTANCE.configuration;
        boolean msrpAllowed = false;
        if (configuration != null) {
            try {
                msrpAllowed = configuration.getBoolean(xmlConfigTag);
            } catch (Configuration.ConfigNotFound ignored) {
            }

            // MSRP needs its flag on and the peer's capability info starred.
            if (msrpAllowed && capabilityInfo.isStarred()) {
                return PostCallType.MSRP;
            }
        }

        // Verify is CHAT is enabled

        xmlConfigTag = "/wcl/enrichedcalling/postcallcontroller/chathandler/enabled";

        configuration = ConfigurationCache.INSTANCE.configuration;
        boolean chatAllowed = false;
        if (configuration != null) {
            try {
                chatAllowed = configuration.getBoolean(xmlConfigTag);
            } catch (Configuration.ConfigNotFound ignored) {
            }
        }

        // Chat needs its flag plus both isDeleted and isRunning. Otherwise the result is NONE.
        if (chatAllowed && capabilityInfo.isDeleted() && capabilityInfo.isRunning()) {
            return PostCallType.CHAT;
        }

        return PostCallType.NONE;
    }

    public enum PostCallType {
        NONE,
        MSRP,
        CHAT,
        SMS
    }
}

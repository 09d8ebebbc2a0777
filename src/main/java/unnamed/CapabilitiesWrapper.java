package unnamed;

import androidx.annotation.NonNull;

import com.dortatra.wcl.Capabilities;
import com.dortatra.wcl.CapabilitiesDefinitions.CapabilitiesTech;
import com.dortatra.wcl.Feature;
import com.dortatra.wcl.URI;

import java.util.Date;
import java.util.Map;
import java.util.Objects;

import sg.caltevia.tpg4gvoice.capabilities.Capability;

/**
 * One peer's capabilities as CapabilitiesManagerImpl stores them: the engine's {@link Capabilities}
 * read through the feature tags that CapabilitiesManagerBase gives each {@link Capability}.
 */
public class CapabilitiesWrapper implements TransferInfo {

    @NonNull
    public final Capabilities capabilities;

    public CapabilitiesWrapper(@NonNull Capabilities capabilities) {
        this.capabilities = capabilities;
    }

    /**
     * True when the engine reports any of the capability's feature tags as supported.
     */
    public boolean has(@NonNull Capability capability) {
        Map<Feature, Boolean> features = capabilities.getFeatures();
        if (features == null) {
            return false;
        }
        for (String tag : capability.tags) {
            if (Boolean.TRUE.equals(features.get(new Feature(tag)))) {
                return true;
            }
        }
        return false;
    }

    // The peer's status code from the engine, -1 when there is none.
    @Override
    public int getStatusCode() {
        return capabilities.getStatus() == null ? -1 : capabilities.getStatus().ordinal();
    }

    // The peer is online: the engine does not flag it as offline.
    @Override
    public boolean isRunning() {
        return !has(Capability.JOYN_OFFLINE);
    }

    @Override
    public boolean isPaused() {
        return has(Capability.JOYN_OFFLINE);
    }

    // IP voice call.
    @Override
    public boolean isComplete() {
        return has(Capability.IP_VOICE_CALL);
    }

    @Override
    public boolean isFailed() {
        return capabilities.getFeatures() == null || capabilities.getFeatures().isEmpty();
    }

    // IP video call.
    @Override
    public boolean isRetryable() {
        return has(Capability.IP_VIDEO_CALL);
    }

    @Override
    public Date getExpiryDate() {
        return capabilities.getLastActiveDate();
    }

    // The latest update over all techs; Date(0) when there is none.
    @NonNull
    @Override
    public Date getCreatedDate() {
        return capabilities.getLastupdated();
    }

    @Override
    public URI getUri() {
        return capabilities.getUri();
    }

    // Enriched call composer.
    @Override
    public boolean isHidden() {
        return has(Capability.ENRICHED_CALL);
    }

    // The peer is an RCS user.
    @Override
    public boolean isSent() {
        return has(Capability.RCSE_ENABLED);
    }

    // The peer is a chatbot.
    @Override
    public boolean isChatbot() {
        return has(Capability.IS_BOT);
    }

    // Chat (IM).
    @Override
    public boolean isDeleted() {
        return has(Capability.IM);
    }

    // Learnt end to end, through an OPTIONS exchange with the peer.
    @Override
    public boolean isRead() {
        return capabilities.getLastupdated(CapabilitiesTech.TECH_OPTIONS) != null;
    }

    // Enriched post call.
    @Override
    public boolean isStarred() {
        return has(Capability.POST_CALL);
    }

    /**
     * True when the capability whose "on" MIME type is the flag is supported.
     */
    @Override
    public boolean hasFlag(String flag) {
        for (Capability capability : Capability.values()) {
            CapabilityMimeType on = capability.getMimeType(true);
            if (on != null && Objects.equals(on.mimeType, flag)) {
                return has(capability);
            }
        }
        return false;
    }

    // Same peer and same features; the update dates are compared apart by CapabilitiesManagerImpl.
    @Override
    public boolean equals(Object object) {
        if (this == object) return true;
        if (!(object instanceof CapabilitiesWrapper)) return false;
        CapabilitiesWrapper that = (CapabilitiesWrapper) object;
        return Objects.equals(getUri(), that.getUri())
                && Objects.equals(capabilities.getFeatures(), that.capabilities.getFeatures());
    }

    @Override
    public int hashCode() {
        return Objects.hash(getUri(), capabilities.getFeatures());
    }

    @NonNull
    @Override
    public String toString() {
        return "CapabilitiesWrapper{uri=" + getUri() + ", features=" + capabilities.getFeatures()
                + ", updated=" + getCreatedDate() + "}";
    }
}

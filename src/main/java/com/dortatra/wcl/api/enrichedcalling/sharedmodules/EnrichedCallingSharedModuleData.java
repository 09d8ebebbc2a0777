/*
 * Abstract base for shared module records such as a shared map or shared sketch session. The
 * service type is fixed at construction and kept final, while the version, connection state,
 * action list and final snapshot path are read through getters. The nested enums turn integer
 * codes into ServiceType and State values through public fromInt methods that return null for
 * unknown codes.
 */
package com.dortatra.wcl.api.enrichedcalling.sharedmodules;

import com.dortatra.wcl.api.enrichedcalling.EnrichedCallingModuleData;
import com.dortatra.wcl.api.enrichedcalling.sharedmodules.actions.EnrichedCallingSharedModuleAction;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

import unnamed.StringBuilderUtils;

/**
 * <p> Base class that represents the shared module info (shared map or shared sketch). </p>
 */
public abstract class EnrichedCallingSharedModuleData extends EnrichedCallingModuleData {

    /**
     * mVersion has no initializer, so until it is assigned getVersion returns 0, which equals this
     * constant.
     */
    public static final int INVALID_VERSION = 0;
    /**
     * Null until assigned; the getter returns the held list itself, and toString prints "null" for
     * it in that case.
     */
    private List<EnrichedCallingSharedModuleAction> mActions;
    private final ServiceType mServiceType;
    private int mVersion;
    private FileStorePath mFinalSnapshotPath;
    private State mState = State.STATE_IDLE;

    /**
     * Subclasses must choose the service type here; it cannot be changed later because the field
     * is final.
     */
    public EnrichedCallingSharedModuleData(ServiceType serviceType) {
        mServiceType = serviceType;
    }

    public List<EnrichedCallingSharedModuleAction> getActions() {
        return mActions;
    }

    public FileStorePath getFinalSnapshotPath() {
        return mFinalSnapshotPath;
    }


    public ServiceType getServiceType() {
        return mServiceType;
    }

    public State getState() {
        return mState;
    }

    public int getVersion() {
        return mVersion;
    }

    /**
     * Reports version, state, service type and actions in that order; the final snapshot path is
     * left out.
     */
    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("EnrichedCallingSharedModuleData{mVersion=").append(mVersion)
                .append(", mState=").append(mState).append(", mServiceType=").append(mServiceType)
                .append(", mActions=").append(mActions).append('}').toString();
    }


    public enum ServiceType {
        SERVICE_TYPE_SHAREDMAP,
        SERVICE_TYPE_SHAREDSKETCH;

        /**
         * 0 gives SERVICE_TYPE_SHAREDMAP and 1 gives SERVICE_TYPE_SHAREDSKETCH; any other value
         * returns null, so callers must check the result before use.
         */
        public static ServiceType fromInt(int i) {
            switch (i) {
                case 0:
                    return SERVICE_TYPE_SHAREDMAP;
                case 1:
                    return SERVICE_TYPE_SHAREDSKETCH;
                default:
                    return null;
            }
        }
    }

    public enum State {
        STATE_IDLE,
        STATE_CONNECTING,
        STATE_PENDING_ACCEPT,
        STATE_CONNECTED,
        STATE_ACTIVE,
        STATE_CLOSING,
        STATE_CLOSED,
        STATE_CANCELLED,
        STATE_FAILED;

        /**
         * Codes 0 to 8 follow declaration order, for example 4 gives STATE_ACTIVE and 8 gives
         * STATE_FAILED; 9 or a negative code returns null.
         */
        public static State fromInt(int i) {
            switch (i) {
                case 0:
                    return STATE_IDLE;
                case 1:
                    return STATE_CONNECTING;
                case 2:
                    return STATE_PENDING_ACCEPT;
                case 3:
                    return STATE_CONNECTED;
                case 4:
                    return STATE_ACTIVE;
                case 5:
                    return STATE_CLOSING;
                case 6:
                    return STATE_CLOSED;
                case 7:
                    return STATE_CANCELLED;
                case 8:
                    return STATE_FAILED;
                default:
                    return null;
            }
        }
    }
}

/*
 * Represents one file transfer record whose values are held on the native side: the class extends
 * Native, overrides jniCtor and jniDtor, and every getter is a native method. The transfer
 * technology, state, partial states, timeout, disposition and service type arrive as int codes.
 * Each is mirrored by an enum whose private fromInt maps a code to the constant of the same
 * ordinal and returns null, usually after logging, for anything else. From Java the record is
 * read-only except for file size and transferred size. Any other change goes through a Builder,
 * filled by its setters or seeded from an existing record, whose build() returns a
 * FileTransferInfo.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.jni.Native;
import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import unnamed.ErrorReporter;

public class FileTransferInfo extends Native {

    // Metadata keys (see MetaDataType)
    public static final int DURATION_MILLIS      = 0;
    public static final int FILE_NAME            = 1;
    public static final int FILE_URL             = 2;
    public static final int FILE_VALIDITY        = 3;
    public static final int NONE                 = 4;
    public static final int THUMB_URL            = 5;
    public static final int VVM_TEXT             = 6;
    public static final int EXTRA_DATA           = 7;
    public static final int HEIGHT               = 8;
    public static final int CONTENT_DESCRIPTION  = 9;

    /**
     * Shares the value 0 with DURATION_MILLIS and STATE_REASON_NONE, so a bare int cannot show
     * which constant group it came from.
     */
    public static final int INVALID_ID            = 0;

    /**
     * Log tag passed to ErrorReporter by the fromInt methods of Tech, State, TimeoutState and
     * ServiceType.
     */
    private static final String TAG = "COMLib.FileTransferInfo";

    /**
     * Reasons are reported by getStateReason as a plain int rather than an enum, so a code outside
     * these constants is passed through without error.
     */
    public static final int STATE_REASON_NONE                            = 0;
    public static final int STATE_REASON_FILETRANSFER_RESUMED            = 1;
    public static final int STATE_REASON_DELIVERY_FAILED                 = 2;
    public static final int STATE_REASON_SERVER_DATA_LIMIT_EXCEEDED      = 3;
    public static final int STATE_REASON_SERVER_AUTH_FAILED              = 4;
    public static final int STATE_REASON_MAX_FILE_SIZE_REACHED           = 5;
    public static final int STATE_REASON_TOO_MANY_PARTICIPANTS           = 6;
    public static final int STATE_REASON_NOT_ENOUGH_SPACE_AVAILABLE      = 7;
    public static final int STATE_REASON_INTERWORKING                     = 8;
    public static final int STATE_REASON_NOT_WHITELISTED                 = 9;

    /**
     * Stands well apart from the consecutive 0 to 9 block, so a check such as reason <= 9 does not
     * cover it.
     */
    public static final int STATE_REASON_SERVER_ERROR                    = 1000;

    /**
     * SOURCE retention means the compiler drops this marker, so it cannot be read by reflection at
     * run time and carries no members.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StateReason {
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface MetaDataType {
    }

    /**
     * Native method that returns a long, the same type Native's constructor takes as ctx.
     */
    @Override
    public native long jniCtor();

    /**
     * Receives the long ctx value so native code can act on the matching context.
     */
    @Override
    public native void jniDtor(long ctx);

    /**
     * Empty body, so only Native's no-argument constructor runs.
     */
    public FileTransferInfo() {
    }

    /**
     * Hands an existing ctx value to Native instead of relying on the no-argument path.
     */
    public FileTransferInfo(long ctx) {
        super(ctx);
    }

    public enum Tech {
        FT_TECH_NONE,
        FT_TECH_MSRP,
        FT_TECH_HTTP,
        FT_TECH_XMS,
        FT_TECH_PLUGIN,
        FT_TECH_FToCHAT,
        FT_TECH_CPM;

        /**
         * Each case maps value n to the constant declared n-th from zero, e.g. 2 gives
         * FT_TECH_HTTP. Reordering or inserting constants therefore has to be matched in this
         * switch.
         */
        private static Tech fromInt(int value) {
            switch (value) {
            case 0:
                return FT_TECH_NONE;
            case 1:
                return FT_TECH_MSRP;
            case 2:
                return FT_TECH_HTTP;
            case 3:
                return FT_TECH_XMS;
            case 4:
                return FT_TECH_PLUGIN;
            case 5:
                return FT_TECH_FToCHAT;
            case 6:
                return FT_TECH_CPM;
            // Any code outside 0 to 6, such as 7 or -1, is logged under TAG and yields null, so
            // callers of getTech must handle null.
            default:
                ErrorReporter.logError("unknown Tech: ", value, TAG);
                return null;
            }
        }
    }

    public enum State {
        FT_STATE_IDLE,
        FT_STATE_PRE_PROCESSING,
        FT_STATE_PENDING_ACCEPT,
        FT_STATE_PENDING_RESUME,
        FT_STATE_TRANSFER_QUEUE,
        FT_STATE_CONNECTING,
        FT_STATE_TRANSFERRING,
        FT_STATE_SENDING,
        FT_STATE_TRANSFERRED,
        FT_STATE_POST_PROCESSING,
        FT_STATE_EXPIRED,
        FT_STATE_CANCELLED_LOCALLY,
        FT_STATE_CANCELLED_REMOTELY,
        FT_STATE_FAILED;

        /**
         * Example: 6 gives FT_STATE_TRANSFERRING and 13 gives FT_STATE_FAILED. Unlike the other
         * enums, codes 0 to 13 cover fourteen constants.
         */
        private static State fromInt(int value) {
            switch (value) {
            case 0:
                return FT_STATE_IDLE;
            case 1:
                return FT_STATE_PRE_PROCESSING;
            case 2:
                return FT_STATE_PENDING_ACCEPT;
            case 3:
                return FT_STATE_PENDING_RESUME;
            case 4:
                return FT_STATE_TRANSFER_QUEUE;
            case 5:
                return FT_STATE_CONNECTING;
            case 6:
                return FT_STATE_TRANSFERRING;
            case 7:
                return FT_STATE_SENDING;
            case 8:
                return FT_STATE_TRANSFERRED;
            case 9:
                return FT_STATE_POST_PROCESSING;
            case 10:
                return FT_STATE_EXPIRED;
            case 11:
                return FT_STATE_CANCELLED_LOCALLY;
            case 12:
                return FT_STATE_CANCELLED_REMOTELY;
            case 13:
                return FT_STATE_FAILED;
            default:
                ErrorReporter.logError("unknown State: ", value, TAG);
                return null;
            }
        }
    }

    public enum PartialState {
        NONE,
        SOME,
        FULL;

        private static PartialState fromInt(int value) {
            switch (value) {
            case 0:
                return NONE;
            case 1:
                return SOME;
            case 2:
                return FULL;
            // Unlike the other fromInt methods, an unknown value returns null without any log
            // entry.
            default:
                return null;
            }
        }
    }

    public enum TimeoutState {
        FT_TIMEOUT_STATE_NONE,
        FT_TIMEOUT_STATE_TIMEOUT,
        FT_TIMEOUT_STATE_IGNORE,
        FT_TIMEOUT_STATE_REVOCATION;

        /**
         * Codes 0 to 3 map in declaration order; 4 or higher is logged and gives null.
         */
        private static TimeoutState fromInt(int value) {
            switch (value) {
            case 0:
                return FT_TIMEOUT_STATE_NONE;
            case 1:
                return FT_TIMEOUT_STATE_TIMEOUT;
            case 2:
                return FT_TIMEOUT_STATE_IGNORE;
            case 3:
                return FT_TIMEOUT_STATE_REVOCATION;
            default:
                ErrorReporter.logError("unknown timeout state: ", value, TAG);
                return null;
            }
        }
    }

    public enum DispositionState {
        DISPOSITION_STATE_NONE,
        DISPOSITION_STATE_SENT,
        DISPOSITION_STATE_FAILED,
        DISPOSITION_STATE_DELIVERED,
        DISPOSITION_STATE_DISPLAYED;

        /**
         * Maps 0 to 4 in declaration order. Unknown values are logged under the literal tag
         * "FileTransferInfo" rather than TAG, so these messages appear under a different tag from
         * the other enums.
         */
        private static DispositionState fromInt(int value) {
            switch (value) {
            case 0:
                return DISPOSITION_STATE_NONE;
            case 1:
                return DISPOSITION_STATE_SENT;
            case 2:
                return DISPOSITION_STATE_FAILED;
            case 3:
                return DISPOSITION_STATE_DELIVERED;
            case 4:
                return DISPOSITION_STATE_DISPLAYED;
            default:
                ErrorReporter.logError("unknown disposition state: ", value, "FileTransferInfo");
                return null;
            }
        }
    }

    /**
     * Per-participant disposition record, returned as the values of getParticipantsStates.
     */
    public static final class ParticipantState  extends Native {

        /**
         * Private, so code outside FileTransferInfo cannot create one from Java; the ctx value
         * goes straight to Native.
         */
        private ParticipantState(long ctx) {
            super(ctx);
        }

        public native DispositionState getState();

        public native int getStateReason();

        public native Date getTimestamp();

        @Override
        public String toString() {
            StringBuilder sb = new StringBuilder("ParticipantState [getState=");
            sb.append(getState());
            sb.append(", getStateReason=");
            sb.append(getStateReason());
            sb.append(", getTimestamp=");
            sb.append(getTimestamp());
            sb.append("]");
            return sb.toString();
        }

        /**
         * Only jniDtor is overridden here, not jniCtor.
         */
        @Override
        public native void jniDtor(long ctx);
    }

    public enum ServiceType {
        FT_SERVICETYPE_FILE_TRANSFER,
        FT_SERVICETYPE_IMAGE_SHARE,
        FT_SERVICETYPE_GEOLOCATION,
        FT_SERVICETYPE_GENERIC_FILE_TRANSFER,
        FT_SERVICETYPE_BROADCAST,
        FT_SERVICETYPE_CHATBOT;

        /**
         * Codes 0 to 5 map in declaration order, e.g. 5 gives FT_SERVICETYPE_CHATBOT; other codes
         * are logged and give null.
         */
        private static ServiceType fromInt(int value) {
            switch (value) {
            case 0:
                return FT_SERVICETYPE_FILE_TRANSFER;
            case 1:
                return FT_SERVICETYPE_IMAGE_SHARE;
            case 2:
                return FT_SERVICETYPE_GEOLOCATION;
            case 3:
                return FT_SERVICETYPE_GENERIC_FILE_TRANSFER;
            case 4:
                return FT_SERVICETYPE_BROADCAST;
            case 5:
                return FT_SERVICETYPE_CHATBOT;
            default:
                ErrorReporter.logError("unknown ServiceType: ", value, TAG);
                return null;
            }
        }
    }

    /**
     * All getters from here on run in native code; enum-returning ones may yield null when a code
     * has no matching constant.
     */
    public native int getAccId();

    public native int getBundleId();

    public native int getBundlePosition();

    public native PartialState getDeliverPartialState();

    public native PartialState getDisplayPartialState();

    public native DispositionState getDispositionState();

    public native Date getDispositionStateTimestamp();

    public native PartialState getFailPartialState();

    public native String getFileName();

    public native FileStorePath getFilePath();

    /**
     * Sizes are longs, so files over 2 GB are represented without overflow.
     */
    public native long getFileSize();

    public native MediaType getFileType();

    public native URI getFrom();

    public native int getId();

    public native PartialState getRevocationPartialState();

    public native PartialState getSendPartialState();

    public native ServiceType getServiceType();

    public native State getState();

    public native int getStateReason();

    public native Tech getTech();

    public native FileStorePath getThumbnailPath();

    public native long getThumbnailSize();

    public native MediaType getThumbnailType();

    public native PartialState getTimedoutPartialState();

    public native TimeoutState getTimeoutState();

    public native URI getPeer();

    public native String getOpaqueTag();

    public native Date getTimestamp();

    public native Date getHistoryTimestamp();

    /**
     * Keyed by participant URI, with each value a ParticipantState holding that participant's
     * disposition, reason and time.
     */
    public native Map<URI, ParticipantState> getParticipantsStates();

    /**
     * Keyed by the int metadata constants at the top of the class, e.g. key 1 (FILE_NAME) holds
     * the name text.
     */
    public native HashMap<Integer, String> getMetaData();

    public native int getEntryOrigin();

    public native String getHandlerData();

    /**
     * A bit set built from the SpecialFlags constants.
     */
    public native int getSpecialFlags();

    public native boolean isIncoming();

    public native long getTransferredSize();

    /**
     * A caller deriving a fraction divides finished by total steps, e.g. 3 of 12 gives 0.25, and
     * must handle a total of 0.
     */
    public native long getProgressTotalSteps();

    public native long getProgressFinishedSteps();

    public native String getNetworkId();

    public native boolean isDisplayed();

    public native String getReasonDescription();

    /**
     * A bit set tested with the FiltersMask constants.
     */
    public native int getFilters();

    /**
     * Together with setTransferredSize, the only mutators on the record itself; other values
     * change only through a Builder.
     */
    public native void setFileSize(long size);

    public native void setTransferredSize(long transferredSize);

    /**
     * Mutable counterpart of FileTransferInfo, with its own native context. Its getters read back
     * what the setters stored, and build() produces the record.
     */
    public static class Builder extends Native {

        /**
         * Empty body, so Native's no-argument constructor sets up the builder.
         */
        public Builder() {
        }

        /**
         * Private, so only code inside the Builder can wrap an existing ctx value.
         */
        private Builder(long ctx) {
            super(ctx);
        }

        /**
         * Copies each listed value from ftInfo through the matching setter. A field not named
         * here, such as the opaque tag, id or account id, keeps the builder's own value.
         */
        public Builder(FileTransferInfo ftInfo) {
            // A null ftInfo throws NullPointerException here, before any value is copied.
            setBundleId(ftInfo.getBundleId());
            setBundlePosition(ftInfo.getBundlePosition());
            setDispositionState(ftInfo.getDispositionState());
            setDispositionStateTimestamp(ftInfo.getDispositionStateTimestamp());
            setMetaData(ftInfo.getMetaData());
            setNetworkId(ftInfo.getNetworkId());
            setFilePath(ftInfo.getFilePath());
            setFileSize(ftInfo.getFileSize());
            setFileType(ftInfo.getFileType());
            setFilters(ftInfo.getFilters());
            setFrom(ftInfo.getFrom());
            setHistoryTimestamp(ftInfo.getHistoryTimestamp());
            setPeer(ftInfo.getPeer());
            setServiceType(ftInfo.getServiceType());
            setState(ftInfo.getState());
            setStateReason(ftInfo.getStateReason());
            setTech(ftInfo.getTech());
            setThumbnailPath(ftInfo.getThumbnailPath());
            setThumbnailSize(ftInfo.getThumbnailSize());
            setThumbnailType(ftInfo.getThumbnailType());
            setTimestamp(ftInfo.getTimestamp());
            setTimeoutState(ftInfo.getTimeoutState());
            setIncoming(ftInfo.isIncoming());
            setDisplayed(ftInfo.isDisplayed());
            setSpecialFlags(ftInfo.getSpecialFlags());
            setReasonDescription(ftInfo.getReasonDescription());
            setEntryOrigin(ftInfo.getEntryOrigin());
        }

        @Override
        public native long jniCtor();

        @Override
        public native void jniDtor(long ctx);

        /**
         * Native getters mirroring those of FileTransferInfo, reading the builder's current
         * values.
         */
        public native int getAccId();

        public native int getBundleId();

        public native int getBundlePosition();

        public native PartialState getDeliverPartialState();

        public native PartialState getDisplayPartialState();

        public native DispositionState getDispositionState();

        public native Date getDispositionStateTimestamp();

        public native PartialState getFailPartialState();

        public native String getFileName();

        public native FileStorePath getFilePath();

        public native long getFileSize();

        public native MediaType getFileType();

        public native URI getFrom();

        public native PartialState getRevocationPartialState();

        public native PartialState getSendPartialState();

        public native ServiceType getServiceType();

        public native State getState();

        public native int getStateReason();

        public native Tech getTech();

        public native FileStorePath getThumbnailPath();

        public native long getThumbnailSize();

        public native MediaType getThumbnailType();

        public native PartialState getTimedoutPartialState();

        public native TimeoutState getTimeoutState();

        public native URI getPeer();

        public native String getOpaqueTag();

        public native Date getTimestamp();

        public native Date getHistoryTimestamp();

        public native HashMap<Integer, String> getMetaData();

        public native int getEntryOrigin();

        public native int getSpecialFlags();

        /**
         * Named getIncoming and getDisplayed here, but isIncoming and isDisplayed on
         * FileTransferInfo.
         */
        public native boolean getIncoming();

        public native String getNetworkId();

        public native boolean getDisplayed();

        public native String getReasonDescription();

        public native int getFilters();

        /**
         * Each setter stores one value on the native builder; the order of calls does not affect
         * build() as far as this class shows.
         */
        public native void setBundleId(int bundleId);

        public native void setBundlePosition(int bundlePosition);

        public native void setDisplayed(boolean displayed);

        public native void setDispositionState(DispositionState dispositionState);

        public native void setDispositionStateTimestamp(Date dispositionStateTimestamp);

        public native void setMetaData(HashMap<Integer, String> metaData);

        public native void setNetworkId(String networkId);

        public native void setFilePath(FileStorePath path);

        public native void setFileSize(long size);

        public native void setFileType(MediaType type);

        public native void setFilters(int filters);

        public native void setFrom(URI from);

        public native void setHistoryTimestamp(Date historyTimestamp);

        public native void setPeer(URI peer);

        public native void setServiceType(ServiceType serviceType);

        public native void setState(State state);

        public native void setStateReason(int stateReason);

        public native void setTech(Tech tech);

        public native void setThumbnailPath(FileStorePath path);

        public native void setThumbnailSize(long size);

        public native void setThumbnailType(MediaType type);

        public native void setTimeoutState(TimeoutState timeoutState);

        public native void setTimestamp(Date timestamp);


        public native void setEntryOrigin(int entryOrigin);

        /**
         * Returns the FileTransferInfo assembled from the values set so far.
         */
        public native FileTransferInfo build();

        public native void setOpaqueTag(String opaqueTag);

        public native void setIncoming(boolean incoming);

        public native void setSpecialFlags(int specialFlags);

        public native void setReasonDescription(String reasonDescription);
    }

    /**
     * Distinct powers of two, so flags combine with bitwise OR, e.g. STFW | USED_CALL_COMPOSER = 2
     * + 16 = 18. Test with (flags & FTINFO_SPECIAL_STFW) != 0.
     */
    public class SpecialFlags {
        public static final int FTINFO_SPECIAL_STFW                       = 2;
        public static final int FTINFO_SPECIAL_USED_CALL_COMPOSER        = 16;
        public static final int FTINFO_SPECIAL_USED_CALL_UNANSWERED      = 32;
        public static final int FTINFO_SPECIAL_USED_IN_CALL_SHARING      = 64;
        public static final int FTINFO_SPECIAL_USED_ENRICHED_CALLCOMPOSER= 128;
        public static final int FTINFO_SPECIAL_USED_ENRICHED_POST_CALL   = 256;
    }

    /**
     * FILTER_NONE is 0 and MP4 transcoding is bit 0 (value 1). Test it with (getFilters() &
     * FILTER_MP4TRANSCODING) != 0.
     */
    public class FiltersMask {
        public static final int FILTER_NONE             = 0;
        public static final int FILTER_MP4TRANSCODING   = 1 << 0;
    }
}

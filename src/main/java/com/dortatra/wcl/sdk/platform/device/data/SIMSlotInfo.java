/*
 * Describes one SIM slot (its index, identifiers, carrier codes, type, state, radio type and a
 * metadata map) and moves it between processes as an Android Parcelable. Setters fill the fields.
 * writeToParcel and the Parcel constructor write and read them in one fixed order, sending enums
 * as ordinals that their fromInt mappings turn back, and carrying the metadata inside a Bundle.
 * equals and hashCode cover the same fields, with radio type excluded from both.
 */
package com.dortatra.wcl.sdk.platform.device.data;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.Objects;

import unnamed.ErrorMessageBuilder;

public class SIMSlotInfo implements Parcelable {

    /**
     * Same values as ISubscriptionManager's INVALID_SLOT_ID and USER_PROMPTED_SLOT_ID; a new
     * object starts with the invalid slot.
     */
    public static final int INVALID_SLOT_ID       = -1;
    public static final int USER_PROMPTED_SLOT_ID = -2;

    private int     mSlotId      = INVALID_SLOT_ID;
    private String  mId          = null;
    private String  mMCC         = null;
    private String  mMNC         = null;
    private String  mIMEI        = null;
    private String  mIMSI        = null;
    private SIMType mType        = SIMType.TYPE_UNKNOWN;
    private String  mMSISDN      = null;
    private String  mNetworkMCC  = null;
    private SIMState mState      = SIMState.STATE_ABSENT;
    private String  mCarrierName = null;
    /**
     * Holds a RadioType constant; setRadioType checks nothing, so any int can be stored and is
     * parcelled as is.
     */
    private @RadioType int mRadioType = RadioType.NONE;
    /**
     * Non-null after construction or setMetadata; equals calls its equals without a null check.
     */
    private HashMap<MetadataType, String> mMetadata = new HashMap<>();

    /**
     * Groups int constants instead of an enum; CLASS retention keeps the annotation out of runtime
     * reflection.
     */
    @Retention(RetentionPolicy.CLASS)
    public @interface RadioType {
        int NONE    = 0;
        int GSM     = 1;
        int CDMA    = 2;
        int SIP     = 3;
        int UNKNOWN = 4;
    }

    public enum SIMState {
        STATE_ABSENT,
        STATE_READY,
        STATE_NOT_READY;

        /**
         * Maps a parcelled ordinal back to a constant. The cases follow declaration order, so
         * reordering the constants would change what a parcel decodes to. Any other value, such as
         * the -1 written for a null state, gives null.
         */
        public static SIMState fromInt(int state) {
            switch (state) {
                case 0:
                    return SIMState.STATE_ABSENT;
                case 1:
                    return SIMState.STATE_READY;
                case 2:
                    return SIMState.STATE_NOT_READY;
                default:
                    return null;
            }
        }
    }

    public enum SIMType {
        TYPE_UNKNOWN,
        TYPE_HARD_SIM,
        TYPE_SOFT_SIM,
        TYPE_GHOST_SIM;

        /**
         * Same scheme as SIMState.fromInt: 1 decodes to TYPE_HARD_SIM, while -1 or 4 decode to
         * null.
         */
        public static SIMType fromInt(int type) {
            switch (type) {
                case 0:
                    return SIMType.TYPE_UNKNOWN;
                case 1:
                    return SIMType.TYPE_HARD_SIM;
                case 2:
                    return SIMType.TYPE_SOFT_SIM;
                case 3:
                    return SIMType.TYPE_GHOST_SIM;
                default:
                    return null;
            }
        }
    }

    public SIMSlotInfo() {}

    @Override
    public boolean equals(Object object) {
        // Null and other classes fail the instanceof test; the cast then selects the typed
        // overload below.
        if (object instanceof SIMSlotInfo == false) return false;
        return equals((SIMSlotInfo)object);
    }

    @Override
    public int hashCode() {
        // Hashes the fields that equals compares, so equal objects hash alike; radio type is left
        // out of both.
        return Objects.hash(mSlotId, mId, mMCC, mNetworkMCC, mMNC, mIMEI, mIMSI, mType, mMSISDN,
                mState, mCarrierName, mMetadata);
    }

    public String getCarrierName() {
        return mCarrierName;
    }

    public String getIMEI() {
        return mIMEI;
    }

    public String getIMSI() {
        return mIMSI;
    }

    public String getId() {
        return mId;
    }

    public String getMCC() {
        return mMCC;
    }

    public String getMNC() {
        return mMNC;
    }

    public String getMSISDN() {
        return mMSISDN;
    }

    /**
     * Returns the stored map itself, so changes made through it alter this object, its equality
     * and its hash.
     */
    public HashMap<MetadataType, String> getMetadata() {
        return mMetadata;
    }

    public String getNetworkMCC() {
        return mNetworkMCC;
    }

    public @RadioType int getRadioType() {
        return mRadioType;
    }

    public int getSlotId() {
        return mSlotId;
    }

    public SIMState getState() {
        return mState;
    }

    public SIMType getType() {
        return mType;
    }

    public void setCarrierName(String name) {
        mCarrierName = name;
    }

    public void setIMEI(String imei) {
        mIMEI = imei;
    }

    public void setIMSI(String imsi) {
        mIMSI = imsi;
    }

    public void setId(String id) {
        mId = id;
    }

    public void setMCC(String mcc) {
        mMCC = mcc;
    }

    public void setMNC(String mnc) {
        mMNC = mnc;
    }

    public void setMSISDN(String msisdn) {
        mMSISDN = msisdn;
    }

    /**
     * Keeps the caller's map without copying it; null is swapped for an empty map.
     */
    public void setMetadata(HashMap<MetadataType, String> metadata) {
        if (metadata != null) {
            mMetadata = metadata;
        } else {
            mMetadata = new HashMap<>();
        }
    }

    public void setNetworkMCC(String mcc) {
        mNetworkMCC = mcc;
    }

    public void setRadioType(@RadioType int type) {
        mRadioType = type;
    }

    public void setSlotId(int slotId) {
        mSlotId = slotId;
    }

    public void setState(SIMState state) {
        mState = state;
    }

    public void setType(SIMType type) {
        mType = type;
    }

    @Override
    public String toString() {
        // Prints only the slot, identifiers, codes, type and state; MSISDN, carrier name, radio
        // type and metadata are not included.
        return ErrorMessageBuilder.builderOf("[", "slotId", "=").append(mSlotId)
                .append("; id").append("=").append(mId)
                .append("; mcc").append("=").append(mMCC)
                .append("; mnc").append("=").append(mMNC)
                .append("; imei").append("=").append(mIMEI)
                .append("; imsi").append("=").append(mIMSI)
                .append("; networkMcc").append("=").append(mNetworkMCC)
                .append("; type").append("=").append(mType)
                .append("; state").append("=").append(mState)
                .append("]")
                .toString();
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The field order here must match the Parcel constructor exactly, because a parcel holds
        // values without names.
        dest.writeInt(mSlotId);
        dest.writeString(mId);
        dest.writeString(mMCC);
        dest.writeString(mMNC);
        dest.writeString(mIMEI);
        dest.writeString(mIMSI);
        // A null type is sent as -1, which fromInt turns back into null.
        dest.writeInt(mType != null ? mType.ordinal() : -1);
        dest.writeString(mMSISDN);
        dest.writeString(mNetworkMCC);
        dest.writeInt(mState != null ? mState.ordinal() : -1);
        dest.writeString(mCarrierName);
        dest.writeInt(mRadioType);

        // The metadata map travels as a Serializable inside a Bundle under the key mMetadata,
        // which the constructor reads back.
        Bundle bundle = new Bundle();

        bundle.putSerializable("mMetadata", mMetadata);

        dest.writeBundle(bundle);
    }

    /**
     * Compares strings with TextUtils.equals, which treats two nulls as equal, and compares enums
     * by identity. Radio type is not compared.
     */
    public boolean equals(SIMSlotInfo other) {
        if (other == null) return false;

        if (mSlotId != other.mSlotId) return false;
        if(!TextUtils.equals(mId, other.mId))                   return false;
        if(!TextUtils.equals(mMCC, other.mMCC))                 return false;
        if(!TextUtils.equals(mNetworkMCC, other.mNetworkMCC))   return false;
        if(!TextUtils.equals(mMNC, other.mMNC))                 return false;
        if(!TextUtils.equals(mIMEI, other.mIMEI))               return false;
        if(!TextUtils.equals(mIMSI, other.mIMSI))               return false;
        if(mType != other.mType)                                return false;
        if(!TextUtils.equals(mMSISDN, other.mMSISDN))           return false;
        if(mState != other.mState)                              return false;
        if(!TextUtils.equals(mCarrierName,other.mCarrierName)) return false;
        if(!mMetadata.equals(other.mMetadata)) return false;
        return true;
    }

    /**
     * Reads the fields in the order writeToParcel wrote them; CREATOR calls this.
     */
    public SIMSlotInfo(Parcel in) {
        mSlotId = in.readInt();
        mId = in.readString();
        mMCC = in.readString();
        mMNC = in.readString();
        mIMEI = in.readString();
        mIMSI = in.readString();
        mType = SIMType.fromInt(in.readInt());
        mMSISDN = in.readString();
        mNetworkMCC = in.readString();
        mState = SIMState.fromInt(in.readInt());
        mCarrierName = in.readString();
        mRadioType = in.readInt();


        Bundle bundle = in.readBundle();

        // The cast is unchecked; a missing key leaves the field null.
        mMetadata = (HashMap<MetadataType, String>) bundle.getSerializable("mMetadata");
    }

    /**
     * Required by Parcelable so the platform can rebuild single objects and arrays from a parcel.
     */
    public static final Parcelable.Creator<SIMSlotInfo> CREATOR = new Parcelable.Creator<SIMSlotInfo>() {
        @Override
        public SIMSlotInfo createFromParcel(Parcel source) {
            return new SIMSlotInfo(source);
        }

        @Override
        public SIMSlotInfo[] newArray(int size) {
            return new SIMSlotInfo[size];
        }
    };

    public enum MetadataType {
        METADATA_TYPE_SERVICE,
        METADATA_TYPE_ICCID,
        METADATA_TYPE_SUBID;

        /**
         * Decodes ordinals in declaration order and returns null for anything else.
         */
        private static MetadataType fromInt(int value) {
            switch (value) {
                case 0: return METADATA_TYPE_SERVICE;
                case 1: return METADATA_TYPE_ICCID;
                case 2: return METADATA_TYPE_SUBID;
                default: return null;
            }
        }
    }

}

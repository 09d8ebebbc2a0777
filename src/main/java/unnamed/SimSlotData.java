/*
 * A Parcelable copy of SIMSlotInfo that lets SIM details travel in a Parcel. One constructor
 * copies thirteen values from the SIMSlotInfo getters, and toSimSlotInfo builds a new SIMSlotInfo
 * from the same thirteen. writeToParcel and the private Parcel constructor serialize those fields,
 * with the two enums as Serializable and metadata as a map.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dortatra.wcl.sdk.platform.device.data.SIMSlotInfo;

import java.util.HashMap;

/**
 * Model class for holding SIM information.
 */
public class SimSlotData implements Parcelable {

    @NonNull
    public static final Parcelable.Creator<SimSlotData> CREATOR = new Parcelable.Creator() {
        @NonNull
        @Override
        public SimSlotData createFromParcel(@NonNull Parcel parcel) {
            return new SimSlotData(parcel);
        }

        @NonNull
        @Override
        public SimSlotData[] newArray(int i) {
            return new SimSlotData[i];
        }
    };
    public int slotId;
    public String simId;
    public String mcc;
    public String mnc;
    public String imei;
    public String imsi;
    public SIMSlotInfo.SIMType simType;
    public String msisdn;
    public String networkMcc;
    public SIMSlotInfo.SIMState simState;
    public String carrierName;
    public int radioType;
    public HashMap<SIMSlotInfo.MetadataType, String> metadata;

    /**
     * Import {@link SIMSlotInfo} data to SimSlotData
     *
     * @param sim SIM slot info that will be imported
     */
    public SimSlotData(SIMSlotInfo sim) {
        // Copies each value exactly as the getter returns it, with no null checks.
        this.slotId = sim.getSlotId();
        this.simId = sim.getId();
        this.mcc = sim.getMCC();
        this.mnc = sim.getMNC();
        this.imei = sim.getIMEI();
        this.imsi = sim.getIMSI();
        this.simType = sim.getType();
        this.msisdn = sim.getMSISDN();
        this.networkMcc = sim.getNetworkMCC();
        this.simState = sim.getState();
        this.carrierName = sim.getCarrierName();
        this.radioType = sim.getRadioType();
        this.metadata = sim.getMetadata();
    }

    /**
     * Export SimSlotData to {@link SIMSlotInfo}.
     *
     * @return Sim slot info
     */
    @NonNull
    public SIMSlotInfo toSimSlotInfo() {
        // Returns a new SIMSlotInfo on every call, so changing the result does not touch these
        // fields.
        SIMSlotInfo sim = new SIMSlotInfo();
        sim.setSlotId(this.slotId);
        sim.setId(this.simId);
        sim.setMCC(this.mcc);
        sim.setMNC(this.mnc);
        sim.setIMEI(this.imei);
        sim.setIMSI(this.imsi);
        sim.setType(this.simType);
        sim.setMSISDN(this.msisdn);
        sim.setNetworkMCC(this.networkMcc);
        sim.setState(this.simState);
        sim.setCarrierName(this.carrierName);
        sim.setRadioType(this.radioType);
        sim.setMetadata(this.metadata);
        return sim;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the reads in SimSlotData(Parcel) exactly. A Parcel carries no
        // field names, so adding or moving a field on one side without the other shifts every
        // value that follows it.
        dest.writeInt(slotId);
        dest.writeString(simId);
        dest.writeString(mcc);
        dest.writeString(mnc);
        dest.writeString(imei);
        dest.writeString(imsi);
        // Enums are written as Serializable; a null value is read back as null.
        dest.writeSerializable(simType);
        dest.writeString(msisdn);
        dest.writeString(networkMcc);
        dest.writeSerializable(simState);
        dest.writeString(carrierName);
        dest.writeInt(radioType);
        dest.writeMap(metadata);
    }

    /**
     * Reads in exactly the order that writeToParcel writes.
     */
    private SimSlotData(Parcel parcel) {
        slotId = parcel.readInt();
        simId = parcel.readString();
        mcc = parcel.readString();
        mnc = parcel.readString();
        imei = parcel.readString();
        imsi = parcel.readString();
        simType = (SIMSlotInfo.SIMType) parcel.readSerializable();
        msisdn = parcel.readString();
        networkMcc = parcel.readString();
        simState = (SIMSlotInfo.SIMState) parcel.readSerializable();
        carrierName = parcel.readString();
        radioType = parcel.readInt();
        // readMap fills a map that already exists, so an empty HashMap is created first. The
        // MetadataType class loader is used to resolve the entries.
        metadata = new HashMap<>();
        parcel.readMap(metadata, SIMSlotInfo.MetadataType.class.getClassLoader());
    }
}

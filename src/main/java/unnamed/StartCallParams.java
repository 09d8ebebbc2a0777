/*
 * Carries the settings for starting a call, filled either through the chainable Builder or
 * directly, and passed between components as a Parcelable. writeToParcel and the Parcel
 * constructor must handle the same fields in the same order: peers, call type, tech, subject,
 * useEnrichCall, showWarningDialogs, callerId, useActionCall, phoneAccountId, lineIdentity. A new
 * field has to be added at the same position in both. CREATOR connects the Parcel constructor to
 * Android's unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.CallDefinitions;

import java.util.HashSet;
import java.util.Set;

public class StartCallParams implements Parcelable {

    /**
     * After a parcel round trip this is always a new HashSet, whatever Set type was written, so
     * iteration order is not kept.
     */
    public Set<Peer> peers;
    /**
     * Parceled as a plain int, right after the call type.
     */
    public @CallBase.StateFlag int tech;
    public CallDefinitions.CallType callType;
    public String subject;
    public boolean useEnrichCall;
    public boolean showWarningDialogs;
    public String callerId;
    public String phoneAccountId = "";
    public boolean useActionCall = false;
    public String lineIdentity = null;

    public StartCallParams()
    {
    }

    /**
     * A null builder leaves every field at its default; the caller fills them in.
     */
    public StartCallParams(Builder builder)
    {
        if (builder != null) {
            // The builder's set is assigned, not copied, so later changes to it through the
            // builder also show up here.
            peers = builder.peers;
            tech = builder.tech;
            callType = builder.callType;
            subject = builder.subject;
            useEnrichCall = builder.useEnrichCall;
            showWarningDialogs = builder.showWarningDialogs;
            callerId = builder.callerId;
            useActionCall = builder.useActionCall;
            phoneAccountId = builder.phoneAccountId;
            lineIdentity = builder.lineIdentity;
        }
    }

    /**
     * Each setter stores its argument and returns this for chaining; startPoint stores into
     * callerId. Fields that are never set keep Java defaults, except phoneAccountId, which starts
     * with the same value as in StartCallParams.
     */
    public static class Builder {
        public Set<Peer> peers;
        public @CallBase.StateFlag int tech;
        public CallDefinitions.CallType callType;
        public String subject;
        public boolean useEnrichCall;
        public boolean showWarningDialogs;
        public String callerId;
        public boolean useActionCall;
        public String phoneAccountId = "";
        public String lineIdentity;

        public Builder() {
        }

        public Builder peers(Set<Peer> peers) { this.peers = peers; return this; }
        public Builder tech(@CallBase.StateFlag int tech) { this.tech = tech; return this; }
        public Builder callType(CallDefinitions.CallType callType) { this.callType = callType; return this; }
        public Builder subject(String subject) { this.subject = subject; return this; }
        public Builder useEnrichCall(boolean useEnrichCall) { this.useEnrichCall = useEnrichCall; return this; }
        public Builder showWarningDialogs(boolean showWarningDialogs) { this.showWarningDialogs = showWarningDialogs; return this; }
        public Builder startPoint(String callerId) { this.callerId = callerId; return this; }
        public Builder useActionCall(boolean useActionCall) { this.useActionCall = useActionCall; return this; }
        public Builder lineIdentity(String lineIdentity) { this.lineIdentity = lineIdentity; return this; }
        public Builder phoneAccountId(String phoneAccountId) { this.phoneAccountId = phoneAccountId; return this; }

        /**
         * Every call builds a new StartCallParams, but all of them share the builder's peers set.
         */
        public StartCallParams build() {
            return new StartCallParams(this);
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // callerId is left out of this text, although it is parceled.
        return "StartCallParams{" +
                "peers=" + peers +
                ", tech=" + tech +
                ", callType=" + callType +
                ", subject='" + subject +
                ", useEnrichCall=" + useEnrichCall +
                ", showWarningDialogs=" + showWarningDialogs +
                ", phoneAccountId=" + phoneAccountId +
                ", useActionCall=" + useActionCall +
                ", lineIdentity=" + lineIdentity +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // peers must be non-null here. An empty set writes an empty array.
        final Parcelable[] parcelArray = new Parcelable[peers.size()];
        dest.writeParcelableArray(peers.toArray(parcelArray), 1);
        // The call type is sent as its ordinal, so both sides must use the same CallType constant
        // order. A null callType throws here.
        dest.writeInt(callType.ordinal());
        dest.writeInt(tech);
        dest.writeString(subject);
        CompatUtils.writeBoolean(dest, useEnrichCall);
        CompatUtils.writeBoolean(dest, showWarningDialogs);
        dest.writeString(callerId);
        CompatUtils.writeBoolean(dest, useActionCall);
        dest.writeString(phoneAccountId);
        dest.writeString(lineIdentity);
    }

    public StartCallParams(Parcel inParcel) {
        // writeToParcel never writes a null array, so the loop below always has an array to walk
        // for parcels it produced; Peer's class loader lets the elements unparcel.
        final Parcelable[] peerArray = inParcel.readParcelableArray(Peer.class.getClassLoader());
        peers = new HashSet<>();
        for (Parcelable peer : peerArray) {
            peers.add((Peer) peer);
        }
        // Reads the ordinal written by writeToParcel; for example, a written 2 becomes
        // values()[2], and a value at or past values().length throws
        // ArrayIndexOutOfBoundsException.
        callType = CallDefinitions.CallType.values()[inParcel.readInt()];
        tech = inParcel.readInt();
        subject = inParcel.readString();
        useEnrichCall = CompatUtils.readBoolean(inParcel);
        showWarningDialogs = CompatUtils.readBoolean(inParcel);
        callerId = inParcel.readString();
        useActionCall = CompatUtils.readBoolean(inParcel);
        phoneAccountId = inParcel.readString();
        lineIdentity = inParcel.readString();
    }

    /**
     * Android finds this field by name when unparceling; createFromParcel delegates to the Parcel
     * constructor, and newArray returns a null-filled array of the requested size.
     */
    public static final Creator<StartCallParams> CREATOR = new Creator<StartCallParams>() {

        @Override
        public StartCallParams createFromParcel(Parcel source) {
            return new StartCallParams(source);
        }

        @Override
        public StartCallParams[] newArray(int size) {
            return new StartCallParams[size];
        }
    };
}

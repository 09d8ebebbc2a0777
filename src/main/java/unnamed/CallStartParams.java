package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.CallDefinitions;

import java.util.HashSet;
import java.util.Set;

/**
 * Field order in writeToParcel must match the Parcel constructor exactly. A field added to one
 * must be added to the other at the same position.
 */
public class CallStartParams implements Parcelable {

    public Set<Peer> mPeers;
    public @CallBase.StateFlag int mTech;
    public CallDefinitions.CallType mCallType;
    public String mSubject;
    public boolean mUseEnrichCall;
    public boolean mShowWarningDialogs;
    public String mCallerId;
    public String mPhoneAccountId = "";
    public boolean mUseActionCall = false;
    public String mLineIdentity = null;

    public CallStartParams()
    {
    }

    public CallStartParams(CallStartParamsBuilder builder)
    {
    }

    @Override
    public int describeContents() {
        return hashCode();
    }

    @Override
    public String toString() {
        return "StartCallParams{" +
                "mPeers=" + mPeers +
                ", mTech=" + mTech +
                ", mCallType=" + mCallType +
                ", mSubject='" + mSubject +
                ", mUseEnrichCall=" + mUseEnrichCall +
                ", mShowWarningDialogs=" + mShowWarningDialogs +
                ", mPhoneAccountId=" + mPhoneAccountId +
                ", mUseActionCall=" + mUseActionCall +
                ", mLineIdentity=" + mLineIdentity +
                "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // mPeers must be non-null here. An empty set writes an empty array.
        final Parcelable[] parcelArray = new Parcelable[mPeers.size()];
        dest.writeParcelableArray(mPeers.toArray(parcelArray), 1);
        // The call type is sent as its ordinal, so both sides must use the same CallType constant
        // order. A null mCallType throws here.
        dest.writeInt(mCallType.ordinal());
        dest.writeInt(mTech);
        dest.writeString(mSubject);
        CompatUtils.writeBoolean(dest, mUseEnrichCall);
        CompatUtils.writeBoolean(dest, mShowWarningDialogs);
        dest.writeString(mCallerId);
        CompatUtils.writeBoolean(dest, mUseActionCall);
        dest.writeString(mPhoneAccountId);
        dest.writeString(mLineIdentity);
    }

    public CallStartParams(Parcel inParcel) {
        // Peers go into a HashSet, so duplicates merge and the order they were written in is not
        // kept.
        final Parcelable[] peers = inParcel.readParcelableArray(Peer.class.getClassLoader());
        mPeers = new HashSet<>();
        for (Parcelable peer : peers) {
            mPeers.add((Peer) peer);
        }
        // An ordinal outside CallType's range throws ArrayIndexOutOfBoundsException.
        mCallType = CallDefinitions.CallType.values()[inParcel.readInt()];
        mTech = inParcel.readInt();
        mSubject = inParcel.readString();
        mUseEnrichCall = CompatUtils.readBoolean(inParcel);
        mShowWarningDialogs = CompatUtils.readBoolean(inParcel);
        mCallerId = inParcel.readString();
        mUseActionCall = CompatUtils.readBoolean(inParcel);
        mPhoneAccountId = inParcel.readString();
        mLineIdentity = inParcel.readString();
    }

    /**
     * Android finds this field by its name when reading the object back from a parcel.
     */
    public static final Creator<CallStartParams> CREATOR = new Creator<CallStartParams>() {

        @Override
        public CallStartParams createFromParcel(Parcel source) {
            return new CallStartParams(source);
        }

        @Override
        public CallStartParams[] newArray(int size) {
            return new CallStartParams[size];
        }
    };
}

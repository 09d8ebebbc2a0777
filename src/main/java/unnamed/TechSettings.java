/*
 * Holds three file transfer ints (tech, tech reason, and preference for transfers to non-RCS) and
 * carries them across Parcels, clones and value comparisons. A new instance starts at 0, 0 and -1.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Objects;

/**
 * A class that is used to keep the file transfer tech information
 */
public class TechSettings implements Cloneable, Parcelable {

    /**
     * The creator {@link Parcelable#CREATOR}
     */
    public static final Parcelable.Creator<TechSettings> CREATOR =
            new Parcelable.Creator<TechSettings>() {
                @Override
                public TechSettings createFromParcel(Parcel source) {
                    return new TechSettings(source);
                }

                @Override
                public TechSettings[] newArray(int size) {
                    return new TechSettings[size];
                }
            };
    //the tech
    public int mFtTech = 0;
    //the preference for transfers to non-RCS
    public int mFtToNonRcsPreference = -1;
    //the tech reason
    public int mFtTechReason = 0;

    /**
     * The TechSettings constructor
     */
    public TechSettings() {

    }

    public TechSettings(Parcel in) {
        // The read order is tech, reason, preference, matching writeToParcel(). The fields are
        // declared in a different order, so this sequence must follow writeToParcel() and not the
        // declarations, or values would swap.
        mFtTech = in.readInt();
        mFtTechReason = in.readInt();
        mFtToNonRcsPreference = in.readInt();
    }

    /**
     * Clone the object
     */
    @Override
    public Object clone()
            throws CloneNotSupportedException {

        // Copies the three ints into a new instance, so the declared CloneNotSupportedException is
        // never thrown here.
        TechSettings cloneSetting = new TechSettings();
        cloneSetting.mFtTech = mFtTech;
        cloneSetting.mFtTechReason = mFtTechReason;
        cloneSetting.mFtToNonRcsPreference = mFtToNonRcsPreference;

        return cloneSetting;
    }

    /**
     * Compare the object
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requires an exact class match, so a subclass instance never equals a TechSettings even
        // when the ints agree.
        if (o == null || TechSettings.class != o.getClass()) {
            return false;
        }
        TechSettings that = (TechSettings) o;

        if (mFtTech != that.mFtTech || mFtTechReason != that.mFtTechReason ||
                mFtToNonRcsPreference != that.mFtToNonRcsPreference) {
            return false;
        }

        return true;
    }

    /**
     * Hash the object
     */
    @Override
    public int hashCode() {

        // Hashes the same three fields that equals() compares, so equal objects hash alike.
        return Objects.hash(mFtTech, mFtTechReason, mFtToNonRcsPreference);
    }

    /**
     * Returns a string representation of the settings.
     */
    @Override
    public String toString() {
        return "TechSettings{" + "mFtTech=" + mFtTech + " mFtTechReason=" + mFtTechReason +
                " mFtToNonRcsPreference=" + mFtToNonRcsPreference + '}';
    }

    @Override
    public int describeContents() {
        // Zero means no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Any change to this order must also be made in the Parcel constructor.
        dest.writeInt(mFtTech);
        dest.writeInt(mFtTechReason);
        dest.writeInt(mFtToNonRcsPreference);
    }

}

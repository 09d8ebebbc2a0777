/*
 * Parcelable value holding a name and a version, where a version of -1 defers to a deprecated int
 * fallback. equals, hashCode, toString and writeToParcel all use the effective version from
 * getVersion, not the raw field.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

import java.util.Arrays;

/**
 * A name paired with a version number.
 */
@ParcelClass
@ExperimentalApi3
public class NamedVersion extends AbstractSafeParcelable
{
    public static final Parcelable.Creator<NamedVersion> CREATOR =
            new NamedVersionCreator();

    @ParcelField
    public final String name;

    @ParcelField
    public final long version;

    @Deprecated
    @ParcelField
    public final int fallbackVersion;

    /**
     * Sets fallbackVersion to -1, so it is consulted only if version itself is -1.
     */
    @ExperimentalApi3
    public NamedVersion(String name, long version)
    {
        this.name = name;
        this.version = version;
        this.fallbackVersion = -1;
    }

    @ParcelConstructor
    public NamedVersion(String name, int fallbackVersion, long version)
    {
        this.name = name;
        this.fallbackVersion = fallbackVersion;
        this.version = version;
    }

    /**
     * Example: new NamedVersion("a", 7, -1L) reports 7, so it equals new NamedVersion("a", 7L) and
     * has the same hash code.
     */
    @ExperimentalApi3
    public long getVersion()
    {
        return this.version == -1L ? (long)this.fallbackVersion : this.version;
    }

    @Override
    public boolean equals(@Nullable Object obj)
    {
        if (!(obj instanceof NamedVersion))
        {
            return false;
        }
        else
        {
            NamedVersion other = (NamedVersion)obj;
            return (this.name != null && this.name.equals(other.name) ||
                this.name == null && other.name == null) && this.getVersion() == other.getVersion();
        }
    }

    @Override
    public int hashCode()
    {
        return Arrays.hashCode(new Object[] {this.name, Long.valueOf(this.getVersion())});
    }

    @Override
    public String toString()
    {
        ObjectsEquality.ToStringHelper helper = new ObjectsEquality.ToStringHelper(this, null);
        helper.add("name", this.name);
        helper.add("version", this.getVersion());
        return helper.toString();
    }

    /**
     * Field 1 holds the name, field 2 the raw fallback and field 3 the effective version, with
     * header sizes of 4 and 8 bytes for the int and the long, so a version of -1 is written as the
     * fallback value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        int beginningPosition = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeString(dest, 1, this.name, false);
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.fallbackVersion);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(this.getVersion());
        ParcelWriter.finishObjectHeader(dest, beginningPosition);
    }
}

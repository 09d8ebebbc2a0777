/*
 * Pairs an int type with an int reasons value and can be cloned and sent through a Parcel.
 * Identity rests on type alone: equals and hashCode ignore reasons. CREATOR and the Parcel
 * constructor rebuild an instance from the two ints that writeToParcel emits.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public final class Tech implements Cloneable, Parcelable {

    public static final Parcelable.Creator<Tech> CREATOR = new Parcelable.Creator<Tech>() {
        @Override
        public Tech createFromParcel(Parcel source) {
            return new Tech(source);
        }

        @Override
        public Tech[] newArray(int size) {
            return new Tech[size];
        }
    };

    public @interface ReasonFlag {
    }

    public @interface TypeFlag {
    }

    public @TypeFlag int type;
    public int reasons;

    /**
     * Constructors
     **/
    public Tech(@TypeFlag int type) {
        this.type = type;
        this.reasons = 0;
    }

    /**
     * Constructors
     **/
    public Tech(@TypeFlag int type, int reasons) {
        this.type = type;
        this.reasons = reasons;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Copies both fields, so the clone also keeps reasons even though equals ignores it.
        Tech technology = new Tech(this.type);
        technology.reasons = this.reasons;
        return technology;
    }

    /**
     * Compares type only, and also accepts a boxed Integer. So new Tech(3, 1) equals both new
     * Tech(3, 0) and Integer 3. hashCode returns type, which keeps equal Tech objects hashing
     * alike.
     */
    @Override
    public boolean equals(Object object) {
        boolean flag = false;
        if (this == object)
            flag = true;
        else if (object != null) {
            if (object instanceof Tech)
                flag = (type == ((Tech) object).type);
            else if (object instanceof Integer)
                flag = (type == (Integer) object);
        }
        return flag;
    }

    @Override
    public int hashCode() {
        return type;
    }

    @Override
    public String toString() {
        return "Tech{" + "mType=" + type + ", mReasons=" + reasons + '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Type is written before reasons; the Parcel constructor must read them in this same
        // order.
        dest.writeInt(this.type);
        dest.writeInt(this.reasons);
    }

    public Tech(Parcel in) {
        this.type = in.readInt();
        this.reasons = in.readInt();
    }

}

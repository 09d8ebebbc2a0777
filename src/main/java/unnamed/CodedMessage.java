/*
 * Holds an immutable parcelable pair of an int code and an optional message, with value equality,
 * a "code:message" string form, and a parcel layout that writes field 1 (the int) and field 2 (the
 * string) inside an object header.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Nullable;

@AutoSafeParcelable
@ParcelableClass
@TypeInfo
public class CodedMessage extends ParcelableBase {
    @TypeInfo
    public static final Parcelable.Creator<CodedMessage> CREATOR = new IntStringParcelCreator();

    @ParcelField
    public final int code;

    @Nullable
    @ParcelField
    public final String message;

    @ParcelConstructor
    public CodedMessage(int code, @Nullable String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj == null || !(obj instanceof CodedMessage)) {
            return false;
        }
        CodedMessage codedMessage = (CodedMessage) obj;
        // Messages are compared null-safely, so two instances with the same code and both messages
        // null are equal.
        return codedMessage.code == this.code && ObjectsEquality.equal(codedMessage.message, this.message);
    }

    @Override
    public int hashCode() {
        // Hashing on the code alone stays consistent with equals, since equal objects share a
        // code; instances that differ only by message collide.
        return this.code;
    }

    @Override
    public String toString() {
        int code = this.code;
        String message = this.message;
        // A null message prints as "null", so code 7 with no message gives "7:null".
        return new StringBuilder(StringCapacity.estimate(message, 12)).append(code).append(":").append(message).toString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The header start returned here must be passed to finishObjectHeader once every field is
        // written.
        int headerStart = ParcelWriter.beginObjectHeader(dest, 20293);
        ParcelWriter.writeHeader(dest, 1, 4);
        dest.writeInt(this.code);
        ParcelWriter.writeString(dest, 2, this.message, false);
        ParcelWriter.finishObjectHeader(dest, headerStart);
    }
}

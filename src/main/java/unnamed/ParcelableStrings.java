/*
 * Parcelable holder of three strings, written as numbered fields inside an object header and read
 * back through its CREATOR.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

@ParcelClass
@PlainMarker
public final class ParcelableStrings extends AbstractSafeParcelable {
   /**
    * The creator must read the field numbers written below: 1 for name, 2 for value and 5 for key.
    */
   public static final Parcelable.Creator<ParcelableStrings> CREATOR = new StringTripleCreator();
   @ParcelField
   public final String key;
   @ParcelField
   public final String name;
   @ParcelField
   public final String value;

   @Override
   public final void writeToParcel(Parcel parcel, int flags) {
      // The header position returned here must be passed to finishObjectHeader after all fields
      // are written.
      int header = ParcelWriter.beginObjectHeader(parcel, 20293);
      ParcelWriter.writeString(parcel, 1, this.name, false);
      ParcelWriter.writeString(parcel, 2, this.value, false);
      ParcelWriter.writeString(parcel, 5, this.key, false);
      ParcelWriter.finishObjectHeader(parcel, header);
   }

   @ParcelConstructor
   public ParcelableStrings(String key, String name, String value) {
      this.key = key;
      this.name = name;
      this.value = value;
   }
}

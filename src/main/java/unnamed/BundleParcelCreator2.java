/*
 * Rebuilds a RemoteMessage from a parcel. It reads the object header to find where the object
 * ends, then walks the field headers up to that point. Field 2 becomes the message's Bundle and
 * every other field is skipped.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.firebase.messaging.RemoteMessage;

public final class BundleParcelCreator2 implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int end = ParcelUtils.readHeader(parcel);
      Bundle bundle = null;

      while(parcel.dataPosition() < end) {
         int header = parcel.readInt();
         // The low 16 bits of each header are the field id. If field 2 never appears, the message
         // is built with a null Bundle.
         switch (65535 & header) {
            case 2:
               bundle = ParcelUtils.readBundle(parcel, header);
               break;
            default:
               ParcelUtils.skipUnknownField(parcel, header);
         }
      }

      ParcelUtils.finishObjectHeader(parcel, end);
      return new RemoteMessage(bundle);
   }

   @Override
   public final Object[] newArray(int size) {
      return new RemoteMessage[size];
   }
}

/*
 * A Parcelable creator that reads a strong binder from the parcel and wraps it in
 * com.google.firebase.iid.b. It returns null when the parcel holds a null binder, and newArray
 * makes arrays typed to that class.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

public final class InstanceIdBinderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      IBinder binder = parcel.readStrongBinder();
      Object result;
      if(binder != null) {
         result = new com.google.firebase.iid.b(binder);
      } else {
         result = null;
      }

      return result;
   }

   @Override
   public final Object[] newArray(int size) {
      return new com.google.firebase.iid.b[size];
   }
}

/*
 * Turns an IBinder into a RemoteMarker. A null binder yields null, a local object registered under
 * the descriptor string is returned as it is, and any other binder is wrapped in a
 * MarkerDelegateProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class MarkerDelegateStub extends RemoteInterfaceStub implements RemoteMarker {
   public static RemoteMarker asInterface(IBinder binder) {
      if (binder == null) {
         return null;
      } else {
         IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.IMarkerDelegate");
         if (localInterface instanceof RemoteMarker) {
            return (RemoteMarker) localInterface;
         }
         return new MarkerDelegateProxy(binder);
      }
   }

   protected MarkerDelegateStub() {
      super(null);
   }
}

package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.LatLng;

import java.util.List;

/**
 * A polyline (a sequence of connected line segments on the Earth).
 */
public interface PolylineDelegate extends IInterface {
  /** Removes this Polyline. */
  void remove() throws RemoteException;

  /** Returns whether this polyline is the same as another object. */
  boolean isSameAs(PolylineDelegate orig) throws RemoteException;

  /** Returns the vertices of the polyline. */
  List<LatLng> getPoints() throws RemoteException;

  /**
   * Number of vertices. Like every method on this IInterface, the call can fail with
   * RemoteException.
   */
  int getPointCount() throws RemoteException;
}

/*
 * Rebuilds a ConnectionResultData from a parcel written as a length header followed by tagged
 * fields. The loop reads each field header until the end offset. Field 1 becomes an int, field 2 a
 * ConnectionResult and field 3 a ResolveAccountResponse; any other id is skipped. finishHeader
 * then checks that reading stopped exactly at the end.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;

public final class ConnectionResultCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = ParcelUtils.readHeader(parcel);
    int intField = 0;
    com.google.android.gms.common.internal.ResolveAccountResponse accountResponse = null;
    ConnectionResult connectionResult = null;

    while (parcel.dataPosition() < end) {
      int header = parcel.readInt();
      // The low 16 bits of the header hold the field id; skipField and the read helpers use the
      // whole header to find the field's size.
      int fieldId = '\uffff' & header;
      if (fieldId != 1) {
        if (fieldId != 2) {
          if (fieldId != 3) {
            ParcelUtils.skipField(parcel, header);
          } else {
            accountResponse = (com.google.android.gms.common.internal.ResolveAccountResponse) ParcelUtils.readParcelable(parcel, header, com.google.android.gms.common.internal.ResolveAccountResponse.CREATOR);
          }
        } else {
          connectionResult = (ConnectionResult) ParcelUtils.readParcelable(parcel, header, ConnectionResult.CREATOR);
        }
      } else {
        intField = ParcelUtils.readIntField(parcel, header);
      }
    }

    ParcelUtils.finishHeader(parcel, end);
    return new ConnectionResultData(intField, connectionResult, accountResponse);
  }

  @Override
  public final Object[] newArray(int size) {
    return new ConnectionResultData[size];
  }
}

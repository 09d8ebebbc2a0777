/*
 * Rebuilds a DataHolder from a parcel. It reads tagged fields until the parcel reaches the bound
 * returned by readHeader, then fills in derived lookup data. Each field header is dispatched on
 * its low 16 bits, and unknown ids are skipped. Fields missing from the parcel keep their null or
 * zero defaults.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;

/**
 * Creates {@link DataHolder} instances from parcels.
 */
public final class DataHolderCreator implements Parcelable.Creator<DataHolder> {

  public DataHolderCreator() {
  }

  @Override
  public final DataHolder createFromParcel(Parcel in) {
    int headerStartPosition = ParcelUtils.readHeader(in);

    String[] columns = null;
    CursorWindow[] windows = null;
    Bundle metadata = null;
    int statusCode = 0;
    int versionCode = 0;
    while (in.dataPosition() < headerStartPosition) {
      int fieldHeader = in.readInt();
      // The char cast keeps the low 16 bits as the field id, while the full header goes to each
      // reader.
      switch ((char) fieldHeader) {
        case 1:
          columns = ParcelUtils.readStringArray(in, fieldHeader);
          break;
        case 2:
          windows = ParcelUtils.readTypedArray(in, fieldHeader, CursorWindow.CREATOR);
          break;
        case 3:
          statusCode = ParcelUtils.readIntField(in, fieldHeader);
          break;
        case 4:
          metadata = ParcelUtils.readBundle(in, fieldHeader);
          break;
        case 1000:
          versionCode = ParcelUtils.readIntField(in, fieldHeader);
          break;
        default:
          // Skipping keeps an unrecognized field from derailing the fields after it.
          ParcelUtils.skipUnknownField(in, fieldHeader);
      }
    }
    ParcelUtils.finishHeader(in, headerStartPosition);
    DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
    // map each column name to its index
    dataHolder.c = new Bundle();
    for (int i = 0; i < dataHolder.b.length; i++) {
      dataHolder.c.putInt(dataHolder.b[i], i);
    }
    // compute the starting row offset of each cursor window
    dataHolder.g = new int[dataHolder.d.length];
    int i0 = 0;
    for (int i = 0; i < dataHolder.d.length; i++) {
      dataHolder.g[i] = i0;
      // Advances by the rows each entry adds beyond the running total. Rows 0-9 then a start of 10
      // with 5 rows gives offsets 0 and 10. A start of 8 with 5 rows gives 13 instead.
      i0 += dataHolder.d[i].getNumRows() - (i0 - dataHolder.d[i].getStartPosition());
    }
    return dataHolder;
  }

  @Override
  public final DataHolder[] newArray(int size) {
    return new DataHolder[size];
  }
}

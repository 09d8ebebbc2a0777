/*
 * Contact3 subclass whose public constructor passes the fixed value -2L and marks the contact
 * pinned. It round-trips through Parcel via CREATOR, whose createFromParcel calls the private
 * constructor; that constructor only calls super(in), so pinned after unparceling is whatever
 * Contact3 restores.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class PersistentState extends Contact3 {

  public PersistentState() {
    super(-2L);
    this.pinned = true;
  }

  @Override
  public void writeToParcel(Parcel out, int flags) {
    super.writeToParcel(out, flags);
  }

  public static final Parcelable.Creator<PersistentState> CREATOR = new Parcelable.Creator<PersistentState>() {
    @Override
    public PersistentState createFromParcel(Parcel in) {
      return new PersistentState(in);
    }

    @Override
    public PersistentState[] newArray(int size) {
      return new PersistentState[size];
    }
  };

  private PersistentState(Parcel in) {
    super(in);
  }

}

/*
 * Parcelable attachment type with no state of its own. CREATOR rebuilds it through a Parcel
 * constructor that reads nothing, and getType always reports 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

public class FileAttachmentInfo extends BaseParcelable {

  public static final Parcelable.Creator<FileAttachmentInfo> CREATOR =
      new Parcelable.Creator<FileAttachmentInfo>() {
        @Override
        public FileAttachmentInfo createFromParcel(final Parcel source) {
          return new FileAttachmentInfo(source);
        }

        @Override
        public FileAttachmentInfo[] newArray(final int size) {
          return new FileAttachmentInfo[size];
        }
      };

  public FileAttachmentInfo() {
  }

  /**
   * Reads nothing from src, so it leaves the parcel read position unchanged.
   */
  public FileAttachmentInfo(final Parcel src) {
  }

  @Override
  public int getType() {
    return 0;
  }
}

/*
 * A sticker variant that adds a full-screen URL, a v0 path and a list of charset ids, and carries
 * them through Android parcels. The parent's fields are written first in writeToParcel, and the
 * parcel constructor, which CREATOR calls, reads everything back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.ArrayList;
import java.util.List;

public final class FullscreenSticker extends Sticker {
  public String fullScreenUrl;
  public List<Integer> charsetIds = new ArrayList<>();
  public String v0Path;

  public FullscreenSticker(@Nullable String path, @NonNull String name, @NonNull
          FileStorePath bestImpl, @NonNull
          FileStorePath offered,
                           int offset, @Nullable String string, @Nullable Integer weekOfYear) {
    // Leaves the v0 path and the full-screen URL null and the charset ids as the empty list from
    // the field initializer.
    super(path, name, bestImpl, offered, offset, string, weekOfYear);
  }

  public FullscreenSticker(Parcel parcel) {
    super(parcel);
    v0Path = parcel.readString();
    fullScreenUrl = parcel.readString();
    // readList appends into the list it is given, so charsetIds must already be non-null here; the
    // field initializer runs right after super returns and ensures this.
    parcel.readList(charsetIds, Integer.class.getClassLoader());
  }

  @Override
  public String toString() {
    StringBuilder toReturn = new StringBuilder();
    toReturn.append(super.toString());
    toReturn.append("\nFullscreenSticker{mV0Path='")
        .append(v0Path)
        .append('\'')
        .append(", mFullScreenUrl='")
        .append(fullScreenUrl)
        .append('\'')
        .append(", mCharset=")
        .append(charsetIds)
        .append('}');
    return toReturn.toString();
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    super.writeToParcel(dest, flags);
    // The order must match the parcel constructor: parent fields, then v0 path, full-screen URL
    // and charset ids. Any mismatch shifts every later read.
    dest.writeString(v0Path);
    dest.writeString(fullScreenUrl);
    dest.writeList(charsetIds);
  }

  public static final Parcelable.Creator<Sticker> CREATOR =
      new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel source) {
          return new FullscreenSticker(source);
        }

        @Override
        public Object[] newArray(int size) {
          return new FullscreenSticker[size];
        }
      };

  public FullscreenSticker(@Nullable String path, @NonNull String prefix, @NonNull FileStorePath theme,
                           @NonNull FileStorePath img, int start, @Nullable String tx, @Nullable String name,
                           @Nullable String ax, @NonNull List<Integer> list, @Nullable Integer value) {
    super(path, prefix, theme, img, start, tx, value);
    v0Path = name;
    fullScreenUrl = ax;
    // Replaces the default empty list with the caller's list object itself, so later changes made
    // through either reference are shared.
    charsetIds = list;
  }
}

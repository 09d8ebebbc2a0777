/*
 * Parcelable record of one participant's delivery in a group chat: URI, date, an int state, an
 * extra int and the group chat type. writeToParcel and the private Parcel constructor must use the
 * same field order (uri, date, state, extra, type), because a Parcel is read back in sequence.
 * CREATOR rebuilds instances through that constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dortatra.wcl.GroupChatInfo;
import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

/**
 * Parcelable delivery info of a group chat.
 */
public final class ParticipantDeliveryInfo implements Parcelable {

  /**
   * Source-retention annotation with no members, used to mark the state parameter of the public
   * constructor.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface StateDef {

  }

  public URI uri;

  /**
   * Neither public constructor sets the date, so it stays null unless assigned directly or read
   * from a Parcel.
   */
  public Date date;

  @SuppressWarnings("unchecked")
  public static final Creator<ParticipantDeliveryInfo> CREATOR = new Creator() {
    public ParticipantDeliveryInfo createFromParcel(Parcel in) {
      return new ParticipantDeliveryInfo(in);
    }

    public ParticipantDeliveryInfo[] newArray(int size) {
      return (new ParticipantDeliveryInfo[size]);
    }

  };

  public int state;

  public int extra;

  public ParticipantDeliveryInfo() {
  }

  /**
   * The extra field is left out of this string.
   */
  public String toString() {
    return "GroupChatDeliveryInfo{" +
        "mURI=" + uri +
        ", mDate=" + date +
        ", mState=" + state +

        ", mGroupChatType=" + groupChatType +
        '}';
  }

  public int describeContents() {
    return 0;
  }

  public GroupChatInfo.GroupChatType groupChatType;

  public void writeToParcel(Parcel out, int flags) {
    // The URI, date and chat type are written with Java serialization and cast back on read, so
    // their types must match in both places.
    out.writeSerializable(uri);
    out.writeSerializable(date);
    out.writeInt(state);
    out.writeInt(extra);
    out.writeSerializable(groupChatType);
  }

  public ParticipantDeliveryInfo(@NonNull URI uri, @StateDef int state, int extra, @NonNull GroupChatInfo.GroupChatType groupChatType) {
    this.uri = uri;
    this.state = state;
    this.extra = extra;
    this.groupChatType = groupChatType;
  }

  private ParticipantDeliveryInfo(Parcel in) {
    uri = (URI) in.readSerializable();
    date = (Date) in.readSerializable();
    state = in.readInt();
    extra = in.readInt();
    groupChatType = (GroupChatInfo.GroupChatType) in.readSerializable();
  }
}

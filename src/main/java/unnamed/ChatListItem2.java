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
public final class ChatListItem2 implements Parcelable {

  /**
   * Source-only marker with no members, used on the state parameter.
   */
  @Retention(RetentionPolicy.SOURCE)
  public @interface StateDef {

  }

  public URI uri;

  public Date date;

  @SuppressWarnings("unchecked")
  public static final Creator<ChatListItem2> CREATOR = new Creator() {
    public ChatListItem2 createFromParcel(Parcel in) {
      return new ChatListItem2(in);
    }

    public ChatListItem2[] newArray(int size) {
      return (new ChatListItem2[size]);
    }

  };

  public int state;

  public int extra;

  public ChatListItem2() {
  }

  /**
   * The extra field is not included in the output.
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

  /**
   * The write order must match the read order in the Parcel constructor: uri, date, state, extra,
   * groupChatType.
   */
  public void writeToParcel(Parcel out, int flags) {
    out.writeSerializable(uri);
    out.writeSerializable(date);
    out.writeInt(state);
    out.writeInt(extra);
    out.writeSerializable(groupChatType);
  }

  /**
   * Leaves date null, and it is parcelled as a null serializable.
   */
  public ChatListItem2(@NonNull URI uri, @StateDef int state, int extra, @NonNull GroupChatInfo.GroupChatType groupChatType) {
    this.uri = uri;
    this.state = state;
    this.extra = extra;
    this.groupChatType = groupChatType;
  }

  private ChatListItem2(Parcel in) {
    uri = (URI) in.readSerializable();
    date = (Date) in.readSerializable();
    state = in.readInt();
    extra = in.readInt();
    groupChatType = (GroupChatInfo.GroupChatType) in.readSerializable();
  }
}

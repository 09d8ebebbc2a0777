/*
 * Parcelable set of criteria for selecting content-share items: an incoming value, a share type, a
 * peer URI, ids to include and ids to exclude. Unset fields keep their defaults of -1, null and
 * empty lists. writeToParcel and the Parcel constructor must keep the same field order, since the
 * values are read back by position.
 */
package sg.caltevia.tpg4gvoice.contentshare;

import android.os.Parcel;
import android.os.Parcelable;

import com.dortatra.wcl.URI;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

import unnamed.ShareItem;

public class ContentShareFilter implements Parcelable
{
  public static final Creator<ContentShareFilter> CREATOR;

  public int incoming = -1;
  public ShareItem.ShareType type = null;
  public URI peer = null;
  public List<Integer> ids = new ArrayList();
  public List<Integer> idsToExclude = new ArrayList();

  static
  {
    CREATOR = new Creator()
    {
      @Override
      public ContentShareFilter createFromParcel(Parcel source)
      {
        return new ContentShareFilter(source);
      }

      @Override
      public ContentShareFilter[] newArray(int size)
      {
        return new ContentShareFilter[size];
      }
    };
  }

  public ContentShareFilter()
  {
  }

  /**
   * Returns this so calls can be chained; repeated ids are simply added again because the list
   * does not de-duplicate.
   */
  public ContentShareFilter excludeId(int id)
  {
    idsToExclude.add(id);
    return this;
  }

  @Override
  public int describeContents()
  {
    return 0;
  }

  @Override
  public String toString()
  {
    return "ContentShareFilter [mIncoming=" + incoming + ", mType=" + type + ", mPeer=" + peer + ", mIds=" + ids + ", mIdsToExclude=" + idsToExclude + "]";
  }

  @Override
  public void writeToParcel(Parcel dest, int flags)
  {
    dest.writeInt(incoming);
    dest.writeSerializable(type);
    dest.writeSerializable(peer);
    dest.writeList(ids);
    dest.writeList(idsToExclude);
  }

  /**
   * Reads fields in exactly the order writeToParcel wrote them; any change to one side must be
   * mirrored in the other.
   */
  public ContentShareFilter(Parcel source)
  {
    incoming = source.readInt();
    // A null type or peer written with writeSerializable is read back as null, so unset filters
    // survive the round trip.
    type = (ShareItem.ShareType) source.readSerializable();
    peer = (URI) source.readSerializable();
    // readList appends to the list passed in, which here is the empty list created by the field
    // initializer.
    source.readList(ids, Integer.class.getClassLoader());
    source.readList(idsToExclude, Integer.class.getClassLoader());
  }

  @Retention(RetentionPolicy.SOURCE)
  public @interface FilterFlag
  {
  }
}

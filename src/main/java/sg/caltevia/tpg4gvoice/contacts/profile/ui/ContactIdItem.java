/*
 * A profile list row for one contact id, with a display name and a key. Row identity comes from
 * the id and key through equals, while content equality compares the id and name. It always
 * reports view type 1.
 */
package sg.caltevia.tpg4gvoice.contacts.profile.ui;

import unnamed.EnumValues;
import unnamed.ParameterItem;

public class ContactIdItem implements ProfileListItem
{
  public int contactId;
  public String displayName;
  public ParameterItem key;

  public ContactIdItem(int id, String displayName, ParameterItem key)
  {
    this.contactId = id;
    // A null name is stored as an empty string, so a row built through this constructor never
    // holds a null name.
    if (displayName == null)
      displayName = "";
    this.displayName = displayName;
    this.key = key;
  }


  @Override
  public boolean isSameItem(ProfileListItem other)
  {
    // Identity means full equality, which is the contact id plus the key; the display name is
    // ignored.
    if (other instanceof ContactIdItem) return equals(other);
    return false;
  }

  @Override
  public boolean isContentSame(ProfileListItem other)
  {
    // Content equality uses the id and name but not the key, so a renamed contact counts as the
    // same row with changed content.
    if (other instanceof ContactIdItem)
      return EnumValues.isSameEnumValue(((ContactIdItem) other).contactId, contactId)
          && (displayName == null ? ((ContactIdItem) other).displayName == null : displayName.equals(((ContactIdItem) other).displayName));
    return false;
  }

  @Override
  public int getViewType()
  {
    return 1;
  }

  @Override
  public boolean equals(Object o)
  {
    if (o == null) return false;
    if (this == o) return true;
    // An exact class check, so a subclass instance never equals a ContactIdItem.
    if (ContactIdItem.class != o.getClass()) return false;
    ContactIdItem that = (ContactIdItem) o;
    return contactId == that.contactId && !(key == null ? that.key != null : !key.equals(that.key));
  }

  @Override
  public int hashCode()
  {
    int result = 0;
    result = 31 * result + (key != null ? key.hashCode() : 0);
    // Hashes only the fields that equals compares, which keeps equal items hashing alike; a
    // contactId of 0 adds 0 without calling EnumValues, so a null key with id 0 hashes to 0.
    result = 31 * result + (contactId != 0 ? EnumValues.previousOrdinal(contactId) : 0);
    return result;
  }
}

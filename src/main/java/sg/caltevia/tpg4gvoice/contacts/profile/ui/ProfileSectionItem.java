/*
 * A section header row in the profile list, holding a title, subtitle, selection flag and
 * capability items. It always reports view type 0. Identity compares every field, while any two
 * sections count as having the same content.
 */
package sg.caltevia.tpg4gvoice.contacts.profile.ui;

import android.text.TextUtils;

import java.util.List;

import unnamed.CapabilityItem;

public class ProfileSectionItem implements ProfileListItem
{
  public CharSequence title;
  public CharSequence subtitle;
  public boolean selected;
  public List<CapabilityItem> items;

  @Override
  public int getViewType()
  {
    return 0;
  }

  @Override
  public boolean isSameItem(ProfileListItem other)
  {
    if (other instanceof ProfileSectionItem)
    {
      ProfileSectionItem that = (ProfileSectionItem) other;
      // Every field takes part in identity, so any change in title, subtitle, selection or items
      // makes a different row.
      return selected == that.selected &&
              TextUtils.equals(this.title, that.title) &&
              TextUtils.equals(this.subtitle, that.subtitle) &&
              this.items.equals(that.items);
    }
    return false;
  }

  @Override
  public boolean isContentSame(ProfileListItem other)
  {
    // Any two section items report equal content, so a matched section is never treated as
    // changed.
    return other instanceof ProfileSectionItem;
  }
}

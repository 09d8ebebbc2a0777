package sg.caltevia.tpg4gvoice.contacts.profile.ui;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * An item of the contact profile list.
 */
public interface ProfileListItem
{
  /**
   * Source-only marker for the view type ints: 0 for sections, 1 for contact id rows.
   */
  @Retention(RetentionPolicy.SOURCE)
  @interface Marker
  {
  }

  /**
   * Whether two objects represent the same item.
   *
   * @param other Other entity to compare
   */
  boolean isSameItem(ProfileListItem other);

  /**
   * Whether two items have the same data.
   *
   * @param other Other Item instance to compare
   */
  boolean isContentSame(ProfileListItem other);

  /**
   * Which kind of item this is
   */
  @Marker int getViewType();
}

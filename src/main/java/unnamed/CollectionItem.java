package unnamed;

import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;

/**
 * Settings item of the collection type.
 */
public class CollectionItem extends ChainedTask
{
  /**
   * The view id generated for this collection item.
   */
  @IdRes
  public int viewId;

  public CollectionItem(@NonNull String value)
  {
    super(SettingsItemType.COLLECTION, value);
    viewId = View.generateViewId();
  }

  /**
   * The copy constructor for this CollectionItem.
   *
   * @param other The other CollectionItem to copy the attributes from.
   */
  public CollectionItem(@NonNull final CollectionItem other)
  {
    super(other);
    // Copies keep the original view id; the other constructors always generate a fresh one.
    viewId = other.viewId;
  }

  public CollectionItem(@NonNull SettingItem settingItem)
  {
    super(settingItem);
    viewId = View.generateViewId();
  }

  @Override
  public Object clone() throws CloneNotSupportedException
  {
    // Built by the copy constructor, not super.clone, so this never throws.
    return new CollectionItem(this);
  }

  @Override
  public BaseSetting copy()
  {
    return new CollectionItem(this);
  }
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Generic list item section
 */
public class SectionListItem<T> extends BaseSetting {
    
    /** Source id from where elements are retrieved */
    public Integer sourceId = null;

    /** When set, supplies the default item index in place of sourceId */
    public java.util.function.Supplier<Integer> defaultIndexProvider = null;

    /** Header item */
    public ItemHeader header = null;

    /** Title resource id */
    @StringRes
    public int titleResId = 0;

    /** List of items to show */
    @NonNull
    public List<T> items = new ArrayList<>();

    /**
     * Abstract callbacks for ListItem rendering
     */
    public static abstract class ListItemBinder<T_VALUE> extends SettingBehavior {

        // CALLBACKS

        /**
         * Callback to bind a given view
         *
         * @param host         the fragment hosting the setting
         * @param adapter      the recyclerview adapter
         * @param value        the value associated with the list item
         */
        public abstract void bindView(Fragment host, RecyclerView.Adapter adapter, @NonNull T_VALUE value);

        /**
         * Gets the list item value
         *
         * @return the item value
         */
        @NonNull
        public abstract T_VALUE getItemValue();

        /**
         * Callback to format item value
         *
         * @param value        the value associated with the list item
         * @return the string representing the given value
         */
        @NonNull
        public abstract CharSequence formatItem(@NonNull T_VALUE value);

        /**
         * Binds the specified item of this list to the given view, notifies the section list's listeners and removes
         * the section list when it is no longer visible.
         *
         * @param host         the fragment hosting the setting
         * @param adapter      the recyclerview adapter
         * @param sectionList  the section list
         * @param itemIndex    the index of the item to bind to the view
         */
        public final void bindItem(Fragment host, RecyclerView.Adapter adapter, SectionListItem sectionList, int itemIndex) {
            // Bind item
            bindView(host, adapter, (T_VALUE) sectionList.items.get(itemIndex));

            // Notify visibility through common handler
            sectionList.notifyListeners(host);

            // Filter fails, remove item
            if (! sectionList.visible2) {
                // Removal comes after notifying, because listeners may change visible. itemIndex
                // must lie within items, or get throws IndexOutOfBoundsException.
                removeSetting(sectionList);
            }
        }
    }

    /**
     * Default constructor
     */
    public SectionListItem(@NonNull final String key) {
        super(SettingsItemType.LIST, key);
    }

    /**
     * Default copy constructor
     */
    public SectionListItem(@NonNull SectionListItem<T> setting) {
        // Copies items into this instance's own list, so later additions stay separate; the
        // elements themselves and the header are shared.
        super(setting);
        sourceId = setting.sourceId;
        header = setting.header;
        titleResId = setting.titleResId;
        this.items.addAll(setting.items);
    }

    /**
     * Constructor derivating a SectionListItem setting from a generic one.
     */
    public SectionListItem(@NonNull SettingItem itemSetting) {
        super(itemSetting);
        // Starts with no items; sourceId comes from the generic setting's default option.
        sourceId = Integer.valueOf(itemSetting.getDefaultOption());
    }

    /**
     * Only fills fields still unset (null, or 0 for titleResId) and never merges items. other must
     * be a SectionListItem, or the cast throws ClassCastException.
     */
    @Override
    public void mergeFrom(@NonNull BaseSetting other) {
        super.mergeFrom(other);
        SectionListItem otherSectionListItem = ((SectionListItem)other);
        // We don't try to merge item settings.
        if (sourceId == null) sourceId = otherSectionListItem.sourceId;
        if (header == null) header = otherSectionListItem.header;
        if (behavior == null) behavior = otherSectionListItem.behavior;
        if (titleResId == 0) titleResId = otherSectionListItem.titleResId;
    }

    @Override
    public BaseSetting copy() {
        return new SectionListItem(this);
    }

    @Override
    public SettingBehavior getBehavior() {
        return (ListItemBinder<T>)behavior;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return new SectionListItem<T>(this);
    }

    /**
     * Exact class match, so a subclass instance never equals a SectionListItem. header is not
     * compared.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || SectionListItem.class != o.getClass()) return false;
        if (! super.equals(o)) return false;
        SectionListItem<?> that = (SectionListItem<?>) o;
        return Objects.equals(sourceId, that.sourceId) &&
                Objects.equals(titleResId, that.titleResId) &&
                Objects.equals(items, that.items);
    }

    @Override
    public int hashCode() {
        // Hashes only fields that equals also compares, so equal objects always hash alike.
        return Objects.hash(sourceId, titleResId, items);
    }
}

/*
 * Abstract base for list items holding an integer type, a title, a non-null label and an optional
 * model; subclasses also supply getItemType.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class BaseItem<T extends ItemModel> {
    public int type;
    public String title;
    @NonNull
    public String label;
    public T model;

    public abstract int getItemType();

    public BaseItem(int type, String title, @NonNull String label) {
        this.type = type;
        this.title = title;
        this.label = label;
    }

    @NonNull
    public String getLabel() {
        return label;
    }
}

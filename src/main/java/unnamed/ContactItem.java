/*
 * Holds a folder id, a list of stickers and an optional end date, and takes part in Identifiable
 * lists with the fixed type code 6. Equality and hashing use only the id, so two items with the
 * same id but different stickers or dates are equal.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.util.JavaUtils;

import java.util.Date;
import java.util.List;

public final class ContactItem implements Identifiable {
    public String id;
    public List<Sticker> items;
    public Date endDate;

    public ContactItem(@NonNull String folderId, @NonNull List<Sticker> items, @Nullable Date date, @Nullable Date endDate) {
        this.id = folderId;
        this.items = items;
        this.endDate = endDate;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Compares exact classes rather than using instanceof, so a subclass instance never equals
        // a ContactItem.
        if (o != null && ContactItem.class == o.getClass()) {
            ContactItem otherFolder = (ContactItem) o;
            return this.id.equals(otherFolder.id);
        }
        return false;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(this.id);
    }

    @Override
    public int getType() {
        return 6;
    }
}

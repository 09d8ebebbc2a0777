/*
 * Gson-mapped page of account categories: the items plus the itemsReturned, offset and totalItems
 * counters, each bound to its JSON key by SerializedName.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class PagedResponse
{
    @SerializedName("items") private List<AccountCategory> items;
    /**
     * The counters are boxed Integers, so a key absent from the JSON stays null, not zero.
     */
    @SerializedName("itemsReturned") private Integer itemsReturned;
    @SerializedName("offset") private Integer offset;
    @SerializedName("totalItems") private Integer totalItems;

    @NonNull public List<AccountCategory> getItems()
    {
        return items;
    }

    @Nullable public Integer getItemsReturned()
    {
        return itemsReturned;
    }

    @Nullable public Integer getOffset()
    {
        return offset;
    }

    @Nullable public Integer getTotalItems()
    {
        return totalItems;
    }
}

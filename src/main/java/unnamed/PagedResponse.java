package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * JSON page of account categories. The count, offset and total fields are null when the response
 * leaves them out.
 */
public final class PagedResponse
{
    @JsonField("items") private List<AccountCategory> items;
    @JsonField("itemsReturned") private Integer itemsReturned;
    @JsonField("offset") private Integer offset;
    @JsonField("totalItems") private Integer totalItems;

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

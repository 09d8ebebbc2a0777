/*
 * Holds one page of bot results as Gson fills it from JSON: the offset of the first item, the
 * total count, how many came back in this page, and the bot list, each exposed through a read-only
 * getter.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BotPage {

    @SerializedName("startIndex")
    private Integer startIndex;

    @SerializedName("totalItems")
    private Integer totalItems;

    @SerializedName("itemsReturned")
    private Integer itemsReturned;

    @SerializedName("bots")
    private List<BotInfo> bots;

    @NonNull
    public Integer getStartIndex() {
        return startIndex;
    }

    @NonNull
    public Integer getTotalItems() {
        return totalItems;
    }

    @NonNull
    public Integer getItemsReturned() {
        return itemsReturned;
    }

    @Nullable
    public List<BotInfo> getBots() {
        return bots;
    }

}

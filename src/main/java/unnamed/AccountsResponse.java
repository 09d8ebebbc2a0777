package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Represents a group of categorized accounts.
 */
public final class AccountsResponse {
    /**
     * List of categories with accounts items
     */
    @SerializedName("items")
    private List<AccountCategory> items;

    /**
     * Number of accounts that are not categorized.
     */
    @SerializedName("uncategorizedAccounts")
    private Integer uncategorizedAccounts;

    @NonNull
    public List<AccountCategory> getItems() {
        return items;
    }

    /**
     * Boxed, so null is possible and distinct from zero.
     */
    @Nullable
    public Integer getUncategorizedAccounts() {
        return uncategorizedAccounts;
    }
}

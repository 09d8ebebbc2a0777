package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class CategorizedAccounts {

    @SerializedName("uncategorizedAccounts")
    private Integer uncategorizedAccounts;

    /**
     * Retrieves the number of uncategorized accounts
     *
     * @return the number of uncategorized accounts
     */
    @Nullable
    public Integer getUncategorizedAccounts() {
        // Null when no value was set.
        return uncategorizedAccounts;
    }

}

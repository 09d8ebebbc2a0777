package unnamed;

import androidx.annotation.Nullable;

public final class CategorizedAccounts {

    @JsonName("uncategorizedAccounts")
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

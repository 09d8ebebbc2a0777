/*
 * Gson-mapped holder for one account category: Gson fills the private fields from the JSON keys
 * id, icon, description and accountsNumber, and the getters only read them back, so a key absent
 * from the JSON leaves its field at null or 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

public final class AccountCategory {

    @SerializedName("id")
    private int id;

    @SerializedName("icon")
    private String icon;

    @SerializedName("description")
    private String description;

    @SerializedName("accountsNumber")
    private int accountsNumber;

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    public int getId() {
        return id;
    }

    public int getAccountsNumber() {
        return accountsNumber;
    }
}

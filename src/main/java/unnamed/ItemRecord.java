/*
 * Wraps a store package with its formatted start and end dates, a status category, a count and two
 * flags, and identifies itself by the package id. The dates are formatted once in the constructor,
 * and the raw start date is not kept. Two records are equal when their package ids match.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.util.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.Date;

public class ItemRecord implements Identifiable {

    public StorePackage request;
    public Date endDate;
    public String formattedStart;
    public String formattedEnd;
    public int statusType;
    public int count;
    public boolean pinned;
    public boolean enabled;

    public ItemRecord(
            @NonNull StorePackage request,
            @Nullable Date start,
            @Nullable Date end,
            int status,
            int subStatus,
            boolean isActive,
            boolean fullPackage) {
        this.request = request;
        this.endDate = end;
        this.formattedStart = StoreItemsUtils.formatDate(start);
        this.formattedEnd = StoreItemsUtils.formatDate(end);
        this.statusType = StoreItemsUtils.mapStatusToCategory(status);
        // The count falls back to 1 when the status maps to category 4 or the sub-status is 0;
        // otherwise it is the sub-status. Example: subStatus 3 under another category gives 3, and
        // subStatus 0 gives 1.
        this.count = (this.statusType == 4 ||
                subStatus == 0 ? 1 : subStatus);
        this.pinned = isActive;
        this.enabled = fullPackage;
    }

    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {

    }

    /**
     * Returns the provider's second value only for a full package that has a provider; in every
     * other case it returns an empty string.
     */
    public String getLabel() {
        StorePackage request = this.request;
        String getSecondary = "";
        if (request.isFullPackage) {
            TripleStringHolder provider = request.provider;
            if (provider != null) {
                getSecondary = (String) provider.second;
            }
        }

        return getSecondary;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public boolean equals(Object object) {

        if (this == object) {
            return true;
        } else if (object != null && ItemRecord.class == object.getClass()) {
            ItemRecord item = (ItemRecord) object;
            return this.request.packageId.equals(item.request.packageId);
        } else {
            return false;
        }
    }

    @Override
    public String getId() {
        return this.request.packageId;
    }

    @Override
    public int hashCode() {
        return JavaUtils.hashCode(this.request);
    }

}

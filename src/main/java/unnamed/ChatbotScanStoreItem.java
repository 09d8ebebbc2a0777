/*
 * A list item holding an icon resource and a label whose identity is fixed: every instance reports
 * the same id, the same type 8 and the same hash, and any two instances compare equal.
 */
package unnamed;

import androidx.annotation.DrawableRes;
import androidx.annotation.NonNull;

import com.dortatra.wcl.util.JavaUtils;

public final class ChatbotScanStoreItem implements Identifiable {

    @DrawableRes
    public int iconRes;
    public String label;

    public ChatbotScanStoreItem(@DrawableRes int iconRes, @NonNull String label) {
        this.iconRes = iconRes;
        this.label = label;
    }

    @SuppressWarnings("EqualsWhichDoesntCheckParameterClass")
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Only the class is compared, so two items that differ in icon or label still count as
        // equal.
        if (o == null || ChatbotScanStoreItem.class != o.getClass()) return false;
        ChatbotScanStoreItem storeItemChatbotScan = (ChatbotScanStoreItem) o;
        return true;
    }

    @Override
    public int hashCode() {
        // The hash comes from the same constant string that getId returns, which keeps it in step
        // with equals.
        return JavaUtils.hashCode("StoreItemChatbotScan");
    }

    @Override
    public String getId() {
        return "StoreItemChatbotScan";
    }

    @Override
    public int getType() {
        return 8;
    }
}

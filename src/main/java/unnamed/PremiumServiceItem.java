/*
 * The item travels both as a Parcel and through Java serialization; its fields are public and
 * changed in place by the manager, and the parcel form writes and reads them in one fixed order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One premium service of the list: the product named by the server and its subscription status
 * (1 unsubscribed, 2 pending, 3 subscribed).
 */
public class PremiumServiceItem implements Parcelable, Serializable {

    public String productCode;
    public String productName;
    public String price = "";
    public String recurrence = "";
    public String productDescription = "";
    public String termsAndConditions = "";
    /**
     * New items start at status 1, unsubscribed, until the server reports otherwise.
     */
    public int status = 1;

    public PremiumServiceItem(String productCode, String productName) {
        this.productCode = productCode;
        this.productName = productName;
    }

    public int getStatus() {
        return status;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match createFromParcel exactly; a field added to one side but not the
        // other shifts every later read.
        dest.writeString(productCode);
        dest.writeString(productName);
        dest.writeString(price);
        dest.writeString(recurrence);
        dest.writeString(productDescription);
        dest.writeString(termsAndConditions);
        dest.writeInt(status);
    }

    public static final Creator<PremiumServiceItem> CREATOR = new Creator<PremiumServiceItem>() {
        @Override
        public PremiumServiceItem createFromParcel(Parcel source) {
            // Java evaluates arguments left to right, so the first string read is the product code
            // and the second the name.
            PremiumServiceItem item = new PremiumServiceItem(source.readString(), source.readString());
            item.price = source.readString();
            item.recurrence = source.readString();
            item.productDescription = source.readString();
            item.termsAndConditions = source.readString();
            item.status = source.readInt();
            return item;
        }

        @Override
        public PremiumServiceItem[] newArray(int size) {
            return new PremiumServiceItem[size];
        }
    };
}

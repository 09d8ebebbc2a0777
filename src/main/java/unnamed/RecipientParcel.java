/*
 * Parcelable recipient built either from a URI, with its contact looked up, or from a contact
 * alone with no URI. The validity checks combine the contact's emails or phone numbers with checks
 * on the URI. Both fields are written to a parcel, the URI as a serializable and the contact as a
 * parcelable. The private constructor used by CREATOR reads them back in the same order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import com.dortatra.wcl.URI;

import java.util.ArrayList;

public final class RecipientParcel implements Parcelable {

    public final URI uri;
    public final Contact3 contact;

    public RecipientParcel(@NonNull URI uri) {
        this.uri = uri;
        this.contact = ContactUtils.getContactByUri(uri);
    }

    public RecipientParcel(@NonNull Contact3 contact) {
        this.uri = null;
        this.contact = contact;
    }

    /**
     * Does this item have some kind of contact information (email etc...)
     *
     * @return <code>true</code> if contact information exists
     */
    public boolean hasContactInfo() {
        // Because && binds tighter than ||, this is true when the contact has a valid email, or
        // when the URI is a mailto URI whatever the contact.
        return contact != null && !ContactUtils.getValidEmails(contact).isEmpty()
                || UriUtils3.isMailtoUri(uri);
    }

    public final boolean hasContactEntries() {
        return contact != null && !((ArrayList) ContactUtils.getValidPhoneNumbers(contact)).isEmpty();
    }

    public boolean isValid() {
        return hasContactEntries() || (uri != null && ContactUtils.isPhoneNumberValid(uri));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeSerializable(uri);
        dest.writeParcelable(contact, flags);
    }

    private RecipientParcel(Parcel in) {
        uri = (URI) in.readSerializable();
        contact = in.readParcelable(Contact3.class.getClassLoader());
    }

    public static final Parcelable.Creator<RecipientParcel> CREATOR = new Parcelable.Creator<RecipientParcel>() {
        @Override
        public RecipientParcel createFromParcel(Parcel in) {
            return new RecipientParcel(in);
        }

        @Override
        public RecipientParcel[] newArray(int size) {
            return new RecipientParcel[size];
        }
    };
}

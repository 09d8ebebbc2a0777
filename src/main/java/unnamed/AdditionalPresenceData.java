/*
 * Holds a contact's extra presence details (phone numbers, emails and an organization) and carries
 * them across Android parcels. The parcel constructor reads the two typed lists and then the
 * string in the order writeToParcel writes them, so the two must always change together. Equality
 * checks the lists through ImageCache2 helpers and the organization through Objects.equals.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Additional extra data.
 *
 */
public class AdditionalPresenceData implements Parcelable {

    /**
     * Required by the Parcelable contract; each parcel is rebuilt through the parcel constructor,
     * and newArray only allocates an empty array.
     */
    public static final Creator<AdditionalPresenceData> CREATOR = new Creator<AdditionalPresenceData>() {
        @Override
        public AdditionalPresenceData createFromParcel(Parcel in) {
            return new AdditionalPresenceData(in);
        }

        @Override
        public AdditionalPresenceData[] newArray(int size) {
            return new AdditionalPresenceData[size];
        }
    };

    public List<PhoneNumber> phoneNumbers;
    public List<Email> emails;
    public String organization;

    /**
     * Starts with two empty lists and a null organization.
     */
    public AdditionalPresenceData() {
        // Initiate Lists
        phoneNumbers = new ArrayList<>();
        emails = new ArrayList<>();
    }

    /**
     * Keeps the caller's list objects themselves, so later changes the caller makes to them show
     * up here.
     */
    public AdditionalPresenceData(@NonNull List<PhoneNumber> numbers, @NonNull List<Email> emails, @NonNull String organization) {
        this.phoneNumbers = numbers;
        this.emails = emails;
        this.organization = organization;
    }

    /**
     * Reads phone numbers, then emails, then the organization, which must match the write order in
     * writeToParcel.
     */
    public AdditionalPresenceData(Parcel p) {
        // Initiate Lists
        phoneNumbers = new ArrayList<>();
        emails = new ArrayList<>();
        p.readTypedList(phoneNumbers, PhoneNumber.CREATOR);
        p.readTypedList(emails, Email.CREATOR);
        this.organization = p.readString();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || AdditionalPresenceData.class != o.getClass()) return false;
        AdditionalPresenceData that = (AdditionalPresenceData) o;
        // The lists are compared by the ImageCache2 helpers rather than by List.equals.
        if (!ImageCache2.samePhoneNumbers(phoneNumbers, that.phoneNumbers)) {
            return false;
        }
        if (!ImageCache2.sameEmails(emails, that.emails)) {
            return false;
        }
        return Objects.equals(organization, that.organization);
    }

    @Override
    public int hashCode() {
        // Combines the fields as 31*(31*phones + emails) + organization, with 0 standing in for
        // any null field.
        return 31 * (31 * ((phoneNumbers != null ? phoneNumbers.hashCode() : 0))
                + (emails != null ? emails.hashCode() : 0))
                + (organization != null ? organization.hashCode() : 0);
    }

    @Override
    public String toString() {
        return "AdditionalPresenceData{" +
                "mPhoneNumbers=" + phoneNumbers +
                ", mEmails=" + emails +
                ", mOrganization='" + organization + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is the contract the parcel constructor reads back.
        dest.writeTypedList(phoneNumbers);
        dest.writeTypedList(emails);
        dest.writeString(organization);
    }

}

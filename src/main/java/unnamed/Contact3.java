package unnamed;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.util.JavaUtils;

import java.text.CollationKey;
import java.util.ArrayList;
import java.util.List;

/**
 * Contact entry ordered through its collation key; equality and hashing use only id, numbers and
 * emails, so renaming a contact keeps it equal to its old copy.
 */
public class Contact3 implements android.os.Parcelable, Sortable {
    /** Counter providing the ids of contacts created without an explicit id */
    public static long idCounter = Long.MIN_VALUE;

    /**
     * Marks the int values stored in displayNameSource; updateNames writes 3 when it falls back to
     * the first phone number and 6 when it falls back to the first email.
     */
    public @interface DisplayNameSource {}

    /** unique identifier of the contact */
    public long id;
    /** lookup key of the contact */
    public String lookupKey = "default_lookup_key";
    /** Contact's display name */
    public String displayName;
    /** normalized display name used to order the contact entries */
    public String sortKeyDisplayName;
    /** alternative display name */
    public String alternativeDisplayName;
    /** normalized alternative display name used to order the contact entries */
    public String sortKeyAlternativeDisplayName;
    /** phonetic name */
    public String phoneticName = "";
    /** display name source */
    @DisplayNameSource
    public int displayNameSource = 0;
    /** name prefix */
    public String prefix = "";
    /** given name */
    public String givenName = "";
    /** middle name */
    public String middleName = "";
    /** family name */
    public String familyName = "";
    /** name suffix */
    public String suffix = "";
    /** account name */
    public String accountName = "";
    /** type of the account the raw contact belongs to */
    public String accountType = "";
    /** id of the contact in its account's source (the sync source id) */
    public String sourceId = "";
    /** starred status of the contact */
    public boolean starred = false;
    /** pinned state of the contact */
    public boolean pinned = false;
    /** phone numbers bound to the contact */
    public List<PhoneNumber> numbers = new ArrayList<>();
    /** emails associated with the contact */
    public List<Email> emails = new ArrayList<>();
    /** organizations associated with the contact */
    public List<String> organizations = new ArrayList<>();
    /** uri of the contact photo */
    public android.net.Uri photoUri;
    /** whether the display name starts with a letter */
    public boolean startsWithLetter = false;

    /** Collation key used for sorting ordering */
    public CollationKey collationKey;

    /** static flag set when, while updating the names of an instance, a sortKey* value longer than
     *  its display name was replaced by that display name. */
    public static boolean sortKeyTruncated = false;

    /*==============================================================================================
                                        Constructors
     =============================================================================================*/

    /**
     * Constructs a new contact.
     */
    public Contact3(long id) {
        this.id = id;
        // The lookup key is the id as text, e.g. id 42 gives "42".
        this.lookupKey = String.valueOf(id);
        // Numbers and emails are still empty here, so every name resolves to "" and
        // startsWithLetter stays false.
        updateNames(null,null, null, null);
    }

    /**
     * Informs the contact id and associated parameters of this instance.
     */
    public Contact3(long id, String lookupKey, String displayName, String sortKeyDisplayName,
                    String alternativeDisplayName, String sortKeyAlternativeDisplayName, boolean starred,
                    String phoneticName, @DisplayNameSource int displayNameSource, android.net.Uri photoUri) {
        this.id = id;
        this.lookupKey = lookupKey;
        this.starred = starred;
        this.photoUri = photoUri;
        this.phoneticName = phoneticName;
        // Set before updateNames; that method only overrides it when the name is empty and a
        // number or email exists, which cannot happen yet while constructing.
        this.displayNameSource = displayNameSource;
        updateNames(displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName);
    }

    /**
     * Constructs a new {@link Contact3} from a {@link android.os.Parcel}.
     *
     * @param parcel The parcel.
     */
    public Contact3(Parcel parcel) {
        // Fields are read in exactly the order writeToParcel writes them; any change to one side
        // must be mirrored on the other.
        id = parcel.readLong();
        pinned = CompatUtils.readBoolean(parcel);
        lookupKey = parcel.readString();
        starred = CompatUtils.readBoolean(parcel);
        // Names are restored before numbers and emails, so an empty display name cannot fall back
        // to a number or email here and stays "".
        updateNames(parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString());

        // Deserialize the phone numbers
        Parcelable[] parcelables = parcel.readParcelableArray(PhoneNumber.class.getClassLoader());
        // Starts from a fresh list; the cast below fails if the parcel holds elements of another
        // type.
        numbers = new ArrayList<>();
        for (int i = 0; i < parcelables.length; i++) {
            numbers.add((PhoneNumber) parcelables[i]);
        }
        // Deserialize the emails
        parcelables = parcel.readParcelableArray(Email.class.getClassLoader());
        emails = new ArrayList<>();
        for (Parcelable parcelable : parcelables) {
            emails.add((Email) parcelable);
        }
        // Deserialize the organizations
        organizations = new ArrayList<>();
        parcel.readStringList(organizations);
        displayNameSource = parcel.readInt();
        accountName = parcel.readString();
        photoUri = parcel.readParcelable(android.net.Uri.class.getClassLoader());
        phoneticName = parcel.readString();
        prefix = parcel.readString();
        givenName = parcel.readString();
        middleName = parcel.readString();
        familyName = parcel.readString();
        suffix = parcel.readString();
        // Overwrites the value updateNames just computed with the one that was written.
        startsWithLetter = CompatUtils.readBoolean(parcel);
        accountType = parcel.readString();
        sourceId = parcel.readString();
        // The collation key is not parcelled and is rebuilt from the restored display name.
        collationKey = ContactUtils.collator.getCollationKey(LocaleCollator.toCollationString(displayName));
    }

    /*==============================================================================================
                                            Private methods
     =============================================================================================*/

    /**
     * Helper method to verify if a list already contains an equivalent object.
     *
     * @param item The item to be compared.
     * @param list The list which might contain an object equivalent to {@code item}.
     * @param <T>  The type of the objects.
     * @return {@code true} if the list contains an object equivalent to {@code item}, {@code false}
     * otherwise.
     */
    public final <T extends ParameterItem> boolean containsMatching(@NonNull T item, @NonNull List<T> list) {
        // Equivalence is decided by ContactUtils.areContactPointsEqual, not equals; an empty list
        // returns false.
        for (T t : list) {
            if (ContactUtils.areContactPointsEqual(item, t)) {
                return true;
            }
        }
        return false;
    }

    /*==============================================================================================
                                        Public methods
     =============================================================================================*/

    /**
     * Retrieves the number of organizations bound to this contact.
     *
     * @return the number of organizations.
     */
    public int organizationCount() {
        // A null organizations list counts as zero.
        return organizations == null ? 0 : organizations.size();
    }

    /**
     * Updates the names as well as some related variables
     *
     * @param displayName            The contact display name
     * @param sortKeyDisplayName     The normalized name used to order the contact entries
     * @param alternativeDisplayName The alternative display name
     * @param sortKeyAlternativeName The normalized alternative name used to order the contact entries
     */
    public void updateNames(CharSequence displayName,
                            CharSequence sortKeyDisplayName,
                            CharSequence alternativeDisplayName,
                            CharSequence sortKeyAlternativeName) {
        // Display name
        if (!TextUtils.isEmpty(displayName)) {
            // A non-empty name is kept, after EmojiProcessor.replaceAlternateCodes, even if
            // numbers or emails exist.
            this.displayName = EmojiProcessor.replaceAlternateCodes(displayName).toString();
        } else {
            String name = "";
            if (numbers != null && !numbers.isEmpty()) {
                // phone number source
                this.displayNameSource = 3;
                // Only the first entry is used; e.g. numbers ["555", "777"] give display name
                // "555".
                name = numbers.get(0).value;
            } else if (emails != null && !emails.isEmpty()) {
                // email source
                this.displayNameSource = 6;
                name = emails.get(0).value;
            }
            // With no numbers and no emails the display name is "" and displayNameSource is left
            // untouched.
            this.displayName = name;
        }

        // Alternative display name
        if (!TextUtils.isEmpty(alternativeDisplayName)) {
            this.alternativeDisplayName = alternativeDisplayName.toString();
        } else {
            // Falls back to the already resolved display name, which may itself be a number, an
            // email or "".
            this.alternativeDisplayName = this.displayName;
        }

        // sortKeyDisplayName and sortKeyAlternativeDisplayName should never be larger than the respective display names
        if (TextUtils.isEmpty(sortKeyDisplayName)) {
            this.sortKeyDisplayName = this.displayName;
        } else if (sortKeyDisplayName.length() > this.displayName.length()) {
            // E.g. display name "Ann" with sort key "Annabel" (7 > 3 chars) sorts by "Ann".
            this.sortKeyDisplayName = this.displayName;
            // The flag is static, so it is shared by every contact and only ever set to true in
            // this method.
            this.sortKeyTruncated = true;
        } else {
            this.sortKeyDisplayName = sortKeyDisplayName.toString();
        }

        if (TextUtils.isEmpty(sortKeyAlternativeName)) {
            // Same rules as above, measured against the alternative display name.
            this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
        } else if (sortKeyAlternativeName.length() > this.alternativeDisplayName.length()) {
            this.sortKeyAlternativeDisplayName = this.alternativeDisplayName;
            this.sortKeyTruncated = true;
        } else {
            this.sortKeyAlternativeDisplayName = sortKeyAlternativeName.toString();
        }

        // Whether the display name starts with a letter
        this.startsWithLetter = !this.displayName.isEmpty() && Character.isLetter(this.displayName.charAt(0));

        // Ordering uses the display name, not the sort key fields; any name change must go through
        // this method so the key stays in step.
        this.collationKey = ContactUtils.collator.getCollationKey(LocaleCollator.toCollationString(this.displayName));
    }

    /**
     * Binds a new email to the contact.
     *
     * @param email The email.
     */
    public void addEmail(Email email) {
        if (emails == null) {
            emails = new ArrayList<>();
        }
        // Empty emails/phone numbers are not added
        if (!TextUtils.isEmpty(email.value) && !emails.contains(email)) {
            // A null email throws on its value; entries already present by equals are skipped.
            // Adding does not rerun updateNames, so a display name already resolved to "" is not
            // refreshed from this email.
            emails.add(email);
        }
    }

    /**
     * Binds a new phone number to the contact.
     *
     * @param phoneNumber The phone number.
     */
    public void addPhoneNumber(PhoneNumber phoneNumber) {
        if (numbers == null) {
            numbers = new ArrayList<>();
        }
        // Empty emails/phone numbers are not added
        if (!TextUtils.isEmpty(phoneNumber.value) && !numbers.contains(phoneNumber)) {
            // Same rules as addEmail: null throws, duplicates by equals are skipped and the
            // display name is not refreshed.
            numbers.add(phoneNumber);
        }
    }

    /**
     * Binds a new organization to the contact.
     *
     * @param organizationTitle The organization name.
     */
    public void addOrganization(@NonNull String organizationTitle) {
        if (organizations == null) {
            organizations = new ArrayList<>();
        }
        // Unlike emails and numbers, duplicates and empty titles are kept.
        organizations.add(organizationTitle);
    }

    /**
     * Method to compare objects of this type.
     */
    @Override
    public int compareTo(@NonNull Sortable b) {
        return ContactUtils.compareItems(this, b);
    }

    /*==============================================================================================
                                            Override methods
     =============================================================================================*/

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Contact3 contact = (Contact3) o;

        // Names, organizations and other details are ignored; two entries with the same id,
        // numbers and emails are equal.
        if (id != contact.id) return false;
        if (!numbers.equals(contact.numbers)) return false;
        return emails.equals(contact.emails);
    }

    @Override
    public int hashCode() {
        // Hashes the same three fields as equals so the two stay consistent.
        return JavaUtils.hashCode(id, numbers, emails);
    }

    @Override
    public boolean isValid() {
        // A contact whose display name is empty or starts with a non-letter is reported invalid.
        return startsWithLetter;
    }

    @Override
    public Contact3 clone() {
        // The no-arg constructor advances the static idCounter even though the id is overwritten
        // right after.
        Contact3 clone = new Contact3();
        clone.id = id;
        clone.displayName = displayName;
        clone.sortKeyDisplayName = sortKeyDisplayName;
        clone.alternativeDisplayName = alternativeDisplayName;
        clone.sortKeyAlternativeDisplayName = sortKeyAlternativeDisplayName;
        clone.phoneticName = phoneticName;
        clone.displayNameSource = displayNameSource;
        clone.prefix = prefix;
        clone.givenName = givenName;
        clone.middleName = middleName;
        clone.familyName = familyName;
        clone.suffix = suffix;
        clone.accountName = accountName;
        clone.accountType = accountType;
        clone.sourceId = sourceId;
        clone.lookupKey = lookupKey;
        clone.starred = starred;
        clone.pinned = pinned;
        // Lists are copied but their elements are shared with the original; null lists throw here.
        clone.numbers = new ArrayList<>(numbers);
        clone.emails = new ArrayList<>(emails);
        clone.organizations = new ArrayList<>(organizations);
        clone.photoUri = photoUri;
        clone.startsWithLetter = startsWithLetter;
        // The collation key is shared rather than rebuilt, matching the copied display name.
        clone.collationKey = collationKey;
        return clone;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("id: ").append(id)
                .append(", lookupKey: ").append(lookupKey)
                .append(", displayName: ").append(displayName)
                .append(", sortKeyDisplayName: ").append(sortKeyDisplayName)
                .append(", alternativeDisplayName: ").append(alternativeDisplayName)
                .append(", sortKeyAlternativeDisplayName: ").append(
                        sortKeyAlternativeDisplayName)
                .append(", numbers: ").append(numbers)
                .append(", emails: ").append(emails)
                .append(", organizations: ").append(organizations)
                .append(", phoneticName").append(phoneticName)
                .append(", displayNameSource").append(displayNameSource).toString();
    }

    @NonNull
    @Override
    public CollationKey getSortKey() {
        return collationKey;
    }

    /*==============================================================================================
                                      Parcelable methods
     =============================================================================================*/

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        CompatUtils.writeBoolean(dest, pinned);
        dest.writeString(lookupKey);
        CompatUtils.writeBoolean(dest, starred);
        dest.writeString(displayName);
        dest.writeString(sortKeyDisplayName);
        dest.writeString(alternativeDisplayName);
        dest.writeString(sortKeyAlternativeDisplayName);
        // numbers and emails must be non-null here; each element is written with
        // PARCELABLE_WRITE_RETURN_VALUE.
        Parcelable[] phoneNumArray = new Parcelable[numbers.size()];
        dest.writeParcelableArray(numbers.toArray(phoneNumArray), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        Parcelable[] emailArray = new Parcelable[emails.size()];
        dest.writeParcelableArray(emails.toArray(emailArray), Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
        dest.writeStringList(organizations);
        dest.writeInt(displayNameSource);
        dest.writeString(accountName);
        dest.writeParcelable(photoUri, flags);
        dest.writeString(phoneticName);
        dest.writeString(prefix);
        dest.writeString(givenName);
        dest.writeString(middleName);
        dest.writeString(familyName);
        dest.writeString(suffix);
        // collationKey is not written; the parcel constructor rebuilds it.
        CompatUtils.writeBoolean(dest, startsWithLetter);
        dest.writeString(accountType);
        dest.writeString(sourceId);
    }

    public static final Parcelable.Creator<Contact3> CREATOR = new Parcelable.Creator<Contact3>() {
        public Contact3 createFromParcel(Parcel in) {
            return new Contact3(in);
        }

        public Contact3[] newArray(int size) {
            return new Contact3[size];
        }
    };

    public int emailCount() {
        return emails == null ? 0 : emails.size();
    }

    /** The contact's contact points: its phone numbers and its emails. */
    public int getContactDataCount() {
        return phoneCount() + emailCount();
    }

    public int phoneCount() {
        return numbers.size();
    }

    /**
     * Starting from Long.MIN_VALUE, the first generated id is Long.MIN_VALUE + 1.
     */
    public Contact3() {
        // Each Contact as it's instanced will receive an id from this static counter, which restarts
        // at Long.MIN_VALUE once it reaches the int range
        idCounter = (idCounter + 1) >= Integer.MIN_VALUE ? Long.MIN_VALUE : idCounter + 1;
        id = idCounter;
        updateNames(null,null, null, null);
    }
}

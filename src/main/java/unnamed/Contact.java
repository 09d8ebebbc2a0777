package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;

/**
 * Contact
 *
 * Contact built around a single contact point, identified by a generated volatile id.
 */

public class Contact extends Contact3
{
    /**
     * Last generated volatile id. Generated ids start from (Integer.MAX_VALUE + 1).
     */
    public static long nextId = (long) Integer.MAX_VALUE;

    /**
	 * Annotation for the type of the associated contact point.
	 */
    public @interface ContactType
    {
        int PHONE_NUMBER = 1;
		int EMAIL = 2;
		int IM = 3;
		int URI = 4;
	}

    /**
     * Type of the contact point
     */
	public @ContactType
    int contactType;

    /**
     * The contact point this contact was created for
     */
	public ParameterItem contactPoint;


    public Contact(long id)
    {
    	super(id);
    }

    public Contact(long id, String lookupKey, String displayName, String sortKeyDisplayName,
                   String alternativeDisplayName, String sortKeyAlternativeDisplayName, boolean starred,
                   String phoneticName, @DisplayNameSource int displayNameSource, android.net.Uri photoUri)
    {
    	super(id, lookupKey, displayName, sortKeyDisplayName, alternativeDisplayName, sortKeyAlternativeDisplayName,
    			starred, phoneticName, displayNameSource, photoUri);
    }

    /**
     * Generate an unique id of contact, wrapping back to Integer.MAX_VALUE on overflow.
     */
    public static long generateId()
    {
        // The first call returns Integer.MAX_VALUE + 1 = 2147483648.
        ++nextId;
        // On wrap, the returned id is Integer.MAX_VALUE itself, which isOverflowId still treats as
        // volatile.
        if (nextId == Long.MAX_VALUE)
        {
            nextId = (long) Integer.MAX_VALUE;
        }
        return nextId;
    }

    /**
     * Create a new volatile contact with a generated id
     * @param contactPoint Contact point of this volatile contact
     */
    public Contact(@NonNull ParameterItem contactPoint)
    {
    	super(generateId());
    	setContactPoint(contactPoint);
		// Names start empty for a contact built only from a contact point.
		this.updateNames("", "", "", "");
    }

    public Contact(@NonNull ParameterItem contactPoint, @NonNull String displayName, @NonNull String phoneticName, @NonNull String alternativeDisplayName1, @NonNull String alternativeDisplayName2)
    {
    	super(generateId());
    	this.setContactPoint(contactPoint);
    	this.updateNames(displayName, phoneticName, alternativeDisplayName1, alternativeDisplayName2);
    }

    /**
	 * Set the contact point and derive the contact type from its class
	 */
    public final void setContactPoint(@NonNull ParameterItem contactPoint)
    {
    	this.contactPoint = contactPoint;
    	// Only phone numbers and emails are also added to the contact's lists. IM and URI set the
    	// type only. Any other class leaves contactType unchanged, so getContactPoint falls back
    	// to an empty PhoneNumber.
    	if (this.contactPoint instanceof PhoneNumber)
    	{
    		this.addPhoneNumber((PhoneNumber) this.contactPoint);
    		contactType = ContactType.PHONE_NUMBER;
    	}
		else if (this.contactPoint instanceof Email)
		{
			this.addEmail((Email) this.contactPoint);
			contactType = ContactType.EMAIL;
		}
		else if (this.contactPoint instanceof StringValue)
		{
			contactType = ContactType.IM;
		}
		else if (contactPoint instanceof UriWrapper)
		{
			contactType = ContactType.URI;
		}
    }

    /**
     * The address book contact as a Contact (the selection of ContactsListViewModel holds Contact):
     * a Contact itself is returned as it is, any other gets a copy of its fields, as clone copies
     * them, with no contact point.
     */
    @NonNull
    public static Contact of(@NonNull Contact3 source)
    {
    	if (source instanceof Contact)
    	{
    		return (Contact) source;
    	}
    	Contact contact = new Contact(source.id);
		contact.numbers = new ArrayList<PhoneNumber>(source.numbers);
		contact.emails = new ArrayList<Email>(source.emails);
		contact.organizations = new ArrayList<String>(source.organizations);
		contact.prefix = source.prefix;
    	contact.suffix = source.suffix;
		contact.updateNames(source.displayName, source.sortKeyDisplayName, source.alternativeDisplayName, source.sortKeyAlternativeDisplayName);
    	contact.displayNameSource = source.displayNameSource;
    	contact.givenName = source.givenName;
    	contact.middleName = source.middleName;
		contact.familyName = source.familyName;
    	contact.phoneticName = source.phoneticName;
    	contact.accountName = source.accountName;
    	contact.lookupKey = source.lookupKey;
    	contact.starred = source.starred;
    	contact.pinned = source.pinned;
		contact.photoUri = source.photoUri;
    	return contact;
    }

    public Contact clone()
    {
    	// clone the Contact3
    	Contact clonedContact = new Contact(this.id);
    	clonedContact.setContactPoint(this.contactPoint);
		// The lists are copied after setContactPoint. This replaces the list setContactPoint just
		// added to, so the contact point is not listed twice. The copies are new lists holding the
		// same elements.
		clonedContact.numbers = new ArrayList<PhoneNumber>(this.numbers);
		clonedContact.emails = new ArrayList<Email>(this.emails);
		clonedContact.organizations = new ArrayList<String>(this.organizations);
		clonedContact.prefix = this.prefix;
    	clonedContact.suffix = this.suffix;
		clonedContact.updateNames(this.displayName, this.sortKeyDisplayName, this.alternativeDisplayName, this.sortKeyAlternativeDisplayName);
    	clonedContact.displayNameSource = this.displayNameSource;
    	clonedContact.givenName = this.givenName;
    	clonedContact.middleName = this.middleName;
		clonedContact.familyName = this.familyName;
    	clonedContact.phoneticName = this.phoneticName;
    	clonedContact.accountName = this.accountName;
    	clonedContact.lookupKey = this.lookupKey;
    	clonedContact.starred = this.starred;
    	clonedContact.pinned = this.pinned;
		clonedContact.photoUri = this.photoUri;

    	return clonedContact;
    }

	/**
	 * Check if the id is a volatile one, i.e. generated for contacts outside the native address book.
	 * These IDs are >= Integer.MAX_VALUE ... They use Long type to cope with that.
	 *
	 * @return isVolatile
	 */
	public static boolean isOverflowId(long id)
	{
		// Integer.MAX_VALUE counts as volatile, matching the value generateId wraps back to.
		return (id >= (long) Integer.MAX_VALUE);
	}

	/**
	 * The Contact Point of this contact depending on its contact type.
	 * For a not supported contact type an empty PhoneNumber is returned.
	 *
	 * @return the contact point or an empty PhoneNumber
	 */
	@NonNull
	public ParameterItem getContactPoint()
	{

		// A type of 0, which is never set by setContactPoint, ends in the default branch.
		switch (contactType)
		{
			case ContactType.PHONE_NUMBER:
			case ContactType.EMAIL:
			case ContactType.IM:
			case ContactType.URI:
				return contactPoint;
			default:
				UiLog.logAssertException(new IllegalArgumentException("getVolatileContactPoint. Invalid contact point type = [" + contactType + "] or null contact point"));
				return new PhoneNumber("");
		}
	}
}

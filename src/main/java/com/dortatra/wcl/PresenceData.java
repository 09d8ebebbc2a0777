package com.dortatra.wcl;

import android.util.Pair;

import com.dortatra.wcl.sdk.filestore.FileStorePath;
import com.dortatra.wcl.util.JavaUtils;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Date;

/**
 * <p>This class contains data for the user's presence</p>
 *
 */
public class PresenceData {
    /**
     * <p>This Type indicates the willingness of the friend to talk to you.</p>
     *
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface AvailabilityType{
        /**
         * <p>indicates you are willing to talk.</p>
         */
        int WILLING = 0;
        /**
         * <p>indicates you are unwilling to talk.</p>
         */
        int UNWILLING = 1;
        /**
         * <p>indicates your willingness is unknown.</p>
         */
        int UNKNOWN = 2;
    }

    /**
     * <p>Constant indicating an invalid id.</p>
     */
    public static final int INVALID_ID = 0;

    /**
     * Bit flags for mModifiedFieldMask: FIELD_NAME is 1 and FIELD_PICTURE is 2. If both fields are
     * set, the mask is 3.
     */
    static final private int FIELD_NAME = 1;
    static final private int FIELD_PICTURE = 1 << 1;

    private int mID;
    private URI mPeer;
    private int mAccID;
    private String mMood;
    private String mName;
    private String mVersion;
    private Date mTimestamp;
    private String mQRCodeId;
    private String mOrganization;
    private Geolocation mLocation;
    private FileStorePath mPicture;
    /**
     * Bits are only ever added, by setName and setPicture; nothing here clears them. The other
     * setters leave the mask unchanged.
     */
    private int mModifiedFieldMask;
    private ArrayList<Pair<Integer, String>> mEmails;
    private ArrayList<Pair<Integer, String>> mPhones;
    /**
     * Holds an AvailabilityType value. That annotation has SOURCE retention, so nothing checks the
     * value at run time.
     */
    private int mAvailability;
    
    /**
     * <p>This enum indicate the type of phone.</p>
     *
     *
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ContactType {
        /**
         * <p>Home contact type for phone number or email address.</p>
         */
        int HOME = 0;
        /**
         * <p>Work contact type for phone number or email address.</p>
         */
        int WORK = 1;
        /**
         * <p>Mobile contact type for phone number.</p>
         */
        int MOBILE = 2;
        /**
         * <p>Other contact type.</p>
         */
        int OTHER = 3;
        /**
         * <p>Fax contact type for phone number.</p>
         */
        int FAX = 4;
    }

    /**
     * <p>Constructor : PresenceData</p>
     */
    public PresenceData() {
        // mID starts at 0, which equals INVALID_ID. Availability starts at UNKNOWN (2), because 0
        // would mean WILLING.
        mID = 0;
        mAccID = 0;
        mModifiedFieldMask = 0;
        mAvailability = AvailabilityType.UNKNOWN;
    }
    /**
     * <p>Copy constructor of PresenceData</p>
     *
     * @param other the PresenceData instance to copy
     * @throws Exception error
     */
    public PresenceData(PresenceData other) throws Exception {
    	// Date, Geolocation, FileStorePath and both lists are copied into new objects, and null
    	// stays null. The URI and the Pair elements are shared with the source.
    	mID = other.getId();
        mPeer = other.getPeer();
        mAccID = other.getAccId();
        mMood = other.getMood();
        mName = other.getName();
        mVersion = other.getVersion();
        mTimestamp = other.getTimestamp() != null ? new Date(other.getTimestamp().getTime()) : null;
        mQRCodeId = other.getQRCodeId();
        mOrganization = other.getOrganization();
        mLocation = other.getLocation() != null ? new Geolocation(other.getLocation()) : null;
        mPicture = other.getPicture() != null ? new FileStorePath(other.getPicture()) : null;
        // Read from the field directly, since it has no getter.
        mModifiedFieldMask = other.mModifiedFieldMask;
        // Only the list is new; the Pair entries are shared. Later adds or removes on the source
        // list do not reach this copy.
        mEmails = other.getEmails() != null ? new ArrayList<Pair<Integer, String>>(other.getEmails()) : null;
        mPhones = other.getPhones() != null ? new ArrayList<Pair<Integer, String>>(other.getPhones()) : null;
        mAvailability =  other.getAvailability();
    }
    
    /**
     * Every field is compared, including the modified-field mask. Two objects with the same
     * content but different setter history are therefore unequal.
     */
    @Override
    public boolean equals(Object othObj) {
        if(this == othObj) {
            return true;
        }
        // Uses an exact class match, so an instance of a subclass is never equal to a plain
        // PresenceData.
        if(othObj == null || getClass() != othObj.getClass()){
            return false;
        }

        PresenceData otherPresenceData = (PresenceData) othObj;

        if(mID != otherPresenceData.mID) {
			return false;
		}
        if(mAccID != otherPresenceData.mAccID) {
			return false;
		}
        if(mModifiedFieldMask != otherPresenceData.mModifiedFieldMask) {
			return false;
		}
        if(mAvailability != otherPresenceData.mAvailability) {
			return false;
		}
        if(mPeer != null ? !mPeer.equals(otherPresenceData.mPeer) : otherPresenceData.mPeer != null) {
			return false;
		}
        if(mMood != null ? !mMood.equals(otherPresenceData.mMood) : otherPresenceData.mMood != null) {
			return false;
		}
        if(mName != null ? !mName.equals(otherPresenceData.mName) : otherPresenceData.mName != null) {
			return false;
		}
        if(mVersion != null ? !mVersion.equals(otherPresenceData.mVersion) : otherPresenceData.mVersion != null) {
			return false;
		}
        // Date equality is to the millisecond.
        if(mTimestamp != null ? !mTimestamp.equals(otherPresenceData.mTimestamp) : otherPresenceData.mTimestamp != null) {
			return false;
		}
        if(mQRCodeId != null ? !mQRCodeId.equals(otherPresenceData.mQRCodeId) : otherPresenceData.mQRCodeId != null) {
			return false;
		}
        if(mOrganization != null ? !mOrganization.equals(otherPresenceData.mOrganization) : otherPresenceData.mOrganization != null) {
			return false;
		}
        if(mLocation != null ? !mLocation.equals(otherPresenceData.mLocation) : otherPresenceData.mLocation != null) {
			return false;
		}
        if(mPicture != null ? !mPicture.equals(otherPresenceData.mPicture) : otherPresenceData.mPicture != null) {
			return false;
		}
        if(mEmails != null ? !mEmails.equals(otherPresenceData.mEmails) : otherPresenceData.mEmails != null) {
			return false;
		}
        if(mPhones != null) {
            if(!mPhones.equals(otherPresenceData.mPhones)) {
                return false;
            }
        } else {
            if(otherPresenceData.mPhones != null) {
                return false;
            }
        }

        return true;
    }
    /**
     * <p>This method is used to get accID</p>
     *
     * @return the accID
     */
    public int getAccId() {
        return mAccID;
    }

    /**
     * <p>This method is used to get availability</p>
     * @return one value of AvailabilityType
     */
    public int getAvailability() {
        return mAvailability;
    }

    /**
     * <p>This method is used to get Emails</p>
     *
     */
    public ArrayList<Pair<Integer, String>> getEmails() {
        // Returns the stored list itself, so callers' changes alter this object and its hash code.
        return mEmails;
    }

    /**
     * <p>This method is used to get ID</p>
     *
     * @return mID
     */
    public int getId() {
        return mID;
    }

    /**
     * <p>This method is used to get the geolocation of the contact</p>
     *
     */
    public Geolocation getLocation() {
        return mLocation;
    }

    /**
     * <p>This method is used to get mood</p>
     *
     */
    public String getMood() {
        return mMood;
    }

    /**
     * <p>This method is used to get name</p>
     *
     */
    public String getName() {
        return mName;
    }

    /**
     * <p>This method is used to get organization</p>
     *
     */
    public String getOrganization() {
        return mOrganization;
    }

    /**
     * <p>This method is used to get peer</p>
     *
     */
    public URI getPeer() {
        return mPeer;
    }

    /**
     * <p>This method is used to get Phones</p>
     *
     */
    public ArrayList<Pair<Integer, String>> getPhones() {
        return mPhones;
    }

    /**
     * <p>This method is used to get picture</p>
     *
     */
    public FileStorePath getPicture() {
        return mPicture;
    }

    /**
     * <p>This method is used to get QRCodeId</p>
     *
     */
    public String getQRCodeId() {
        return mQRCodeId;
    }

    /**
     * <p>This method is used to get the timestamp</p>
     *
     */
    public Date getTimestamp() {
        return mTimestamp;
    }

    /**
     * <p>This method is used to get version</p>
     *
     */
    public String getVersion() {
        return mVersion;
    }

    @Override
    public int hashCode() {
        // Uses the same fields that equals compares. When a field is added, both must change
        // together to stay consistent.
        return JavaUtils.hashCode(mID, mPeer, mAccID, mMood, mName, mVersion, mTimestamp, mQRCodeId, mOrganization, mLocation, mPicture, mModifiedFieldMask, mEmails, mPhones, mAvailability);
    }
    /**
     * <p>This method is used to set availability</p>
     *
     * @param availability the AvailabilityType
     */
    public void setAvailability(int availability) {
        // Any int is accepted, not only AvailabilityType values.
        mAvailability = availability;
    }

    /**
     * <p>This method is used to set emails</p>
     *
     * @param emails the emails
     */
    public void setEmails(ArrayList<Pair<Integer, String>> emails) {
        // Stores the caller's list itself. The mask is not touched.
        mEmails = emails;
    }

    /**
     * <p>This method is used to set location</p>
     *
     * @param location the location
     */
    public void setLocation(Geolocation location) {
        mLocation = location;
    }

    /**
     * <p>This method is used to set mood</p>
     *
     * @param mood the mood
     */
    public void setMood(String mood) {
        mMood = mood;
    }

    /**
     * <p>This method is used to set name</p>
     *
     * @param name the name
     */
    public void setName(String name) {
        // Marks the name as modified even when the value is unchanged or null.
        mModifiedFieldMask = mModifiedFieldMask | FIELD_NAME;
        mName = name;
    }

    /**
     * <p>This method is used to set organization</p>
     *
     * @param organization the organization
     */
    public void setOrganization(String organization) {
        mOrganization = organization;
    }

    /**
     * <p>This method is used to set phones</p>
     *
     * @param phones the phones
     */
    public void setPhones(ArrayList<Pair<Integer, String>> phones) {
        mPhones = phones;
    }

    /**
     * <p>This method is used to set picture</p>
     *
     * @param fileStorePath the picture fileStorePath
     */
    public void setPicture(FileStorePath fileStorePath) {
        // Marks the picture as modified even when the path is unchanged or null.
        mModifiedFieldMask = mModifiedFieldMask | FIELD_PICTURE;
        mPicture = fileStorePath;
    }
}

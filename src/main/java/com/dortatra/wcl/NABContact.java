/*
 * Holds one contact's fields as a mutable bean with no checks. Each setter stores the value it is
 * given, and each getter returns it as stored. Lists are passed by reference in both directions,
 * so changing a list given to or returned by the contact changes the contact itself. Every field
 * left unset stays at its Java default: null for objects, 0 for the id, false for the flags.
 */
package com.dortatra.wcl;

import com.dortatra.wcl.sdk.filestore.FileStorePath;

import java.util.List;

/**
 * A contact of the network address book, as the app hands it to the engine and gets it back.
 * The id is the id of the contact in the device's contacts.
 */
public class NABContact {
    /**
     * Stays 0 until setId is called, so 0 also stands for a contact whose id was never set.
     */
    private int m_id;
    private String m_displayName;
    private String m_firstName;
    private String m_surname;
    private boolean m_starred;
    private boolean m_isMyProfile;
    /**
     * Kept as given and not copied. Each list stays null until set, so callers must check for null
     * before iterating.
     */
    private List<NABContactAddr> m_numbers;
    private List<NABContactAddr> m_emails;
    private List<String> m_organizations;
    /**
     * Null when the contact has no picture, as getPicturePath's comment states.
     */
    private FileStorePath m_picturePath;

    public NABContact() {
    }

    public String getDisplayName() {
        return m_displayName;
    }

    public List<NABContactAddr> getEmails() {
        return m_emails;
    }

    public String getFirstName() {
        return m_firstName;
    }

    public int getId() {
        return m_id;
    }

    public List<NABContactAddr> getNumbers() {
        return m_numbers;
    }

    public List<String> getOrganizations() {
        return m_organizations;
    }

    /**
     * @return the contact's picture, or null when it has none
     */
    public FileStorePath getPicturePath() {
        return m_picturePath;
    }

    public String getSurname() {
        return m_surname;
    }

    public boolean isMyProfile() {
        return m_isMyProfile;
    }

    public boolean isStarred() {
        return m_starred;
    }

    public void setDisplayName(String displayName) {
        m_displayName = displayName;
    }

    public void setEmails(List<NABContactAddr> emails) {
        m_emails = emails;
    }

    public void setFirstName(String firstName) {
        m_firstName = firstName;
    }

    public void setId(int id) {
        m_id = id;
    }

    public void setIsMyProfile(boolean isMyProfile) {
        m_isMyProfile = isMyProfile;
    }

    public void setNumbers(List<NABContactAddr> numbers) {
        m_numbers = numbers;
    }

    public void setOrganizations(List<String> organizations) {
        m_organizations = organizations;
    }

    public void setPicturePath(FileStorePath picturePath) {
        m_picturePath = picturePath;
    }

    public void setStarred(boolean starred) {
        m_starred = starred;
    }

    public void setSurname(String surname) {
        m_surname = surname;
    }

    @Override
    public String toString() {
        // Writes only the id and the display name. The numbers, e-mail addresses, names and
        // organizations are left out of the output.
        return "NABContact [id=" + m_id + ", displayName=" + m_displayName + "]";
    }
}

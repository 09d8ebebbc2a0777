package com.dortatra.wcl.vcard;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One contact card: a name (the card's own, for instance the file it came from) and its
 * properties in order. The engine reads and writes the vCard files (2.1 and 3.0).
 */
public class VCard {
    private String mName;
    private final List<VCardProperty> mProperties = new ArrayList<>();

    public VCard() {
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public List<VCardProperty> getProperties() {
        return mProperties;
    }

    public void addProperty(VCardProperty property) {
        mProperties.add(property);
    }

    /**
     * @param version the vCard version to write, times ten (21 or 30)
     * @return whether the file was written
     */
    public boolean saveToFile(String filePath, int version) {
        return saveToFile(Collections.singletonList(this), filePath, version);
    }

    /**
     * @return the cards of the file, empty when it holds none or can't be read
     */
    public static native List<VCard> loadFromFile(String filePath);

    /**
     * @param vCardText the text of one or more cards
     * @return the cards of the text, empty when it holds none
     */
    public static native List<VCard> fromByteArray(String vCardText);

    /**
     * @param version the vCard version to write, times ten (21 or 30)
     * @return whether the file was written
     */
    public static native boolean saveToFile(List<VCard> vCards, String filePath, int version);
}

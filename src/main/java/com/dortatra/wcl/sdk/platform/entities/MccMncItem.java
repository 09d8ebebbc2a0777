/*
 * Holds a named pair of regular expressions for a mobile country code and a mobile network code,
 * plus free-form string properties, and tests whether a given code pair matches both patterns.
 */
package com.dortatra.wcl.sdk.platform.entities;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.StringBuilderUtils;

public class MccMncItem {
    //-----Variables------------------------------------------------------------------------------
    public String mccRegex;
    public String mncRegEx;
    public String name;
    /**
     * ConcurrentHashMap rejects null keys and values, so addProperty with either one null throws
     * NullPointerException; setProperties may swap in any map.
     */
    public Map<String, String> properties = new ConcurrentHashMap<String, String>();

    //-------------------------------------------------------------------------------------------
    public MccMncItem() {

    }

    public void addProperty(String key, String value) {
        properties.put(key, value);
    }

    public String getMccRegex() {
        return mccRegex;
    }

    public String getMncRegEx() {
        return mncRegEx;
    }

    public String getName() {
        return name;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public String getProperty(String key) {
        return properties.get(key);
    }

    public boolean match(String mcc, String mnc) {
        if(mcc == null || mnc == null) return false;

        // String.matches must match the whole string: with mccRegex "21[0-9]", "214" matches but
        // "2140" does not. Null codes return false above, but both regexes must be set before this
        // is reached.
        if(mcc.matches(mccRegex) && mnc.matches(mncRegEx)) {
            return true;
        } else {
            return false;
        }
    }

    public void setMccRegex(String mccRegex) {
        this.mccRegex = mccRegex;
    }

    public void setMncRegEx(String mncRegEx) {
        this.mncRegEx = mncRegEx;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    @Override
    public String toString() {
        return StringBuilderUtils.builderOf("MccMncItem [name=")
                .append(name)
                .append(", mccRegex=")
                .append(mccRegex)
                .append(", mncRegEx=")
                .append(mncRegEx)
                .append(", properties=")
                .append(properties)
                .append("]").toString();
    }

}

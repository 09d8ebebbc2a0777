package com.dortatra.wcl;

/**
 * All fields are public strings that stay null until set. The setters do no validation.
 */
public class ServiceProvider {
    /**
     * Codes are held as strings, so any leading zeros are kept.
     */
    public String m_countryCode;
    public String m_countryName;
    public String m_internationalPrefix;
    public String m_networkCode;
    public String m_networkName;

    public ServiceProvider()
    {}

    /**
     * <p>This method is used to get countryCode</p>
     *
     * @return the countryCode
     */
    public String getCountryCode() {
        return m_countryCode;
    }
    /**
     * <p>This method is used to get countryName</p>
     *
     * @return the countryName
     */
    public String getCountryName() {
        return m_countryName;
    }
    /**
     * <p>This method is used to get internationalPrefix</p>
     *
     * @return the internationalPrefix
     */
    public String getInternationalPrefix() {
        return m_internationalPrefix;
    }
    /**
     * <p>This method is used to get networkCode</p>
     *
     * @return the networkCode
     */
    public String getNetworkCode() {
        return m_networkCode;
    }
    /**
     * <p>This method is used to get networkName</p>
     *
     * @return the networkName
     */
    public String getNetworkName() {
        return m_networkName;
    }
    /**
     * Nulls and empty strings are stored as given.
     */
    public void setCountryCode(String countryCode) {
        m_countryCode = countryCode;
    }
    public void setCountryName(String countryName) {
        m_countryName = countryName;
    }
    public void setInternationalPrefix(String internationalPrefix) {
        m_internationalPrefix = internationalPrefix;
    }
    public void setNetworkCode(String networkCode) {
        m_networkCode = networkCode;
    }
    public void setNetworkName(String networkName) {
        m_networkName = networkName;
    }
}

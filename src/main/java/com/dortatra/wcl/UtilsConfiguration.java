package com.dortatra.wcl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The numbering and URI rules that the engine reports (SIMManagerAPI's utils config event). The
 * app saves them with serialize and reads them back with deserialize, to format numbers before
 * the engine runs.
 */
public class UtilsConfiguration {
    private final PhoneNumberHelper.Config m_phoneNumberHelperConfig;
    private final URIHelper.Config m_uriHelperConfig;

    public UtilsConfiguration(PhoneNumberHelper.Config phoneNumberHelperConfig, URIHelper.Config uriHelperConfig) {
        m_phoneNumberHelperConfig = phoneNumberHelperConfig;
        m_uriHelperConfig = uriHelperConfig;
    }

    public PhoneNumberHelper.Config getPhoneNumberHelperConfig() {
        return m_phoneNumberHelperConfig;
    }

    public URIHelper.Config getUriHelperConfig() {
        return m_uriHelperConfig;
    }

    public String serialize() {
        try {
            return new JSONObject()
                    .put("countryCode", m_phoneNumberHelperConfig.getCountryCode())
                    .put("internationalPrefix", m_phoneNumberHelperConfig.getInternationalPrefix())
                    .put("nationalPrefix", m_phoneNumberHelperConfig.getNationalPrefix())
                    .put("shortCodeMaxLength", m_phoneNumberHelperConfig.getShortCodeMaxLength())
                    .put("domain", m_uriHelperConfig.getDomain())
                    .toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return the configuration, or null when the text is not one that serialize wrote
     */
    public static UtilsConfiguration deserialize(String serialized) {
        try {
            JSONObject json = new JSONObject(serialized);
            return new UtilsConfiguration(
                    new PhoneNumberHelper.Config(json.getString("countryCode"), json.getString("internationalPrefix"),
                            json.getString("nationalPrefix"), json.getInt("shortCodeMaxLength")),
                    new URIHelper.Config(json.getString("domain")));
        } catch (JSONException e) {
            ReportManagerAPI.warn("COMLib.UtilsConfiguration", "deserialize | invalid configuration", e);
            return null;
        }
    }
}

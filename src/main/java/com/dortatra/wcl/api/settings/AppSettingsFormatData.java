package com.dortatra.wcl.api.settings;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.URI;

import java.util.Date;

/**
 * What the engine hands to AppSettingsInterface.getFormattedString to have a text made: the
 * message's text, the file transfer's link, size, type and expiry, or a location. The mask says
 * which parts are set. The engine fills the fields.
 */
public class AppSettingsFormatData {
    public long m_mask;
    public URI m_peer;
    public String m_text;
    public boolean m_isImportant;
    public String m_ftURL;
    public long m_ftSize;
    public String m_ftExtension;
    public MediaType m_ftMediaType;
    public Date m_ftExpireDate;
    public String m_locationAddress;
    public double m_locationLatitude;
    public double m_locationLongitude;

    public AppSettingsFormatData() {
    }

    public Date getFTExpireDate() {
        return m_ftExpireDate;
    }

    public String getFTExtension() {
        return m_ftExtension;
    }

    public MediaType getFTMediaType() {
        return m_ftMediaType;
    }

    public long getFTSize() {
        return m_ftSize;
    }

    public String getFTURL() {
        return m_ftURL;
    }

    public boolean getIsImportant() {
        return m_isImportant;
    }

    public String getLocationAddress() {
        return m_locationAddress;
    }

    public double getLocationLatitude() {
        return m_locationLatitude;
    }

    public double getLocationLongitude() {
        return m_locationLongitude;
    }

    public long getMask() {
        return m_mask;
    }

    public URI getPeer() {
        return m_peer;
    }

    public String getText() {
        return m_text;
    }
}

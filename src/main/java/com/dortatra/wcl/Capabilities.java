/*
 * Keeps one peer's capability data: a feature map, a last-update date per tech, URIs, an account
 * id and a status. Update times flow through updateLastUpdates, either for one tech or for every
 * CapabilitiesTech at once. getLastActiveDate combines the TECH_OPTIONS time with the LASTACTIVE
 * feature tag. m_features and m_lastUpdateList are not created here, so they must be assigned
 * before any method that reads them is called.
 */
package com.dortatra.wcl;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.Nullable;

import com.dortatra.wcl.CapabilitiesDefinitions.CapabilitiesTech;
import com.dortatra.wcl.UserAgentDefines.UAStatusCode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *  Capabilities
 *
 */
@SuppressWarnings({"unused", "WeakerAccess", "FieldCanBeLocal"})
public class Capabilities implements Serializable {
    
    private static final long serialVersionUID = 1L;
    
    public Map<Feature, Boolean> m_features;
    // One date per tech; a new date for a tech replaces the old one.
    public HashMap<CapabilitiesTech, Date> m_lastUpdateList;
    public URI m_uri;
    public List<URI> m_relatedURIs;
    public int m_accId;
    public UAStatusCode m_status;
    public int m_reason;
    /** Can be null */
    private Pair<CapabilitiesTech, String> m_rawFormat;
    
    public Map<Feature, Boolean> getFeatures()
    {
        return m_features;
    }
    
    // Returns the latest date in the map, starting from the epoch, Date(0). An empty map returns
    // the epoch itself, and a null value throws NullPointerException. With stored times of 5 and 9
    // ms, 9 is returned.
    public Date getLastupdated() {
        Date earliest = new Date(0);
        for (Map.Entry<CapabilitiesTech, Date> entry : m_lastUpdateList.entrySet()) {
            if (entry.getValue().after(earliest)) {
                earliest = entry.getValue();
            }
        }
        return earliest;
    }
    
    // Null when no date has been stored for that tech.
    public Date getLastupdated(CapabilitiesTech technology) {
        return m_lastUpdateList.get(technology);
    }

    /**
      * Returns the raw format.
      * @return Pair<CapabilitiesTech, String>, may be null. */
    @Nullable
    public Pair<CapabilitiesTech, String> getRawFormat() {
        return m_rawFormat;
    }

    public URI getUri()
    {
        return m_uri;
    }
    
    public List<URI> getRelatedURIs()
    {
        return m_relatedURIs;
    }
    public int getAccId() {return m_accId;}
    public UAStatusCode getStatus()
    {
        return m_status;
    }
    
    public int getReason()
    {
        return m_reason;
    }
    
    public void setFeatures(Map<Feature, Boolean> param)
    {
        m_features = param;
    }
    
    // Stamps every CapabilitiesTech with the same date.
    public void setLastupdated(Date param)
    {
        ArrayList<Pair<CapabilitiesTech, Date>> list = new ArrayList<>();
        for (CapabilitiesTech technology : CapabilitiesTech.values())
        {
            Pair<CapabilitiesTech, Date> data = Pair.create(technology, param);
            list.add(data);
        }
        updateLastUpdates(list);
    }
    public void setUri(URI param)
    {
        m_uri = param;
    }
    public void setAccId(int accId){ m_accId = accId; }
    public void setStatus(UAStatusCode param)
    {
        m_status = param;
    }
    
    @SuppressWarnings("unused")
    public Feature getFeature( String name) {
        Feature key = new Feature(name);
        if (!m_features.containsKey(key))
            return null;
        
        // The probe only tests presence; the loop then returns the stored key whose descriptor
        // equals name, rather than the probe itself.
        for(Feature f : m_features.keySet()) {
            if (f.getDescriptor().equals(name)) {
                return f;
            }
        }
        return null;
    }
    
    /**
     * The last active date: the OPTIONS update time minus the minutes given after the last '.'
     * of the LASTACTIVE feature tag.
     * @return the date, or null if it can't be determined
     */
    public Date getLastActiveDate() {
        
        Date date=null;
        Feature lastActiveFeature = getFeature("LASTACTIVE");
    
        if(null != lastActiveFeature && null != lastActiveFeature.getFeatureTag() && !TextUtils.isEmpty(lastActiveFeature.getFeatureTag().second)){
    
            Date lastUpdateFromOptions = getLastupdated(CapabilitiesTech.TECH_OPTIONS);
            
            if(lastUpdateFromOptions == null){
            	return null;
            }
            
            try {
                int i = lastActiveFeature.getFeatureTag().second.lastIndexOf('.');
                if (-1 == i) {
                    return null;
                }
                // Example: an OPTIONS time T and a tag ending in ".30" give T minus 30 * 60000 ms,
                // i.e. 30 minutes earlier. A tag ending in '.' or with non-digits after it makes
                // parseLong throw, and the catch turns that into null.
                long timeMillis = lastUpdateFromOptions.getTime() - Long.parseLong(lastActiveFeature.getFeatureTag().second.substring(i + 1)) * 60000;
                date = new Date(timeMillis);
            } catch (Exception ignored) {
                date = null;
            }

        }
        
        return date;
        
    }
    
    public void setLastupdated(CapabilitiesTech technology, Date param)
    {
        ArrayList<Pair<CapabilitiesTech, Date>> list = new ArrayList<>();
        list.add(Pair.create(technology, param));
        updateLastUpdates(list);
    }
    
    // A null or empty list does nothing; each pair overwrites any earlier date for its tech.
    private void updateLastUpdates(ArrayList<Pair<CapabilitiesTech, Date>> updateList) {
        if (null == updateList || 0 == updateList.size()) {
            return;
        }
        
        for (Pair<CapabilitiesTech, Date> item : updateList) {
            m_lastUpdateList.put(item.first, item.second);
        }
    }

}

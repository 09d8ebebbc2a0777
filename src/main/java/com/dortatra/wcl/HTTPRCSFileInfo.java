package com.dortatra.wcl;

import java.util.Date;

/**
 * <p>This class is used to get info about an HTTP file</p>
 *
 */
public class HTTPRCSFileInfo {
    public String mName;
    /**
     * Stays 0 until setSize is called.
     */
    public long mSize = 0;
    public String mUrl;
    /**
     * Null until set. isValid does not look at it.
     */
    public Date mValidity;
    public MediaType mMediaType;
    
    /**
     * <p>Get the media type of file</p>
     * 
     * @return the media type of file
     */
    public MediaType getMediaType() {
        return mMediaType;
    }
    /**
     * <p>Get the file name</p>
     * 
     * @return the file name
     */
    public String getName() {
        return mName;
    }
    /**
     * <p>Get the file size</p>
     * 
     * @return the file size
     */
    public long getSize() {
        return mSize;
    }
    /**
     * <p>Get the URL of file</p>
     * 
     * @return the URL of file
     */
    public String getUrl() {
        return mUrl;
    }
    /**
     * <p>Get the Validity date of file</p>
     * 
     * @return the Validity date
     */
    public Date getValidity() {
        return mValidity;
    }
    /**
     * <p>Check if file is valid</p>
     * 
     * @return true if the file is valid
     */
    public boolean isValid() {
        // Only a non-null, non-empty URL is required; name, size, media type and validity date are
        // not checked.
        return (mUrl != null && !mUrl.isEmpty());
    }

    public void setMediaType(MediaType mediaType) {
        mMediaType = mediaType;
    }
    public void setName(String name) {
        mName = name;
    }
    public void setSize(long size) {
        mSize = size;
    }
    public void setUrl(String Url) {
        mUrl = Url;
    }
    public void setValidity(Date validity) {
        mValidity = validity;
    }
}

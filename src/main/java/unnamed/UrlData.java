/*
 * Immutable holder for an asset reached by URL, keeping its file name, type, URL path string and
 * URL object.
 */
package unnamed;

import java.net.URL;

/**
 * Asset content for an URL
 */
public class UrlData implements Typed, AssetData {

    /**
     * Only the file name and type have getters; the path and URL are reached through the public
     * fields or toString.
     */
    public final String mFileName;
    public final String mType;
    public final String mUrlPath;
    public final URL mUrl;

    public UrlData(String fileName, String type, String urlPath, URL url) {
        mFileName = fileName;
        mType = type;
        mUrlPath = urlPath;
        mUrl = url;
    }

    @Override
    public String getFileName() {
        return mFileName;
    }

    @Override
    public String getType() {
        return mType;
    }

    @Override
    public String toString() {
        // Prints every field and quotes the string fields, e.g. UrlData{mFileName='a.png',
        // mType='png', ...}.
        return "UrlData{" +
                "mFileName='" + mFileName + '\'' +
                ", mType='" + mType + '\'' +
                ", mUrlPath='" + mUrlPath + '\'' +
                ", mUrl=" + mUrl +
                '}';
    }
}

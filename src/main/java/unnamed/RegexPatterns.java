/*
 * Regex source strings, not compiled patterns, for image file names, HTML title, script and meta
 * tags, charsets and map links.
 */
package unnamed;

/**
 * Some commonly used regex patterns.
 */
public final class RegexPatterns {

    public static final String imageFilePattern = "(.+?)\\.(jpg|png|gif|bmp)$";

    public static final String htmlTitlePattern  = "<(?i)title(.*?)>(.*?)</title>";
    public static final String htmlScriptPattern = "<(?i)script(.*?)>(.*?)</script>";
    public static final String htmlMetaPattern   = "<(?i)meta(.*?)>";
    public static final String metaContentPattern = "(?i)content=\"(.*?)\"";
    public static final String charsetPattern = "(?i).*charset=[\"']?(.+?)['\" ;,]";

    /**
     * Group 1 captures a lat,lng pair such as -33.86,151.20 that follows place/, search/ or @ in a
     * maps URL.
     */
    public static final String googleMapsLinkPattern = "^.*(?:google(?:\\.[a-zA-Z]{2,})+\\/maps|maps.google(?:\\.[a-zA-Z]{2,})+).+?(?:(?:(?:place|search)\\/)|@?)(-?\\d{1,3}\\.\\d+,-?\\d{1,3}\\.\\d+)(?:\\s|\\/|$|,\\d+(?:\\.\\d+)?z)";

    private RegexPatterns() {
    }
}

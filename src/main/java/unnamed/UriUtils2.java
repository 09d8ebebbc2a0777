/*
 * Resolves MIME types and file extensions in both directions, preferring what the platform reports
 * and falling back to a built-in extension table. getMimeType chains the sources: the
 * ContentResolver type, then the platform MimeTypeMap lookup of the extension that
 * getResourceExtension takes from the path, then getMimeTypeFromExtension2 on the table.
 * getExtensionFromMimeType scans the same table in reverse, so the table's insertion order decides
 * which extension a shared MIME type gives back.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.LinkedHashMap;
import java.util.Map;

public final class UriUtils2 {
    /**
     * Keys are lowercase extensions, and several keys share a value; the LinkedHashMap keeps
     * insertion order, which getExtensionFromMimeType relies on. The map is public and mutable, so
     * entries put in later are seen by every lookup but lose reverse lookups to earlier keys with
     * the same value.
     */
    public static Map<String, String> mimeTypesByExtension = new LinkedHashMap<>();

    static {
        UriUtils2.mimeTypesByExtension.put("png", "image/png");
        UriUtils2.mimeTypesByExtension.put("bmp", "image/x-ms-bmp");
        UriUtils2.mimeTypesByExtension.put("gif", "image/gif");
        // Of the three keys for image/jpeg, jpg comes first, so a reverse lookup of image/jpeg
        // yields jpg.
        UriUtils2.mimeTypesByExtension.put("jpg", "image/jpeg");
        UriUtils2.mimeTypesByExtension.put("jpeg", "image/jpeg");
        UriUtils2.mimeTypesByExtension.put("jfif", "image/jpeg");
        UriUtils2.mimeTypesByExtension.put("tiff", "image/tiff");
        UriUtils2.mimeTypesByExtension.put("tif", "image/tiff");
        UriUtils2.mimeTypesByExtension.put("svg", "image/svg+xml");
        UriUtils2.mimeTypesByExtension.put("heif", "image/heif");
        UriUtils2.mimeTypesByExtension.put("heic", "image/heic");
        UriUtils2.mimeTypesByExtension.put("mp4", "video/mp4");
        // The m4a, m4b and m4v keys map to video/mp4 after mp4, so a reverse lookup of video/mp4
        // gives mp4, and an m4a name that reaches the table gets video/mp4.
        UriUtils2.mimeTypesByExtension.put("m4a", "video/mp4");
        UriUtils2.mimeTypesByExtension.put("m4b", "video/mp4");
        UriUtils2.mimeTypesByExtension.put("m4v", "video/mp4");
        UriUtils2.mimeTypesByExtension.put("mpeg", "video/mpeg");
        UriUtils2.mimeTypesByExtension.put("mpg", "video/mpeg");
        UriUtils2.mimeTypesByExtension.put("mov", "video/quicktime");
        UriUtils2.mimeTypesByExtension.put("wmv", "video/x-ms-wmv");
        UriUtils2.mimeTypesByExtension.put("wmx", "video/x-ms-wmx");
        UriUtils2.mimeTypesByExtension.put("flv", "video/x-flv");
        UriUtils2.mimeTypesByExtension.put("webm", "video/webm");
        UriUtils2.mimeTypesByExtension.put("ogv", "video/ogg");
        UriUtils2.mimeTypesByExtension.put("avi", "video/*");
        UriUtils2.mimeTypesByExtension.put("3g2", "video/*");
        UriUtils2.mimeTypesByExtension.put("3gp", "video/*");
        UriUtils2.mimeTypesByExtension.put("asf", "video/*");
        UriUtils2.mimeTypesByExtension.put("rm", "video/*");
        UriUtils2.mimeTypesByExtension.put("rmvb", "video/*");
        UriUtils2.mimeTypesByExtension.put("midi", "audio/midi");
        UriUtils2.mimeTypesByExtension.put("mid", "audio/midi");
        UriUtils2.mimeTypesByExtension.put("mp3", "audio/mpeg");
        UriUtils2.mimeTypesByExtension.put("mp2", "audio/mpeg");
        UriUtils2.mimeTypesByExtension.put("oga", "audio/ogg");
        UriUtils2.mimeTypesByExtension.put("wma", "audio/x-ms-wma");
        UriUtils2.mimeTypesByExtension.put("wav", "audio/*");
        UriUtils2.mimeTypesByExtension.put("ota", "audio/*");
        UriUtils2.mimeTypesByExtension.put("imy", "audio/*");
        UriUtils2.mimeTypesByExtension.put("txt", "text/plain");
        UriUtils2.mimeTypesByExtension.put("text", "text/plain");
        UriUtils2.mimeTypesByExtension.put("vcf", "text/x-vcard");
        UriUtils2.mimeTypesByExtension.put("vcard", "text/x-vcard");
        UriUtils2.mimeTypesByExtension.put("vcs", "text/x-vcalendar");
        UriUtils2.mimeTypesByExtension.put("css", "text/css");
        UriUtils2.mimeTypesByExtension.put("csv", "text/csv");
        UriUtils2.mimeTypesByExtension.put("html", "text/html");
        UriUtils2.mimeTypesByExtension.put("shtml", "text/html");
        UriUtils2.mimeTypesByExtension.put("ts", "text/texmacs");
        UriUtils2.mimeTypesByExtension.put("msg", "text/*");
        UriUtils2.mimeTypesByExtension.put("odt", "text/*");
        UriUtils2.mimeTypesByExtension.put("doc", "application/msword");
        UriUtils2.mimeTypesByExtension.put("dot", "application/msword");
        UriUtils2.mimeTypesByExtension.put("pps", "application/vnd.ms-powerpoint");
        UriUtils2.mimeTypesByExtension.put("ppt", "application/vnd.ms-powerpoint");
        UriUtils2.mimeTypesByExtension.put("xls", "application/vnd.ms-excel");
        UriUtils2.mimeTypesByExtension.put("xlt", "application/vnd.ms-excel");
        UriUtils2.mimeTypesByExtension.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        UriUtils2.mimeTypesByExtension.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
        UriUtils2.mimeTypesByExtension.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
        UriUtils2.mimeTypesByExtension.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
        UriUtils2.mimeTypesByExtension.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        UriUtils2.mimeTypesByExtension.put("sldx", "application/vnd.openxmlformats-officedocument.presentationml.slide");
        UriUtils2.mimeTypesByExtension.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        UriUtils2.mimeTypesByExtension.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
        UriUtils2.mimeTypesByExtension.put("java", "text/x-java");
        UriUtils2.mimeTypesByExtension.put("js", "application/x-javascript");
        UriUtils2.mimeTypesByExtension.put("jar", "application/java-archive");
        UriUtils2.mimeTypesByExtension.put("php", "application/x-httpd-php");
        UriUtils2.mimeTypesByExtension.put("xhtml", "application/xhtml+xml");
        UriUtils2.mimeTypesByExtension.put("xml", "application/xml");
        UriUtils2.mimeTypesByExtension.put("xsl", "application/xml");
        UriUtils2.mimeTypesByExtension.put("zip", "application/zip");
        UriUtils2.mimeTypesByExtension.put("exe", "application/x-msdos-program");
        UriUtils2.mimeTypesByExtension.put("pdf", "application/pdf");
        UriUtils2.mimeTypesByExtension.put("kml", "application/vnd.google-earth.kml+xml");
        UriUtils2.mimeTypesByExtension.put("latex", "application/x-latex");
        UriUtils2.mimeTypesByExtension.put("mms", "application/vnd.wap.mms-message");
        UriUtils2.mimeTypesByExtension.put("ogg", "application/ogg");
        UriUtils2.mimeTypesByExtension.put("rss", "application/rss+xml");
        UriUtils2.mimeTypesByExtension.put("rtf", "application/rtf");
        UriUtils2.mimeTypesByExtension.put("swf", "application/x-shockwave-flash");
        UriUtils2.mimeTypesByExtension.put("tar", "application/x-tar");
        UriUtils2.mimeTypesByExtension.put("tex", "application/x-tex");
        UriUtils2.mimeTypesByExtension.put("tgz", "application/x-gtar");
        UriUtils2.mimeTypesByExtension.put("wps", "application/*");
    }

    @NonNull
    public static String getResourceExtension(@Nullable final String resource) {
        // Null or empty input gives an empty string, never null, as the NonNull result requires.
        if (TextUtils.isEmpty((CharSequence)resource)) {
            return "";
        }
        // The platform parser is tried first, and its result is returned as is, without
        // lowercasing.
        final String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(resource);
        if (!TextUtils.isEmpty((CharSequence)fileExtensionFromUrl)) {
            return fileExtensionFromUrl;
        }
        UiLog.debug("UriUtils", "getResourceExtension", "resource extension could not be obtained from system");
        // When the platform finds no extension, the text after the last dot is taken and
        // lowercased, e.g. photo.v2.JPG gives jpg; a name with no dot gives an empty string.
        final String lowerCase = resource.toLowerCase();
        final int lastIndex = lowerCase.lastIndexOf(".");
        if (lastIndex == -1) {
            return "";
        }
        return lowerCase.substring(lastIndex + 1);
    }

    /**
     * Returns the first known extension registered for the given mime type.
     *
     * @param mimeType mime type to look up
     * @return extension, or null if the mime type is not known
     */
    @Nullable
    public static String getExtensionFromMimeType(@NonNull final String mimeType, @Nullable final String fileName) {
        // audio/mp4 has no entry in the table, yet getMimeType can produce it for m4a files, so it
        // is mapped to mp4 here before the scan.
        if (mimeType.equals("audio/mp4")) {
            return "mp4";
        }
        // Scans in insertion order, and the first key whose value matches exactly wins. Matching
        // is case-sensitive, so Image/PNG finds nothing and gives null.
        for (final Map.Entry<String, String> entry : UriUtils2.mimeTypesByExtension.entrySet()) {
            if (mimeType.equals(entry.getValue())) {
                return entry.getKey();
            }
        }
        return null;
    }

    /**
     * Get the MIME type for the given Uri.
     *
     * @param context context to use
     * @param uri     the Uri to query
     * @return mime type of the provided Uri
     */
    public static String getMimeType(final Context context, final Uri uri) {
        final String type = context.getContentResolver().getType(uri);
        if (!TextUtils.isEmpty((CharSequence)type) && !"*/*".equals(type)) {
            return type;
        }
        UiLog.error("UriUtils", "getType", "File type could not be obtained by ContentResolver");
        // A Uri without a path passes null here, which getResourceExtension turns into an empty
        // extension.
        final String resourceExtension = getResourceExtension(uri.getPath());
        UiLog.debug("UriUtils", "getFileTypeFromExtension", "extension obtained=" + resourceExtension);
        String mimeTypeFromExtension = MimeTypeMap.getSingleton().getMimeTypeFromExtension(resourceExtension.toLowerCase());
        // When the platform maps an m4a extension to audio/mpeg, the type is replaced by
        // audio/mp4; equalsIgnoreCase covers names such as song.M4A, whose extension may keep its
        // case.
        if ("audio/mpeg".equals(mimeTypeFromExtension) && "m4a".equalsIgnoreCase(resourceExtension)) {
            mimeTypeFromExtension = "audio/mp4";
        }
        if (!TextUtils.isEmpty(mimeTypeFromExtension)) {
            return mimeTypeFromExtension;
        }
        UiLog.debug("UriUtils", "getType", "File type could not be obtained by the system, extension=" + resourceExtension);
        // The built-in table is the last resort; for an extension found nowhere the result is an
        // empty string rather than null.
        return getMimeTypeFromExtension2(resourceExtension);
    }

    @NonNull
    public static String getMimeTypeFromExtension2(@NonNull final String extension) {
        // Lowercasing lets mixed-case extensions match the lowercase keys, e.g. JPEG gives
        // image/jpeg, while xyz finds no key, logs an error and gives an empty string.
        final String mimeType = UriUtils2.mimeTypesByExtension.get(extension.toLowerCase());
        if (!TextUtils.isEmpty((CharSequence)mimeType)) {
            return mimeType;
        }
        UiLog.error("UriUtils", "getFileTypeFromExtension", "File type could not be obtained");
        return "";
    }

    /**
     * A source-retained marker with no members; the compiler drops it, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface MimeTypeDef {
    }
}

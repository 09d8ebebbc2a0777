package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.net.URL;
import java.net.UnknownHostException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import okhttp3.CacheControl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Worker processing link loading requests
 */
public class LoadLinksWork implements Runnable {

    private static final String TAG = "LoadLinksWork";

    /**
     * Every URL in this list gets exactly one onUrlResult call, in list order, on the thread that
     * runs this worker. With a null callback or an empty list nothing is posted.
     */
    private List<URL> urls;
    private UrlCallback callback;

    //region Initialization Methods

    /**
     * Default constructor
     * @param urls list of URLs to load details from
     * @param callback callback to post a detailed result
     */
    public LoadLinksWork(@NonNull List<URL> urls, @NonNull UrlCallback callback) {
        this.urls = urls;
        this.callback = callback;
    }

    //endregion

    //region Private Methods

    /**
     * Get the Host of a given URL
     * @param url URL to get the host from
     * @return host
     */
    @NonNull
    private String extractHost(@NonNull String url) {
        if (url.startsWith("http://")) {
            url = url.substring(7);
        } else if (url.startsWith("https://")) {
            url = url.substring(8);
        }

        String host = "";

        final int urlLength = url.length();
        for (int i = 0; i < urlLength; i++) {
            if (url.charAt(i) == '/') break;
            host = StringBuilderUtils.builderOf(host).append(url.charAt(i)).toString();
        }
        return host;
    }

    /**
     * Pick the paragraph or div text from a snippet
     * @param startSnippet snippet to extract text tags from
     * @return picked text without any tags
     */
    @NonNull
    private String pickLongestText(@NonNull String startSnippet) {
        // Get the span text
        String startSpan = extractTagText("span", startSnippet);
        // Get the paragraph text
        String startParagraph = extractTagText("p", startSnippet);
        // Get the div text
        String startDiv = extractTagText("div", startSnippet);
        // The div text is used only when the paragraph is longer than the span but shorter than the div
        String start = startParagraph;
        // The two tests reduce to span < paragraph < div. With lengths 130, 100 and 200 the div
        // wins. With 130, 150 and 200, or with 130, 100 and 120, the paragraph stays.
        if ((start.length() <= startSpan.length() || start.length() < startDiv.length())
                && start.length() > startSpan.length() && start.length() < startDiv.length()) {
            start = startDiv;
        }
        return stripHtml(start);
    }

    /**
     * Make a call to get the charset from a Media Type. If there is no charset, a null string will
     * be returned
     *
     * @param mediaType MediaType for this call
     * @return charset or null if there is no charset
     */
    @Nullable
    private String getCharset(@Nullable MediaType mediaType) {
        // A missing media type and a media type without a charset both give null. The caller
        // treats null like an empty charset.
        if (mediaType == null) {
            return null;
        }

        Charset charset = mediaType.charset((Charset) null);

        if (charset != null) {
            return charset.name();
        } else {
            return null;
        }
    }

    /**
     * Get a HML charset value from a given string
     * @param block string to extract charset value from
     * @return charset value or null if it is not found
     */
    @Nullable
    private String extractMetaCharset(@NonNull String block) {
        // Now it's time to look for the charset
        List<String> charsets = RegexUtils.findAllGroups(block,
                "<(?i)meta(.*?)>", 1);
        // The candidates are the inner texts of every meta tag, matched case-insensitively.
        return findCharset(charsets);
    }

    /**
     * Get the contents of a response as a String taking into account different charsets, which we
     * try to request asking via the response's header or the HTML tag of the response body.
     *
     * @param body response body instance
     * @return string with the response body content
     */
    @Nullable
    private String readBodyAsString(@NonNull ResponseBody body) {
        String content = null;
        byte[] bytes = null;

        // The bytes are read once and kept, so a second decoding with a better charset works on
        // the same data.
        try {
            // Get the bytes
            bytes = body.bytes();

            // A charset in the Content-Type header wins. The meta tag in the body is only searched
            // when the header names none.
            String charset = getCharset(body.contentType());
            if (!TextUtils.isEmpty(charset)) {
                // Our request has been succeeded and charset was found in the response's header
                // so we'll try to get the bytes again, now asking for this charset
                content = new String(bytes, charset);
            } else {
                // We weren't able to get charset from our response header so, at most the bytes
                // are to be transformed into a string using the default charset
                content = new String(bytes);

                // It's time to look for the charset in the response's body
                String bodyCharset = extractMetaCharset(content);
                if (!TextUtils.isEmpty(bodyCharset)) {
                    // Our request has been succeeded and charset was found in the response's body
                    // so we'll try to get the bytes again and now asking for this charset
                    content = new String(bytes, bodyCharset);
                }
            }
        } catch (IOException ignored) {
            if (content == null && bytes != null) {
                content = new String(bytes);
            }
        }

        // An unknown charset name raises UnsupportedEncodingException, which is an IOException. In
        // that case the default-charset text is used. If the bytes could not be read, the result
        // stays null.
        return content;
    }

    /**
     * Get all the images from the html body
     *
     * @param doc JSoup document to extract links from
     * @return Returns a list with all images URL from an HTML document or an empty list.
     */
    @NonNull
    private List<String> collectImageSources(@Nullable Document doc) {
        List<String> imageSources = new ArrayList<>();
        if (doc != null) {
            // Elements are visited in document order. Only img tags count, and a repeated source
            // is added again.
            Elements media = doc.select("[src]");
            for (Element srcElement : media) {
                if (srcElement.tagName().equals("img")) {
                    imageSources.add(srcElement.attr("abs:src"));
                }
            }
        }
        return imageSources;
    }

    /**
     * Get the link for a Google Map
     *
     * @param mapsLink Google Maps link
     * @return a Google Maps pic for a given link locator or an empty list
     */
    @NonNull
    private List<String> getGoogleMapImages(@NonNull String mapsLink) {
        List<String> mapPics = new ArrayList<>();

        LinksLoggerHolder.getInstance().logDebug(TAG, "getGoogleMapImages", "Link: " + mapsLink);

        // Group 1 is the "lat,lng" pair after a google.<tld>/maps or maps.google.<tld> path. For
        // example, "/maps/place/12.34,-56.78/" yields "12.34,-56.78". This pattern must stay in
        // step with isGoogleMapUrl.
        String coordinates = RegexUtils.findGroup(mapsLink,
            "^.*(?:google(?:\\.[a-zA-Z]{2,})+\\/maps|maps.google(?:\\.[a-zA-Z]{2,})+).+?(?:(?:(?:place|search)\\/)|@?)(-?\\d{1,3}\\.\\d+,-?\\d{1,3}\\.\\d+)(?:\\s|\\/|$|,\\d+(?:\\.\\d+)?z)", 1);

        LinksLoggerHolder.getInstance().logDebug(TAG, "getGoogleMapImages", "Coordinates: " + coordinates);

        if (!TextUtils.isEmpty(coordinates)) {
            // Width and height are divided by the screen density. For example, a 1080 x 1920
            // screen at density 3 asks for 360 x 640. Scale is 2 above density 1 and 1 otherwise.
            String apiLink = StringBuilderUtil.concatenate(
                    "https://maps.googleapis.com/maps/api/staticmap?zoom=14&",
                    StringBuilderUtils.builderOf("size=")
                            .append(GlobalStateHolder.getInstance().getSpanHeight() / GlobalStateHolder.getInstance().getDensity()).append("x")
                            .append(GlobalStateHolder.getInstance().getMaxPreviewHeight() / GlobalStateHolder.getInstance().getDensity()).toString(),
                    "&scale=",
                    GlobalStateHolder.getInstance().getDensity() > 1 ? 2 : 1, "&markers=")
                    .append(coordinates).append("&key=").append(GlobalStateHolder.getInstance().getApiKey()).toString();

            LinksLoggerHolder.getInstance().logDebug(TAG, "getGoogleMapImages", "Image link: "
                    + apiLink);

            mapPics.add(apiLink);
        }

        return mapPics;
    }

    /**
     * Construction of description from the body of the Jsoup document
     * @param body body of the JSoup document
     * @param metaTags meta tags of the JSoup document
     * @return description or empty string
     */
    @NonNull
    private String extractDescription(@NonNull String body, @NonNull Map<String, String> metaTags) {
        // parseMetaTags always seeds this key, so the lookup gives "" rather than null when no
        // description meta tag exists.
        String description = metaTags.get("description");
        if (!TextUtils.isEmpty(description)) {
            // Make sure that we don't load other resources
            description = description.replaceAll("<(?i)script(.*?)>(.*?)</script>", "");
            return description;
        }

        // Without a description meta tag, the span, paragraph or div text picked from the page is
        // used instead.
        description = pickLongestText(body);
        if (!TextUtils.isEmpty(description)) {
            // Make sure that we don't load other resources
            return description.replaceAll("<(?i)script(.*?)>(.*?)</script>", "");
        }
        return description.replaceAll("<(?i)script(.*?)>(.*?)</script>", "");
    }

    /**
     * Construction of images list from body of the JSoup document
     * @param doc JSoup document
     * @param subject URL link of the JSoup document
     * @param metaTags meta tags of the JSoup document
     * @return list of URLs to images or an empty list
     */
    @NonNull
    private List<String> extractImages(@Nullable Document doc, @NonNull String subject, @NonNull Map<String, String> metaTags) {
        // Map links skip meta and img scraping and return at most one static map image.
        if (isGoogleMapUrl(subject)) {
            return getGoogleMapImages(subject);
        }
        List<String> images = new ArrayList<>();
        // The "image" key is never null here because parseMetaTags seeds it with "", so metaTags
        // must come from that method. A meta image takes precedence over every img tag.
        if (!metaTags.get("image").equals("")) {
            images.add(metaTags.get("image"));
        } else {
            List<String> imageSources = collectImageSources(doc);
            if (!imageSources.isEmpty()) {
                images = imageSources;
            } else {
                images = new ArrayList<>(0);
            }
        }
        return images;
    }

    /**
     * Construction of title from body of the JSoup document
     * @param body body of the JSoup document
     * @param metaTags meta tags of the JSoup document
     * @return title of the JSoup document or empty string
     */
    @NonNull
    private String extractTitle(@NonNull String body, @NonNull Map<String, String> metaTags) {
        // When neither a title meta tag nor a title element gives text, the "" seeded by
        // parseMetaTags is returned.
        String title = metaTags.get("title");
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        // Group 2 is the element's inner text. Group 1 holds its attributes.
        String pageTitle = RegexUtils.findGroup(body, "<(?i)title(.*?)>(.*?)</title>", 2);
        if (!pageTitle.equals("")) {
            title = stripHtml(pageTitle);
        }
        return title;
    }

    /**
     * Scrape all of the meta data into a Map
     *
     * @param snippet snippet to extract meta data from
     * @return map with all of the specified meta data in the snippet (may be empty)
     */
    @NonNull
    private Map<String, String> parseMetaTags(@NonNull String snippet) {
        final Map<String, String> metaTags = new HashMap<>();

        // Seeding all four keys with "" lets callers compare values without null checks.
        metaTags.put("url", "");
        metaTags.put("title", "");
        metaTags.put("description", "");
        metaTags.put("image", "");

        List<String> metaTagSnippets = RegexUtils.findAllGroups(snippet,
                "<(?i)meta(.*?)>", 1);
        for (String metaTagSnippet : metaTagSnippets) {
            // The lowercased copy is only for matching. Content is read from the original snippet
            // so its case is kept.
            final String meta = metaTagSnippet.toLowerCase();
            // A tag is filed under the first key it matches, checked in the order url, title,
            // description, image. Among several tags for one key, the last non-empty content wins.
            if (meta.contains("property=\"og:url\"") || meta.contains("property='og:url'")
                    || meta.contains("name=\"url\"") || meta.contains("name='url'")) {
                putIfNotEmpty(metaTags, "url", extractMetaContent(metaTagSnippet));
            } else if (meta.contains("property=\"og:title\"") || meta.contains("property='og:title'")
                    || meta.contains("name=\"title\"") || meta.contains("name='title'")) {
                putIfNotEmpty(metaTags, "title", extractMetaContent(metaTagSnippet));
            } else if (meta.contains("property=\"og:description\"") || meta.contains("property='og:description'")
                    || meta.contains("name=\"description\"") || meta.contains("name='description'")) {
                putIfNotEmpty(metaTags, "description",
                        extractMetaContent(metaTagSnippet));
            } else if (meta.contains("property=\"og:image\"") || meta.contains("property='og:image'")
                    || meta.contains("name=\"image\"") || meta.contains("name='image'")) {
                putIfNotEmpty(metaTags, "image", extractMetaContent(metaTagSnippet));
            }
        }

        return metaTags;
    }

    /**
     * Get a given tag appearance's text
     *
     * @param tag is HTML block tag (span, div, p, etc)
     * @param html string containing the HTML
     * @return first tag text with at least 120 characters
     */
    @NonNull
    private String extractTagText(@NonNull String tag, @NonNull String html) {
        String ret = "";
        // Group 2 runs to the first matching closing tag, so a nested tag of the same name cuts
        // the text short.
        List<String> htmlTags = RegexUtils.findAllGroups(html,
                StringUtils2.concat("<", tag, "(.*?)>(.*?)</", tag, ">"), 2);
        // For texts of 80 and 150 characters, the 150-character one is taken. If all are under
        // 120, the first match is used.
        for (String htmlTag : htmlTags) {
            String htmlToText = htmlToText(htmlTag);
            // Grab the first occurrence of a longer text tag
            if (htmlToText.length() >= 120) {
                ret = StringSanitizer.sanitize(htmlToText);
                break;
            }
        }
        // Only the shorter texts were found, so we grab the first one
        if (ret.equals("")) {
            ret = StringSanitizer.sanitize(RegexUtils.findGroup(html,
                    StringUtils2.concat("<", tag, "(.*?)>(.*?)</", tag, ">"), 2));
        }
        // We need to remove any nbsp;
        ret = ret.replaceAll("&nbsp;", "");
        // Remove any remaining tags
        ret = stripHtml(ret);
        return ret;
    }

    /**
     * Remove any HTML tags
     *
     * @param html html to remove tags from
     * @return simple text without any tags
     */
    @NonNull
    private String stripHtml(String html) {
        return Jsoup.parse(html).text();
    }

    /**
     * Checks whether a given URL is a Google Map URL
     * @param url URL to be checked
     * @return True if the URL is a Google Map URL, False otherwise
     */
    private boolean isGoogleMapUrl(@NonNull String url) {
        // matches() needs the whole URL to fit. The coordinates must close it, followed only by
        // one whitespace character, a slash or a zoom part such as ",15z".
        return url.matches("^.*(?:google(?:\\.[a-zA-Z]{2,})+\\/maps|maps.google(?:\\.[a-zA-Z]{2,})+).+?(?:(?:(?:place|search)\\/)|@?)(-?\\d{1,3}\\.\\d+,-?\\d{1,3}\\.\\d+)(?:\\s|\\/|$|,\\d+(?:\\.\\d+)?z)");
    }
    /**
     * Checks whether the response is for an image file
     * @param response Link response
     * @return True if the link is for an image, False otherwise
     */
    private boolean isImageResponse(@NonNull Response response) {
        String url = response.request().url().toString();
        ResponseBody body = response.body();
        // The extension test is case-sensitive and anchored at the end. So "a.JPG" or "a.jpg?x=1"
        // counts only through an image content type.
        return (body != null && isImageType(body.contentType())) || url.matches("(.+?)\\.(jpg|png|gif|bmp)$");
    }

    /**
     * Determines if a MediaType is of type image
     *
     * @param mediaType MediaType for this call
     * @return True if the MediaType is of type image, False otherwise
     */
    private static boolean isImageType(@Nullable MediaType mediaType) {
        // Only the top-level type is checked, so any image subtype counts.
        return mediaType != null && "image".equals(mediaType.type());
    }

    /**
     * Determines if a MediaType is of type text/xhtml
     *
     * @param mediaType MediaType for this call
     * @return True if the MediaType is of type text/xhtml, False otherwise
     */
    private static boolean isTextType(@Nullable MediaType mediaType) {
        // Any text subtype counts, plus application/xml and application/xhtml+xml. Type and
        // subtype compare case-sensitively.
        return mediaType != null && (
                "text".equals(mediaType.type()) ||
                        ("application".equals(mediaType.type()) &&
                                ("xml".equals(mediaType.subtype()) || "xhtml+xml".equals(mediaType.subtype()))));
    }

    /**
     * Checks whether the response is for a text file
     * @param response Response for the specified link call
     * @return True if the response is for a text file, False otherwise
     */
    private boolean isTextResponse(@NonNull Response response) {
        ResponseBody body = response.body();
        return body != null && isTextType(body.contentType());
    }

    /**
     * From a list with contents from the response body, find the charset in HTML
     * @param charsets list with charsets
     * @return charset or a null string if no charsets specified from the list
     */
    @Nullable
    private String findCharset(@NonNull List<String> charsets) {
        // The value ends at the first quote, space, semicolon or comma, and one of them must
        // follow it. For example, content="text/html; charset=ISO-8859-1" gives ISO-8859-1.
        String php = RegexUtils.findFirstGroup(charsets, "(?i).*charset=[\"']?(.+?)['\" ;,]", 1);
        if (!TextUtils.isEmpty(php)) {
            // Make sure that we don't load other resources
            php = stripHtml(php);
        }
        return php;
    }

    /**
     * Get The content value from a meta tag
     *
     * @param meta string containing one meta tag
     * @return content value from the tag or empty string
     */
    @NonNull
    private String extractMetaContent(@NonNull String meta) {
        // Only double-quoted content values are read.
        String content = RegexUtils.findGroup(meta, "(?i)content=\"(.*?)\"", 1);
        // Make sure that we don't load other resources
        content = stripHtml(content);
        return content;
    }

    /**
     * Clean up HTML characters before they are displayed
     *
     * @param stringWithHtmlEncoding string to remove html encoding from
     * @return a cleaned string or an empty one
     */
    @NonNull
    private String htmlToText(@NonNull String stringWithHtmlEncoding) {
        // Null and empty input both give "".
        if (!TextUtils.isEmpty(stringWithHtmlEncoding)) {
            return Jsoup.parse(stringWithHtmlEncoding).text();
        } else {
            return "";
        }
    }

    /**
     * Put a meta tag into a specified map if it is not empty
     * @param metaTags metadata map
     * @param key key
     * @param value can be empty
     */
    private void putIfNotEmpty(@NonNull Map<String, String> metaTags, @NonNull String key,
                               @NonNull String value) {
        // An empty value never overwrites, so the seeded "" or an earlier non-empty value
        // survives.
        if (value.length() > 0) {
            metaTags.put(key, value);
        }
    }

    //endregion

    //region Runnable Interface Methods

    @Override
    public void run() {

        if (callback == null) {
            return;
        }

        // Make sure we have something to work with
        if (urls == null || urls.isEmpty()) {
            return;
        }

        for (URL url : urls) {

            String link = url.toString();

            // Skip processing of null values or empty strings.
            if (TextUtils.isEmpty(link)) {
                callback.onUrlResult(url, null, LoadResult.UNKNOWN_HOST);
                continue;
            }

            // Fields as filled below: type holds the title, title holds the description, and
            // members holds the image URLs. Key holds the sanitized page HTML, status holds the
            // subject before the first '&', and name holds its host.
            ChatDetails chatDetails = new ChatDetails();

            Response response = null;
            try {
                Request.Builder builder = new Request.Builder();
                builder.url(link);
                CacheControl.Builder cacheBuilder = new CacheControl.Builder();
                cacheBuilder.maxAge(1, TimeUnit.MINUTES);
                Request request = builder.cacheControl(cacheBuilder.build()).build();

                response = GlobalStateHolder.getInstance().getRequestQueue().newCall(request).execute();
                if (!response.isSuccessful()) {
                    callback.onUrlResult(url, null, LoadResult.BAD_RESPONSE);
                    continue;
                }
                // Initialize the subject value with the response url
                chatDetails.setSubject(response.request().url().toString());
                final String subject = chatDetails.getSubject();

                // Dropbox links are never handled as images here. They are scraped when the body
                // is text and otherwise left without title or images.
                if (isImageResponse(response) && !subject.contains("dropbox")) {
                    // If url points to the image, add it and discard HTML scraping
                    LinksLoggerHolder.getInstance().logDebug(TAG, "run", "Link is an image: " + subject);
                    chatDetails.getMembers().add(subject);
                    chatDetails.setType("");
                    chatDetails.setTitle("");
                } else if (!isTextResponse(response)) {
                    LinksLoggerHolder.getInstance().logDebug(TAG, "run", "Link is not JSOUP friendly: " + subject);
                    chatDetails.setType("");
                    chatDetails.setTitle("");
                } else {
                    Document doc = null;

                    ResponseBody body = response.body();
                    if (body != null) {
                        // The same key string feeds the meta, title and description scraping
                        // below.
                        doc = Jsoup.parse(readBodyAsString(body));
                        chatDetails.setKey(StringSanitizer.sanitize(doc.toString()));
                    }

                    // First scrape the meta data
                    Map<String, String> metaTags = parseMetaTags(chatDetails.getKey());
                    chatDetails.setAttributes(metaTags);

                    // Extract the title
                    chatDetails.setType(extractTitle(chatDetails.getKey(), metaTags));

                    // Extract the description
                    chatDetails.setTitle(extractDescription(chatDetails.getKey(), metaTags));

                    // Extract the image items
                    chatDetails.setMembers(extractImages(doc, subject, metaTags));
                }
            } catch (UnknownHostException e) {
                LinksLoggerHolder.getInstance().logDebug(TAG, "run", "Could not resolve address for host " +
                        "with name " + link);
                callback.onUrlResult(url, null, LoadResult.UNKNOWN_HOST);
                continue;
            } catch (Exception e) {
                // Any other failure, including one thrown while parsing or scraping, is reported
                // as UNREACHABLE.
                LinksLoggerHolder.getInstance().logDebug(TAG, "run", "Could not reach host with name " + link);
                callback.onUrlResult(url, null, LoadResult.UNREACHABLE);
                continue;
            } finally {
                // This runs on every path, including the continue after a bad response and both
                // catch blocks.
                if (response != null) {
                    if (response.body() != null) {
                        response.body().close();
                    }
                }
            }

            // Reached only when no earlier branch has posted a result for this URL.
            final String subject = chatDetails.getSubject();
            if (!TextUtils.isEmpty(subject)) {
                // Remove the arguments to get the assumed 'status' and 'name' of the URL.
                String[] sections = subject.split("&");
                if (sections.length > 0) {
                    chatDetails.setStatus(sections[0]);
                }
                // Get the 'name
                chatDetails.setName(extractHost(subject));
            }

            // remove all HTML characters (eg &pound; or &euro; etc)
            chatDetails.setTitle(htmlToText(chatDetails.getTitle()));

            // Post finished process
            callback.onUrlResult(url, chatDetails, LoadResult.SUCCESS);
        }
    }

    //endregion

    /**
     * Result codes posted to the callback.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface LoadResult {
        /**
         * The resource response is successful.
         */
        int SUCCESS = 0;

        /**
         * The host could not be resolved or the link is empty.
         */
        int UNKNOWN_HOST = -1;

        /**
         * The response is not valid for downloading this resource.
         */
        int BAD_RESPONSE = -2;

        /**
         * The host is unreachable.
         */
        int UNREACHABLE = -3;

    }
}

/*
 * Reads one value from an XML settings stream. Under the parseRoot element, the first settingRoot
 * child whose name attribute is gsma.joyn.enabled has its value attribute returned.
 * readSettingValue walks the children with a pull parser and hands the match to readSetting, which
 * reads the attribute and advances to the element's end tag.
 */
package sg.caltevia.tpg4gvoice.utils;

import android.util.Xml;

import androidx.annotation.NonNull;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Xml parser reading the value of the gsma.joyn.enabled setting
 */
public class XmlSettingParser {

    /**
     * The first tag must be parseRoot, or require throws XmlPullParserException. The stream is not
     * closed here.
     */
    public static String readSettingValue(
            @NonNull InputStream in,
            @NonNull String parseRoot,
            @NonNull String settingRoot

    ) throws XmlPullParserException, IOException {
        XmlPullParser parser = Xml.newPullParser();
        // With namespaces off, tag names are compared exactly as written, prefixes included.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        parser.setInput(in, null);
        parser.nextTag();
        parser.require(XmlPullParser.START_TAG, null, parseRoot);

        while (parser.next() != XmlPullParser.END_TAG) {
            // Text and other non-start events between children are skipped.
            if (parser.getEventType() != XmlPullParser.START_TAG) {
                continue;
            }
            String settingRootName = parser.getName();
            if (settingRootName.equals(settingRoot)
                    && "gsma.joyn.enabled".equals(parser.getAttributeValue(null, "name"))) {
                return readSetting(parser, settingRoot);
            } else if (settingRootName.equals(settingRoot)) {
                // Other settings have no child elements; move to their end tag and go on.
                parser.nextTag();
                // Throws XmlPullParserException if a non-matching settingRoot element has child
                // elements.
                parser.require(XmlPullParser.END_TAG, null, settingRoot);
            }
        }
        // null means no gsma.joyn.enabled settingRoot element was found before the loop reached an end tag.
        return null;
    }

    private static String readSetting(
        @NonNull XmlPullParser parser,
        @NonNull String settingRoot
    )
            throws XmlPullParserException, IOException {

        // Stays empty if the element doesn't match; it becomes null when the value attribute is
        // absent.
        String value = "";
            parser.require(XmlPullParser.START_TAG, null, settingRoot);
        String settingRootName = parser.getName();
        String name = parser.getAttributeValue(null, "name");

        if (settingRootName.equals(settingRoot) && name.equals("gsma.joyn.enabled")) {
            value = parser.getAttributeValue(null, "value");
            parser.nextTag();
        }
        parser.require(XmlPullParser.END_TAG, null, settingRoot);
        return value;
    }
}

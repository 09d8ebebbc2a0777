/*
 * Reads a provisioning XML stream with a pull parser and builds a TaggedPayload of nested
 * ConfigCharacteristic objects. parse resets the two static fields, then feeds each parser event
 * to handleEvent. An opening characteristic tag pushes a new characteristic, parm tags add values
 * to the one on top of the stack, and the closing tag pops it into its parent or, at the outermost
 * level, into the payload's secondary list. Because this state is static, parse must not run on
 * two streams at once, and handleEvent depends on parse having set the fields first.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Stack;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Template config xml file parser.
 *
 */
public abstract class TemplateConfigParser {

    /**
     * Keeps track of the parsed config.
     */
    public static TaggedPayload config;

    /**
     * A stack of characteristics to be used when creating the hierarchy.
     */
    public static Stack<ConfigCharacteristic> characteristicStack;

    /**
     * Parses the template into a {@link TaggedPayload}.
     *
     * @param xmlFileStream The stream of the config template.
     * @return A {@link TaggedPayload} containing the {@link ConfigCharacteristic}s, or null if parsing fails.
     */
    public static TaggedPayload parse(InputStream xmlFileStream) {
        UiLog.debug("TemplateConfigParser", "parse", "Parsing the config file");

        // Fresh state on every call, so nothing from an earlier parse carries into this one.
        config = new TaggedPayload(16);
        characteristicStack = new Stack<>();

        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);

            XmlPullParser parser = factory.newPullParser();
            parser.setInput(xmlFileStream, "UTF-8");

            // Parse all the XML file elements
            int event = parser.getEventType();
            // The first event is START_DOCUMENT, which handleEvent passes over. Every later event
            // up to END_DOCUMENT is handled, and END_DOCUMENT itself ends the loop.
            while ( event != XmlPullParser.END_DOCUMENT ) {
                handleEvent(parser, event);
                event = parser.next();
            }

            // The stream is closed only on success. On a parse or read error, the method logs and
            // returns null without closing it.
            xmlFileStream.close();

            return config;

        } catch ( XmlPullParserException e ) {
            UiLog.error("TemplateConfigParser", "parse", StringBuilderUtils.builderOf("Failed parsing the config: ").append(e.getMessage()).toString());
        } catch ( IOException e ) {
            UiLog.error("TemplateConfigParser", "parse", StringBuilderUtils.builderOf("Failed reading the config: ").append(e.getMessage()).toString());
        }

        return null;
    }

    public static void handleEvent(XmlPullParser parser, int event) {
        // getName gives null for events that are not tags. Only the tag cases read it, and
        // equalsIgnoreCase on a literal simply returns false for null.
        String name = parser.getName();

        switch ( event ) {

            case XmlPullParser.START_TAG:

                // Tag names match regardless of case, so CHARACTERISTIC counts too. A missing type
                // attribute gives a null type.
                if ( "characteristic".equalsIgnoreCase(name) ) {

                    String type = parser.getAttributeValue(null, "type");

                    ConfigCharacteristic characteristic = new ConfigCharacteristic(type);
                    characteristicStack.add(characteristic);

                } else if ( "parm".equalsIgnoreCase(name) ) {

                    String nameParam = parser.getAttributeValue(null, "name");
                    String value = parser.getAttributeValue(null, "value");
                    String overwrite = parser.getAttributeValue(null, "overwrite");

                    ConfigParam param = new ConfigParam(nameParam, value, overwrite);
                    // A parm goes to the innermost open characteristic. A parm outside any
                    // characteristic finds an empty stack, and peek throws EmptyStackException,
                    // which parse does not catch.
                    characteristicStack.peek().values.add(param);

                } else if ( "wap-provisioningdoc".equalsIgnoreCase(name) ) {

                    String version = parser.getAttributeValue(null, "version");

                    // The version attribute of the document element becomes the payload's primary
                    // value.
                    config.primary = version;
                }

                break;

            case XmlPullParser.END_TAG:

                if ( "characteristic".equalsIgnoreCase(name) ) {

                    // Popping on the closing tag builds the hierarchy. For characteristic A
                    // containing B, B closes first and is added to A's children. A then closes
                    // with the stack empty and goes into the top-level list.
                    ConfigCharacteristic characteristic = characteristicStack.pop();
                    if ( !characteristicStack.isEmpty() ) {
                        characteristicStack.peek().children.add(characteristic);
                    } else {
                        ((List) config.secondary).add(characteristic);
                    }
                }
                break;
        }
    }
}

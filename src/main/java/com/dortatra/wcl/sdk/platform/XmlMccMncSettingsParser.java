/*
 * Loads MCC/MNC-specific settings from the asset mcc_mnc_settings.xml into the rules list at
 * construction, then answers lookups with the first matching rule. readXmlConfig opens the asset
 * and readXml drives an XML pull parser. Every event goes to parseTagSettingsItem, which builds
 * items from state kept across events: the current item, the pending property name and the last
 * text read. Parse or I/O errors are logged and end parsing, keeping any rules already read.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.platform.entities.MccMncItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.StringBuilderUtils;

public class XmlMccMncSettingsParser
{
    public List<MccMncItem> rules = new ArrayList<>();
    /**
     * Parse state carried between events; currentText holds the trimmed text of the latest text
     * event and is reset to an empty string after every end tag.
     */
    private MccMncItem currentItem = null;
    private String currentKey;
    private String currentText;
    private Context context;
    private static String TAG = "COMLib.XmlMccMncSettingsParser";

    public XmlMccMncSettingsParser(Context context)
    {
    	this.context = context;
        readXmlConfig();
    }

    private void parseTagSettingsItem(XmlPullParser parser, int eventType)
    {
        switch (eventType) 
        {
            case XmlPullParser.START_DOCUMENT:
                break;
            // Element names are compared without regard to case, so ITEM and item both open a
            // rule.
            case XmlPullParser.START_TAG:
                if (parser.getName().equalsIgnoreCase("item"))
                {
                    currentItem = new MccMncItem();
                    currentItem.setName(parser.getAttributeValue(null, "name"));
                }
                else if (parser.getName().equalsIgnoreCase("property"))
                {
                    currentKey = parser.getAttributeValue(null, "name");
                }
                break;
            case XmlPullParser.TEXT:
                currentText = parser.getText();
                if (currentText != null)
                    currentText = currentText.trim();
                break;
            // For example, an item named a containing mcc text " x " and a property named k with
            // text v yields a rule named a with mcc regex "x" and property k=v, added when the
            // item closes. The mcc, mnc and property elements must sit inside an item, since they
            // write to currentItem.
            case XmlPullParser.END_TAG:
                if (parser.getName().equalsIgnoreCase("item"))
                {
                    if (currentItem != null)
                        rules.add(currentItem);
                }
                else if (parser.getName().equalsIgnoreCase("mcc"))
                {
                    currentItem.setMccRegex(currentText);
                }
                else if (parser.getName().equalsIgnoreCase("mnc"))
                {
                    currentItem.setMncRegEx(currentText);
                }
                else if (parser.getName().equalsIgnoreCase("property"))
                {
                    // The name is cleared once used, and a property with no name attribute leaves
                    // it null, so that property is skipped.
                    if (currentKey != null)
                    {
                        currentItem.addProperty(currentKey, currentText);
                        currentKey = null;
                    }
                }
                // An empty element, such as an mcc with no text, produces no text event and so
                // gets an empty string rather than text left over from the previous element.
                currentText = "";
                break;

            default:
                break;
        }
    }

    private void readXml(InputStream stream)
    {
        XmlPullParserFactory factory;

        try
        {
            factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(stream, "UTF-8");
            int eventType = parser.getEventType();
            // Each event, starting with the one current right after setInput, goes to
            // parseTagSettingsItem before the parser advances.
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                parseTagSettingsItem(parser, eventType);
                eventType = parser.next();
            }
        }
        catch (XmlPullParserException e)
        {
            ReportManagerAPI.error(TAG, e.getMessage());
        }
        catch (IOException e)
        {
            ReportManagerAPI.error(TAG, e.getMessage());
        }
    }

    private void readXmlConfig()
    {
        // If the asset cannot be opened, the list stays empty and getMatch returns null for every
        // query.
        rules.clear();
        AssetManager assetManager = context.getAssets();
        InputStream stream = null;
        try
        {
            stream = assetManager.open("mcc_mnc_settings.xml");
            readXml(stream);
            stream.close();
        }
        catch (IOException e)
        {
            ReportManagerAPI.error(TAG, e.getMessage());
            e.printStackTrace();
        }
        ReportManagerAPI.info(TAG, StringBuilderUtils.builderOf("MCC MNC settings found:").append(rules.size()).toString());
    }

    /**
     * Rules are tried in file order, and the first one whose match accepts both values wins; the
     * result is null when none match or no rules were loaded.
     */
    public MccMncItem getMatch(String aIMSI, String aMNC)
    {
        for (MccMncItem item : rules)
        {
            if (item.match(aIMSI, aMNC))
            {
                return item;
            }
        }
        return null;
    }
}

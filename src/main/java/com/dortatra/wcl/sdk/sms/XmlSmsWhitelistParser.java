/*
 * Loads SMS whitelist rules from the asset sms_whitelist.xml when constructed and answers which
 * rule, if any, matches a sender and a message body. readXmlConfig opens the asset, readXml drives
 * an XmlPullParser event loop, and parseTagWhitelist turns the events into WhitelistItem objects,
 * carrying currentItem and currentText as state between events. Each item element yields one rule:
 * its name attribute gives the name, and its originator and text child elements give the two
 * patterns. Read and parse errors are logged, and any rules added before the error stay in the
 * list.
 */
package com.dortatra.wcl.sdk.sms;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.sms.entities.WhitelistItem;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlSmsWhitelistParser {
	private Context context;
	private static String TAG = "COMLib.XmlSmsWhitelistParser";
	private WhitelistItem currentItem = null;
	private String currentText;
	/**
	 * Filled in document order, and getMatch depends on that order because the first matching rule
	 * wins.
	 */
	public List<WhitelistItem> rules = new ArrayList<WhitelistItem>();

	public XmlSmsWhitelistParser(Context c) {
		this.context = c;
		readXmlConfig();
	}

	/**
	 * A start tag named item begins a new rule, text events keep the trimmed text, and end tags
	 * store that text as the originator or text pattern, or add the rule when item closes. For
	 * example, <item name="a"><originator>X</originator><text>Y</text></item> yields a rule named
	 * a with patterns X and Y.
	 */
	private void parseTagWhitelist(XmlPullParser parser, int parserEvent) {
		switch (parserEvent) {
		case XmlPullParser.START_DOCUMENT:
			break;

		case XmlPullParser.START_TAG:
			if (parser.getName().equalsIgnoreCase("item")) {
				currentItem = new WhitelistItem();
				currentItem.setName(parser.getAttributeValue(null, "name"));
			}
			break;

		case XmlPullParser.END_TAG:
			if (parser.getName().equalsIgnoreCase("item") && currentItem != null) {
				rules.add(currentItem);
			} else if (parser.getName().equalsIgnoreCase("originator")) {
				currentItem.setOriginator(currentText);
			} else if (parser.getName().equalsIgnoreCase("text")) {
				currentItem.setText(currentText);
			}
			// Clearing after every end tag stops an end tag with no text event before it from
			// reusing the previous element's text; an empty <text/> gets "" rather than the
			// originator value.
			currentText = "";
			break;

		case XmlPullParser.TEXT:
			// Whitespace between tags also arrives as text events; trimming turns those into empty
			// strings and strips indentation around pattern values.
			currentText = parser.getText();
			if (currentText != null)
				currentText = currentText.trim();
			break;
		}
	}

	private void readXml(InputStream inputStream) {

		final XmlPullParserFactory factory;
		final XmlPullParser parser;
		try {
			factory = XmlPullParserFactory.newInstance();
			// With namespace awareness on, getName returns the local name without any prefix,
			// which the tag comparisons rely on.
			factory.setNamespaceAware(true);
			parser = factory.newPullParser();

			parser.setInput(inputStream, "UTF-8");

			int parserEvent = parser.getEventType();
			// getEventType starts at START_DOCUMENT, so the first call sees that event; next()
			// advances until END_DOCUMENT ends the loop.
			while (parserEvent != XmlPullParser.END_DOCUMENT) {
				parseTagWhitelist(parser, parserEvent);
				parserEvent = parser.next();
			}
		} catch (XmlPullParserException e) {
			ReportManagerAPI.error(TAG, e.getMessage());
		} catch (IOException e) {
			ReportManagerAPI.error(TAG, e.getMessage());
		}

	}

	private void readXmlConfig() {
		// Clearing first makes a load replace the list instead of appending to it.
		rules.clear();
		final AssetManager am = context.getAssets();
		InputStream inputStream;
		try {
			// A missing asset throws IOException here, which leaves the list empty and logs a
			// count of zero.
			inputStream = am.open("sms_whitelist.xml");
			readXml(inputStream);
			inputStream.close();
		} catch (IOException e) {
			ReportManagerAPI.error(TAG,e.getMessage());
		}
		ReportManagerAPI.info(TAG, "SMS Whitelist rules found:" + rules.size());
	}

	/**
	 * Returns the first rule in file order whose two patterns both match, or null when none
	 * matches; a null origin or text never matches any rule.
	 */
	public WhitelistItem getMatch(String origin, String text) {
		for (WhitelistItem item : rules) {
			if (item.match(origin, text)) {
				return item;
			}
		}
		return null;
	}

}

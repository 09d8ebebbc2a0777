/*
 * Loads MMS center settings from the bundled asset mms_settings.xml into a map keyed by "mcc_mnc",
 * then answers lookups by that key. The constructor runs the whole load synchronously.
 * readXmlConfig opens the asset, readXml pulls XML events one at a time, and parseTagMmsc turns
 * those events into MmsSettings objects. Parsing state is kept in fields shared across events: the
 * entry being built, the last text seen, and whether the parser is inside a proxy element.
 */
package com.dortatra.wcl.sdk.mms;

import android.content.Context;
import android.content.res.AssetManager;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sdk.mms.entities.MmsSettings;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlMmsParser {

	private static String TAG = "COMLib.XmlMmsParser";
	
	private Context context;
	
	/**
	 * Entry under construction. It is replaced at each Mmsc start tag and stored in settings at
	 * the matching end tag.
	 */
	private MmsSettings current;
	/**
	 * Filled once by the constructor; keys follow MmsSettings.getKey().
	 */
	public Map<String, MmsSettings> settings = new HashMap<String, MmsSettings>();
	
	/**
	 * Holds the text of the latest TEXT event and is read by end tags. It is reset to "" after
	 * every end tag, so an empty element such as <host></host> yields "" instead of the previous
	 * element's text.
	 */
	private String currentText;
	
	/**
	 * True only between a proxy start tag and its end tag, so host and port elements outside a
	 * proxy are ignored.
	 */
	private boolean hasProxy = false;
	
	public XmlMmsParser(Context context){
		this.context = context;
		readXmlConfig();
	}
	
	private void parseTagMmsc(XmlPullParser parser,int currentEvent){
		switch (currentEvent) {
		case XmlPullParser.START_TAG:
			if(parser.getName().equalsIgnoreCase("Mmsc")){
				current = new MmsSettings();
				hasProxy = false;
					
				// A missing attribute comes back null. An entry with a null mcc or mnc gets a null
				// key and is dropped at its end tag.
				current.setName(parser.getAttributeValue(null, "name"));
				current.setMcc(parser.getAttributeValue(null, "mcc"));
				current.setMnc(parser.getAttributeValue(null, "mnc"));
					
			}else if(parser.getName().equalsIgnoreCase("url")){
				current.setUrl(parser.getText());
			}else if(parser.getName().equalsIgnoreCase("proxy")){
				hasProxy = true;
			}else if(parser.getName().equalsIgnoreCase("mms_size")){
				try{
					current.setMmsSize(Integer.parseInt(parser.getText()));
				}catch(NumberFormatException e){}
			}else if(parser.getName().equalsIgnoreCase("concatenated_sms")){
				try{
					current.setConcatenatedSms(Integer.parseInt(parser.getText()));
				}catch(NumberFormatException e){}
			}
			break;
		case XmlPullParser.TEXT:
			currentText = parser.getText();
			break;
		case XmlPullParser.END_TAG:
			// Files the entry under getKey(). A later Mmsc with the same mcc and mnc replaces the
			// earlier one; for example, two entries keyed "214_07" leave only the second in the
			// map.
			if(parser.getName().equalsIgnoreCase("Mmsc")){
				if(current != null){
					if(current.getKey() != null)
						settings.put(current.getKey(), current);
				}
			}else if(parser.getName().equalsIgnoreCase("proxy")){
				hasProxy = false;
			}else if(parser.getName().equalsIgnoreCase("url")){
				
				// The URL kept is the text collected since the url start tag.
				current.setUrl(currentText);
				
			}else if(parser.getName().equalsIgnoreCase("host")){
				
				if(hasProxy && current != null)
					current.setProxyHost(currentText);
				
			}else if(parser.getName().equalsIgnoreCase("port")){
				
				// A port that does not parse as an integer is skipped, leaving the earlier value,
				// which defaults to 0.
				if(hasProxy && current != null)
				try{
					current.setProxyPort(Integer.parseInt(currentText));
				}catch(NumberFormatException e){}
				
			}else if(parser.getName().equalsIgnoreCase("mms_size")){
				try{
					current.setMmsSize(Integer.parseInt(currentText));
				}catch(NumberFormatException e){}
			}else if(parser.getName().equalsIgnoreCase("concatenated_sms")){
				try{
					current.setConcatenatedSms(Integer.parseInt(currentText));
				}catch(NumberFormatException e){}
			}
			currentText = "";
			break;
		
		}
	}
	
	private void readXml(InputStream in){
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser xpp = factory.newPullParser();
			xpp.setInput(in, "UTF-8");
			
			int eventType = xpp.getEventType();
			// The first event passed on is START_DOCUMENT, which parseTagMmsc ignores. A parse or
			// read error stops the loop and is logged, and any entries already stored stay in the
			// map.
			while (eventType != XmlPullParser.END_DOCUMENT) {
				parseTagMmsc(xpp, eventType);
				eventType = xpp.next();
	        }
		}catch (XmlPullParserException e) {
			ReportManagerAPI.error(TAG, e.getMessage());
        }catch (IOException e) {
        	ReportManagerAPI.error(TAG, e.getMessage());
		}
	}
	
	private void readXmlConfig(){
		
		// Cleared first so that each load starts from an empty map.
		settings.clear();
		AssetManager assetManager = context.getAssets();
		InputStream ims;
		
		try {
			ims = assetManager.open("mms_settings.xml");
	        
	        readXml(ims);
	        ims.close();
	    }catch (IOException e) {
	        ReportManagerAPI.error(TAG, e.getMessage());
	    	e.printStackTrace();
	    }
		
		// The logged count is the number of distinct keys, not the number of Mmsc elements read.
		ReportManagerAPI.info(TAG, "Mmsc settings found:"+settings.size());
		
	}
	
	
	/**
	 * Returns null when either code is null or when no entry has that key.
	 */
	public MmsSettings getSetting(String mcc, String mnc){
		
		if(mcc == null || mnc == null)
			return null;
		
		// Uses the same format as MmsSettings.getKey, so mcc "214" and mnc "07" look up "214_07".
		// The match is exact, so an mnc of "7" would not find that entry.
		String key = mcc+"_"+mnc;
		String msg = "Retrieving Mmsc settings for key:"+key;
		ReportManagerAPI.info(TAG, msg);
		
		return settings.get(key);
	}
	
}

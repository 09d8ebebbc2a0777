/*
 * Base for capability managers that, when constructed, reads the ContactsDataKind entries of an
 * XML resource into a set of MIME types and then configures the shared Capability constants. Each
 * capability gets its tag strings. Several also get on and off MIME type values, whose
 * availability flag comes from that set, plus label string ids and theme attribute ids. Parsing
 * has to finish before isMimeTypeAvailable is called, so the capability setup comes after it. The
 * Capability fields are static, so every new instance rewrites them.
 */
package unnamed;

import android.content.res.XmlResourceParser;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dortatra.wcl.COMLibApp;

import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.capabilities.Capability;

public abstract class CapabilitiesManagerBase implements CapabilitiesCache {

    /**
     * Log tag supplied by the subclass; every log line written by this class uses it.
     */
    public final String tag;

    /**
     * MIME types read from the resource; set once at the end of parsing and queried by
     * isMimeTypeAvailable.
     */
    public Set<String> availableMimeTypes;

    public CapabilitiesManagerBase(@NonNull String str) {
        this.tag = str;

        UiLog.info(this.tag,"BaseCapabilitiesManagerImpl", "Manager created!");

        // Filled as a local set and published to availableMimeTypes only after parsing ends,
        // whether it succeeded or not.
        HashSet hashSet = new HashSet();
        UiLog.info(this.tag,"parseMimeTypesAvailable", "Reading contacts.xml...");
        XmlResourceParser xml = null;

        try {
            boolean appFlag = WmcApplication.debugMode;
            // the theme attribute resolves to the contacts.xml resource
            xml = COMLibApp.getContext().getResources().getXml(AttributeManager.INSTANCE.getResourceId(2130968998));
            // Steps past the start-of-document event, so the loop begins at the first event after
            // it.
            xml.next();
            for (int eventType = xml.getEventType(); eventType != XmlPullParser.END_DOCUMENT; eventType = xml.next()) {
                // Only start tags named ContactsDataKind count, and their mimeType attribute in
                // the Android namespace is added. A tag without that attribute adds null, which
                // isMimeTypeAvailable never matches because it rejects empty input.
                if (eventType == XmlPullParser.START_TAG && "ContactsDataKind".equals(xml.getName())) {
                    hashSet.add(xml.getAttributeValue("http://schemas.android.com/apk/res/android", "mimeType"));
                }
            }
        } catch (IOException e) {
            // A read or parse failure is only logged; types collected before the failure are kept
            // and construction continues.
            UiLog.warn(this.tag,"parseMimeTypesAvailable", "Failed reading contacts.xml. " + e.toString());
        } catch (XmlPullParserException e) {
            UiLog.warn(this.tag,"parseMimeTypesAvailable", "Failed parsing contacts.xml. " + e.toString());
        } finally {
            // The parser is closed on every path; the null check covers getXml throwing before xml
            // is assigned.
            if (xml != null) {
                xml.close();
            }
        }

        UiLog.info(this.tag,"parseMimeTypesAvailable", "MIME types available: " + hashSet);
        // From here on isMimeTypeAvailable reads this set, and the capability values below depend
        // on it.
        this.availableMimeTypes = hashSet;
        // Tags are the strings a capability is matched by; a capability can carry more than one,
        // as IM and FILE_TRANSFER do.
        Capability.JOYN_OFFLINE.tags = new String[]{"JOYNOFFLINE"};
        Capability.AUTOMATA.tags = new String[]{"AUTOMATA"};
        Capability.RCSE_ENABLED.tags = new String[]{"RCSEENABLED"};
        Capability.IM.tags = new String[]{"RCSIM", "CPMSESSION"};
        // Each on or off value pairs a boolean state with a MIME type and with whether that type
        // was declared in the resource; an undeclared type gets false as its third argument.
        Capability.IM.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.chat", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.chat"));
        Capability.IM.offValue = new CapabilityMimeType(false, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nochat", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nochat"));
        Capability.IP_VOICE_CALL.tags = new String[]{"IPCALL"};
        Capability.IP_VOICE_CALL.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.ipvoicecall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.ipvoicecall"));
        Capability.IP_VOICE_CALL.offValue = new CapabilityMimeType(false, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.noipvoicecall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.noipvoicecall"));
        Capability.IP_VIDEO_CALL.tags = new String[]{"VIDEO"};
        Capability.IP_VIDEO_CALL.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.ipvideocall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.ipvideocall"));
        Capability.IP_VIDEO_CALL.offValue = new CapabilityMimeType(false, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.noipvideocall", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.noipvideocall"));
        Capability.IMAGE_SHARE.tags = new String[]{"GSMAIMAGESHARE"};
        Capability.VIDEO_SHARE.tags = new String[]{"GSMAVIDEOSHARE"};
        Capability.FILE_TRANSFER.tags = new String[]{"RCSIM-FT", "RCSIM-FT-HTTP"};
        Capability.FILE_TRANSFER.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.filetransfer", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.filetransfer"));
        Capability.FILE_TRANSFER.offValue = new CapabilityMimeType(false, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nofiletransfer", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nofiletransfer"));
        Capability.GEOLOCATION_PUSH.tags = new String[]{"GEOPUSH"};
        Capability.GEOLOCATION_PUSH.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.geopush", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.geopush"));
        Capability.GEOLOCATION_PUSH.offValue = new CapabilityMimeType(false, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nogeopush", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.nogeopush"));
        Capability.SHARE.tags = new String[]{"SHARE"};
        Capability.CALL.tags = new String[]{"CALL"};
        // CALL gets only an on value, with no off counterpart.
        Capability.CALL.onValue = new CapabilityMimeType(true, "vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.call", isMimeTypeAvailable("vnd.android.cursor.item/vnd.sg.caltevia.tpg4gvoice.call"));
        Capability.IP_VOICE_CALL_BREAKOUT.tags = new String[]{"IPVOICECALLBREAKOUT"};
        Capability.IP_VIDEO_CALL_BREAKOUT.tags = new String[]{"IPVIDEOCALLBREAKOUT"};
        Capability.GROUP_CHAT.tags = new String[]{"GROUPCHAT"};
        Capability.SMS_BROADCAST.tags = new String[]{"SMSBROADCAST"};
        Capability.CS_CALL.tags = new String[]{"CSCALL"};
        Capability.SMS.tags = new String[]{"SMS"};
        Capability.EMAIL.tags = new String[]{"EMAIL"};
        // string resources of each capability
        Capability.IM.setAltLabelResIds(2131887160, 2131887188);
        Capability.IM.setLabelResIds(2131887159, 2131887187);
        Capability.IP_VOICE_CALL.setAltLabelResIds(2131887182, 2131887196);
        Capability.IP_VOICE_CALL.setLabelResIds(2131887181, 2131887195);
        Capability.IP_VOICE_CALL_BREAKOUT.setAltLabelResIds(2131887182, 2131887196);
        Capability.IP_VOICE_CALL_BREAKOUT.setLabelResIds(2131887181, 2131887195);
        Capability.IP_VIDEO_CALL.setAltLabelResIds(2131887180, 2131887194);
        Capability.IP_VIDEO_CALL.setLabelResIds(2131887179, 2131887193);
        Capability.IP_VIDEO_CALL_BREAKOUT.setAltLabelResIds(2131887180, 2131887194);
        Capability.IP_VIDEO_CALL_BREAKOUT.setLabelResIds(2131887179, 2131887193);
        Capability.FILE_TRANSFER.setAltLabelResIds(2131887172, 2131887190);
        Capability.FILE_TRANSFER.setLabelResIds(2131887165, 2131887189);
        Capability.GEOLOCATION_PUSH.setAltLabelResIds(2131887186, 2131887198);
        Capability.GEOLOCATION_PUSH.setLabelResIds(2131887183, 2131887197);
        Capability.IMAGE_SHARE.setAltLabelResIds(2131887178, 2131887192);
        Capability.IMAGE_SHARE.setLabelResIds(2131887177, 2131887191);
        Capability.VIDEO_SHARE.setAltLabelResIds(2131887214, 2131887202);
        Capability.VIDEO_SHARE.setLabelResIds(2131887213, 2131887201);
        Capability.SHARE.setAltLabelResIds(2131887204, 2131887200);
        Capability.SHARE.setLabelResIds(2131887203, 2131887199);
        // CALL, SMS and EMAIL use the single-id setters instead of the pairs.
        Capability.CALL.setAltLabelResId(2131887158);
        Capability.CALL.setLabelResId(2131887157);
        Capability.CS_CALL.setAltLabelResIds(2131887162, 2131887162);
        Capability.CS_CALL.setLabelResIds(2131887161, 2131887161);
        Capability.SMS.setAltLabelResId(2131887206);
        Capability.SMS.setLabelResId(2131887205);
        Capability.EMAIL.setAltLabelResId(2131887164);
        Capability.EMAIL.setLabelResId(2131887163);
        Capability.ENRICHED_CALL.setAltLabelResIds(2131886350, 2131886350);
        Capability.ENRICHED_CALL.setLabelResIds(2131886350, 2131886350);
        Capability.POST_CALL.setAltLabelResIds(2131887654, 2131887654);
        Capability.POST_CALL.setLabelResIds(2131887654, 2131887654);
        Capability.SHARED_SKETCH.setAltLabelResIds(2131888177, 2131888177);
        Capability.SHARED_SKETCH.setLabelResIds(2131888177, 2131888177);
        Capability.SHARED_MAP.setAltLabelResIds(2131888173, 2131888173);
        Capability.SHARED_MAP.setLabelResIds(2131888173, 2131888173);
        // theme attributes of each capability
        Capability.IM.setExtraResIds(2130969021, 2130969020);
        Capability.IM.sortKey = 2130969022;
        Capability.IP_VOICE_CALL.setExtraResIds(2130969015, 2130969014);
        Capability.IP_VOICE_CALL.sortKey = 2130969016;
        Capability.IP_VIDEO_CALL.setExtraResIds(2130969011, 2130969010);
        Capability.IP_VIDEO_CALL.sortKey = 2130969012;
        Capability.FILE_TRANSFER.setExtraResIds(2130969005, 2130969004);
        Capability.FILE_TRANSFER.sortKey = 2130969006;
        Capability.GEOLOCATION_PUSH.setExtraResIds(2130969018, 2130969017);
        Capability.GEOLOCATION_PUSH.sortKey = 2130969019;
        Capability.IMAGE_SHARE.setExtraResIds(2130969008, 2130969007);
        Capability.IMAGE_SHARE.sortKey = 2130969009;
        Capability.VIDEO_SHARE.setExtraResIds(2130969030, 2130969029);
        Capability.VIDEO_SHARE.sortKey = 2130969031;
        Capability.SHARE.setExtraResIds(2130969024, 2130969023);
        Capability.SHARE.sortKey = 2130969025;
        Capability.IP_VOICE_CALL_BREAKOUT.setExtraResIds(2130969013, 2130969014);
        Capability.IP_VOICE_CALL_BREAKOUT.sortKey = 2130969013;
        Capability.IP_VIDEO_CALL_BREAKOUT.setExtraResIds(2130969011, 2130969010);
        Capability.IP_VIDEO_CALL_BREAKOUT.sortKey = 2130969012;
        Capability.CS_CALL.setExtraResIds(2130969000, 2130968999);
        Capability.CS_CALL.sortKey = 2130969001;
        Capability.SMS.setExtraResIds(2130969027, 2130969026);
        Capability.SMS.sortKey = 2130969028;
        Capability.EMAIL.setExtraResIds(2130969003, 2130969002);
        Capability.CALL.setExtraResIds(2130969015, 2130969014);
        Capability.CALL.sortKey = 2130969016;
        // The enriched calling and chatbot capabilities receive only tags here; the four enriched
        // calling ones had their label ids set above.
        Capability.ENRICHED_CALL.tags = new String[]{"ENRICHEDCALLINGCALLCOMPOSER"};
        Capability.POST_CALL.tags = new String[]{"ENRICHEDCALLINGPOSTCALL"};
        Capability.SHARED_SKETCH.tags = new String[]{"ENRICHEDCALLINGSHAREDSKETCH"};
        Capability.SHARED_MAP.tags = new String[]{"ENRICHEDCALLINGSHAREDMAP"};
        Capability.IS_BOT.tags = new String[]{"ISCHATBOT"};
        // IS_BOT_SUBSCRIBED matches either of two tag strings.
        Capability.IS_BOT_SUBSCRIBED.tags = new String[]{"CHATBOT_SUBSCRIBED_DEPRECATED", "CHATBOT_SUBSCRIBED"};
        Capability.CALL_A_BOT.tags = new String[]{"CALLBOT"};
        Capability.BOT_VERSION.tags = new String[]{"CHATBOTVERSION"};
        Capability.BOT_NOTALLOWFREETEXT.tags = new String[]{"NOTALLOWFREETEXT"};
    }

    /**
     * Returns true only for a non-empty string that was read from the resource; null and empty
     * strings give false. The constructor sets availableMimeTypes before its first call here.
     */
    public final boolean isMimeTypeAvailable(String str) {
        return !TextUtils.isEmpty(str) && this.availableMimeTypes.contains(str);
    }
}

/*
 * Holds a bot profile as Gson reads it from JSON, filling the private fields by reflection through
 * each @SerializedName key, many of which are hyphenated or cased differently from the field
 * names. The tree has two branches: the bot's info, with branding, contact and organisation
 * details under pcc, and its verification record. The nested classes follow the JSON nesting one
 * object per level, so lists often sit inside a wrapper object. Nothing here validates or copies
 * data: getters return the stored references, and a key missing from the JSON leaves its field
 * null, false or 0. The @NonNull and @Nullable marks are declarations only, and this class checks
 * neither.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BotProfile {

    /**
     * Top-level "botinfo" object; it is null when the key is absent, so callers check getBotInfo
     * before reading further down.
     */
    @SerializedName(value = "botinfo") private BotInfo botInfo;
    /**
     * The hyphen makes "bot-verification" unusable as a Java name, so the annotation maps it onto
     * botVerification.
     */
    @SerializedName(value = "bot-verification") private BotVerification botVerification;

    @Nullable public BotInfo getBotInfo() { return this.botInfo; }
    @Nullable public BotVerification getBotVerification() { return this.botVerification; }

    /**
     * Descriptive data of the bot; colour, backgroundImage and website stay as the raw strings
     * from the JSON, and nothing here parses them.
     */
    public static final class BotInfo {

        /**
         * Organisation details sit deeper still, under pcc and then org-details.
         */
        @SerializedName(value = "pcc") private PccInfo pcc;
        @SerializedName(value = "version") private String version;
        @SerializedName(value = "provider") private String provider;
        @SerializedName(value = "email") private String email;
        @SerializedName(value = "colour") private String colour;
        @SerializedName(value = "backgroundImage") private String backgroundImage;
        @SerializedName(value = "website") private String website;
        /**
         * The JSON key "TCPage" starts with capitals, so it needs this explicit mapping onto
         * tcPage.
         */
        @SerializedName(value = "TCPage") private String tcPage;
        @SerializedName(value = "address") private AddressList address;

        @Nullable public AddressList getAddress() { return this.address; }
        @Nullable public String getBackgroundImage() { return this.backgroundImage; }
        @Nullable public String getColour() { return this.colour; }
        @Nullable public String getEmail() { return this.email; }

        /**
         * Precondition: the payload carries "pcc"; the getter returns the field exactly as Gson
         * set it, with no check.
         */
        @NonNull public PccInfo getPcc() { return this.pcc; }

        @Nullable public String getProvider() { return this.provider; }

        @NonNull public String getTcPage() { return this.tcPage; }

        @Nullable public String getVersion() { return this.version; }

        @Nullable public String getWebsite() { return this.website; }
    }

    /**
     * Pairs a pcc-type string with the organisation details; either one may be null.
     */
    public static final class PccInfo {

        @SerializedName(value = "pcc-type") private String pccType;
        @SerializedName(value = "org-details") private OrgDetails orgDetails;

        @Nullable public OrgDetails getOrgDetails() { return this.orgDetails; }

        @Nullable public String getPccType() { return this.pccType; }
    }

    /**
     * Wraps the single verification-info object.
     */
    public static final class BotVerification {

        @SerializedName(value = "verification-info") private VerificationInfo verificationInfo;

        @Nullable public VerificationInfo getVerificationInfo() { return this.verificationInfo; }
    }

    /**
     * Verification fields; expires stays the raw JSON string and is not parsed into a time here.
     */
    public static final class VerificationInfo {

        @SerializedName(value = "expires") private String expires;
        /**
         * Primitive, so an absent "verified" key reads as false.
         */
        @SerializedName(value = "verified") private boolean verified;
        @SerializedName(value = "verified-by") private String verifiedBy;

        @NonNull public String getExpires() { return this.expires; }

        @NonNull public String getVerifiedBy() { return this.verifiedBy; }

        public boolean isVerified() { return this.verified; }
    }

    /**
     * Organisation data; all six parts are optional in this model and come back null when their
     * keys are missing.
     */
    public static final class OrgDetails {

        /**
         * Gson builds this list from a JSON array, one OrgName per element, using the declared
         * generic type.
         */
        @SerializedName(value = "org-name") private List<OrgName> orgNames;
        @SerializedName(value = "org-description") private String orgDescription;
        @SerializedName(value = "category-list") private CategoryList categoryList;
        @SerializedName(value = "comm-addr") private CommAddr commAddr;
        @SerializedName(value = "external-properties") private ExternalProperties externalProperties;
        @SerializedName(value = "media-list") private MediaList mediaList;

        @Nullable public CategoryList getCategoryList() { return this.categoryList; }
        @Nullable public CommAddr getCommAddr() { return this.commAddr; }
        @Nullable public ExternalProperties getExternalProperties() { return this.externalProperties; }
        @Nullable public MediaList getMediaList() { return this.mediaList; }
        @Nullable public String getOrgDescription() { return this.orgDescription; }
        @Nullable public List<OrgName> getOrgNames() { return this.orgNames; }
    }

    public static final class OrgName {

        @SerializedName(value = "display-name") private String displayName;
        @SerializedName(value = "org-name-type") private String orgNameType;

        @NonNull public String getDisplayName() { return this.displayName; }

        @NonNull public String getOrgNameType() { return this.orgNameType; }
    }

    /**
     * Wrapper that matches the JSON shape "category-list": {"category-entry": [...]}, where the
     * entries are plain strings.
     */
    public static final class CategoryList {

        @SerializedName(value = "category-entry") private List<String> categoryEntries;

        @NonNull public List<String> getCategoryEntries() { return this.categoryEntries; }
    }

    /**
     * Contact addresses: one phone record plus a list of URI entries.
     */
    public static final class CommAddr {

        @SerializedName(value = "tel") private Tel tel;
        @SerializedName(value = "uri-entry") private List<UriEntry> uriEntries;

        @NonNull public Tel getTel() { return this.tel; }

        @NonNull public List<UriEntry> getUriEntries() { return this.uriEntries; }
    }

    /**
     * The number itself sits two levels down: tel, then tel-nb, then tel-str.
     */
    public static final class Tel {

        @SerializedName(value = "label") private String label;
        @SerializedName(value = "tel-nb") private TelNumber telNb;
        @SerializedName(value = "tel-type") private String telType;

        @NonNull public String getLabel() { return this.label; }

        @NonNull public TelNumber getTelNb() { return this.telNb; }

        @NonNull public String getTelType() { return this.telType; }
    }

    public static final class TelNumber {

        @SerializedName(value = "tel-str") private String telStr;

        @NonNull public String getTelStr() { return this.telStr; }
    }

    public static final class UriEntry {

        @SerializedName(value = "addr-uri") private String addrUri;
        @SerializedName(value = "addr-uri-type") private String addrUriType;
        @SerializedName(value = "label") private String label;

        @Nullable public String getAddrUri() { return this.addrUri; }

        @NonNull public String getAddrUriType() { return this.addrUriType; }

        @NonNull public String getLabel() { return this.label; }
    }

    /**
     * Flags and texts describing how the bot is presented; the primitive flags read false and
     * subscribers reads 0 when their keys are absent.
     */
    public static final class ExternalProperties {

        @SerializedName(value = "addressCoordinates") private String addressCoordinates;
        @SerializedName(value = "allowCallABot") private boolean allowCallABot;
        @SerializedName(value = "allowOperatorMessaging") private boolean allowOperatorMessaging;
        @SerializedName(value = "allowSubscribers") private boolean allowSubscribers;
        @SerializedName(value = "featureImage") private String featureImage;
        @SerializedName(value = "firstMessage") private String firstMessage;
        @SerializedName(value = "nickname") private String nickname;
        /**
         * The exact count as an int, kept apart from the text in subscribersRange.
         */
        @SerializedName(value = "subscribers") private int subscribers;
        /**
         * Nested menu object, mapped into MenuResponse by the same Gson pass.
         */
        @SerializedName(value = "persistentMenu") private MenuResponse persistentMenu;
        @SerializedName(value = "subscribersRange") private String subscribersRange;
        @SerializedName(value = "shortMessage") private String shortMessage;
        @SerializedName(value = "welcomeImage") private String welcomeImage;
        /**
         * Boxed Boolean, unlike the other flags, so a missing key stays null instead of becoming
         * false.
         */
        @SerializedName(value = "featured") private Boolean featured;
        /**
         * Named isNew because "new" is a Java keyword; the annotation keeps the JSON key as it is.
         */
        @SerializedName(value = "new") private boolean isNew;
        @SerializedName(value = "sponsored") private boolean sponsored;
        @SerializedName(value = "subscribed") private boolean subscribed;

        @Nullable public String getAddressCoordinates() { return this.addressCoordinates; }
        @Nullable public String getFeatureImage() { return this.featureImage; }
        @Nullable public String getFirstMessage() { return this.firstMessage; }
        @NonNull public String getNickname() { return this.nickname; }
        @Nullable public String getShortMessage() { return this.shortMessage; }
        @Nullable public String getSubscribersRange() { return this.subscribersRange; }
        @Nullable public String getWelcomeImage() { return this.welcomeImage; }
        @Nullable public MenuResponse getPersistentMenu() { return this.persistentMenu; }
        public int getSubscribers() { return this.subscribers; }

        public boolean isAllowCallABot() { return this.allowCallABot; }
        public boolean isAllowOperatorMessaging() { return this.allowOperatorMessaging; }
        public boolean isAllowSubscribers() { return this.allowSubscribers; }
        /**
         * Reads false while featured is null.
         */
        public boolean isFeatured() { return Boolean.TRUE.equals(this.featured); }
        public boolean isNew() { return this.isNew; }
        public boolean isSponsored() { return this.sponsored; }
        public boolean isSubscribed() { return this.subscribed; }
    }

    /**
     * Wrapper for the "media-entry" array; the list itself may be null.
     */
    public static final class MediaList {

        @SerializedName(value = "media-entry") private List<MediaEntry> mediaEntries;

        @Nullable public List<MediaEntry> getMediaEntries() { return this.mediaEntries; }
    }

    public static final class MediaEntry {

        @SerializedName(value = "label") private String label;
        @SerializedName(value = "media") private MediaFile media;
        @SerializedName(value = "media-content") private String mediaContent;

        @NonNull public String getLabel() { return this.label; }
        @NonNull public MediaFile getMedia() { return this.media; }
        @NonNull public String getMediaContent() { return this.mediaContent; }
    }

    /**
     * One media reference: the URL plus an optional fingerprint string.
     */
    public static final class MediaFile {

        @SerializedName(value = "fingerprint") private String fingerprint;
        @SerializedName(value = "media-url") private String mediaUrl;

        @Nullable public String getFingerprint() { return this.fingerprint; }
        @NonNull public String getMediaUrl() { return this.mediaUrl; }
    }

    /**
     * Wrapper for the "address-entry" array that BotInfo.getAddress returns.
     */
    public static final class AddressList {

        @SerializedName(value = "address-entry") private List<AddressEntry> addressEntries;

        @Nullable public List<AddressEntry> getAddressEntries() { return this.addressEntries; }
    }

    /**
     * One labelled address held as a single addr-string; nothing here splits it into parts.
     */
    public static final class AddressEntry {

        @SerializedName(value = "label") private String label;
        @SerializedName(value = "addr-string") private String addrString;

        @NonNull public String getLabel() { return this.label; }
        @NonNull public String getAddrString() { return this.addrString; }
    }
}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BotProfile {

    @JsonName(value = "botinfo") private BotInfo botInfo;
    @JsonName(value = "bot-verification") private BotVerification botVerification;

    @Nullable public BotInfo getBotInfo() { return this.botInfo; }
    @Nullable public BotVerification getBotVerification() { return this.botVerification; }

    /**
     * The "botinfo" object: contact details, styling and the nested "pcc" block.
     */
    public static final class BotInfo {

        @JsonName(value = "pcc") private PccInfo pcc;
        @JsonName(value = "version") private String version;
        @JsonName(value = "provider") private String provider;
        @JsonName(value = "email") private String email;
        @JsonName(value = "colour") private String colour;
        @JsonName(value = "backgroundImage") private String backgroundImage;
        @JsonName(value = "website") private String website;
        /**
         * The JSON key is "TCPage" with this exact casing.
         */
        @JsonName(value = "TCPage") private String tcPage;
        @JsonName(value = "address") private AddressList address;

        @Nullable public AddressList getAddress() { return this.address; }
        @Nullable public String getBackgroundImage() { return this.backgroundImage; }
        @Nullable public String getColour() { return this.colour; }
        @Nullable public String getEmail() { return this.email; }

        /**
         * Returns the stored field as is; the annotation adds no check.
         */
        @NonNull public PccInfo getPcc() { return this.pcc; }

        @Nullable public String getProvider() { return this.provider; }

        @NonNull public String getTcPage() { return this.tcPage; }

        @Nullable public String getVersion() { return this.version; }

        @Nullable public String getWebsite() { return this.website; }
    }

    /**
     * Holds "pcc-type" and the organisation details.
     */
    public static final class PccInfo {

        @JsonName(value = "pcc-type") private String pccType;
        @JsonName(value = "org-details") private OrgDetails orgDetails;

        @Nullable public OrgDetails getOrgDetails() { return this.orgDetails; }

        @Nullable public String getPccType() { return this.pccType; }
    }

    /**
     * Wraps the single "verification-info" object.
     */
    public static final class BotVerification {

        @JsonName(value = "verification-info") private VerificationInfo verificationInfo;

        @Nullable public VerificationInfo getVerificationInfo() { return this.verificationInfo; }
    }

    public static final class VerificationInfo {

        /**
         * Kept as the raw string; no date parsing is done.
         */
        @JsonName(value = "expires") private String expires;
        /**
         * Primitive, so it reads false unless the mapping sets it.
         */
        @JsonName(value = "verified") private boolean verified;
        @JsonName(value = "verified-by") private String verifiedBy;

        @NonNull public String getExpires() { return this.expires; }

        @NonNull public String getVerifiedBy() { return this.verifiedBy; }

        public boolean isVerified() { return this.verified; }
    }

    /**
     * Organisation block. The hyphenated JSON keys map to camel-case fields.
     */
    public static final class OrgDetails {

        /**
         * A list of names, each carrying its own type.
         */
        @JsonName(value = "org-name") private List<OrgName> orgNames;
        @JsonName(value = "org-description") private String orgDescription;
        @JsonName(value = "category-list") private CategoryList categoryList;
        @JsonName(value = "comm-addr") private CommAddr commAddr;
        @JsonName(value = "external-properties") private ExternalProperties externalProperties;
        @JsonName(value = "media-list") private MediaList mediaList;

        @Nullable public CategoryList getCategoryList() { return this.categoryList; }
        @Nullable public CommAddr getCommAddr() { return this.commAddr; }
        @Nullable public ExternalProperties getExternalProperties() { return this.externalProperties; }
        @Nullable public MediaList getMediaList() { return this.mediaList; }
        @Nullable public String getOrgDescription() { return this.orgDescription; }
        @Nullable public List<OrgName> getOrgNames() { return this.orgNames; }
    }

    public static final class OrgName {

        @JsonName(value = "display-name") private String displayName;
        @JsonName(value = "org-name-type") private String orgNameType;

        @NonNull public String getDisplayName() { return this.displayName; }

        @NonNull public String getOrgNameType() { return this.orgNameType; }
    }

    public static final class CategoryList {

        @JsonName(value = "category-entry") private List<String> categoryEntries;

        @NonNull public List<String> getCategoryEntries() { return this.categoryEntries; }
    }

    /**
     * Phone and URI contact entries under "comm-addr".
     */
    public static final class CommAddr {

        @JsonName(value = "tel") private Tel tel;
        @JsonName(value = "uri-entry") private List<UriEntry> uriEntries;

        @NonNull public Tel getTel() { return this.tel; }

        @NonNull public List<UriEntry> getUriEntries() { return this.uriEntries; }
    }

    public static final class Tel {

        @JsonName(value = "label") private String label;
        @JsonName(value = "tel-nb") private TelNumber telNb;
        @JsonName(value = "tel-type") private String telType;

        @NonNull public String getLabel() { return this.label; }

        @NonNull public TelNumber getTelNb() { return this.telNb; }

        @NonNull public String getTelType() { return this.telType; }
    }

    public static final class TelNumber {

        @JsonName(value = "tel-str") private String telStr;

        @NonNull public String getTelStr() { return this.telStr; }
    }

    public static final class UriEntry {

        @JsonName(value = "addr-uri") private String addrUri;
        @JsonName(value = "addr-uri-type") private String addrUriType;
        @JsonName(value = "label") private String label;

        @Nullable public String getAddrUri() { return this.addrUri; }

        @NonNull public String getAddrUriType() { return this.addrUriType; }

        @NonNull public String getLabel() { return this.label; }
    }

    /**
     * Free-form "external-properties" object. Keys here are camel case, unlike the hyphenated keys
     * elsewhere.
     */
    public static final class ExternalProperties {

        @JsonName(value = "addressCoordinates") private String addressCoordinates;
        @JsonName(value = "allowCallABot") private boolean allowCallABot;
        @JsonName(value = "allowOperatorMessaging") private boolean allowOperatorMessaging;
        @JsonName(value = "allowSubscribers") private boolean allowSubscribers;
        @JsonName(value = "featureImage") private String featureImage;
        @JsonName(value = "firstMessage") private String firstMessage;
        @JsonName(value = "nickname") private String nickname;
        /**
         * Exact count as an int; subscribersRange holds a separate string form.
         */
        @JsonName(value = "subscribers") private int subscribers;
        @JsonName(value = "persistentMenu") private MenuResponse persistentMenu;
        @JsonName(value = "subscribersRange") private String subscribersRange;
        @JsonName(value = "shortMessage") private String shortMessage;
        @JsonName(value = "welcomeImage") private String welcomeImage;
        /**
         * Boxed, so absence stays distinguishable as null.
         */
        @JsonName(value = "featured") private Boolean featured;
        /**
         * "new" is a Java keyword, so the field is named isNew.
         */
        @JsonName(value = "new") private boolean isNew;
        @JsonName(value = "sponsored") private boolean sponsored;
        @JsonName(value = "subscribed") private boolean subscribed;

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
         * Unboxing throws NullPointerException while featured is null.
         */
        public boolean isFeatured() { return this.featured; }
        public boolean isNew() { return this.isNew; }
        public boolean isSponsored() { return this.sponsored; }
        public boolean isSubscribed() { return this.subscribed; }
    }

    /**
     * Wraps the "media-entry" list.
     */
    public static final class MediaList {

        @JsonName(value = "media-entry") private List<MediaEntry> mediaEntries;

        @Nullable public List<MediaEntry> getMediaEntries() { return this.mediaEntries; }
    }

    public static final class MediaEntry {

        @JsonName(value = "label") private String label;
        @JsonName(value = "media") private MediaFile media;
        @JsonName(value = "media-content") private String mediaContent;

        @NonNull public String getLabel() { return this.label; }
        @NonNull public MediaFile getMedia() { return this.media; }
        @NonNull public String getMediaContent() { return this.mediaContent; }
    }

    /**
     * "media-url" locates the file; "fingerprint" is optional.
     */
    public static final class MediaFile {

        @JsonName(value = "fingerprint") private String fingerprint;
        @JsonName(value = "media-url") private String mediaUrl;

        @Nullable public String getFingerprint() { return this.fingerprint; }
        @NonNull public String getMediaUrl() { return this.mediaUrl; }
    }

    /**
     * Wraps the "address-entry" list; each entry pairs a label with an address string.
     */
    public static final class AddressList {

        @JsonName(value = "address-entry") private List<AddressEntry> addressEntries;

        @Nullable public List<AddressEntry> getAddressEntries() { return this.addressEntries; }
    }

    public static final class AddressEntry {

        @JsonName(value = "label") private String label;
        @JsonName(value = "addr-string") private String addrString;

        @NonNull public String getLabel() { return this.label; }
        @NonNull public String getAddrString() { return this.addrString; }
    }
}

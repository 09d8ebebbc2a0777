/*
 * Gson data model for a chatbot profile document. BotProfileUp24 is the root and holds three
 * optional sections: bot info, verification and the persistent menu, each mapped from a hyphenated
 * or mixed-case JSON key by @SerializedName. The nested static classes mirror the JSON tree:
 * BotInfo carries a PccInfo, whose OrgDetails hold contact addresses, media, categories, names and
 * ExternalProperties, while Verification wraps a VerificationInfo. Gson fills the private fields
 * by reflection, and apart from the null handling in ExternalProperties.isFeatured there is no
 * logic beyond getters. A key missing from the JSON leaves an object or String field null and a
 * primitive at false or 0, whatever the getter annotation says.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

/**
 * Fields are assigned only by Gson through reflection, never in Java code, so unused-member
 * warnings are suppressed across the class.
 */
@SuppressWarnings("unused")
public final class BotProfileUp24 {
    /**
     * Key "botinfo" is all lower case while the field is camel case; the serialized name must
     * match the JSON key exactly, or the section deserializes as null.
     */
    @SerializedName(value = "botinfo")
    private BotInfo botInfo;
    @SerializedName(value = "bot-verification")
    private Verification verification;
    @SerializedName(value = "persistent-menu")
    private PersistentMenu persistentMenu;

    @Nullable
    public BotInfo getBotInfo() {
        return botInfo;
    }

    @Nullable
    public Verification getVerification() {
        return verification;
    }

    @Nullable
    public PersistentMenu getPersistentMenu() {
        return persistentMenu;
    }

    /**
     * Bot details: the pcc tree with the organization data, flat strings such as terms page,
     * provider, email, website, colour and background image, and a nested address list.
     */
    public static final class BotInfo {
        @SerializedName(value = "pcc")
        private PccInfo pcc;
        @SerializedName(value = "version")
        private String version;
        /**
         * The JSON key is "TCPage" with exactly this capitalization; changing its case would stop
         * Gson from filling the field.
         */
        @SerializedName(value = "TCPage")
        private String tcPage;
        @SerializedName(value = "provider")
        private String provider;
        @SerializedName(value = "email")
        private String email;
        @SerializedName(value = "website")
        private String website;
        /**
         * Colour is kept as the raw JSON string; nothing here parses or validates it.
         */
        @SerializedName(value = "colour")
        private String colour;
        @SerializedName(value = "address")
        private AddressList address;
        @SerializedName(value = "backgroundImage")
        private String backgroundImage;

        @Nullable
        public AddressList getAddress() {
            return address;
        }

        @Nullable
        public String getBackgroundImage() {
            return backgroundImage;
        }

        @Nullable
        public String getColour() {
            return colour;
        }

        @Nullable
        public String getEmail() {
            return email;
        }

        /**
         * The annotation is not enforced at runtime: Gson leaves pcc null when the "pcc" key is
         * absent from the JSON.
         */
        @NonNull
        public PccInfo getPcc() {
            return pcc;
        }

        @Nullable
        public String getProvider() {
            return provider;
        }

        @NonNull
        public String getTcPage() {
            return tcPage;
        }

        @Nullable
        public String getVersion() {
            return version;
        }

        @Nullable
        public String getWebsite() {
            return website;
        }
    }

    /**
     * Flags, counts and display strings attached to the organization details. Boolean and int
     * fields are primitives, so a missing key reads as false or 0, the same as an explicit false
     * or 0.
     */
    public static final class ExternalProperties {
        /**
         * Boxed Boolean, unlike the other flags, so an absent key stays null and isFeatured can
         * map it to false.
         */
        @SerializedName(value = "featured")
        private Boolean featured;
        /**
         * The JSON key "new" is a Java keyword, so the field is named isNew and mapped explicitly.
         */
        @SerializedName(value = "new")
        private boolean isNew;
        @SerializedName(value = "subscribed")
        private boolean subscribed;
        @SerializedName(value = "sponsored")
        private boolean sponsored;
        /**
         * The range is kept as a free-form string next to the exact subscribers count below; the
         * two are deserialized independently and are not reconciled.
         */
        @SerializedName(value = "subscribersRange")
        private String subscribersRange;
        @SerializedName(value = "subscribers")
        private int subscribers;
        @SerializedName(value = "nickname")
        private String nickname;
        @SerializedName(value = "firstMessage")
        private String firstMessage;
        @SerializedName(value = "allowOperatorMessaging")
        private boolean allowOperatorMessaging;
        @SerializedName(value = "addressCoordinates")
        private String addressCoordinates;
        @SerializedName(value = "shortMessage")
        private String shortMessage;
        @SerializedName(value = "featureImage")
        private String featureImage;
        @SerializedName(value = "welcomeImage")
        private String welcomeImage;
        @SerializedName(value = "allowCallABot")
        private boolean allowCallABot;
        @SerializedName(value = "allowSubscribers")
        private boolean allowSubscribers;

        public boolean isAllowCallABot() {
            return allowCallABot;
        }

        public boolean isAllowOperatorMessaging() {
            return allowOperatorMessaging;
        }

        public boolean isAllowSubscribers() {
            return allowSubscribers;
        }

        @Nullable
        public String getAddressCoordinates() {
            return addressCoordinates;
        }

        @Nullable
        public String getFeatureImage() {
            return featureImage;
        }

        @Nullable
        public String getFirstMessage() {
            return firstMessage;
        }

        @NonNull
        public String getNickname() {
            return nickname;
        }

        public int getSubscribers() {
            return subscribers;
        }

        @Nullable
        public String getSubscribersRange() {
            return subscribersRange;
        }

        @Nullable
        public String getShortMessage() {
            return shortMessage;
        }

        @Nullable
        public String getWelcomeImage() {
            return welcomeImage;
        }

        /**
         * Comparing against Boolean.TRUE turns both null and false into false and avoids the
         * NullPointerException that unboxing a null would throw; for example, a profile without
         * "featured" returns false.
         */
        public boolean isFeatured() {
            // the field is absent from some profiles
            return Boolean.TRUE.equals(featured);
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isSponsored() {
            return sponsored;
        }

        public boolean isSubscribed() {
            return subscribed;
        }
    }

    /**
     * One media item: a URL string and an optional fingerprint string, both kept as received.
     */
    public static final class Media {
        @SerializedName(value = "media-url")
        private String mediaUrl;
        @SerializedName(value = "fingerprint")
        private String fingerprint;

        @Nullable
        public String getFingerprint() {
            return fingerprint;
        }

        @NonNull
        public String getMediaUrl() {
            return mediaUrl;
        }
    }

    /**
     * Wrapper matching the JSON shape in which the array sits under a "media-entry" key inside the
     * "media-list" object, so Gson needs this extra level.
     */
    public static final class MediaList {
        @SerializedName(value = "media-entry")
        private List<MediaEntry> mediaEntries;

        @Nullable
        public List<MediaEntry> getMediaEntries() {
            return mediaEntries;
        }
    }

    /**
     * Organization block reached through PccInfo; every member is optional, and lists are returned
     * exactly as Gson set them.
     */
    public static final class OrgDetails {
        @SerializedName(value = "comm-addr")
        private CommAddress commAddress;
        @SerializedName(value = "org-description")
        private String orgDescription;
        @SerializedName(value = "media-list")
        private MediaList mediaList;
        @SerializedName(value = "category-list")
        private CategoryList categoryList;
        /**
         * Despite the singular key "org-name", the JSON value is an array, deserialized into a
         * list of OrgName entries, each with a display name and a type.
         */
        @SerializedName(value = "org-name")
        private List<OrgName> orgNames;
        @SerializedName(value = "external-properties")
        private ExternalProperties externalProperties;

        @Nullable
        public CategoryList getCategoryList() {
            return categoryList;
        }

        @Nullable
        public CommAddress getCommAddress() {
            return commAddress;
        }

        @Nullable
        public ExternalProperties getExternalProperties() {
            return externalProperties;
        }

        @Nullable
        public MediaList getMediaList() {
            return mediaList;
        }

        @Nullable
        public String getOrgDescription() {
            return orgDescription;
        }

        @Nullable
        public List<OrgName> getOrgNames() {
            return orgNames;
        }
    }

    /**
     * One URI contact entry with its type, URI and label as raw strings, held in the uri-entry
     * list of CommAddress.
     */
    public static final class UriEntry {
        @SerializedName(value = "addr-uri-type")
        private String addressUriType;
        @SerializedName(value = "addr-uri")
        private String addressUri;
        @SerializedName(value = "label")
        private String label;

        @Nullable
        public String getAddressUri() {
            return addressUri;
        }

        @NonNull
        public String getAddressUriType() {
            return addressUriType;
        }

        @NonNull
        public String getLabel() {
            return label;
        }
    }

    public static final class OrgName {
        @SerializedName(value = "display-name")
        private String displayName;
        @SerializedName(value = "org-name-type")
        private String orgNameType;

        @NonNull
        public String getDisplayName() {
            return displayName;
        }

        @NonNull
        public String getOrgNameType() {
            return orgNameType;
        }
    }

    /**
     * Labeled media item that combines the nested Media object with a separate media-content
     * string.
     */
    public static final class MediaEntry {
        @SerializedName(value = "label")
        private String label;
        @SerializedName(value = "media")
        private Media media;
        @SerializedName(value = "media-content")
        private String mediaContent;

        @NonNull
        public String getLabel() {
            return label;
        }

        @NonNull
        public String getMediaContent() {
            return mediaContent;
        }

        @NonNull
        public Media getMedia() {
            return media;
        }
    }

    /**
     * The telephone string sits one object deeper than Tel, under "tel-nb" and then "tel-str",
     * matching the JSON nesting.
     */
    public static final class TelNumber {
        @SerializedName(value = "tel-str")
        private String telString;

        @NonNull
        public String getTelString() {
            return telString;
        }
    }


    /**
     * One postal address entry: a label and the full address as a single string, which is not
     * split into fields.
     */
    public static final class AddressEntry {
        @SerializedName(value = "label")
        private String label;
        @SerializedName(value = "addr-string")
        private String addressString;

        @NonNull
        public String getAddressString() {
            return addressString;
        }

        @NonNull
        public String getLabel() {
            return label;
        }
    }

    /**
     * Wraps the menu found under "persistent-menu"; the MenuResponse payload is deserialized by
     * that type's own Gson mapping.
     */
    public static final class PersistentMenu {
        @SerializedName(value = "menu")
        private MenuResponse menu;

        @Nullable
        public MenuResponse getMenu() {
            return menu;
        }
    }

    /**
     * Contact block: one telephone object and a list of URI entries.
     */
    public static final class CommAddress {
        @SerializedName(value = "tel")
        private Tel tel;
        @SerializedName(value = "uri-entry")
        private List<UriEntry> uriEntries;

        @NonNull
        public Tel getTel() {
            return tel;
        }

        @NonNull
        public List<UriEntry> getUriEntries() {
            return uriEntries;
        }
    }

    /**
     * "pcc-type" is kept as a raw string; nothing here checks it against known values.
     */
    public static final class PccInfo {
        @SerializedName(value = "org-details")
        private OrgDetails orgDetails;
        @SerializedName(value = "pcc-type")
        private String pccType;

        @Nullable
        public OrgDetails getOrgDetails() {
            return orgDetails;
        }

        @Nullable
        public String getPccType() {
            return pccType;
        }
    }

    /**
     * Same wrapper pattern as MediaList: the JSON array lives under "address-entry" inside the
     * "address" object.
     */
    public static final class AddressList {
        @SerializedName(value = "address-entry")
        private List<AddressEntry> addressEntries;

        @Nullable
        public List<AddressEntry> getAddressEntries() {
            return addressEntries;
        }
    }

    /**
     * Verification state: who verified the bot, the expiry as an unparsed string, and a primitive
     * flag that reads false when "verified" is absent.
     */
    public static final class VerificationInfo {
        @SerializedName(value = "verified-by")
        private String verifiedBy;
        @SerializedName(value = "expires")
        private String expires;
        @SerializedName(value = "verified")
        private boolean verified;

        @NonNull
        public String getVerifiedBy() {
            return verifiedBy;
        }

        @NonNull
        public String getExpires() {
            return expires;
        }

        public boolean isVerified() {
            return verified;
        }
    }

    /**
     * Categories arrive as plain strings under "category-entry"; no category type or lookup is
     * applied to them.
     */
    public static final class CategoryList {
        @SerializedName(value = "category-entry")
        private List<String> categoryEntries;

        @NonNull
        public List<String> getCategoryEntries() {
            return categoryEntries;
        }
    }

    /**
     * Single-field wrapper, so that the JSON nesting "bot-verification" then "verification-info"
     * maps one level per class.
     */
    public static final class Verification {
        @SerializedName(value = "verification-info")
        private VerificationInfo verificationInfo;

        @Nullable
        public VerificationInfo getVerificationInfo() {
            return verificationInfo;
        }
    }

    /**
     * Telephone contact with a label, a type string and the nested number object.
     */
    public static final class Tel {
        @SerializedName(value = "label")
        private String label;
        @SerializedName(value = "tel-nb")
        private TelNumber telNumber;
        @SerializedName(value = "tel-type")
        private String telType;

        @NonNull
        public String getLabel() {
            return label;
        }


        @NonNull
        public TelNumber getTelNumber() {
            return telNumber;
        }

        @NonNull
        public String getTelType() {
            return telType;
        }
    }
}

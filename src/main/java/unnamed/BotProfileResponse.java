/*
 * Gson-mapped model of a bot profile response. The root holds a "pcc" entry, which nests a type
 * string and org details; the org details nest a name, a description, a communication address of
 * telephone and URI entries, a media list, web resources and the bot's external properties. Each
 * class is a plain holder whose fields Gson fills through their SerializedName keys. Getters
 * return the stored field as is, so a key absent from the JSON reads as null, or as false or 0 for
 * primitive fields; only isFeatured and isVerified fold a missing value into a default.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BotProfileResponse {
    /**
     * Root of the whole profile tree, mapped from "pcc"; null when the response has no such key.
     */
    @SerializedName("pcc")
    private PccDetails pccInfo;

    @Nullable
    public PccDetails getPccInfo() {
        return pccInfo;
    }

    /**
     * Mapped from the org details' "external-properties" key. The boxed Boolean fields let a
     * missing key be told apart from false, while primitive fields are left at false or 0 when
     * absent.
     */
    public static final class BotProperties {
        @SerializedName("nickname")
        private String nickname;

        /**
         * Boxed so that an absent key stays null instead of false; isVerified turns that null into
         * false.
         */
        @SerializedName("verified")
        private Boolean verified;

        @SerializedName("featured")
        private Boolean featured;

        @SerializedName("address")
        private String address;

        @SerializedName("addressCoordinates")
        private String addressCoordinates;

        @SerializedName("firstMessage")
        private String firstMessage;

        /**
         * Parsed into a nested MenuResponse object rather than kept as a string.
         */
        @SerializedName("persistentMenu")
        private MenuResponse persistentMenu;

        @SerializedName("featureImage")
        private String featureImage;

        /**
         * Numeric count; subscribersRange is a separate string key and is not derived from this
         * value.
         */
        @SerializedName("subscribers")
        private int subscribers;

        @SerializedName("subscribersRange")
        private String subscribersRange;

        /**
         * The JSON key "new" is a Java keyword, so the field takes the name isNew while
         * SerializedName keeps the wire key.
         */
        @SerializedName("new")
        private boolean isNew;

        @SerializedName("shortMessage")
        private String shortMessage;

        @SerializedName("welcomeImage")
        private String welcomeImage;

        @SerializedName("allowSubscribers")
        private boolean allowSubscribers;

        @SerializedName("allowOperatorMessaging")
        private boolean allowOperatorMessaging;

        @SerializedName("sponsored")
        private boolean sponsored;

        @SerializedName("subscribed")
        private boolean subscribed;

        @SerializedName("allowCallABot")
        private boolean allowCallABot;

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
        public String getAddress() {
            return address;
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
        public MenuResponse getPersistentMenu() {
            return persistentMenu;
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

        public boolean isFeatured() {
            // The field is absent when the profile does not send it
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

        /**
         * Boolean.TRUE.equals maps both null and false to false, so only an explicit true in the
         * JSON yields true.
         */
        public boolean isVerified() {
            return Boolean.TRUE.equals(verified);
        }

    }

    /**
     * One element of the "web-entry" list: a label paired with its url.
     */
    public static final class WebLink {
        @SerializedName("label")
        private String label;

        @SerializedName("url")
        private String url;

        @NonNull
        public String getLabel() {
            return label;
        }

        @NonNull
        public String getUrl() {
            return url;
        }

    }

    /**
     * Wrapper whose hyphenated key "web-entry" is not a valid Java identifier, so SerializedName
     * carries the mapping.
     */
    public static final class WebResources {
        @SerializedName("web-entry")
        private List<WebLink> webEntries;

        @Nullable
        public List<WebLink> getWebEntries() {
            return webEntries;
        }

    }

    /**
     * Innermost step of the name chain: reaching the text takes
     * OrgDetails.getName().getNameEntry().getDisplayName(), and each step can be null.
     */
    public static final class DisplayName {
        @SerializedName("display-name")
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

    }

    /**
     * Middle link of the name chain, mapped from "name-entry"; null when that key is missing.
     */
    public static final class NameEntryHolder {
        @SerializedName("name-entry")
        private DisplayName nameEntry;

        @Nullable
        public DisplayName getNameEntry() {
            return nameEntry;
        }

    }

    /**
     * Holds a media URL together with a content string; either one can be absent.
     */
    public static final class MediaContent {
        @SerializedName("media-url")
        private String mediaUrl;

        @SerializedName("content")
        private String content;

        @Nullable
        public String getContent() {
            return content;
        }

        @Nullable
        public String getMediaUrl() {
            return mediaUrl;
        }

    }

    /**
     * Carries both a plain string under "media-content" and an object under "media"; these are
     * separate keys, and one does not fill the other.
     */
    public static final class MediaItem {
        @SerializedName("label")
        private String label;

        @SerializedName("media-content")
        private String mediaContent;

        @SerializedName("media")
        private MediaContent media;

        @NonNull
        public String getLabel() {
            return label;
        }

        @Nullable
        public String getMediaContent() {
            return mediaContent;
        }

        @Nullable
        public MediaContent getMedia() {
            return media;
        }

    }

    public static final class MediaList {
        @SerializedName("media-entry")
        private List<MediaItem> mediaEntries;

        /**
         * Has no nullability annotation, but it still returns null when "media-entry" is absent.
         */
        public List<MediaItem> getMediaEntries() {
            return mediaEntries;
        }

    }

    /**
     * Element of the "uri-entry" list, pairing an address URI with a type string and a label.
     */
    public static final class AddressUri {
        @SerializedName("addr-uri")
        private String addrUri;

        @SerializedName("addr-uri-type")
        private String addrUriType;

        @SerializedName("label")
        private String label;

        @NonNull
        public String getLabel() {
            return label;
        }

        @Nullable
        public String getAddrUri() {
            return addrUri;
        }

        @NonNull
        public String getAddrUriType() {
            return addrUriType;
        }

    }

    /**
     * Holds the number text, reached through tel, then tel-nb, then tel-str.
     */
    public static final class TelephoneNumber {
        @SerializedName("tel-str")
        private String telStr;

        @Nullable
        public String getTelStr() {
            return telStr;
        }

    }

    /**
     * Label, number object and type string of a single telephone entry; each of them can be null.
     */
    public static final class TelephoneEntry {
        @SerializedName("label")
        private String label;

        @SerializedName("tel-nb")
        private TelephoneNumber telNumber;

        @SerializedName("tel-type")
        private String telType;

        @Nullable
        public String getLabel() {
            return label;
        }

        @Nullable
        public TelephoneNumber getTelNumber() {
            return telNumber;
        }

        @Nullable
        public String getTelType() {
            return telType;
        }

    }

    /**
     * Holds one telephone entry next to a list of URI entries; both are optional.
     */
    public static final class CommAddress {
        @SerializedName("tel")
        private TelephoneEntry tel;

        @SerializedName("uri-entry")
        private List<AddressUri> uriEntries;

        @Nullable
        public TelephoneEntry getTel() {
            return tel;
        }

        @Nullable
        public List<AddressUri> getUriEntries() {
            return uriEntries;
        }

    }

    /**
     * The field read by getName is nameHolder, which is mapped from the JSON key "name".
     */
    public static final class OrgDetails {
        @SerializedName("name")
        private NameEntryHolder nameHolder;

        @SerializedName("org-description")
        private String orgDescription;

        @SerializedName("comm-addr")
        private CommAddress commAddress;

        @SerializedName("media-list")
        private MediaList mediaList;

        @SerializedName("web-resources")
        private WebResources webResources;

        @SerializedName("external-properties")
        private BotProperties externalProperties;

        @Nullable
        public CommAddress getCommAddress() {
            return commAddress;
        }

        @Nullable
        public BotProperties getExternalProperties() {
            return externalProperties;
        }

        @Nullable
        public String getOrgDescription() {
            return orgDescription;
        }

        @Nullable
        public MediaList getMediaList() {
            return mediaList;
        }

        @Nullable
        public NameEntryHolder getName() {
            return nameHolder;
        }

        @Nullable
        public WebResources getWebResources() {
            return webResources;
        }

    }

    /**
     * Pairs the pcc-type string with the org details object that holds the rest of the profile.
     */
    public static final class PccDetails {
        @SerializedName("pcc-type")
        private String pccType;

        @SerializedName("org-details")
        private OrgDetails orgDetails;

        @Nullable
        public OrgDetails getOrgDetails() {
            return orgDetails;
        }

        @Nullable
        public String getPccType() {
            return pccType;
        }

    }

}

package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;

public final class BotProfileResponse {
    @ApiField("pcc")
    private PccDetails pccInfo;

    /**
     * Returns null when the response has no "pcc" object, so callers must check before going down
     * into org details.
     */
    @Nullable
    public PccDetails getPccInfo() {
        return pccInfo;
    }

    /**
     * Bot-specific flags and texts taken from "external-properties". Primitive fields read as
     * false or 0 when the key is absent.
     */
    public static final class BotProperties {
        @ApiField("nickname")
        private String nickname;

        /**
         * Boxed so that an absent key stays null. isVerified() turns null into false.
         */
        @ApiField("verified")
        private Boolean verified;

        @ApiField("featured")
        private Boolean featured;

        @ApiField("address")
        private String address;

        @ApiField("addressCoordinates")
        private String addressCoordinates;

        @ApiField("firstMessage")
        private String firstMessage;

        @ApiField("persistentMenu")
        private MenuResponse persistentMenu;

        @ApiField("featureImage")
        private String featureImage;

        /**
         * Plain int, so a missing count reads as 0 and can't be told apart from a real 0.
         * subscribersRange is a separate field.
         */
        @ApiField("subscribers")
        private int subscribers;

        @ApiField("subscribersRange")
        private String subscribersRange;

        /**
         * The key is "new", which is a Java keyword, so the field has to have another name.
         */
        @ApiField("new")
        private boolean isNew;

        @ApiField("shortMessage")
        private String shortMessage;

        @ApiField("welcomeImage")
        private String welcomeImage;

        @ApiField("allowSubscribers")
        private boolean allowSubscribers;

        @ApiField("allowOperatorMessaging")
        private boolean allowOperatorMessaging;

        @ApiField("sponsored")
        private boolean sponsored;

        @ApiField("subscribed")
        private boolean subscribed;

        @ApiField("allowCallABot")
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
         * Null (key absent) and false both give false. Only an explicit true gives true.
         */
        public boolean isVerified() {
            return Boolean.TRUE.equals(verified);
        }

    }

    /**
     * One labelled link from the "web-resources" list.
     */
    public static final class WebLink {
        @ApiField("label")
        private String label;

        @ApiField("url")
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
     * Wraps the "web-entry" array. The getter gives null, not an empty list, when nothing was
     * filled in.
     */
    public static final class WebResources {
        @ApiField("web-entry")
        private List<WebLink> webEntries;

        @Nullable
        public List<WebLink> getWebEntries() {
            return webEntries;
        }

    }

    /**
     * Innermost holder of the "display-name" string.
     */
    public static final class DisplayName {
        @ApiField("display-name")
        private String displayName;

        public String getDisplayName() {
            return displayName;
        }

    }

    /**
     * Holder for the "name-entry" object. The display name sits two levels down:
     * getName().getNameEntry().getDisplayName(), and each step may be null.
     */
    public static final class NameEntryHolder {
        @ApiField("name-entry")
        private DisplayName nameEntry;

        @Nullable
        public DisplayName getNameEntry() {
            return nameEntry;
        }

    }

    /**
     * Nested media object with its own URL and content strings.
     */
    public static final class MediaContent {
        @ApiField("media-url")
        private String mediaUrl;

        @ApiField("content")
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
     * A labelled media entry. It carries a plain "media-content" string and, separately, a nested
     * "media" object, and either may be null.
     */
    public static final class MediaItem {
        @ApiField("label")
        private String label;

        @ApiField("media-content")
        private String mediaContent;

        @ApiField("media")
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

    /**
     * Wraps the "media-entry" array. The getter has no nullability annotation but returns null
     * unless the field was filled in.
     */
    public static final class MediaList {
        @ApiField("media-entry")
        private List<MediaItem> mediaEntries;

        public List<MediaItem> getMediaEntries() {
            return mediaEntries;
        }

    }

    /**
     * One labelled URI entry inside "comm-addr", with its type string.
     */
    public static final class AddressUri {
        @ApiField("addr-uri")
        private String addrUri;

        @ApiField("addr-uri-type")
        private String addrUriType;

        @ApiField("label")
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

    public static final class TelephoneNumber {
        @ApiField("tel-str")
        private String telStr;

        @Nullable
        public String getTelStr() {
            return telStr;
        }

    }

    /**
     * A telephone entry. The number string sits one level deeper, in TelephoneNumber.
     */
    public static final class TelephoneEntry {
        @ApiField("label")
        private String label;

        @ApiField("tel-nb")
        private TelephoneNumber telNumber;

        @ApiField("tel-type")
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
     * Communication addresses: at most one telephone entry plus a list of URI entries.
     */
    public static final class CommAddress {
        @ApiField("tel")
        private TelephoneEntry tel;

        @ApiField("uri-entry")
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
     * Organisation block of the profile. Every part is optional and comes back null when absent.
     */
    public static final class OrgDetails {
        @ApiField("name")
        private NameEntryHolder nameHolder;

        @ApiField("org-description")
        private String orgDescription;

        @ApiField("comm-addr")
        private CommAddress commAddress;

        @ApiField("media-list")
        private MediaList mediaList;

        @ApiField("web-resources")
        private WebResources webResources;

        @ApiField("external-properties")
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
     * Top-level "pcc" object: a type string plus the organisation details.
     */
    public static final class PccDetails {
        @ApiField("pcc-type")
        private String pccType;

        @ApiField("org-details")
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

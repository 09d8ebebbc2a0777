/*
 * Holds one chatbot's profile as a Room row. Each persisted field maps to the column named in its
 * annotation, and the categories list is turned into text by StringListConverter, which the class
 * names. Room creates instances with the no-argument constructor and fills them through the
 * setters. The long @Ignore constructor lets other code build a full row in one call but leaves
 * description unset. Four @Ignore fields have getters but no setters, and the accessors read and
 * write fields directly, with no checks or copies.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.RestrictTo;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;
import androidx.room.TypeConverters;

import java.util.Date;
import java.util.List;

/**
 * One cached chatbot, a row of the chatbot database's DB_CHATBOT table (see ChatbotDaoImpl and
 * DatabaseMigrations for its columns). The categories are stored as one text column.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
@Entity(tableName = "DB_CHATBOT")
@TypeConverters(StringListConverter.class)
public class ChatbotEntity {

    @PrimaryKey
    @NonNull
    @ColumnInfo(name = "serviceid")
    private String serviceId;

    /**
     * Room and the migrations refer to these columns by the names in the annotations. Renaming one
     * without a matching migration makes Room's schema check fail when the database is opened.
     */
    @ColumnInfo(name = "name")
    private String name;

    @ColumnInfo(name = "termsandconditionsurl")
    private String termsAndConditionsUrl;

    @ColumnInfo(name = "icon")
    private String icon;

    @ColumnInfo(name = "iconfingerprint")
    private String iconFingerprint;

    @ColumnInfo(name = "phonenumber")
    private String phoneNumber;

    /**
     * The long constructor has no description parameter, so description stays null on those
     * instances until setDescription is called.
     */
    @ColumnInfo(name = "description")
    private String description;

    @ColumnInfo(name = "themebackgroundimage")
    private String themeBackgroundImage;

    @ColumnInfo(name = "themecolor")
    private String themeColor;

    @ColumnInfo(name = "website")
    private String website;

    @ColumnInfo(name = "emailaddress")
    private String emailAddress;

    @ColumnInfo(name = "type")
    private String type;

    @ColumnInfo(name = "smsnumber")
    private String smsNumber;

    /**
     * Primitive booleans are false until set, and Room stores them as integer 0 or 1.
     */
    @ColumnInfo(name = "isfeatured")
    private boolean featured;

    @ColumnInfo(name = "isnew")
    private boolean isNew;

    @ColumnInfo(name = "issponsored")
    private boolean sponsored;

    @ColumnInfo(name = "nickname")
    private String nickname;

    @ColumnInfo(name = "isverified")
    private boolean verified;

    @ColumnInfo(name = "verifiedby")
    private String verifiedBy;

    /**
     * Kept as text. The Date-typed verifiedExpirationDate below is never derived from it in this
     * class.
     */
    @ColumnInfo(name = "verifiedexpiration")
    private String verifiedExpiration;

    /**
     * A String, not a number; nothing here parses or counts it.
     */
    @ColumnInfo(name = "subscribers")
    private String subscribers;

    @ColumnInfo(name = "featuredimage")
    private String featuredImage;

    @ColumnInfo(name = "persistentmenu")
    private String persistentMenu;

    @ColumnInfo(name = "address")
    private String address;

    /**
     * Room maps this field to exactly the column name given here, so queries and migrations that
     * touch it must use the same spelling.
     */
    @ColumnInfo(name = "addrescoordinates")
    private String addressCoordinates;

    @ColumnInfo(name = "welcomeimage")
    private String welcomeImage;

    @ColumnInfo(name = "shortmessage")
    private String shortMessage;

    @ColumnInfo(name = "firstmessage")
    private String firstMessage;

    @ColumnInfo(name = "issubscribed")
    private boolean subscribed;

    @ColumnInfo(name = "allowcallabot")
    private boolean allowCallABot;

    /**
     * A primitive int with no range check, so it is 0 on a new instance until it is set.
     */
    @ColumnInfo(name = "informationstatus")
    private int informationStatus;

    @ColumnInfo(name = "etag")
    private String etag;

    /**
     * Stored as a plain long just as given. Nothing here converts it or compares it with the
     * clock, and it is 0 when never set.
     */
    @ColumnInfo(name = "expirationdate")
    private long expirationDate;

    @ColumnInfo(name = "allowsubscribers")
    private boolean allowSubscribers;

    @ColumnInfo(name = "allowoperatormessaging")
    private boolean allowOperatorMessaging;

    @ColumnInfo(name = "version")
    private String version;

    @ColumnInfo(name = "provider")
    private String provider;

    /**
     * Converted to and from its text column by StringListConverter. The field holds the list
     * object it was given, not a copy.
     */
    @ColumnInfo(name = "categories")
    private List<String> categories;

    /**
     * Read by ContactConverter.toBuilder; DB_CHATBOT has no column for them, so a row read back
     * from the table leaves them null.
     */
    @Ignore
    private Date verifiedExpirationDate;

    /**
     * Like verifiedExpirationDate, this is excluded from the table, so nothing in it survives a
     * write and read through Room.
     */
    @Ignore
    private String categoriesSource;

    @Ignore
    private String menu;

    /**
     * No constructor takes a value for this, and the class has no setter for it.
     */
    @Ignore
    private String location;

    /**
     * Room builds rows through this one and the setters.
     */
    public ChatbotEntity() {
    }

    /**
     * ContactConverter.fromBuilder's order (description is not among them). The last two are the
     * chatbot's categories twice; the first is stored.
     */
    @Ignore
    public ChatbotEntity(@NonNull String serviceId, String name, String termsAndConditionsUrl, String icon,
                         String iconFingerprint, String phoneNumber, String themeBackgroundImage, String themeColor,
                         String website, String emailAddress, String type, String smsNumber, String version,
                         boolean featured, boolean isNew, boolean sponsored, String nickname, boolean verified,
                         String verifiedBy, String verifiedExpiration, String subscribers, String featuredImage,
                         String persistentMenu, String address, String addressCoordinates, String shortMessage,
                         String firstMessage, String welcomeImage, boolean subscribed, boolean allowCallABot,
                         int informationStatus, String etag, long expirationDate, boolean allowSubscribers,
                         boolean allowOperatorMessaging, String provider, List<String> categories,
                         List<String> categoriesList) {
        // Assignments follow parameter order and store each argument as passed. The @NonNull on
        // serviceId is an annotation only and is not checked at run time here.
        this.serviceId = serviceId;
        this.name = name;
        this.termsAndConditionsUrl = termsAndConditionsUrl;
        this.icon = icon;
        this.iconFingerprint = iconFingerprint;
        this.phoneNumber = phoneNumber;
        this.themeBackgroundImage = themeBackgroundImage;
        this.themeColor = themeColor;
        this.website = website;
        this.emailAddress = emailAddress;
        this.type = type;
        this.smsNumber = smsNumber;
        this.version = version;
        this.featured = featured;
        this.isNew = isNew;
        this.sponsored = sponsored;
        this.nickname = nickname;
        this.verified = verified;
        this.verifiedBy = verifiedBy;
        // Only the text form is set. verifiedExpirationDate is left untouched.
        this.verifiedExpiration = verifiedExpiration;
        this.subscribers = subscribers;
        this.featuredImage = featuredImage;
        this.persistentMenu = persistentMenu;
        this.address = address;
        this.addressCoordinates = addressCoordinates;
        this.shortMessage = shortMessage;
        this.firstMessage = firstMessage;
        this.welcomeImage = welcomeImage;
        this.subscribed = subscribed;
        this.allowCallABot = allowCallABot;
        this.informationStatus = informationStatus;
        this.etag = etag;
        // Copied without validation, so a caller passing 0 gets a row whose expirationDate reads
        // 0.
        this.expirationDate = expirationDate;
        this.allowSubscribers = allowSubscribers;
        this.allowOperatorMessaging = allowOperatorMessaging;
        this.provider = provider;
        // Holds the caller's own list, so later changes to that list show up in this entity and in
        // whatever is written from it next.
        this.categories = categories;
    }

    public String getServiceId() {
        return serviceId;
    }

    /**
     * Changing the key of an already stored entity makes a later update or insert address the row
     * with the new key; the old row keeps its id.
     */
    public void setServiceId(String serviceId) {
        this.serviceId = serviceId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTermsAndConditionsUrl() {
        return termsAndConditionsUrl;
    }

    public void setTermsAndConditionsUrl(String termsAndConditionsUrl) {
        this.termsAndConditionsUrl = termsAndConditionsUrl;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getIconFingerprint() {
        return iconFingerprint;
    }

    public void setIconFingerprint(String iconFingerprint) {
        this.iconFingerprint = iconFingerprint;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public String getDescription() {
        return description;
    }

    /**
     * This is the only way description gets a value, apart from Room filling it from the column.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    public String getThemeBackgroundImage() {
        return themeBackgroundImage;
    }

    public void setThemeBackgroundImage(String themeBackgroundImage) {
        this.themeBackgroundImage = themeBackgroundImage;
    }

    public String getThemeColor() {
        return themeColor;
    }

    public void setThemeColor(String themeColor) {
        this.themeColor = themeColor;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }

    public String getEmailAddress() {
        return emailAddress;
    }

    public void setEmailAddress(String emailAddress) {
        this.emailAddress = emailAddress;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSmsNumber() {
        return smsNumber;
    }

    public void setSmsNumber(String smsNumber) {
        this.smsNumber = smsNumber;
    }

    public boolean isFeatured() {
        return featured;
    }

    public void setFeatured(boolean featured) {
        this.featured = featured;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * Room pairs this setter and isNew() with the isNew field when it reads a row back.
     */
    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public boolean isSponsored() {
        return sponsored;
    }

    public void setSponsored(boolean sponsored) {
        this.sponsored = sponsored;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public boolean isVerified() {
        return verified;
    }

    public void setVerified(boolean verified) {
        this.verified = verified;
    }

    public String getVerifiedBy() {
        return verifiedBy;
    }

    public void setVerifiedBy(String verifiedBy) {
        this.verifiedBy = verifiedBy;
    }

    public String getVerifiedExpiration() {
        return verifiedExpiration;
    }

    public void setVerifiedExpiration(String verifiedExpiration) {
        this.verifiedExpiration = verifiedExpiration;
    }

    public String getSubscribers() {
        return subscribers;
    }

    public void setSubscribers(String subscribers) {
        this.subscribers = subscribers;
    }

    public String getFeaturedImage() {
        return featuredImage;
    }

    public void setFeaturedImage(String featuredImage) {
        this.featuredImage = featuredImage;
    }

    public String getPersistentMenu() {
        return persistentMenu;
    }

    public void setPersistentMenu(String persistentMenu) {
        this.persistentMenu = persistentMenu;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressCoordinates() {
        return addressCoordinates;
    }

    public void setAddressCoordinates(String addressCoordinates) {
        this.addressCoordinates = addressCoordinates;
    }

    public String getWelcomeImage() {
        return welcomeImage;
    }

    public void setWelcomeImage(String welcomeImage) {
        this.welcomeImage = welcomeImage;
    }

    public String getShortMessage() {
        return shortMessage;
    }

    public void setShortMessage(String shortMessage) {
        this.shortMessage = shortMessage;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    public void setFirstMessage(String firstMessage) {
        this.firstMessage = firstMessage;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public boolean isAllowCallABot() {
        return allowCallABot;
    }

    public void setAllowCallABot(boolean allowCallABot) {
        this.allowCallABot = allowCallABot;
    }

    public int getInformationStatus() {
        return informationStatus;
    }

    /**
     * Stored as given, with no check on the value.
     */
    public void setInformationStatus(int informationStatus) {
        this.informationStatus = informationStatus;
    }

    public String getEtag() {
        return etag;
    }

    public void setEtag(String etag) {
        this.etag = etag;
    }

    public long getExpirationDate() {
        return expirationDate;
    }

    /**
     * Overwrites the stored value with no comparison to the current one.
     */
    public void setExpirationDate(long expirationDate) {
        this.expirationDate = expirationDate;
    }

    public boolean isAllowSubscribers() {
        return allowSubscribers;
    }

    public void setAllowSubscribers(boolean allowSubscribers) {
        this.allowSubscribers = allowSubscribers;
    }

    public boolean isAllowOperatorMessaging() {
        return allowOperatorMessaging;
    }

    public void setAllowOperatorMessaging(boolean allowOperatorMessaging) {
        this.allowOperatorMessaging = allowOperatorMessaging;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * Returns the same list object the field holds, so a caller that modifies it changes this
     * entity as well.
     */
    public List<String> getCategories() {
        return categories;
    }

    /**
     * Keeps the reference it is given, and null is accepted. The converter then sees whatever the
     * list holds at the time the row is written.
     */
    public void setCategories(List<String> categories) {
        this.categories = categories;
    }

    /**
     * The only accessor for this field. Whatever it returns on a row loaded by Room comes from
     * this object, not from the table.
     */
    public Date getVerifiedExpirationDate() {
        return verifiedExpirationDate;
    }

    /**
     * Independent of getCategories, because nothing in the class builds this string from the
     * stored list.
     */
    public String getCategoriesSource() {
        return categoriesSource;
    }

    /**
     * Separate from persistentMenu; neither field is filled from the other.
     */
    public String getMenu() {
        return menu;
    }

    /**
     * Separate from address and addressCoordinates, since this class never builds it from them.
     */
    public String getLocation() {
        return location;
    }
}

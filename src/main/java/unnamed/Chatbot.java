/*
 * Holds one chatbot profile as a value object assembled by the nested Builder. Builder.build goes
 * through build and create, which rejects a null service id, to the private constructor. That
 * constructor copies every value through Builder's static accessors, parses verifiedExpiration
 * into a Date and computes the cached hash last. Only etag, expirationDate and the verified flag
 * can change after construction, and each of their setters recomputes that hash. isVerified
 * reports the flag only while the parsed expiration day has not passed. Builder.copyFrom reads a
 * built profile back into a builder so that a changed copy can be built.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;

/**
 * Instances come only from create, reached through build, Builder.build or fromServiceId, because
 * the constructor is private.
 */
@SuppressWarnings("UnusedDeclaration")
public final class Chatbot {

    /**
     * Log tag sent with every date parse failure that parseDate reports.
     */
    private static final String TAG = "Chatbot";

    /**
     * Pattern tried first on verifiedExpiration: whole seconds, a three-digit fraction and a
     * numeric zone offset such as +0000. With SimpleDateFormat the offset written in the text
     * fixes the instant, whatever the device time zone.
     */
    private static final String DATE_FORMAT_MILLIS = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * Fallback pattern for the same text without the fraction. It is reached only after the first
     * pattern has thrown, so text in this form always logs one parse error first.
     */
    private static final String DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ssZ";

    /**
     * Required key: create throws when it is null, but the empty string is accepted and is the
     * service id of the shared EMPTY profile.
     */
    private final String serviceId;
    private final String name;
    private final String termsAndConditionsUrl;
    private final String icon;
    private final String iconFingerprint;
    private final String phoneNumber;
    private final String description;
    private final String themeBackgroundImage;
    private final String themeColor;
    private final String website;
    private final String emailAddress;
    private final String type;
    /**
     * The PCC type of the profile (e.g. organisation or individual), as the profile gives it.
     */
    private final String pccType;
    private final String smsNumber;
    private final boolean isFeatured;
    private final boolean isNew;
    private final boolean isSponsored;
    private final String nickname;
    /**
     * Raw verified flag as given by the builder or by setVerified, which is why it is not final.
     * equals, toString and copyFrom use this raw value, while isVerified() also checks
     * verifiedExpirationDate.
     */
    private boolean isVerified;
    private final String verifiedBy;
    /**
     * Expiration text exactly as received; equals compares it separately from the parsed Date.
     */
    private final String verifiedExpiration;
    /**
     * Parsed in the constructor from verifiedExpiration, never taken from the builder. It is null
     * when the text is null or matches neither pattern, and a null date never counts as expired.
     */
    private final Date verifiedExpirationDate;
    private final String subscribers;
    private final String featuredImage;
    private final String persistentMenu;
    private final String address;
    private final String addressCoordinates;
    private final String welcomeImage;
    private final String shortMessage;
    private final String firstMessage;
    private final boolean isSubscribed;
    private final boolean allowsCallABot;
    /**
     * Integer status copied from the builder; fromServiceId and EMPTY set it to 0.
     */
    private final int informationStatus;
    /**
     * Can change after construction through setEtag; it is part of equals and the hash.
     */
    private String etag;
    /**
     * Long value set by the builder or by setExpirationDate. This class stores and compares it but
     * never interprets it; isExpired works on verifiedExpirationDate instead.
     */
    private long expirationDate;
    private final boolean allowsSubscribers;
    private final boolean allowsOperatorMessaging;
    private final String version;
    private final String provider;
    /**
     * Held by reference as passed to setCategoriesList and returned as is by getCategoriesList.
     * Its contents feed equals and the cached hash, so the list must not change after build.
     */
    private final List<String> categoriesList;
    /**
     * Cached result of computeHash, set in the constructor and again by each of the three setters.
     * Any new mutable field needs the same recompute, or hashCode would disagree with equals.
     */
    private int hashCode_cache;

    /**
     * Copies each value from the builder through its static accessors; create has already checked
     * that serviceId is non-null.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    private Chatbot(@NonNull final Builder builder) {
        this.serviceId = Builder.getServiceId(builder);
        this.name = Builder.getName(builder);
        this.termsAndConditionsUrl = Builder.getTermsAndConditionsUrl(builder);
        this.icon = Builder.getIcon(builder);
        this.iconFingerprint = Builder.getIconFingerprint(builder);
        this.phoneNumber = Builder.getPhoneNumber(builder);
        this.description = Builder.getDescription(builder);
        this.themeBackgroundImage = Builder.getThemeBackgroundImage(builder);
        this.themeColor = Builder.getThemeColor(builder);
        this.website = Builder.getWebsite(builder);
        this.emailAddress = Builder.getEmailAddress(builder);
        this.type = Builder.getType(builder);
        this.pccType = Builder.getPccType(builder);
        this.smsNumber = Builder.getSmsNumber(builder);
        this.isFeatured = Builder.isFeatured(builder);
        this.isNew = Builder.isNew(builder);
        this.isSponsored = Builder.isSponsored(builder);
        this.nickname = Builder.getNickname(builder);
        this.isVerified = Builder.isVerified(builder);
        this.verifiedBy = Builder.getVerifiedBy(builder);
        this.verifiedExpiration = Builder.getVerifiedExpiration(builder);
        // Must come after verifiedExpiration is assigned, because it parses that field's text; the
        // Builder's own verifiedExpirationDate is not used.
        this.verifiedExpirationDate = parseVerifiedExpirationDate(this.verifiedExpiration);
        this.subscribers = Builder.getSubscribers(builder);
        this.featuredImage = Builder.getFeaturedImage(builder);
        this.persistentMenu = Builder.getPersistentMenu(builder);
        this.address = Builder.getAddress(builder);
        this.addressCoordinates = Builder.getAddressCoordinates(builder);
        this.welcomeImage = Builder.getWelcomeImage(builder);
        this.shortMessage = Builder.getShortMessage(builder);
        this.firstMessage = Builder.getFirstMessage(builder);
        this.isSubscribed = Builder.isSubscribed(builder);
        this.allowsCallABot = Builder.allowsCallABot(builder);
        this.informationStatus = Builder.getInformationStatus(builder);
        this.etag = Builder.getEtag(builder);
        this.expirationDate = Builder.getExpirationDate(builder);
        this.allowsSubscribers = Builder.allowsSubscribers(builder);
        this.allowsOperatorMessaging = Builder.allowsOperatorMessaging(builder);
        this.version = Builder.getVersion(builder);
        this.provider = Builder.getProvider(builder);
        this.categoriesList = Builder.getCategoriesList(builder);
        // Computed last: Objects.hash called here would see null or default values for any field
        // assigned below it.
        hashCode_cache = computeHash();
    }

    /**
     * Compares calendar year, then month, then day of month in the default time zone and ignores
     * the time of day, so a verification stays valid through its whole last day. For an expiration
     * on day 10 of the current month this returns false on day 10 and true from day 11. An
     * expiration in an earlier year is expired whatever its month, and a null date is never
     * expired.
     */
    private boolean isExpired(@Nullable final Date expirationDate) {
        if (expirationDate == null) {
            return false;
        }
        final Calendar now = Calendar.getInstance();
        final Calendar expDate = Calendar.getInstance();
        expDate.setTime(expirationDate);
        if (expDate.get(Calendar.YEAR) < now.get(Calendar.YEAR)) {
            return true;
        } else if (expDate.get(Calendar.YEAR) > now.get(Calendar.YEAR)) {
            return false;
        }
        if (expDate.get(Calendar.MONTH) < now.get(Calendar.MONTH)) {
            return true;
        } else if (expDate.get(Calendar.MONTH) > now.get(Calendar.MONTH)) {
            return false;
        }
        if (expDate.get(Calendar.DAY_OF_MONTH) < now.get(Calendar.DAY_OF_MONTH)) {
            return true;
        }
        return false;
    }

    /**
     * Static access to the private subscribers field, used by Builder.copyFrom; it gives the same
     * value as getSubscribers.
     */
    public static String subscribersOf(Chatbot captor) {
        return captor.subscribers;
    }

    /**
     * Public entry that Builder.build calls; the validation happens in create.
     */
    @NonNull
    public static Chatbot build(final @NonNull Builder builder) {
        return create(builder);
    }

    @SuppressWarnings("UnnecessaryLocalVariable")
    private int computeHash() {
        int tempResult = Objects.hash(serviceId, name, termsAndConditionsUrl, icon,
                iconFingerprint, phoneNumber, description, themeBackgroundImage, themeColor,
                website, emailAddress, type, pccType, smsNumber, version, provider, categoriesList,
                isFeatured, isNew, isSponsored, nickname, isVerified, verifiedBy,
                verifiedExpiration, verifiedExpirationDate, subscribers, featuredImage,
                persistentMenu, address, addressCoordinates, welcomeImage, shortMessage,
                firstMessage, isSubscribed, allowsCallABot, allowsSubscribers,
                allowsOperatorMessaging, etag, expirationDate, informationStatus);
        return tempResult;
    }

    @NonNull
    private static Chatbot create(final @NonNull Builder builder) {
        if (Builder.getServiceId(builder) == null) {
            throw new IllegalArgumentException("Chatbot Builder. Service Id cannot be null");
        }
        return new Chatbot(builder);
    }

    /**
     * A null or empty id returns the single shared EMPTY instance instead of a new one. Any other
     * id gives a fresh profile with status 0, allowsSubscribers true and every other value at its
     * Builder default. Because EMPTY is shared, setEtag, setExpirationDate or setVerified called
     * on it are seen by every holder.
     */
    @NonNull
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public static Chatbot fromServiceId(@Nullable final String serviceId) {
        if (TextUtils.isEmpty(serviceId)) {
            return EMPTY;
        }
        return new Builder()
                .setServiceId(serviceId)
                .setInformationStatus(0)
                .setAllowsSubscribers(true)
                .build();
    }

    /**
     * Built during class initialization. The pattern and tag strings it could touch are
     * compile-time constants, and with a null verifiedExpiration no parsing or logging happens. It
     * equals any Chatbot built with service id "", status 0, allowsSubscribers true and nothing
     * else set.
     */
    private static final Chatbot EMPTY = new Builder()
            .setServiceId("")
            .setInformationStatus(0)
            .setAllowsSubscribers(true)
            .build();

    /**
     * Tries the fractional-second pattern first and falls back to the whole-second one. Text that
     * matches neither logs two parse errors and yields null; text that matches only the second
     * pattern logs one error and still returns a date. DateFormat.parse stops at the end of the
     * match, so trailing characters after a valid prefix are ignored.
     */
    @Nullable
    private Date parseVerifiedExpirationDate(@Nullable final String verifiedExpiration) {
        if (verifiedExpiration == null) {
            return null;
        }
        Date expirationDate = parseDate(DATE_FORMAT_MILLIS, verifiedExpiration);
        if (expirationDate != null) {
            return expirationDate;
        }
        expirationDate = parseDate(DATE_FORMAT, verifiedExpiration);
        return expirationDate;
    }

    /**
     * A new SimpleDateFormat is made on each call, so no formatter instance is shared between
     * threads, and the pattern is applied with the default locale. On ParseException the error is
     * reported and null is returned, which the caller treats as no date.
     */
    @Nullable
    private Date parseDate(@NonNull final String dateFormat,
            @Nullable final String date) {
        final DateFormat format = new SimpleDateFormat(dateFormat, Locale.getDefault());
        try {
            return format.parse(date);
        } catch (final ParseException e) {
            // Failures go through the shared AppServiceHolder callback, under TAG, with the label
            // getParsedDate and the exception message.
            final TripleStringCallback appService = AppServiceHolder.getInstance();
            appService.error(TAG, "getParsedDate",
                    StringBuilderUtils.builderOf("ParseException = ").append(e.getMessage()).toString());
            return null;
        }
    }

    @Nullable
    public String getProvider() {
        return provider;
    }

    /**
     * Never null on a built instance, because create rejects null; it is empty for EMPTY.
     */
    @NonNull
    public String getServiceId() {
        return serviceId;
    }

    @Nullable
    public String getShortMessage() {
        return shortMessage;
    }

    @Nullable
    public String getSmsNumber() {
        return smsNumber;
    }

    @Nullable
    public String getSubscribers() {
        return subscribers;
    }

    @NonNull
    public String getTermsUrl() {
        return termsAndConditionsUrl;
    }

    @Nullable
    public String getThemeBackgroundImage() {
        return themeBackgroundImage;
    }

    @Nullable
    public String getThemeColor() {
        return themeColor;
    }

    @Nullable
    public String getType() {
        return type;
    }

    @Nullable
    public String getPccType() {
        return pccType;
    }

    @Nullable
    public String getVerifiedBy() {
        return verifiedBy;
    }

    @Nullable
    public String getVerifiedExpiration() {
        return verifiedExpiration;
    }

    @Nullable
    public String getVersion() {
        return version;
    }

    @Nullable
    public String getWebsite() {
        return website;
    }

    @Nullable
    public String getWelcomeImage() {
        return welcomeImage;
    }

    public boolean isFeatured() {
        return isFeatured;
    }

    public boolean isNew() {
        return isNew;
    }

    public boolean isSponsored() {
        return isSponsored;
    }

    public boolean isSubscribed() {
        return isSubscribed;
    }

    /**
     * Effective verification: true only when the raw flag is set and the expiration day has not
     * passed. A profile can therefore turn from true to false when the date rolls over, with no
     * change to its fields, equals or hash.
     */
    public boolean isVerified() {
        return isVerified && !isExpired(verifiedExpirationDate);
    }

    /**
     * Changes the hash along with the etag, so an instance used as a HashMap key or HashSet
     * element has to be removed before this call and added back after it.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setEtag(@Nullable final String etag) {
        this.etag = etag;
        hashCode_cache = computeHash();
    }

    /**
     * Follows the same hash rule as setEtag; the new value is stored without checks.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setExpirationDate(final long expirationDate) {
        this.expirationDate = expirationDate;
        hashCode_cache = computeHash();
    }

    /**
     * Sets the raw flag, but isVerified() still returns false while verifiedExpirationDate lies in
     * a past day; the hash is recomputed as in the other setters.
     */
    @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
    public void setVerified(boolean isVerified) {
        this.isVerified = isVerified;
        hashCode_cache = computeHash();
    }

    public boolean allowsCallABot() {
        return allowsCallABot;
    }

    public boolean allowsOperatorMessaging() {
        return allowsOperatorMessaging;
    }

    public boolean allowsSubscribers() {
        return allowsSubscribers;
    }

    /**
     * Compares every instance field except the hash cache and uses the raw verified flag, so
     * equality does not depend on the current date. Dates are compared with Date.equals, to the
     * millisecond, and the getClass test admits only exact Chatbot instances.
     */
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || Chatbot.class != o.getClass()) {
            return false;
        }
        final Chatbot chatbot = (Chatbot) o;
        return isFeatured == chatbot.isFeatured && isNew == chatbot.isNew
                && isSponsored == chatbot.isSponsored && isVerified == chatbot.isVerified
                && isSubscribed == chatbot.isSubscribed && allowsCallABot == chatbot.allowsCallABot
                && allowsSubscribers == chatbot.allowsSubscribers && allowsOperatorMessaging
                == chatbot.allowsOperatorMessaging && expirationDate == chatbot.expirationDate
                && informationStatus == chatbot.informationStatus && Objects.equals(serviceId,
                chatbot.serviceId) && Objects.equals(name, chatbot.name) && Objects.equals(
                termsAndConditionsUrl, chatbot.termsAndConditionsUrl) && Objects.equals(icon,
                chatbot.icon) && Objects.equals(iconFingerprint, chatbot.iconFingerprint)
                && Objects.equals(phoneNumber, chatbot.phoneNumber) && Objects.equals(description,
                chatbot.description) && Objects.equals(themeBackgroundImage,
                chatbot.themeBackgroundImage) && Objects.equals(themeColor, chatbot.themeColor)
                && Objects.equals(website, chatbot.website) && Objects.equals(emailAddress,
                chatbot.emailAddress) && Objects.equals(type, chatbot.type) && Objects.equals(smsNumber,
                chatbot.smsNumber) && Objects.equals(version, chatbot.version) && Objects.equals(provider,
                chatbot.provider) && Objects.equals(categoriesList, chatbot.categoriesList)
                && Objects.equals(nickname, chatbot.nickname) && Objects.equals(verifiedBy,
                chatbot.verifiedBy) && Objects.equals(verifiedExpiration, chatbot.verifiedExpiration)
                && Objects.equals(verifiedExpirationDate, chatbot.verifiedExpirationDate)
                && Objects.equals(featuredImage, chatbot.featuredImage) && Objects.equals(
                persistentMenu, chatbot.persistentMenu) && Objects.equals(address, chatbot.address)
                && Objects.equals(addressCoordinates, chatbot.addressCoordinates) && Objects.equals(
                welcomeImage, chatbot.welcomeImage) && Objects.equals(shortMessage,
                chatbot.shortMessage) && Objects.equals(firstMessage, chatbot.firstMessage)
                && Objects.equals(etag, chatbot.etag)
                && Objects.equals(pccType, chatbot.pccType)
                && Objects.equals(subscribers, chatbot.subscribers);
    }

    /**
     * Returns the cached value, which covers the same fields as equals; equal profiles hash alike
     * as long as their mutable fields were changed only through the setters.
     */
    @Override
    public int hashCode() {
        return hashCode_cache;
    }

    @Nullable
    public String getAddress() {
        return address;
    }

    @Nullable
    public String getAddressCoordinates() {
        return addressCoordinates;
    }

    /**
     * Returns the stored list itself, not a copy; the field's rule that it must stay unchanged
     * applies to callers too.
     */
    @Nullable
    public List<String> getCategoriesList() {
        return categoriesList;
    }

    @Nullable
    public String getDescription() {
        return description;
    }

    @Nullable
    public String getEmailAddress() {
        return emailAddress;
    }

    @Nullable
    public String getEtag() {
        return etag;
    }

    /**
     * Returns the raw value as last set; isVerified does not consult it.
     */
    public long getExpirationDate() {
        return expirationDate;
    }

    @Nullable
    public String getFeaturedImage() {
        return featuredImage;
    }

    public String getFirstMessage() {
        return firstMessage;
    }

    @Nullable
    public String getIcon() {
        return icon;
    }

    @Nullable
    public String getIconFingerprint() {
        return iconFingerprint;
    }

    /**
     * Lists the fields under m-prefixed labels. Each BuilderAppender.append call passes a value,
     * its closing quote and the label of the next field, so every label is written by the call
     * before its value. The raw verified flag is shown, and the list, booleans and numbers appear
     * without quotes.
     */
    @Override
    public String toString() {
        final StringBuilder sb = StringBuilderUtils.builderOf("Chatbot{mServiceId='");
        BuilderAppender.append(sb, serviceId, '\'', ", mName='");
        BuilderAppender.append(sb, name, '\'', ", mTermsAndConditionsUrl='");
        BuilderAppender.append(sb, termsAndConditionsUrl, '\'', ", mIcon='");
        BuilderAppender.append(sb, icon, '\'', ", mIconFingerprint='");
        BuilderAppender.append(sb, iconFingerprint, '\'', ", mPhoneNumber='");
        BuilderAppender.append(sb, phoneNumber, '\'', ", mDescription='");
        BuilderAppender.append(sb, description, '\'', ", mThemeBackgroundImage='");
        BuilderAppender.append(sb, themeBackgroundImage, '\'', ", mThemeColor='");
        BuilderAppender.append(sb, themeColor, '\'', ", mWebsite='");
        BuilderAppender.append(sb, website, '\'', ", mEmailAddress='");
        BuilderAppender.append(sb, emailAddress, '\'', ", mType='");
        BuilderAppender.append(sb, type, '\'', ", mSmsNumber='");
        BuilderAppender.append(sb, smsNumber, '\'', ", mVersion='");
        BuilderAppender.append(sb, version, '\'', ", mProvider='");
        BuilderAppender.append(sb, provider, '\'', ", mCategories=");
        sb.append(categoriesList);
        sb.append(", mIsFeatured=");
        sb.append(isFeatured);
        sb.append(", mIsNew=");
        sb.append(isNew);
        sb.append(", mIsSponsored=");
        sb.append(isSponsored);
        sb.append(", mNickname='");
        BuilderAppender.append(sb, nickname, '\'', ", mIsVerified=");
        sb.append(isVerified);
        sb.append(", mVerifiedBy='");
        BuilderAppender.append(sb, verifiedBy, '\'', ", mVerifiedExpiration='");
        BuilderAppender.append(sb, verifiedExpiration, '\'', ", mVerifiedExpirationDate=");
        sb.append(verifiedExpirationDate);
        sb.append(", mSubscribers='");
        BuilderAppender.append(sb, subscribers, '\'', ", mFeaturedImage='");
        BuilderAppender.append(sb, featuredImage, '\'', ", mPersistentMenu='");
        BuilderAppender.append(sb, persistentMenu, '\'', ", mAddress='");
        BuilderAppender.append(sb, address, '\'', ", mAddressCoordinates='");
        BuilderAppender.append(sb, addressCoordinates, '\'', ", mWelcomeImage='");
        BuilderAppender.append(sb, welcomeImage, '\'', ", mShortMessage='");
        BuilderAppender.append(sb, shortMessage, '\'', ", mFirstMessage='");
        BuilderAppender.append(sb, firstMessage, '\'', ", mIsSubscribed=");
        sb.append(isSubscribed);
        sb.append(", mAllowCallABot=");
        sb.append(allowsCallABot);
        sb.append(", mAllowSubscribers=");
        sb.append(allowsSubscribers);
        sb.append(", mAllowOperatorMessaging=");
        sb.append(allowsOperatorMessaging);
        sb.append(", mEtag='");
        BuilderAppender.append(sb, etag, '\'', ", mExpirationDate=");
        sb.append(expirationDate);
        sb.append(", mInformationStatus=");
        // Closes the text with the status and '}' and returns the finished string.
        return StringBuilderUtils.appendIntAndChar(sb, informationStatus, '}');
    }

    public int getInformationStatus() {
        return informationStatus;
    }

    @NonNull
    public String getName() {
        return name;
    }

    @Nullable
    public String getNickname() {
        return nickname;
    }

    @Nullable
    public String getPersistentMenu() {
        return persistentMenu;
    }

    @Nullable
    public String getPhoneNumber() {
        return phoneNumber;
    }

    /**
     * Mutable, reusable collector of profile values: unset strings stay null, booleans false and
     * numbers 0. build reads the values at call time, so later setter calls do not affect profiles
     * already built, except through the shared categoriesList reference. Every setter returns this
     * for chaining.
     */
    public static class Builder {

        private String serviceId;
        private String name;
        private String termsAndConditionsUrl;
        private String icon;
        private String iconFingerprint;
        private String phoneNumber;
        private String description;
        private String themeBackgroundImage;
        private String themeColor;
        private String website;
        private String emailAddress;
        private String type;
        private String pccType;
        private String smsNumber;
        private boolean isFeatured;
        private boolean isNew;
        private boolean isSponsored;
        private boolean isVerified;
        private String verifiedBy;
        private String verifiedExpiration;
        private String nickname;
        private String subscribers;
        private String featuredImage;
        private String persistentMenu;
        private String address;
        private String addressCoordinates;
        private String welcomeImage;
        private String shortMessage;
        private String firstMessage;
        private boolean isSubscribed;
        private boolean allowsCallABot;
        private boolean allowsSubscribers;
        private boolean allowsOperatorMessaging;
        private int informationStatus;
        private String etag;
        private long expirationDate;
        private String version;
        private String provider;
        private List<String> categoriesList;
        /**
         * Kept from the cached row (ContactConverter.toBuilder); they have no column in
         * DB_CHATBOT and no field in Chatbot, so build() does not carry them.
         */
        private String categoriesSource;
        private String menu;
        private String location;
        /**
         * Only stored here: the built profile parses its date from verifiedExpiration, so a value
         * set here has no effect on isVerified().
         */
        private Date verifiedExpirationDate;

        /**
         * Starts every value at its default, including allowsSubscribers false, whereas
         * fromServiceId sets it to true.
         */
        @RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
        public Builder() {
        }

        /**
         * Static accessors such as this one let Chatbot's private constructor and create read
         * builder values; each returns the stored value unchanged.
         */
        public static long getExpirationDate(final Builder builder) {
            return builder.expirationDate;
        }

        public static boolean allowsSubscribers(final Builder builder) {
            return builder.allowsSubscribers;
        }

        public static boolean allowsOperatorMessaging(final Builder builder) {
            return builder.allowsOperatorMessaging;
        }

        public static String getVersion(final Builder builder) {
            return builder.version;
        }

        public static String getProvider(final Builder builder) {
            return builder.provider;
        }

        public static List<String> getCategoriesList(final Builder builder) {
            return builder.categoriesList;
        }

        public static String getServiceId(final Builder builder) {
            return builder.serviceId;
        }

        public static String getName(final Builder builder) {
            return builder.name;
        }

        public static String getTermsAndConditionsUrl(final Builder builder) {
            return builder.termsAndConditionsUrl;
        }

        public static String getIcon(final Builder builder) {
            return builder.icon;
        }

        public static String getIconFingerprint(final Builder builder) {
            return builder.iconFingerprint;
        }

        public static String getPhoneNumber(final Builder builder) {
            return builder.phoneNumber;
        }

        public static String getDescription(final Builder builder) {
            return builder.description;
        }

        public static String getThemeBackgroundImage(final Builder builder) {
            return builder.themeBackgroundImage;
        }

        public static String getThemeColor(final Builder builder) {
            return builder.themeColor;
        }

        public static String getWebsite(final Builder builder) {
            return builder.website;
        }

        public static String getEmailAddress(final Builder builder) {
            return builder.emailAddress;
        }

        public static String getType(final Builder builder) {
            return builder.type;
        }

        public static String getPccType(final Builder builder) {
            return builder.pccType;
        }

        public static String getSmsNumber(final Builder builder) {
            return builder.smsNumber;
        }

        public static boolean isFeatured(final Builder builder) {
            return builder.isFeatured;
        }

        public static boolean isNew(final Builder builder) {
            return builder.isNew;
        }

        public static boolean isSponsored(final Builder builder) {
            return builder.isSponsored;
        }

        public static String getNickname(final Builder builder) {
            return builder.nickname;
        }

        public static boolean isVerified(final Builder builder) {
            return builder.isVerified;
        }

        public static String getVerifiedBy(final Builder builder) {
            return builder.verifiedBy;
        }

        public static String getVerifiedExpiration(final Builder builder) {
            return builder.verifiedExpiration;
        }

        public static String getSubscribers(final Builder builder) {
            return builder.subscribers;
        }

        public static String getFeaturedImage(final Builder builder) {
            return builder.featuredImage;
        }

        public static String getPersistentMenu(final Builder builder) {
            return builder.persistentMenu;
        }

        public static String getAddress(final Builder builder) {
            return builder.address;
        }

        public static String getAddressCoordinates(final Builder builder) {
            return builder.addressCoordinates;
        }

        public static String getWelcomeImage(final Builder builder) {
            return builder.welcomeImage;
        }

        public static String getShortMessage(final Builder builder) {
            return builder.shortMessage;
        }

        public static String getFirstMessage(final Builder builder) {
            return builder.firstMessage;
        }

        public static boolean isSubscribed(final Builder builder) {
            return builder.isSubscribed;
        }

        public static boolean allowsCallABot(final Builder builder) {
            return builder.allowsCallABot;
        }

        public static int getInformationStatus(final Builder builder) {
            return builder.informationStatus;
        }

        public static String getEtag(final Builder builder) {
            return builder.etag;
        }

        /**
         * Throws IllegalArgumentException when no service id was set. It may be called more than
         * once, and each call gives a new profile.
         */
        @NonNull
        public Chatbot build() {
            return Chatbot.build(this);
        }

        @NonNull
        public Builder setAddress(@Nullable final String address) {
            this.address = address;
            return this;
        }

        @NonNull
        public Builder setAddressCoordinates(@Nullable final String addressCoordinates) {
            this.addressCoordinates = addressCoordinates;
            return this;
        }

        @NonNull
        public Builder setAllowsCallABot(final boolean allowsCallABot) {
            this.allowsCallABot = allowsCallABot;
            return this;
        }

        @NonNull
        public Builder setAllowsOperatorMessaging(final boolean allowsOperatorMessaging) {
            this.allowsOperatorMessaging = allowsOperatorMessaging;
            return this;
        }

        @NonNull
        public Builder setAllowsSubscribers(final boolean allowsSubscribers) {
            this.allowsSubscribers = allowsSubscribers;
            return this;
        }

        @NonNull
        public Builder setCategoriesSource(@Nullable final String categoriesSource) {
            this.categoriesSource = categoriesSource;
            return this;
        }

        @NonNull
        public Builder setMenu(@Nullable final String menu) {
            this.menu = menu;
            return this;
        }

        @NonNull
        public Builder setLocation(@Nullable final String location) {
            this.location = location;
            return this;
        }

        @NonNull
        public Builder setVerifiedExpirationDate(@Nullable final Date verifiedExpirationDate) {
            this.verifiedExpirationDate = verifiedExpirationDate;
            return this;
        }

        /**
         * Keeps the caller's list by reference, so later changes to it show up in every profile
         * built from this builder.
         */
        @NonNull
        public Builder setCategoriesList(final @NonNull List<String> categoriesList) {
            this.categoriesList = categoriesList;
            return this;
        }

        /**
         * Loads every value a built profile holds so that it can be changed and rebuilt, as in
         * copyFrom(profile).setEtag(value).build(). The builder-only categoriesSource, menu,
         * location and verifiedExpirationDate keep whatever this builder had. The parsed
         * expiration date is not copied, because the new profile derives it again from
         * verifiedExpiration.
         */
        @NonNull
        public Builder copyFrom(final @NonNull Chatbot captor) {
            serviceId = captor.getServiceId();
            name = captor.getName();
            termsAndConditionsUrl = captor.getTermsUrl();
            icon = captor.getIcon();
            iconFingerprint = captor.getIconFingerprint();
            phoneNumber = captor.getPhoneNumber();
            description = captor.getDescription();
            themeBackgroundImage = captor.getThemeBackgroundImage();
            themeColor = captor.getThemeColor();
            website = captor.getWebsite();
            emailAddress = captor.getEmailAddress();
            type = captor.getType();
            pccType = captor.getPccType();
            smsNumber = captor.getSmsNumber();
            isFeatured = captor.isFeatured();
            isNew = captor.isNew();
            isSponsored = captor.isSponsored();
            nickname = captor.getNickname();
            // Reads the raw field, not isVerified(), which would return false once the expiration
            // day had passed and so drop the flag from the rebuilt profile.
            isVerified = captor.isVerified;
            verifiedBy = captor.getVerifiedBy();
            verifiedExpiration = captor.getVerifiedExpiration();
            subscribers = subscribersOf(captor);
            featuredImage = captor.getFeaturedImage();
            persistentMenu = captor.getPersistentMenu();
            address = captor.getAddress();
            addressCoordinates = captor.getAddressCoordinates();
            welcomeImage = captor.getWelcomeImage();
            shortMessage = captor.getShortMessage();
            firstMessage = captor.getFirstMessage();
            isSubscribed = captor.isSubscribed();
            allowsCallABot = captor.allowsCallABot();
            informationStatus = captor.getInformationStatus();
            etag = captor.getEtag();
            expirationDate = captor.getExpirationDate();
            allowsSubscribers = captor.allowsSubscribers();
            allowsOperatorMessaging = captor.allowsOperatorMessaging();
            version = captor.getVersion();
            provider = captor.getProvider();
            // Copies the list reference, so the source and the rebuilt profile share one list.
            categoriesList = captor.getCategoriesList();
            return this;
        }

        @NonNull
        public Builder setDescription(@Nullable final String description) {
            this.description = description;
            return this;
        }

        @NonNull
        public Builder setEmailAddress(@Nullable final String emailAddress) {
            this.emailAddress = emailAddress;
            return this;
        }

        @NonNull
        public Builder setEtag(@Nullable final String etag) {
            this.etag = etag;
            return this;
        }

        @NonNull
        public Builder setExpirationDate(final long expirationDate) {
            this.expirationDate = expirationDate;
            return this;
        }

        @NonNull
        public Builder setFeatured(final boolean isFeatured) {
            this.isFeatured = isFeatured;
            return this;
        }

        @NonNull
        public Builder setFeaturedImage(@Nullable final String featuredImage) {
            this.featuredImage = featuredImage;
            return this;
        }

        @NonNull
        public Builder setFirstMessage(@Nullable final String firstMessage) {
            this.firstMessage = firstMessage;
            return this;
        }

        @NonNull
        public Builder setIcon(@Nullable final String icon) {
            this.icon = icon;
            return this;
        }

        @NonNull
        public Builder setIconFingerprint(@Nullable final String iconFingerprint) {
            this.iconFingerprint = iconFingerprint;
            return this;
        }

        @NonNull
        public Builder setInformationStatus(final int informationStatus) {
            this.informationStatus = informationStatus;
            return this;
        }

        @NonNull
        public Builder setName(final @NonNull String name) {
            this.name = name;
            return this;
        }

        @NonNull
        public Builder setNew(final boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        @NonNull
        public Builder setNickname(@Nullable final String nickname) {
            this.nickname = nickname;
            return this;
        }

        @NonNull
        public Builder setPersistentMenu(@Nullable final String persistentMenu) {
            this.persistentMenu = persistentMenu;
            return this;
        }

        @NonNull
        public Builder setPhoneNumber(@Nullable final String phoneNumber) {
            this.phoneNumber = phoneNumber;
            return this;
        }

        @NonNull
        public Builder setProvider(@Nullable final String provider) {
            this.provider = provider;
            return this;
        }

        /**
         * build requires a non-null value here; an empty string passes.
         */
        @NonNull
        public Builder setServiceId(final @NonNull String serviceId) {
            this.serviceId = serviceId;
            return this;
        }

        @NonNull
        public Builder setShortMessage(@Nullable final String shortMessage) {
            this.shortMessage = shortMessage;
            return this;
        }

        @NonNull
        public Builder setSmsNumber(@Nullable final String smsNumber) {
            this.smsNumber = smsNumber;
            return this;
        }

        @NonNull
        public Builder setSponsored(final boolean isSponsored) {
            this.isSponsored = isSponsored;
            return this;
        }

        @NonNull
        public Builder setSubscribed(boolean isSubscribed) {
            this.isSubscribed = isSubscribed;
            return this;
        }

        @NonNull
        public Builder setSubscribers(@Nullable final String subscribers) {
            this.subscribers = subscribers;
            return this;
        }

        @NonNull
        public Builder setTermsAndConditionsUrl(@NonNull final String termsAndConditionsUrl) {
            this.termsAndConditionsUrl = termsAndConditionsUrl;
            return this;
        }

        @NonNull
        public Builder setThemeBackgroundImage(@Nullable final String themeBackgroundImage) {
            this.themeBackgroundImage = themeBackgroundImage;
            return this;
        }

        @NonNull
        public Builder setThemeColor(@Nullable final String themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        @NonNull
        public Builder setType(@Nullable final String type) {
            this.type = type;
            return this;
        }

        @NonNull
        public Builder setPccType(@Nullable final String pccType) {
            this.pccType = pccType;
            return this;
        }

        /**
         * Sets the raw flag that isVerified() later combines with the expiration check.
         */
        @NonNull
        public Builder setVerified(final boolean isVerified) {
            this.isVerified = isVerified;
            return this;
        }

        @NonNull
        public Builder setVerifiedBy(@Nullable final String verifiedBy) {
            this.verifiedBy = verifiedBy;
            return this;
        }

        /**
         * The built profile parses this text with the fractional-second pattern, then with the
         * whole-second one. If neither matches, the profile has no expiration date and the flag
         * alone decides isVerified().
         */
        @NonNull
        public Builder setVerifiedExpiration(@Nullable final String verifiedExpiration) {
            this.verifiedExpiration = verifiedExpiration;
            return this;
        }

        @NonNull
        public Builder setVersion(@Nullable final String version) {
            this.version = version;
            return this;
        }

        @NonNull
        public Builder setWebsite(@Nullable final String website) {
            this.website = website;
            return this;
        }

        @NonNull
        public Builder setWelcomeImage(@Nullable final String welcomeImage) {
            this.welcomeImage = welcomeImage;
            return this;
        }
    }

    /**
     * Source-retained IntDef with the values 0, 1 and 2: lint accepts only these where the
     * annotation is applied, and nothing of it remains at runtime.
     */
    @IntDef({ChatbotType.TYPE_ONE, ChatbotType.TYPE_TWO, ChatbotType.TYPE_THREE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChatbotType {
        int TYPE_ONE = 0;
        int TYPE_TWO = 1;
        int TYPE_THREE = 2;
    }
}

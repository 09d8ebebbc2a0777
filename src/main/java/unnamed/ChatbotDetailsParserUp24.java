package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Class that will be used to parse UP2.4 data into {@link Chatbot}
 */
public final class ChatbotDetailsParserUp24 {
    /**
     * The class has only static parse methods and is never instantiated.
     */
    private static final String logTag = "ParserChatbotDetailsUP24";

    /**
     * Labels for SchemaUriEntry parsing
     */
    private static final String businessLocationLabel = "BusinessLocation";
    private static final String smsLabel = "SMS";
    private static final String serviceIdLabel = "ServiceID";

    /**
     * Label for SchemaMediaEntry parsing
     */
    private static final String iconLabel = "Icon";

    /**
     * Label for SchemaOrgName parsing
     */
    private static final String officialNameLabel = "OfficialName";

    /**
     * Parser used to convert the persistent menu schema object
     */
    private static final PersistentMenuParser persistentMenuParser = new PersistentMenuParser();

    private ChatbotDetailsParserUp24() {}

    /**
     * Method that will check is a list object is null or empty
     *
     * @param list object to check
     * @return true if the object is null or empty, false otherwise
     */
    private static boolean isNullOrEmpty(@Nullable final List<?> list) {
        // Lets callers treat a missing list and a list with no items the same way.
        return list == null || list.isEmpty();
    }

    /**
     * Method that will parse a {@link BotProfileUp24.AddressList} object and record any
     * pertinent information
     * within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param addressList object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseAddress(@Nullable final BotProfileUp24.AddressList addressList,
                                     @NonNull final Chatbot.Builder builder) {

        if (addressList == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseAddress", "Invalid SchemaAddress object");
            return;
        }

        // Only a null list is rejected here. An empty list loops zero times and leaves the address
        // unset, with no warning.
        final List<BotProfileUp24.AddressEntry> addressEntries = addressList.getAddressEntries();
        if (addressEntries == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseAddress", "Invalid SchemaAddressEntry list object");
            return;
        }

        for (BotProfileUp24.AddressEntry addressEntry : addressEntries) {
            if (addressEntry == null) {
                AppServiceHolder.getInstance().info(logTag, "parseUriEntries", "Invalid SchemaAddressEntry object");
                continue;
            }

            // Every BusinessLocation entry is passed to setAddress in list order. Other labels are
            // logged and skipped.
            switch (addressEntry.getLabel()) {
                case businessLocationLabel:
                    builder.setAddress(addressEntry.getAddressString());
                    break;

                default:
                    AppServiceHolder.getInstance().warn(logTag, "parseUriEntries", "Invalid SchemaAddressEntry label");
                    break;
            }
        }
    }

    /**
     * Method that will parse a {@link BotProfileUp24.BotInfo} object and record any
     * pertinent information
     * within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param botInfo object to parse
     * @param builder builder to use to record pertinent information
     * @return true if the entire object was successfully parsed
     */
    private static boolean parseBotInfo(@NonNull final BotProfileUp24.BotInfo botInfo,
                                        @NonNull final Chatbot.Builder builder) {

        // The PCC part holds the only mandatory data, so it is parsed first. If it fails, no bot
        // info field below is recorded.
        if (!parsePcc(botInfo.getPcc(), builder))
            return false;

        //
        // Record bot info object data
        //
        builder.setVersion(botInfo.getVersion())
                .setProvider(botInfo.getProvider())
                .setEmailAddress(botInfo.getEmail())
                .setThemeColor(botInfo.getColour())
                .setThemeBackgroundImage(botInfo.getBackgroundImage())
                .setWebsite(botInfo.getWebsite())
                .setTermsAndConditionsUrl(botInfo.getTcPage());

        // A missing or unusable address only logs; it never makes the bot info fail.
        parseAddress(botInfo.getAddress(), builder);

        return true;
    }

    /**
     * Method that will parse a {@link BotProfileUp24.CategoryList} object and record any
     * pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param categoryList object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseCategories(@Nullable final BotProfileUp24.CategoryList categoryList,
                                        @NonNull final Chatbot.Builder builder) {

        if (categoryList == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseCategories", "Invalid SchemaCategoryList object");
            return;
        }

        // The category entries are handed over as returned, even when the list is null or empty.
        builder.setCategoriesList(categoryList.getCategoryEntries());
    }

    /**
     * Method that will parse a {@link BotProfileUp24} object and record any
     * pertinent information
     * within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param chatbotDetailsUP24 object to parse
     * @return a parsed {@link Chatbot} object
     */
    @Nullable
    public static Chatbot parseChatbotDetails(@Nullable final BotProfileUp24 chatbotDetailsUP24) {

        // Returns null when the profile or its bot info is missing, or when parseBotInfo fails.
        // That failure happens when PCC, org details or comm address are missing, or when no
        // ServiceID entry has a non-empty addr-uri.
        if (chatbotDetailsUP24 == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseChatbotDetails", "Invalid SchemaChatbotDetailsUP24 object");
            return null;
        }

        final BotProfileUp24.BotInfo botInfo = chatbotDetailsUP24.getBotInfo();
        if (botInfo == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseChatbotDetails", "Invalid SchemaBotInfo object");
            return null;
        }

        // A fresh builder is made per call. When parsing fails it is dropped unbuilt, so values
        // recorded before the failure never reach a Chatbot.
        final Chatbot.Builder builder = new Chatbot.Builder();
        builder.setType("2");

        if (!parseBotInfo(botInfo, builder)) {
            AppServiceHolder.getInstance().warn(logTag, "parseChatbotDetails", "Unable to parse bot info");
            return null;
        }
        // Verification and persistent menu are optional. Their absence, or a bad menu, only logs,
        // and the chatbot is still built.
        parseVerification(chatbotDetailsUP24.getVerification(), builder);
        parsePersistentMenu(chatbotDetailsUP24.getPersistentMenu(), builder);

        return builder.build();
    }

    /**
     * Method that will parse a {@link BotProfileUp24.CommAddress} object and record any
     * pertinent information
     * within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param commAddress object to parse
     * @param builder builder to use to record pertinent information
     * @return true if the entire object was successfully parsed
     */
    private static boolean parseCommAddr(@Nullable final BotProfileUp24.CommAddress commAddress,
                                         @NonNull final Chatbot.Builder builder) {

        if (commAddress == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseCommAddr", "Invalid SchemaComAddr object");
            return false;
        }

        // A comm address without a usable service id fails the whole profile, and the telephone
        // number is never read in that case.
        if (!parseUriEntries(commAddress.getUriEntries(), builder)) {
            AppServiceHolder.getInstance().warn(
                    logTag, "parseCommAddr", "Unable to parse UriEntries");
            return false;
        }

        // Obtain the chatbot's telephone number
        parseTel(commAddress.getTel(), builder);

        return true;
    }

    /**
     * Method that will parse a {@link BotProfileUp24.ExternalProperties} object and record any
     * pertinent
     * information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param externalProperties object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseExternalProperties(@Nullable final BotProfileUp24.ExternalProperties
                                                        externalProperties,
                                                @NonNull final Chatbot.Builder
                                                        builder) {

        // External properties are optional, so their absence is logged at debug level only.
        if (externalProperties == null) {
            AppServiceHolder.getInstance().debug(
                    logTag, "parseExternalProperties", "No external properties found");
            return;
        }

        // TextUtils.isEmpty treats null and "" alike, so either makes the phone number fall back
        // to the numeric value.
        builder.setNickname(externalProperties.getNickname())
                .setFeaturedImage(externalProperties.getFeatureImage())
                .setFirstMessage(externalProperties.getFirstMessage())
                .setShortMessage(externalProperties.getShortMessage())
                // Falls back to the numeric value when no subscribers range text is present
                .setSubscribers(!TextUtils.isEmpty(externalProperties.getSubscribersRange()) ?
                        externalProperties.getSubscribersRange() : String.valueOf(
                        externalProperties.getSubscribers()))
                .setAddressCoordinates(externalProperties.getAddressCoordinates())
                .setWelcomeImage(externalProperties.getWelcomeImage())
                .setNew(externalProperties.isNew())
                .setAllowsCallABot(externalProperties.isAllowCallABot())
                .setAllowsSubscribers(externalProperties.isAllowSubscribers())
                .setFeatured(externalProperties.isFeatured())
                .setSponsored(externalProperties.isSponsored())
                .setSubscribed(externalProperties.isSubscribed())
                .setAllowsOperatorMessaging(externalProperties.isAllowOperatorMessaging());
    }

    /**
     * Method that will parse a {@link BotProfileUp24.MediaList} object and record any
     * pertinentinformation within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param mediaList object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseMedia(@Nullable final BotProfileUp24.MediaList mediaList,
                                   @NonNull final Chatbot.Builder builder) {

        if (mediaList == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseMedia", "Invalid SchemaMediaList object");
            return;
        }

        // Unlike the address list, an empty media list is rejected with a warning, as well as a
        // null one.
        final List<BotProfileUp24.MediaEntry> mediaEntries = mediaList.getMediaEntries();
        if (isNullOrEmpty(mediaEntries)) {
            AppServiceHolder.getInstance().warn(logTag, "parseMedia", "Invalid SchemaMediaEntry list object");
            return;
        }

        for(BotProfileUp24.MediaEntry mediaEntry : mediaEntries) {
            if (mediaEntry == null) {
                AppServiceHolder.getInstance().info(logTag, "parseMedia", "Invalid SchemaMediaEntry object");
                continue;
            }

            final BotProfileUp24.Media media = mediaEntry.getMedia();
            // Only entries labelled Icon are recorded. A repeated Icon entry is passed to the
            // setters again.
            switch (Objects.toString(mediaEntry.getLabel(), "")) {
                case iconLabel:
                    if (media == null) {
                        AppServiceHolder.getInstance().info(logTag, "parseMedia", "Invalid SchemaMedia object");
                        break;
                    }
                    builder.setIcon(media.getMediaUrl());
                    builder.setIconFingerprint(media.getFingerprint());
                    break;

                default:
                    AppServiceHolder.getInstance().warn(logTag, "parseMedia", "Invalid SchemaMediaEntry label");
                    break;
            }
        }
    }

    /**
     * Method that will parse a {@link List} of {@link BotProfileUp24.OrgName}
     * objects and record any pertinent information within a
     * {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param organisationNameList object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseOrgName(@Nullable final List<BotProfileUp24.OrgName> organisationNameList,
                                     @NonNull final Chatbot.Builder builder) {

        // A null list is logged. An empty list simply sets no name.
        if (organisationNameList == null) {
            AppServiceHolder.getInstance().warn(
                    logTag, "parseOrgName", "Invalid SchemaOrgName object");
            return;
        }

        for (BotProfileUp24.OrgName organisationName : organisationNameList) {
            if (organisationName == null) {
                AppServiceHolder.getInstance().info(
                        logTag, "parseOrgName", "Invalid SchemaOrgName object");
                continue;
            }

            /*
             * Only the official name is used as the chatbot name, other types are rejected
             */
            switch (organisationName.getOrgNameType()) {
                case officialNameLabel:
                    builder.setName(organisationName.getDisplayName());
                    break;

                default:
                    AppServiceHolder.getInstance().warn(
                            logTag, "parseOrgName", "Invalid SchemaOrgName type");
                    break;
            }
        }
    }

    /**
     * Method that will parse a {@link BotProfileUp24.OrgDetails} object and record any
     * pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param organisationDetails object to parse
     * @param builder builder to use to record pertinent information
     * @return true if the entire object was successfully parsed
     */
    private static boolean parseOrgDetails(@Nullable final BotProfileUp24.OrgDetails
                                                          organisationDetails,
                                           @NonNull final Chatbot.Builder builder) {
        if (organisationDetails == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseOrganizationDetails", "Invalid SchemaOrgDetails object");
            return false;
        }

        // Org details fail only through the comm address. Media, names, description, categories
        // and external properties below are all optional.
        if (!parseCommAddr(organisationDetails.getCommAddress(), builder)) {
            AppServiceHolder.getInstance().warn(logTag, "parseOrganizationDetails", "Unable to parse CommAddr");
            return false;
        }

        parseMedia(organisationDetails.getMediaList(), builder);
        parseOrgName(organisationDetails.getOrgNames(), builder);

        // The description is recorded as returned, even when null.
        builder.setDescription(organisationDetails.getOrgDescription());

        parseCategories(organisationDetails.getCategoryList(), builder);
        parseExternalProperties(organisationDetails.getExternalProperties(), builder);

        return true;
    }

    /**
     * Method that will parse a {@link BotProfileUp24.PccInfo} object and record any
     * pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param pccInfo object to parse
     * @param builder builder to use to record pertinent information
     * @return true if the entire object was successfully parsed
     */
    private static boolean parsePcc(@Nullable final BotProfileUp24.PccInfo pccInfo,
                                    @NonNull final Chatbot.Builder builder) {

        if (pccInfo == null) {
            AppServiceHolder.getInstance().warn(logTag, "parsePcc", "Invaid SchemaPcc object");
            return false;
        }

        if (!parseOrgDetails(pccInfo.getOrgDetails(), builder)) {
            AppServiceHolder.getInstance().warn(logTag, "parsePcc", "Unable to parse OrganizationDetails");
            return false;
        }

        // The PCC type is recorded only after the org details succeed.
        builder.setPccType(pccInfo.getPccType());

        return true;
    }

    /**
     * Method that will parse a {@link BotProfileUp24.PersistentMenu} object and record
     * any pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param persistentMenu object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parsePersistentMenu(@Nullable final BotProfileUp24.PersistentMenu
                                                    persistentMenu,
                                            @NonNull final Chatbot.Builder builder) {

        if (persistentMenu == null) {
            AppServiceHolder.getInstance().warn(
                    logTag, "parsePersistentMenu", "Invalid SchemaChatbotPersistentMenuUP24 " +
                            "object");
            return;
        }

        // Only ParseException, IllegalArgumentException and IllegalStateException are caught. Any
        // of them leaves the menu unset, while other exceptions propagate to the caller.
        try {
            builder.setPersistentMenu(persistentMenuParser.parse(persistentMenu.getMenu()));

        } catch (ParseException2 e) {
            // The log carries the whole menu object through its toString, plus the exception.
            AppServiceHolder.getInstance().warn(logTag, "parseExternalProperties", "Invalid " +
                    "persistent menu schema: " + persistentMenu + " | exception: " + e);
        } catch (IllegalArgumentException e) {
            AppServiceHolder.getInstance().warn(logTag, "parseExternalProperties", "Invalid " +
                    "persistent menu schema: " + persistentMenu + " | exception: " + e);
        } catch (IllegalStateException e) {
            AppServiceHolder.getInstance().warn(logTag, "parseExternalProperties", "Invalid " +
                    "persistent menu schema: " + persistentMenu + " | exception: " + e);
        }
    }
    /**
     * Method that will parse a {@link BotProfileUp24.Tel} object and record any
     * pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param tel object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseTel(@Nullable final BotProfileUp24.Tel tel,
                                 @NonNull final Chatbot.Builder builder) {

        if (tel == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseTel", "Invalid SchemaTel object");
            return;
        }

        if (tel.getTelNumber() == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseTel", "Invalid SchemaTelNumber object");
            return;
        }
        // Only the label of the telephone number is kept.
        builder.setPhoneNumber(tel.getTelNumber().getTelString());
    }

    /**
     * Method that will parse a {@link List} containing {@link BotProfileUp24.UriEntry}
     * objects and record any pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param uriEntries objects to parse
     * @param builder builder to use to record pertinent information
     * @return true if a service id was found
     */
    private static boolean parseUriEntries(@Nullable final List<BotProfileUp24.UriEntry> uriEntries,
                                           @NonNull final Chatbot.Builder builder) {

        // Null or empty input fails the comm address outright.
        if (isNullOrEmpty(uriEntries)) {
            AppServiceHolder.getInstance().warn(
                    logTag, "parseUriEntries", "No list of SchemaUriEntry found");
            return false;
        }

        // Set only by a ServiceID entry with a non-empty addr-uri. An SMS entry alone does not
        // satisfy it.
        boolean foundMandatoryFields = false;

        // go through every entry that was returned and filter out any needed information
        for(BotProfileUp24.UriEntry uriEntry : uriEntries) {
            if (uriEntry == null) {
                AppServiceHolder.getInstance().info(logTag, "parseUriEntries", "Invalid SchemaUriEntry object");
                continue;
            }

            // Unknown labels are logged and skipped without changing the result.
            switch (Objects.toString(uriEntry.getLabel(), "")) {
                case smsLabel:
                    // save the chatbot number
                    builder.setSmsNumber(uriEntry.getAddressUri());
                    break;

                case serviceIdLabel:
                    // check addr-uri exists
                    final String uri = uriEntry.getAddressUri();
                    if (TextUtils.isEmpty(uri)) {
                        AppServiceHolder.getInstance().info(logTag, "parseUriEntries", "Invalid addr-uri for service id");
                        // The continue moves to the next entry, skipping the break. An empty
                        // service id leaves the flag unchanged, and a later ServiceID entry can
                        // still satisfy it.
                        continue;
                    }
                    // With several valid ServiceID entries, each is passed to setServiceId in list
                    // order.
                    builder.setServiceId(uri);
                    foundMandatoryFields = true;
                    break;

                default:
                    AppServiceHolder.getInstance().warn(logTag, "parseUriEntries", "Invalid SchemaUriEntry label");
                    break;
            }
        }

        // True if at least one valid service id was seen, whatever the other entries held.
        return foundMandatoryFields;
    }

    /**
     * Method that will parse a {@link BotProfileUp24.Verification} object and record any
     * pertinent information within a {@link Chatbot.ChatbotDetailsBuilder}
     *
     * @param verification object to parse
     * @param builder builder to use to record pertinent information
     */
    private static void parseVerification(@Nullable final BotProfileUp24.Verification verification,
                                          @NonNull final Chatbot.Builder builder) {

        // Missing verification data leaves the verification fields unset, but the chatbot is still
        // built.
        if (verification == null) {
            AppServiceHolder.getInstance().warn(
                    logTag, "parseVerificationInfo", "Invalid SchemaBotVerification object");
            return;
        }

        final BotProfileUp24.VerificationInfo verificationInfo = verification.getVerificationInfo();
        if (verificationInfo == null) {
            AppServiceHolder.getInstance().warn(logTag, "parseVerificationInfo", "Invalid SchemaVerificationInfo object");
            return;
        }

        // Verified flag, verifier and expiry all come from the same verification info object.
        builder.setVerified(verificationInfo.isVerified())
                .setVerifiedBy(verificationInfo.getVerifiedBy())
                .setVerifiedExpiration(verificationInfo.getExpires());
    }
}

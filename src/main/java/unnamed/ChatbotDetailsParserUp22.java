package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Chatbot details parser to object raw schema.
 */
public final class ChatbotDetailsParserUp22 {

    private static final String TAG = "ParserChatbotDetailsUP22";

    private static final String BUSINESS_LOCATION_LABEL = "BusinessLocation";
    private static final String SMS_LABEL = "SMS";
    private static final String SERVICE_ID_LABEL = "ServiceID";
    private static final String ICON_LABEL = "Icon";
    private static final String OFFICIAL_NAME_LABEL = "OfficialName";

    /**
     * A single parser instance is shared by every call.
     */
    private static final PersistentMenuParser mapper = new PersistentMenuParser();

    private ChatbotDetailsParserUp22() {
    }

    /**
     * Verifies if the provided list is null or empty.
     *
     * @param list List to be checked.
     * @return {@code true} if the provided list is null or empty, {@code false} otherwise.
     */
    private static boolean isNullOrEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Parse address info.
     *
     * @param address Address data.
     * @param builder Chatbot builder.
     */
    private static void parseAddress(
            @Nullable BotProfile.AddressList address, @NonNull Chatbot.Builder builder) {
        if (address == null) {
            AppServiceHolder.getInstance().info(TAG, "parseAddress", "Invalid SchemaAddress object");
            return;
        }

        final List<BotProfile.AddressEntry> entries = address.getAddressEntries();
        if (entries == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseAddress", "Invalid SchemaAddressEntry list object");
            return;
        }

        for (BotProfile.AddressEntry entry : entries) {
            if (entry == null) {
                AppServiceHolder.getInstance().error(
                        TAG, "parseUriEntries", "Invalid SchemaAddressEntry object");
                continue;
            }

            // A null label throws NullPointerException from the string switch. Only null entries
            // are skipped.
            switch (entry.getLabel()) {
                case BUSINESS_LOCATION_LABEL:
                    // With several BusinessLocation entries, the last one wins.
                    builder.setAddress(entry.getAddrString());
                    break;

                default:
                    AppServiceHolder.getInstance().info(
                            TAG, "parseUriEntries", "Invalid SchemaAddressEntry label");
                    break;
            }
        }
    }

    /**
     * Parse bot information.
     *
     * @param botInfo Bot information data.
     * @param builder Chatbot builder.
     * @return {@code true} if successfully parsed, {@code false} otherwise.
     */
    private static boolean parseBotInfo(
            @NonNull BotProfile.BotInfo botInfo, @NonNull Chatbot.Builder builder) {
        // PCC parsing must succeed first. Its failure aborts before version, provider and the
        // other fields are set.
        final boolean success = parsePcc(botInfo.getPcc(), builder);
        if (!success) {
            return false;
        }

        builder.setVersion(botInfo.getVersion())
                .setProvider(botInfo.getProvider())
                .setEmailAddress(botInfo.getEmail())
                .setThemeColor(botInfo.getColour())
                .setThemeBackgroundImage(botInfo.getBackgroundImage())
                .setWebsite(botInfo.getWebsite())
                .setTermsAndConditionsUrl(botInfo.getTcPage());

        parseAddress(botInfo.getAddress(), builder);

        return true;
    }

    /**
     * Parse categories information.
     *
     * @param categories Categories info data.
     * @param builder Chatbot builder.
     */
    private static void parseCategories(
            @Nullable BotProfile.CategoryList categories, @NonNull Chatbot.Builder builder) {
        if (categories == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseCategories", "Invalid SchemaCategoryList object");
            return;
        }
        builder.setCategoriesList(categories.getCategoryEntries());
    }

    /**
     * Parses the schema object into a {@link Chatbot} object.
     *
     * @param bot The SchemaChatbotDetailsUP22 to be parsed.
     * @return The correspondent {@link Chatbot} object.
     */
    @Nullable
    public static Chatbot parseChatbotDetails(@Nullable final BotProfile bot) {
        // Returns null when the bot or its bot info is missing, or when the PCC, organisation
        // details, communication address or a non-empty ServiceID is missing. Missing verification
        // is not fatal.
        if (bot == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseChatbotDetails", "Invalid SchemaChatbotDetailsUP22 object");
            return null;
        }

        final BotProfile.BotInfo botInfo = bot.getBotInfo();
        if (botInfo == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseChatbotDetails", "Invalid SchemaBotInfo object");
            return null;
        }

        Chatbot.Builder builder = new Chatbot.Builder();
        builder.setType("2");

        boolean success = parseBotInfo(botInfo, builder);
        if (!success) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseChatbotDetails", "Unable to parse bot info");
            return null;
        }

        final BotProfile.BotVerification verification = bot.getBotVerification();
        parseVerificationInfo(verification, builder);

        return builder.build();
    }

    /**
     * Parse communication address information.
     *
     * @param comAddr Communication address information data.
     * @param builder Chatbot builder.
     * @return {@code true} if successfully parsed, {@code false} otherwise.
     */
    private static boolean parseCommAddr(
            @Nullable BotProfile.CommAddr comAddr, @NonNull Chatbot.Builder builder) {
        if (comAddr == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseCommAddr", "Invalid SchemaComAddr object");

            return false;
        }

        // A communication address is accepted only if some ServiceID entry has a non-empty
        // addr-uri. SMS entries alone are not enough.
        boolean success = parseUriEntries(comAddr.getUriEntries(), builder);
        if (!success) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseCommAddr", "Unable to parse UriEntries");

            return false;
        }

        // Tel is optional, and so is its number holder.
        parseTel(comAddr.getTel(), builder);

        return true;
    }

    /**
     * Parse external info.
     *
     * @param properties External info data.
     * @param builder Chatbot builder.
     */
    private static void parseExternalProperties(
            @Nullable BotProfile.ExternalProperties properties, @NonNull Chatbot.Builder builder) {
        if (properties == null) {
            AppServiceHolder.getInstance().debug(
                    TAG, "parseExternalProperties", "No external properties found");
            return;
        }

        builder.setNickname(properties.getNickname())
                .setFeaturedImage(properties.getFeatureImage())
                .setFeatured(properties.isFeatured())
                .setWelcomeImage(properties.getWelcomeImage())
                .setShortMessage(properties.getShortMessage())
                .setFirstMessage(properties.getFirstMessage())
                .setAddressCoordinates(properties.getAddressCoordinates())
                .setNew(properties.isNew())
                .setSponsored(properties.isSponsored())
                .setSubscribed(properties.isSubscribed())
                .setAllowsCallABot(properties.isAllowCallABot())
                .setSubscribers(!TextUtils.isEmpty(properties.getSubscribersRange())
                        ? properties.getSubscribersRange()
                        : String.valueOf(properties.getSubscribers()))
                .setAllowsSubscribers(properties.isAllowSubscribers())
                .setAllowsOperatorMessaging(properties.isAllowOperatorMessaging());

        if (properties.getPersistentMenu() == null) {
            return;
        }

        // Parse errors are logged and the menu is left unset, while the rest of the profile is
        // kept.
        try {
            builder.setPersistentMenu(mapper.parse(properties.getPersistentMenu()));
        } catch (ParseException2 | IllegalArgumentException | IllegalStateException exception) {
            AppServiceHolder.getInstance().info(TAG, "parseExternalProperties",
                    "Invalid persistent menu schema: " + properties.getPersistentMenu() +
                            " | exception: " + exception);
        }
    }

    /**
     * Parse media data.
     *
     * @param mediaList Media list to be parsed.
     * @param builder Chatbot builder.
     */
    private static void parseMedia(
            @Nullable BotProfile.MediaList mediaList, @NonNull Chatbot.Builder builder) {
        if (mediaList == null) {
            AppServiceHolder.getInstance().info(TAG, "parseMedia", "Invalid SchemaMediaList object");
            return;
        }

        List<BotProfile.MediaEntry> entries = mediaList.getMediaEntries();
        // An empty or missing media list is only logged and never fails the parse.
        if (isNullOrEmpty(entries)) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseMedia", "Invalid SchemaMediaEntry list object");
            return;
        }

        for (BotProfile.MediaEntry entry : entries) {
            if (entry == null) {
                AppServiceHolder.getInstance().error(
                        TAG, "parseMedia", "Invalid SchemaMediaEntry object");
                continue;
            }

            // Used only for Icon entries; an Icon entry without it is skipped. With several icons,
            // the last one wins.
            BotProfile.MediaFile mediaFile = entry.getMedia();

            // A null label matches no case.
            switch (Objects.toString(entry.getLabel(), "")) {
                case ICON_LABEL:
                    if (mediaFile == null) {
                        AppServiceHolder.getInstance().error(
                                TAG, "parseMedia", "Invalid SchemaMediaFile object");
                        break;
                    }
                    builder.setIcon(mediaFile.getMediaUrl());
                    builder.setIconFingerprint(mediaFile.getFingerprint());
                    break;

                default:
                    AppServiceHolder.getInstance().info(
                            TAG, "parseMedia", "Invalid SchemaMediaEntry label");
                    break;
            }
        }
    }

    /**
     * Parse organization name information.
     *
     * @param orgNames Organization name information data.
     * @param builder Chatbot builder.
     */
    private static void parseOrgName(
            @Nullable List<BotProfile.OrgName> orgNames, @NonNull Chatbot.Builder builder) {
        if (orgNames == null) {
            AppServiceHolder.getInstance().info(TAG, "parseOrgName", "Invalid SchemaOrgName object");
            return;
        }

        for (BotProfile.OrgName name : orgNames) {
            if (name == null) {
                AppServiceHolder.getInstance().error(
                        TAG, "parseOrgName", "Invalid SchemaOrgName object");
                continue;
            }

            // A null type throws NullPointerException from the string switch. With several
            // OfficialName entries, the last one wins.
            switch (name.getOrgNameType()) {
                case OFFICIAL_NAME_LABEL:
                    builder.setName(name.getDisplayName());
                    break;

                default:
                    AppServiceHolder.getInstance().info(
                            TAG, "parseOrgName", "Invalid SchemaOrgName type");
                    break;
            }
        }
    }

    /**
     * Parse organization details information.
     *
     * @param details Organization details information data.
     * @param builder Chatbot builder.
     * @return {@code true} if successfully parsed, {@code false} otherwise.
     */
    private static boolean parseOrganizationDetails(
            @Nullable BotProfile.OrgDetails details, @NonNull Chatbot.Builder builder) {
        if (details == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseOrganizationDetails", "Invalid SchemaOrgDetails object");
            return false;
        }

        // A failure here propagates up, so parseChatbotDetails returns null.
        boolean success = parseCommAddr(details.getCommAddr(), builder);
        if (!success) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseOrganizationDetails", "Unable to parse CommAddr");

            return false;
        }

        // Media, names, description, categories and external properties never fail the parse. Each
        // one is only logged when missing.
        parseMedia(details.getMediaList(), builder);

        parseOrgName(details.getOrgNames(), builder);

        builder.setDescription(details.getOrgDescription());

        parseCategories(details.getCategoryList(), builder);

        parseExternalProperties(details.getExternalProperties(), builder);

        return true;
    }

    /**
     * Parse pcc info.
     *
     * @param pcc PCC info data.
     * @param builder Chatbot builder.
     * @return {@code true} if successfully parsed, {@code false} otherwise.
     */
    private static boolean parsePcc(@Nullable BotProfile.PccInfo pcc, @NonNull Chatbot.Builder builder) {
        if (pcc == null) {
            AppServiceHolder.getInstance().info(TAG, "parsePcc", "Invaid SchemaPcc object");
            return false;
        }

        boolean success = parseOrganizationDetails(pcc.getOrgDetails(), builder);
        if (!success) {
            AppServiceHolder.getInstance().info(
                    TAG, "parsePcc", "Unable to parse OrganizationDetails");

            return false;
        }

        builder.setPccType(pcc.getPccType());
        return true;
    }

    /**
     * Set Tel value.
     *
     * @param tel Tel data to be parsed.
     * @param builder Chatbot builder.
     */
    private static void parseTel(@Nullable BotProfile.Tel tel, @NonNull Chatbot.Builder builder) {
        if (tel == null) {
            AppServiceHolder.getInstance().info(TAG, "parseTel", "Invalid SchemaTel object");
            return;
        }
        // A tel without a number holder is skipped.
        BotProfile.TelNumber telNumber = tel.getTelNb();
        if (telNumber == null) {
            AppServiceHolder.getInstance().info(TAG, "parseTel", "Invalid SchemaTelNumber object");
            return;
        }
        builder.setPhoneNumber(telNumber.getTelStr());
    }

    /**
     * Parse Uri entries info.
     *
     * @param entries Uri entries to be parsed.
     * @param builder Chatbot builder.
     * @return {@code true} if successfully parsed, {@code false} otherwise.
     */
    private static boolean parseUriEntries(
            @Nullable List<BotProfile.UriEntry> entries, @NonNull Chatbot.Builder builder) {
        if (isNullOrEmpty(entries)) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseUriEntries", "No list of SchemaUriEntry found");
            return false;
        }

        // Becomes true once any ServiceID has a non-empty addr-uri. A later empty ServiceID does
        // not reset it, and a later valid one overwrites the stored id.
        boolean success = false;

        for (BotProfile.UriEntry entry : entries) {
            if (entry == null) {
                AppServiceHolder.getInstance().error(
                        TAG, "parseUriEntries", "Invalid SchemaUriEntry object");
                continue;
            }

            // A null label matches no case.
            switch (Objects.toString(entry.getLabel(), "")) {
                case SMS_LABEL:
                    // With several SMS entries, the last one wins, even when it is empty.
                    builder.setSmsNumber(entry.getAddrUri());
                    break;

                case SERVICE_ID_LABEL:
                    String serviceId = entry.getAddrUri();
                    if (!TextUtils.isEmpty(serviceId)) {
                        builder.setServiceId(serviceId);
                        success = true;
                    } else {
                        AppServiceHolder.getInstance().error(
                                TAG, "parseUriEntries", "Invalid addr-uri for service id");
                    }
                    break;

                default:
                    AppServiceHolder.getInstance().info(
                            TAG, "parseUriEntries", "Invalid SchemaUriEntry label");
                    break;
            }
        }
        return success;
    }

    /**
     * Parse verification info.
     *
     * @param verification Verification data.
     * @param builder Chatbot builder.
     */
    private static void parseVerificationInfo(
            @Nullable BotProfile.BotVerification verification, @NonNull Chatbot.Builder builder) {
        if (verification == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseVerificationInfo", "Invalid SchemaBotVerification object");
            return;
        }

        final BotProfile.VerificationInfo info = verification.getVerificationInfo();
        if (info == null) {
            AppServiceHolder.getInstance().info(
                    TAG, "parseVerificationInfo", "Invalid SchemaVerificationInfo object");
            return;
        }

        // All three fields come from the same verification info and are set together.
        builder.setVerified(info.isVerified())
                .setVerifiedExpiration(info.getExpires())
                .setVerifiedBy(info.getVerifiedBy());
    }
}

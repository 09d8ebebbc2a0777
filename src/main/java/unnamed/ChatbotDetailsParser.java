package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

/**
 * Parser for UP 2.0 chatbot details.
 */
public final class ChatbotDetailsParser {

    /**
     * Parsing fails only in these cases: the details, PCC, org details or communication address is
     * missing, or the URI list has no ServiceID. Other gaps are logged and skipped.
     */
    private static final String LOG_TAG = "ParserChatbotDetailsUP20";

    private static final String SMS_LABEL = "SMS";
    private static final String EMAIL_LABEL = "Email";
    private static final String SERVICE_ID_LABEL = "ServiceID";

    private static final String COLOUR_LABEL = "Colour";
    private static final String ICON_LABEL = "Icon";
    private static final String BACKGROUND_IMAGE_LABEL = "Background Image";

    private static final String TC_PAGE_LABEL = "TCPage";
    private static final String WEBSITE_LABEL = "Website";

    /**
     * This single instance is shared by every call to parseExternalProperties.
     */
    private static final PersistentMenuParser menuParser = new PersistentMenuParser();

    private ChatbotDetailsParser() {
        // Hidden constructor.
    }


    /**
     * Validates a {@link List} of {@link Object}s.
     *
     * @return {@code true} if the {@link List} is null or empty, {@code false} otherwise.
     */
    private static boolean isNullOrEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Parses the given chatbot details into a {@link Chatbot}.
     *
     * @param details   the chatbot details to parse.
     * @return the resulting {@link Chatbot}, or {@code null} if any error occurs.
     */
    @Nullable
    public static Chatbot parseChatbotDetails(@Nullable final BotProfileResponse details) {
        final Chatbot.Builder chatbotBuilder;

        if (details == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseChatbotDetails",
                "Invalid SchemaChatbotDetailsUP20 object");
            return null;
        }

        final BotProfileResponse.PccDetails pcc = details.getPccInfo();
        if (pcc == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseChatbotDetails",
                "Invalid SchemaPersonalContactCard object");
            return null;
        }

        chatbotBuilder = new Chatbot.Builder();
        // Every chatbot built by this parser carries version 2.
        chatbotBuilder.setVersion("2");

        // A false result discards the builder, even if some fields were already set.
        if (!parsePersonalCard(pcc, chatbotBuilder)) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseChatbotDetails",
                "Unable to parse PCC");
            return null;
        }

        return chatbotBuilder.build();
    }

    /**
     * Parses the communication address within the personal card.
     *
     * @param commAddr         the communication address to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code commAddr}.
     */
    private static boolean parseCommAddr(
        @Nullable final BotProfileResponse.CommAddress commAddr,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (commAddr == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseCommAddr",
                "Invalid SchemaComAddr object");
            return false;
        }

        // A missing ServiceID fails the whole chatbot, even when SMS or Email entries were found.
        if (!parseUriEntries(commAddr.getUriEntries(), chatbotBuilder)) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseCommAddr",
                "Unable to parse UriEntries");
            return false;
        }
        // Telephone data is optional; if it is absent, parsing still continues.
        parseTel(commAddr.getTel(), chatbotBuilder);

        return true;
    }

    /**
     * Parses every external chatbot property and updates the given {@link Chatbot.Builder}
     * with data from the property.
     *
     * @param properties        the chatbot properties to parse.
     * @param chatbotBuilder     the chatbot builder to update based on the {@code properties}.
     */
    private static void parseExternalProperties(@Nullable final BotProfileResponse.BotProperties properties,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (properties == null) {
            AppServiceHolder.getInstance().debug(LOG_TAG, "parseExternalProperties",
                "No external properties found");
            return;
        }

        // All properties are copied before the menu is parsed, so a bad menu does not lose them.
        // Subscribers prefer the range text. If the range is empty the count is used as text, e.g.
        // an empty range with count 42 gives "42".
        chatbotBuilder.setNickname(properties.getNickname())
            .setFeaturedImage(properties.getFeatureImage())
            .setFeatured(properties.isFeatured())
            .setWelcomeImage(properties.getWelcomeImage())
            .setShortMessage(properties.getShortMessage())
            .setFirstMessage(properties.getFirstMessage())
            .setAddress(properties.getAddress())
            .setAddressCoordinates(properties.getAddressCoordinates())
            .setNew(properties.isNew())
            .setSponsored(properties.isSponsored())
            .setVerified(properties.isVerified())
            .setSubscribed(properties.isSubscribed())
            .setAllowsCallABot(properties.isAllowCallABot())
            .setSubscribers(!TextUtils.isEmpty(properties.getSubscribersRange()) ?
                properties.getSubscribersRange() : String.valueOf(properties.getSubscribers()))
            .setAllowsSubscribers(properties.isAllowSubscribers())
            .setAllowsOperatorMessaging(properties.isAllowOperatorMessaging());

        if (properties.getPersistentMenu() == null) {
            // No need to proceed here, it's just that there's no persistent menu for this chatbot.
            return;
        }

        final String menu;
        // A menu that fails to parse is logged and left unset; the rest of the chatbot is still
        // built.
        try {
            menu = menuParser.parse(properties.getPersistentMenu());
            chatbotBuilder.setPersistentMenu(menu);
        } catch (ParseException2 | IllegalArgumentException | IllegalStateException exception) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseExternalProperties",
                "Invalid persistent menu schema: " + properties.getPersistentMenu() +
                    " | exception: " + exception);
        }
    }

    /**
     * Parses the media list within the organization details.
     *
     * @param mediaList         the media list to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code mediaList}.
     */
    private static void parseMedia(@Nullable final BotProfileResponse.MediaList mediaList,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (mediaList == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseMedia",
                "Invalid SchemaMediaList object");
            return;
        }

        final List<BotProfileResponse.MediaItem> mediaItems = mediaList.getMediaEntries();
        if (isNullOrEmpty(mediaItems)) {
            // There are no media entries, so there is nothing to do here.
            return;
        }

        for (final BotProfileResponse.MediaItem mediaItem : mediaItems) {
            // Null entries are skipped one by one.
            if (mediaItem == null) {
                AppServiceHolder.getInstance().warn(LOG_TAG, "parseMedia",
                    "Invalid SchemaMediaEntry object");
                continue;
            }

            final BotProfileResponse.MediaContent media = mediaItem.getMedia();
            // A missing media body ends the loop, so later entries are not applied. Earlier ones
            // remain set.
            if (media == null) {
                AppServiceHolder.getInstance().error(LOG_TAG, "parseMedia",
                    "Invalid SchemaMedia object");
                return;
            }

            // Labels are matched exactly and case-sensitively. A repeated label calls its setter
            // again, in list order.
            switch (Objects.toString(mediaItem.getLabel(), "")) {
                case ICON_LABEL:
                    chatbotBuilder.setIcon(media.getMediaUrl());
                    break;
                // Colour is taken from the media content, not from its URL.
                case COLOUR_LABEL:
                    chatbotBuilder.setThemeColor(media.getContent());
                    break;
                case BACKGROUND_IMAGE_LABEL:
                    chatbotBuilder.setThemeBackgroundImage(media.getMediaUrl());
                    break;
                default:
                    AppServiceHolder.getInstance().error(LOG_TAG, "parseMedia",
                        "Invalid SchemaMediaEntry label");
            }
        }
    }

    /**
     * Parses the name within the organization details.
     *
     * @param name              the name entry to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code name}.
     */
    private static void parseName(@Nullable final BotProfileResponse.NameEntryHolder name,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        // Name is optional; without it no display name is set.
        if (name == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseName",
                "Invalid SchemaNameEntry object");
            return;
        }

        final BotProfileResponse.DisplayName nameEntry = name.getNameEntry();
        if (nameEntry == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseName",
                "Invalid SchemaNameEntry object");
            return;
        }

        chatbotBuilder.setName(nameEntry.getDisplayName());
    }

    /**
     * Parses the organization details within the personal card.
     *
     * @param data              the organization details to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code data}.
     */
    private static boolean parseOrganizationDetails(@Nullable final BotProfileResponse.OrgDetails data,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (data == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseOrganizationDetails",
                "Invalid SchemaOrgDetails object");
            return false;
        }

        // Only the communication address is mandatory. Name, media, web resources and properties
        // are best-effort.
        if (!parseCommAddr(data.getCommAddress(), chatbotBuilder)) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseOrganizationDetails",
                "Unable to parse CommAddr");
            return false;
        }
        parseName(data.getName(), chatbotBuilder);
        parseMedia(data.getMediaList(), chatbotBuilder);
        parseWebResources(data.getWebResources(), chatbotBuilder);
        parseExternalProperties(data.getExternalProperties(), chatbotBuilder);
        chatbotBuilder.setDescription(data.getOrgDescription());

        return true;
    }

    /**
     * Parses the personal contact card data from the given server payload.
     *
     * @param pcc               the personal contact card to parse.
     * @param chatbotBuilder     the {@link Chatbot.Builder} to update based on this {@code pcc}.
     */
    private static boolean parsePersonalCard(@NonNull final BotProfileResponse.PccDetails pcc,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        // PCC type is set before the org details are checked, but it is lost with the builder if
        // they fail.
        chatbotBuilder.setPccType(pcc.getPccType());
        return parseOrganizationDetails(pcc.getOrgDetails(), chatbotBuilder);
    }

    /**
     * Parses the telephone information within the personal card.
     *
     * @param tel               the telephone entry to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code tel}.
     */
    private static void parseTel(@Nullable final BotProfileResponse.TelephoneEntry tel,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (tel == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseTel",
                "Invalid SchemaTelNb object");
            return;
        }

        final BotProfileResponse.TelephoneNumber tn = tel.getTelNumber();
        if (tn == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseTel",
                "Invalid SchemaTelNb object");
            return;
        }

        // The number string is passed on as given, without validation.
        final String telStr = tn.getTelStr();
        chatbotBuilder.setPhoneNumber(telStr);
    }

    /**
     * Parses a {@link List} of URIs given in the communication address within
     * the personal card.
     *
     * @param uriEntries        the {@link List} of URI entries to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code uriEntries}.
     * @return {@code true} when a service identifier was found in this list,
     * {@code false} otherwise.
     */
    private static boolean parseUriEntries(@Nullable final List<BotProfileResponse.AddressUri> uriEntries,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        // An absent or empty list fails at once, because no ServiceID can be found.
        if (isNullOrEmpty(uriEntries)) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseUriEntries",
                "No list of SchemaUriEntry found");
            return false;
        }

        // Every entry is processed. A later ServiceID calls setServiceId again, and any valid one
        // makes the result true.
        boolean hasServiceId = false;
        for (final BotProfileResponse.AddressUri uriEntry : uriEntries) {
            if (uriEntry == null) {
                AppServiceHolder.getInstance().warn(LOG_TAG, "parseUriEntries",
                    "Invalid SchemaUriEntry object");
                continue;
            }

            switch (Objects.toString(uriEntry.getLabel(), "")) {
                case SMS_LABEL:
                    chatbotBuilder.setSmsNumber(uriEntry.getAddrUri());
                    break;
                case EMAIL_LABEL:
                    chatbotBuilder.setEmailAddress(uriEntry.getAddrUri());
                    break;
                case SERVICE_ID_LABEL:
                    final String serviceId = uriEntry.getAddrUri();
                    // A ServiceID entry without an address does not count toward success.
                    if (serviceId != null) {
                        chatbotBuilder.setServiceId(serviceId);
                        hasServiceId = true;
                    } else {
                        AppServiceHolder.getInstance().warn(LOG_TAG, "parseUriEntries",
                            "Invalid addr-uri for service id");
                    }
                    break;
                // Unknown labels are logged and ignored without failing the parse.
                default:
                    AppServiceHolder.getInstance().error(LOG_TAG, "parseUriEntries",
                        "Invalid SchemaUriEntry label");
            }
        }

        return hasServiceId;
    }

    /**
     * Parses the web resources within the organization details.
     *
     * @param webResources      the web resources to parse.
     * @param chatbotBuilder    the {@link Chatbot.Builder} to update based on this {@code webResources}.
     */
    private static void parseWebResources(@Nullable final BotProfileResponse.WebResources webResources,
        @NonNull final Chatbot.Builder chatbotBuilder) {
        if (webResources == null) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseWebResources",
                "Invalid SchemaWebResources object");
            return;
        }

        final List<BotProfileResponse.WebLink> webEntryList = webResources.getWebEntries();
        // Web resources are optional; an empty list is only logged.
        if (isNullOrEmpty(webEntryList)) {
            AppServiceHolder.getInstance().error(LOG_TAG, "parseWebResources",
                "No list of SchemaWebEntry found");
            return;
        }

        for (final BotProfileResponse.WebLink webResource : webEntryList) {
            if (webResource == null) {
                AppServiceHolder.getInstance().warn(LOG_TAG, "parseWebResources",
                    "Invalid SchemaWebEntry object");
                continue;
            }

            switch (Objects.toString(webResource.getLabel(), "")) {
                case TC_PAGE_LABEL:
                    chatbotBuilder.setTermsAndConditionsUrl(webResource.getUrl());
                    break;
                case WEBSITE_LABEL:
                    chatbotBuilder.setWebsite(webResource.getUrl());
                    break;
                default:
                    AppServiceHolder.getInstance().error(LOG_TAG, "parseWebResources",
                        "Invalid SchemaWebEntry label");
            }
        }
    }
}

package unnamed;

import com.google.gson.Gson;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Static helpers that turn chatbot JSON into command, action and card models and build outgoing
 * JSON. Parse errors are logged and turned into null, an empty string or a fallback result, so the
 * public methods do not pass those exceptions on to callers.
 */
public final class ChatbotFactory {

    private static final String TAG = "ChatbotFactory";
    private static final String HTTP = "http";
    private static final String HTTPS = "https";
    private static final String AUDIO = "AUDIO";
    private static final String VIDEO = "VIDEO";
    private static final String SHORT_HEIGHT = "SHORT_HEIGHT";
    private static final String MEDIUM_HEIGHT = "MEDIUM_HEIGHT";
    private static final String TALL_HEIGHT = "TALL_HEIGHT";
    private static final String SMALL_WIDTH = "SMALL_WIDTH";
    private static final String MEDIUM_WIDTH = "MEDIUM_WIDTH";
    private static final String LEFT = "LEFT";
    private static final String RIGHT = "RIGHT";
    private static final String VERTICAL = "VERTICAL";
    private static final String HORIZONTAL = "HORIZONTAL";
    private static final String BROWSER = "browser";
    private static final String WEBVIEW = "webview";
    private static final String FULL = "full";
    private static final String HALF = "half";
    private static final String TALL = "tall";
    /**
     * One converter instance is shared by every parse and serialise call in this class.
     */
    private static final Gson gson = new Gson();

    private ChatbotFactory() {
    }

    /**
     * Parse a JSON chatbot response into a {@link StringPairParcelable}.
     * <p>
     * Expects a top-level object containing a {@code response} object with a {@code reply} object with {@code displayText} and {@code postback}.
     * </p>
     *
     * @param json JSON string of the chatbot response.
     * @return Parsed {@link StringPairParcelable} or {@code null} if missing or invalid.
     */
    @Nullable
    public static StringPairParcelable parseCommand(@NonNull String json) {
        try {
            // A null root gives null rather than an exception.
            ApiEnvelope rootResponse = ApiEnvelope.class.cast(gson.fromJson(json, ApiEnvelope.class));
            if (rootResponse == null) {
                return null;
            }
            ApiEnvelope.Payload response = rootResponse.getResponse();
            if (response == null) {
                return null;
            }
            // Only the reply is read here. A response that carries only an action gives null,
            // while getOutgoingMessage falls back to the action's text.
            return toCommand(response.getReply());
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "parseResponse", "Exception e: " + e.getMessage());
            return null;
        }
    }

    /**
     * Parse a {@link MessageAction.SettingsAction} into a {@link BaseParcelableItem}.
     * <p>
     * Returns {@code null} if the action is invalid.
     * </p>
     *
     * @param displayText The text to show in the chat.
     * @param postback    Optional postback payload.
     * @param settings    The schema settings action object.
     * @return Parsed chatbot action model or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseSettingsAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable MessageAction.SettingsAction settings) {
        if (settings == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseSettingsAction", "Invalid SchemaSettingsAction object");
            return null;
        }
        int type;
        // Checked in this order, so when both fields are set the anonymization setting wins with
        // type 0. Notifications alone give type 1.
        if (settings.getDisableAnonymization() != null) {
            type = 0;
        } else if (settings.getEnableDisplayedNotifications() != null) {
            type = 1;
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseSettingsAction", "Both settings actions are invalid");
            return null;
        }
        return new ChatbotSettingsAction(displayText, postback, type);
    }

    /**
     * Parse a JSON suggestion response into a {@link ItemListHolder}.
     *
     * @param json Raw JSON payload of the suggestions.
     * @return {@link ItemListHolder} containing parsed suggestion entries, or an empty result on errors.
     */
    public static @NonNull ItemListHolder parseSuggestions(@NonNull String json) {
        try {
            ContentMetadata messageBuilder = new ContentMetadata();

            SuggestionsResponse suggestionsResponse = SuggestionsResponse.class.cast(gson.fromJson(json, SuggestionsResponse.class));
            if (suggestionsResponse == null) {
                return emptyResult();
            }

            // Items are added in suggestion order. Within one suggestion the reply command goes in
            // before the action.
            addSuggestions(suggestionsResponse.getSuggestions(), messageBuilder);

            return new ItemListHolder(messageBuilder.getItems());
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "parseSuggestions", "Exception e: " + e.getMessage());
            // Any parse failure gives an empty list, never null.
            return emptyResult();
        }
    }

    /**
     * Parse and convert a list of {@link BotResponse} items into {@link BaseParcelableItem}, adding them to the provided {@link ContentMetadata}.
     *
     * @param suggestions  List of {@link BotResponse} items to parse.
     * @param messageBuilder {@link ContentMetadata} to which parsed items will be added.
     */
    private static void addSuggestions(@Nullable List<BotResponse> suggestions, @NonNull ContentMetadata messageBuilder) {
        // A null or empty list adds nothing to the builder.
        if (isEmpty(suggestions)) {
            AppServiceHolder.getInstance().warn(TAG, "parseSuggestions", "Invalid SchemaSuggestion type");
            return;
        }

        // Each suggestion can add zero, one or two items. An invalid reply or action is skipped
        // without stopping the loop.
        for (BotResponse suggestion : suggestions) {
            StringPairParcelable command = toCommand(suggestion.getReply());
            if (command != null) {
                messageBuilder.addItem(command);
            }
            BaseParcelableItem action = parseAction(suggestion.getAction());
            if (action != null) {
                messageBuilder.addItem(action);
            }
        }
    }

    /**
     * Parse a {@link MessageAction.UrlAction} into a {@link BaseParcelableItem}.
     * <p>
     * The method delegates most URL-related validation to {@link #getValidUrl(MessageAction.OpenUrl)}.
     * It returns {@code null} if either the action or its internal open-url object is invalid,
     * or if the URL is not considered safe.
     * </p>
     *
     * @param displayText The text to show in the chat.
     * @param postback    Optional postback.
     * @param urlAction   The URL action schema.
     * @return A {@link BaseParcelableItem} instance or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseUrlAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable MessageAction.UrlAction urlAction) {
        if (urlAction == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlAction", "Invalid SchemaUrlAction object");
            return null;
        }

        MessageAction.OpenUrl openUrl = urlAction.getOpenUrl();
        if (openUrl == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlAction", "Invalid SchemaOpenUrl object");
            return null;
        }

        // The URL must be non-empty, hierarchical and http or https. Otherwise the whole action is
        // dropped.
        String url = getValidUrl(openUrl);
        if (url == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlAction", "Invalid URL on SchemaOpenUrl");
            return null;
        }

        // Unknown or missing hints map to -1 but do not reject the action.
        int browserType = getBrowserType(openUrl);
        int viewMode = getViewMode(openUrl);

        return new UrlAction(displayText, postback, url, browserType, viewMode, openUrl.getParameters());
    }

    /**
     * Derive the browser type of the parsed URL action model from the optional application hint.
     *
     * @param openUrl the schema open-url object containing optional hints
     * @return a browser type constant or {@code -1} if unknown or no application hint
     */
    private static int getBrowserType(@NonNull MessageAction.OpenUrl openUrl) {
        // A null or empty application hint gives -1.
        if (TextUtils.isEmpty(openUrl.getApplication())) {
            return -1;
        }
        String application = openUrl.getApplication();
        // This cannot fail after the isEmpty check. It only narrows nullability.
        Objects.requireNonNull(application);
        // The match is case-sensitive, so "Browser" gives -1. "browser" maps to 0 and "webview" to
        // 1.
        switch (application) {
            case BROWSER:
                return 0;
            case WEBVIEW:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Validate the URL from a chatbot response.
     *
     * @param openUrl The open-url object holding the URL to validate.
     * @return The URL or {@code null} if invalid.
     */
    @Nullable
    private static String getValidUrl(@NonNull MessageAction.OpenUrl openUrl) {
        String urlStr = openUrl.getUrl();

        if (TextUtils.isEmpty(urlStr)) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlActionUrl", "Invalid URL on ChatbotUrlAction");
            return null;
        }

        // Uri.parse does not validate its input. The checks below do.
        Uri uri = Uri.parse(urlStr);
        // Opaque URIs such as "mailto:a@b" have no "//" after the scheme and are rejected.
        if (uri.isOpaque()) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlActionUrl", "Invalid URL uri. Is opaque.");
            return null;
        }

        String scheme = uri.getScheme();
        if (!HTTP.equalsIgnoreCase(scheme) && !HTTPS.equalsIgnoreCase(scheme)) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlActionUrl", "Invalid URL uri Scheme: " + scheme);
            return null;
        }

        // The original string is returned, not a normalised form of uri.
        return urlStr;
    }

    /**
     * Derive the view mode from the optional view mode hint.
     *
     * @param openUrl the schema open-url object containing optional hints
     * @return a view mode constant or {@code -1} if unknown or missing
     */
    private static int getViewMode(@NonNull MessageAction.OpenUrl openUrl) {
        // "full" maps to 0, "half" to 1 and "tall" to 2. The match is case-sensitive, and anything
        // else gives -1.
        if (TextUtils.isEmpty(openUrl.getViewMode())) {
            return -1;
        }
        String viewMode = openUrl.getViewMode();
        Objects.requireNonNull(viewMode);
        switch (viewMode) {
            case FULL:
                return 0;
            case HALF:
                return 1;
            case TALL:
                return 2;
            default:
                return -1;

        }
    }

    /**
     * Create a fallback {@link ItemListState} displaying a simple text message.
     *
     * @param altText Accessibility text for the message.
     * @param text    The visible text content.
     * @return A {@link ItemListState} containing a single text item with neutral styling.
     */
    @NonNull
    private static ItemListState createFallbackResult(@NonNull String altText, @NonNull String text) {
        SizeOffset generalCardLayout = new SizeOffset();
        // Orientation 0 is the value parseOrientation uses for HORIZONTAL. Alignment 0 is the
        // value used for vertical cards and unknown alignments.
        generalCardLayout.setOffsetX(0);
        generalCardLayout.setOffsetY(0);
        ArrayList<ContentMetadata> list = new ArrayList<>();
        ContentMetadata item = new ContentMetadata();
        item.setAltText(altText);
        item.setText(text);
        // The fallback always holds exactly one text item.
        list.add(item);
        generalCardLayout.setItems(list);
        return generalCardLayout;
    }

    /**
     * Create an empty {@link ItemListHolder}.
     *
     * @return {@link ItemListHolder} containing an empty list.
     */
    @NonNull
    private static ItemListHolder emptyResult() {
        // Collections.emptyList is immutable, so items cannot be added to this result.
        return new ItemListHolder(Collections.emptyList());
    }


    /**
     * Extract the outgoing chatbot message text from a JSON chatbot response.
     *
     * @param json Raw JSON payload of the chatbot response.
     * @return Extracted message text or an empty string if {@code json} is invalid or missing.
     */
    @NonNull
    public static String getOutgoingMessage(@NonNull String json) {
        try {
            ApiEnvelope rootResponse = ApiEnvelope.class.cast(gson.fromJson(json, ApiEnvelope.class));
            if (rootResponse == null) {
                return "";
            }
            ApiEnvelope.Payload response = rootResponse.getResponse();
            if (response == null) {
                return "";
            }
            // Reply text takes precedence over action text. If neither is present, the result is
            // an empty string.
            if (response.getReply() != null) {
                return response.getReply().getDisplayText();
            }
            if (response.getAction() != null) {
                return response.getAction().getDisplayText();
            }
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "getOutgoingChatbotMessage", "Exception e: " + e.getMessage());
        }
        return "";
    }

    /**
     * Wraps the chosen action as the action of a response envelope for sending back. Returns an
     * empty string if serialisation fails.
     */
    public static @NonNull String buildActionResponse(@NonNull BaseParcelableItem action) {
        final String postbackData = action.getSecondaryText();
        MessageAction schemaAction = new MessageAction();
        schemaAction.setDisplayText(action.getPrimaryText());
        // An empty or null postback leaves the postback object unset instead of sending empty
        // data.
        if (!TextUtils.isEmpty(postbackData)) {
            DataResponse schemaPostback = new DataResponse();
            schemaPostback.setData(postbackData);
            schemaAction.setPostback(schemaPostback);
        }
        ApiEnvelope.Payload responseBuilder = new ApiEnvelope.Payload();
        responseBuilder.setAction(schemaAction);
        ApiEnvelope response = new ApiEnvelope();
        response.setResponse(responseBuilder);
        try {
            String json = gson.toJson(response);
            AppServiceHolder.getInstance().debug(TAG, "getResponse", "generated json: " + json);
            return json;
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            // After logging, control falls through to the empty-string return.
            AppServiceHolder.getInstance().warn(TAG, "getResponse", "Invalid response schema: " + response + " | exception: " + e);
        }
        return "";
    }

    /**
     * Same envelope as buildActionResponse, but the command goes under reply instead of action.
     */
    public static @NonNull String buildCommandResponse(@NonNull StringPairParcelable command) {
        final String postbackData = command.getValue();
        QuickReplyButton commandMessage = new QuickReplyButton();
        commandMessage.setDisplayText(command.getKey());
        if (!TextUtils.isEmpty(postbackData)) {
            DataResponse schemaPostback = new DataResponse();
            schemaPostback.setData(postbackData);
            commandMessage.setPostback(schemaPostback);
        }
        ApiEnvelope.Payload responseBuilder = new ApiEnvelope.Payload();
        responseBuilder.setReply(commandMessage);
        ApiEnvelope response = new ApiEnvelope();
        response.setResponse(responseBuilder);
        try {
            String json = gson.toJson(response);
            AppServiceHolder.getInstance().debug(TAG, "getResponse", "generated json: " + json);
            return json;
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "getResponse", "Invalid response schema: " + response + " | exception: " + e);
        }
        return "";
    }

    /**
     * Builds the device-specifics message from the input. Returns an empty string if serialisation
     * fails.
     */
    public static @NonNull String getSharedDataMessage(@NonNull SharedDataInput sharedData) {
        ClientInfoBody.DeviceSpecifics builder = new ClientInfoBody.DeviceSpecifics();
        builder.setDeviceModel(sharedData.getDeviceModel());
        builder.setPlatformVersion(sharedData.getPlatformVersion());
        int batteryRemaining = sharedData.getBatteryRemainingMinutes();
        // A negative value leaves the field unset. Zero is still sent.
        if (batteryRemaining >= 0) {
            builder.setBatteryRemainingMinutes(batteryRemaining);
        }
        builder.setClientVendor(sharedData.getClientVendor());
        builder.setClientVersion(sharedData.getClientVersion());
        ClientInfoBody.SharedData data = new ClientInfoBody.SharedData();
        data.setDeviceSpecifics(builder);
        ClientInfoBody message = new ClientInfoBody();
        message.setSharedData(data);
        try {
            String json = gson.toJson(message);
            AppServiceHolder.getInstance().debug(TAG, "getSharedDataMessage", "generated json: " + json);
            return json;
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "getSharedDataMessage", "Invalid shared data schema: " + message + " | exception: " + e);
        }
        return "";
    }

    /**
     * Determine whether a list is null or empty.
     *
     * @param list The list to check.
     * @param <T>  Element type of the list.
     * @return {@code true} if the list is {@code null} or has no elements.
     */
    private static <T> boolean isEmpty(@Nullable List<T> list) {
        return list == null || list.isEmpty();
    }

    /**
     * Parse a {@link MessageAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports calendar, compose, dialer, device, map, settings and URL actions.
     * Returns {@code null} if the object is invalid or missing required sub-fields.
     * </p>
     *
     * @param action The raw chatbot action object.
     * @return Parsed chatbot action model or {@code null} if invalid.
     */
    @Nullable
    public static BaseParcelableItem parseAction(
            @Nullable MessageAction action) {
        // The validity check runs first, so none of the sub-parsers see an invalid action.
        if (action == null || !action.isValid()) {
            return null;
        }
        String displayText = action.getDisplayText();
        String postback = getPostbackData(action.getPostback());
        // Only the first non-null kind in this order is parsed, and any others on the same object
        // are ignored. For example, an object with both a dialer and a URL action yields a
        // StoredMessageDetails. If that sub-parse fails, the result is null with no fallthrough to the
        // next kind.
        if (action.getCalendarAction() != null) {
            return parseCalendarAction(displayText, postback, action.getCalendarAction());
        }
        if (action.getComposeAction() != null) {
            return parseComposeAction(displayText, postback, action.getComposeAction());
        }
        if (action.getDialerAction() != null) {
            return parseDialerAction(displayText, postback, action.getDialerAction());
        }
        if (action.getDeviceAction() != null) {
            return parseDeviceAction(displayText, postback, action.getDeviceAction());
        }
        if (action.getMapAction() != null) {
            return parseMapAction(displayText, postback, action.getMapAction());
        }
        if (action.getSettingsAction() != null) {
            return parseSettingsAction(displayText, postback, action.getSettingsAction());
        }
        if (action.getUrlAction() != null) {
            return parseUrlAction(displayText, postback, action.getUrlAction());
        }
        return null;
    }

    /**
     * Parse a {@link MessageAction.CalendarAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports creating a calendar event with a start and end time,
     * a title, description, and a fallback URL.
     * </p>
     *
     * @param displayText  The text to show in the chat.
     * @param postback     Optional postback data.
     * @param calendarObj  The calendar action object.
     * @return A {@link CalendarAction} instance or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseCalendarAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable MessageAction.CalendarAction calendarObj) {
        if (calendarObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseCalendarAction", "Invalid SchemaCalendarAction object");
            return null;
        }

        MessageAction.CalendarEvent event = calendarObj.getCreateCalendarEvent();
        if (event == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseCalendarAction", "Invalid SchemaCreateCalendarEvent object");
            return null;
        }

        // Times, title, description and fallback URL are passed through as given.
        String startTime = event.getStartTime();
        String endTime = event.getEndTime();
        String title = event.getTitle();
        String description = event.getDescription();
        String fallbackUrl = event.getFallbackUrl();

        return new CalendarAction(displayText, postback, startTime, endTime, title, description, fallbackUrl);
    }

    private static void applyMetadata(@Nullable MessageCard.Media meta,
                               @NonNull ContentMetadata item) {
        // Null metadata leaves every field of the item untouched.
        if (meta == null) {
            return;
        }
        item.setTitle(meta.getMediaContentType());
        item.setSubtitle(meta.getMediaFileSize());
        item.setImageUrl(meta.getThumbnailUrl());
        item.setLinkText(meta.getThumbnailContentType());
        item.setLabelText(meta.getThumbnailFileSize());
        item.setDescription(meta.getContentDescription());
        item.setUrl(meta.getMediaUrl());
        // The height string is mapped to the item kind, see applyHeight.
        applyHeight(meta.getHeight(), item);
    }

    /**
     * Parse a {@link MessageAction.ComposeAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports composing text or recording messages (audio/video) programmatically in
     * the chat input field.
     * </p>
     *
     * @param displayText         The text to show in the chat.
     * @param postback            Optional postback.
     * @param composeActionObject The compose action schema.
     * @return A {@link ParcelableLabelInfo} or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseComposeAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable MessageAction.ComposeAction composeActionObject) {
        if (composeActionObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseComposeAction", "Invalid SchemaComposeAction object");
            return null;
        }

        String composeText;
        // The suggested postback is only filled for text messages. It stays null for recordings.
        String suggestedPostback = null;
        int mediaType;

        // A text message wins over a recording message when both are present. Text maps to media
        // type 0.
        if (composeActionObject.getComposeTextMessage() != null) {
            composeText = composeActionObject.getComposeTextMessage().getText();
            suggestedPostback = composeActionObject.getComposeTextMessage().getPhoneNumber();
            mediaType = 0;
        } else if (composeActionObject.getComposeRecordingMessage() != null) {
            composeText = composeActionObject.getComposeRecordingMessage().getPhoneNumber();
            String composeMediaType = composeActionObject.getComposeRecordingMessage().getType();

            Objects.requireNonNull(composeMediaType);
            // The match is case-sensitive. AUDIO maps to 1 and VIDEO to 2, and any other value
            // rejects the whole action.
            switch (composeMediaType) {
                case AUDIO:
                    mediaType = 1;
                    break;
                case VIDEO:
                    mediaType = 2;
                    break;
                default:
                    AppServiceHolder.getInstance().warn(TAG, "parseComposeAction", "Invalid Recording Message type");
                    return null;
            }
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseComposeAction", "No valid action found on the SchemaComposeAction");
            return null;
        }

        return new ParcelableLabelInfo(displayText, postback, composeText, suggestedPostback, mediaType);
    }


    private static void parseCards(@NonNull List<MessageCard> content,
                            @NonNull List<ContentMetadata> cardsList) {
        // Each card becomes one builder, added in input order. Its suggestions become items of
        // that card, while its title and description fill alt text and text.
        for (MessageCard rawCard : content) {
            ContentMetadata item = new ContentMetadata();
            applyMetadata(rawCard.getMedia(), item);
            addSuggestions(rawCard.getSuggestions(), item);
            item.setAltText(rawCard.getTitle());
            item.setText(rawCard.getDescription());
            cardsList.add(item);
        }
    }

    /**
     * Parse a {@link MessageAction.DeviceAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports requesting device-specific information.
     * </p>
     *
     * @param displayText        The text to show in the chat.
     * @param postback           Optional postback.
     * @param deviceActionObject The device action schema.
     * @return A {@link FlaggedParcelable} or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseDeviceAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable MessageAction.DeviceAction deviceActionObject) {
        if (deviceActionObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseDeviceAction", "Invalid SchemaDeviceAction object");
            return null;
        }
        // Only the presence of the request object matters; its contents are not read. Without it,
        // the action is still created with false.
        boolean requestPushDeviceSpecifics = deviceActionObject.getRequestDeviceSpecifics() != null;
        return new FlaggedParcelable(displayText, postback, requestPushDeviceSpecifics);
    }

    /**
     * Parse a {@link MessageAction.DialerAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports triggering phone calls, enriched calls, or video calls.
     * Returns {@code null} if no valid dialer action is found.
     * </p>
     *
     * @param displayText       The text to show in the chat.
     * @param postback          Optional postback data.
     * @param dialerActionObject The raw dialer action object.
     * @return A {@link StoredMessageDetails} instance or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseDialerAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable MessageAction.DialerAction dialerActionObject) {
        if (dialerActionObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseDialerAction", "Invalid SchemaDialerAction object");
            return null;
        }

        String number;
        String label;
        String extra = null;
        int type;

        // The first present kind wins. Phone maps to type 0, enriched call to 1 and video call to
        // 2.
        if (dialerActionObject.getDialPhoneNumber() != null) {
            number = dialerActionObject.getDialPhoneNumber().getPhoneNumber();
            label = dialerActionObject.getDialPhoneNumber().getFallbackUrl();
            type = 0;
        } else if (dialerActionObject.getDialEnrichedCall() != null) {
            number = dialerActionObject.getDialEnrichedCall().getPhoneNumber();
            label = dialerActionObject.getDialEnrichedCall().getFallbackUrl();
            // Extra is only read for enriched calls. It stays null for the other kinds.
            extra = dialerActionObject.getDialEnrichedCall().getSubject();
            type = 1;
        } else if (dialerActionObject.getDialVideoCall() != null) {
            number = dialerActionObject.getDialVideoCall().getPhoneNumber();
            label = dialerActionObject.getDialVideoCall().getFallbackUrl();
            type = 2;
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseDialerAction", "No valid action found on the SchemaDialerAction");
            return null;
        }

        return new StoredMessageDetails(displayText, postback, number, label, extra, type);
    }

    /**
     * Parse a {@link CardData} into a {@link SizeOffset}.
     * <p>
     * Extracts orientation, image alignment, and card contents.
     * Also sets if the card is a full screen card or not.
     * </p>
     *
     * @param generalCard The general purpose card schema object.
     * @return A {@link SizeOffset} containing the parsed card data.
     */
    @NonNull
    private static SizeOffset parseGeneralCard(@NonNull CardData generalCard) {
        SizeOffset generalCardLayout = new SizeOffset();
        generalCardLayout.setLoaded(generalCard.isFullscreenCard());
        parseOrientation(generalCard.getLayout(), generalCardLayout);
        parseImageAlignment(generalCard.getLayout(), generalCardLayout);
        // The single content is wrapped in a one-element list, so cards and carousels share
        // parseCardContent.
        parseCardContent(Collections.singletonList(generalCard.getContent()), generalCardLayout);
        return generalCardLayout;
    }

    /**
     * Parse a {@link GeneralPurposeCarouselModel} into a {@link GeneralCardCarousel}.
     * <p>
     * Extracts carousel layout (card width) and its content.
     * Also sets if the card carousel is a full screen card or not.
     * </p>
     *
     * @param generalCardCarousel The general purpose carousel schema object.
     * @return A {@link GeneralCardCarousel} containing the parsed carousel data.
     */
    @NonNull
    private static GeneralCardCarousel parseGeneralCardCarousel(@NonNull GeneralPurposeCarouselModel generalCardCarousel) {
        GeneralCardCarousel generalCardCarouselLayout = new GeneralCardCarousel();
        generalCardCarouselLayout.setLoaded(generalCardCarousel.isFullscreenCard());
        // The carousel's card height is copied as given.
        generalCardCarouselLayout.setCardHeight(generalCardCarousel.getCardHeight());
        parseCarouselLayout(generalCardCarousel.getLayout(), generalCardCarouselLayout);
        parseCardContent(generalCardCarousel.getCards(), generalCardCarouselLayout);
        return generalCardCarouselLayout;
    }

    /**
     * Parse a {@link GeneralPurposeCarouselModel.CarouselLayout} and set the card width.
     * <p>
     * Supports predefined card widths like {@code SMALL_WIDTH} and {@code MEDIUM_WIDTH}.
     * Logs a warning if the width is invalid or the layout is missing.
     * </p>
     *
     * @param layoutObj     The carousel layout schema object.
     * @param carouselLayout The carousel layout object to modify.
     */
    private static void parseCarouselLayout(
            @Nullable GeneralPurposeCarouselModel.CarouselLayout layoutObj,
            @NonNull GeneralCardCarousel carouselLayout) {
        if (layoutObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardCarouselLayout", "Invalid SchemaCarouselLayout object");
            return;
        }
        String cardWidthStr = layoutObj.getCardWidth();
        Objects.requireNonNull(cardWidthStr);
        // SMALL_WIDTH maps to 0 and MEDIUM_WIDTH to 1. Any other value is logged and leaves the
        // width unchanged.
        switch (cardWidthStr) {
            case SMALL_WIDTH:
                carouselLayout.setCardWidth(0);
                break;
            case MEDIUM_WIDTH:
                carouselLayout.setCardWidth(1);
                break;
            default:
                AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardCarouselLayout", "Invalid CardWith object");
                break;
        }
    }

    /**
     * Parse card items and set them in the {@link ItemListState}.
     * <p>
     * In case that no content is available will log a warn.
     * </p>
     *
     * @param content     List of {@link MessageCard} objects representing the card items.
     * @param aBaseResult The result object to populate.
     */
    private static void parseCardContent(@Nullable List<MessageCard> content,
                                  @NonNull ItemListState aBaseResult) {
        // Null or empty content leaves the result's items unset rather than setting an empty list.
        if (isEmpty(content)) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardContent", "No content found");
            return;
        }
        ArrayList<ContentMetadata> cardsList = new ArrayList<>();
        parseCards(content, cardsList);
        aBaseResult.setItems(cardsList);
    }

    /**
     * Parse the image alignment from a {@link CardData.CardLayoutSchema}
     * and set it in a {@link SizeOffset}.
     * <p>
     * Supports {@code LEFT} and {@code RIGHT}. Vertical cards and unsupported values use the default alignment.
     * Logs warnings for invalid schema or unsupported alignment values.
     * </p>
     *
     * @param layoutObj   The layout schema object.
     * @param aBaseResult The target {@link SizeOffset} to update.
     */
    private static void parseImageAlignment(
            @Nullable CardData.CardLayoutSchema layoutObj,
            @NonNull SizeOffset aBaseResult) {
        if (layoutObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardImageAlignment", "Invalid LayoutSchema object");
            return;
        }
        // Vertical cards always get alignment 0, and their alignment field is never read, so it
        // may be absent.
        if (VERTICAL.equals(layoutObj.getCardOrientation())) {
            aBaseResult.setOffsetY(0);
            return;
        }
        String alignment = layoutObj.getImageAlignment();

        Objects.requireNonNull(alignment);
        // LEFT maps to 1 and RIGHT to 2. Any other value is logged and set to 0.
        switch (alignment) {
            case LEFT:
                aBaseResult.setOffsetY(1);
                break;
            case RIGHT:
                aBaseResult.setOffsetY(2);
                break;
            default:
                AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardImageAlignment", "Invalid card image alignment:" + layoutObj.getImageAlignment());
                aBaseResult.setOffsetY(0);
                break;
        }
    }

    /**
     * Parse the card orientation from a {@link CardData.CardLayoutSchema}
     * and set it in a {@link SizeOffset}.
     * <p>
     * Supports {@code VERTICAL} and {@code HORIZONTAL}.
     * Logs warnings for invalid schema or unsupported orientation values.
     * </p>
     *
     * @param layoutObj   The layout schema object.
     * @param aBaseResult The target {@link SizeOffset} to update.
     */
    private static void parseOrientation(@Nullable CardData.CardLayoutSchema layoutObj, @NonNull SizeOffset aBaseResult) {
        if (layoutObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardOrientation", "Invalid LayoutSchema object");
            return;
        }
        String orientation = layoutObj.getCardOrientation();

        Objects.requireNonNull(orientation);
        // VERTICAL maps to 1 and HORIZONTAL to 0. Any other value is logged and leaves the
        // orientation unchanged.
        switch (orientation) {
            case VERTICAL:
                aBaseResult.setOffsetX(1);
                break;
            case HORIZONTAL:
                aBaseResult.setOffsetX(0);
                break;
            default:
                AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardOrientation", "Invalid card orientation" + layoutObj.getCardOrientation());
                break;
        }
    }

    private static void applyHeight(@NonNull String height, @NonNull ContentMetadata item) {
        Objects.requireNonNull(height);
        // SHORT_HEIGHT maps to kind 1, MEDIUM_HEIGHT to 2 and TALL_HEIGHT to 3. Any other value
        // gives 0.
        switch (height) {
            case SHORT_HEIGHT:
                item.setKind(1);
                break;
            case MEDIUM_HEIGHT:
                item.setKind(2);
                break;
            case TALL_HEIGHT:
                item.setKind(3);
                break;
            default:
                item.setKind(0);
                break;
        }
    }

    /**
     * Parse a {@link MessageAction.MapAction} into a {@link BaseParcelableItem}.
     * <p>
     * Supports displaying a specific location on the map or requesting a location push.
     * Optionally includes coordinates, label, details, and address information.
     * </p>
     *
     * @param displayText   The text to show in the chat.
     * @param postback      Optional postback.
     * @param mapActionObject The map action schema.
     * @return A {@link LocationCard} instance or {@code null} if invalid.
     */
    @Nullable
    private static BaseParcelableItem parseMapAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable MessageAction.MapAction mapActionObject) {
        if (mapActionObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseMapAction", "Invalid SchemaMapAction object");
            return null;
        }

        Double latitude = null;
        Double longitude = null;
        String label = null;
        String address = null;
        String details = null;
        boolean requestLocationPush = false;
        // Query 0 means show a location, and 1 means request a location push. The other fields
        // stay null for a push request.
        int locationQuery = 0;

        // Show-location wins over a location push request when both are present.
        if (mapActionObject.getShowLocation() != null) {
            MessageAction.MapLocation location = mapActionObject.getShowLocation().getLocation();
            // A show-location without a location object rejects the whole action.
            if (location == null) {
                AppServiceHolder.getInstance().warn(TAG, "parseMapAction", "Invalid SchemaLocation object");
                return null;
            }

            latitude = location.getLatitude();
            longitude = location.getLongitude();
            label = location.getLabel();
            // Address comes from the show-location object, not the location. Details come from the
            // location's query.
            address = mapActionObject.getShowLocation().getFallbackUrl();
            details = location.getQuery();
            locationQuery = 0;

        } else if (mapActionObject.getRequestLocationPush() != null) {
            requestLocationPush = true;
            locationQuery = 1;

        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseMapAction", "No valid action found on the SchemaMapAction");
            return null;
        }

        return new LocationCard(displayText, postback, latitude, longitude, address, label, details, requestLocationPush, locationQuery);
    }

    /**
     * Parse a {@link SchemaRootMessage} into a {@link ItemListState}.
     *
     * @param rawMessage The root message object to parse.
     * @return A {@link ItemListState} representing the message content.
     */
    @NonNull
    private static ItemListState parseRootMessage(
            @Nullable SchemaRootMessage rawMessage,
            @NonNull String replyAltText,
            @NonNull String text) {
        // Never returns null. Every failure path returns the one-item text card built from
        // replyAltText and text.
        if (rawMessage == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid SchemaRootMessage object");
            return createFallbackResult(replyAltText, text);
        }

        CardConfig message = rawMessage.getMessage();
        if (message == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid CardConfig object");
            return createFallbackResult(replyAltText, text);
        }

        // A single card is preferred over a carousel when both are present.
        if (message.getGeneralPurposeCard() != null) {
            return parseGeneralCard(message.getGeneralPurposeCard());
        } else if (message.getGeneralPurposeCardCarousel() != null) {
            return parseGeneralCardCarousel(message.getGeneralPurposeCardCarousel());
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid CardConfig does not contain a general purpose card");
        }
        return createFallbackResult(replyAltText, text);
    }

    /**
     * Parse a message JSON into a {@link ItemListState} properly populated according the message format.
     * <p>
     * Supports {@link CardConfig#getGeneralPurposeCard()} and
     * {@link CardConfig#getGeneralPurposeCardCarousel()}; otherwise a plain text result is returned.
     * </p>
     *
     * @param json message JSON to parse
     */
    @NonNull
    public static ItemListState parseMessage(@NonNull String json, @NonNull String replyAltText, @NonNull String text) {
        // Parse errors also fall back to the text card, so callers always get a displayable
        // result.
        try {
            SchemaRootMessage rootMessage = SchemaRootMessage.class.cast(gson.fromJson(json, SchemaRootMessage.class));
            return parseRootMessage(rootMessage, replyAltText, text);
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Exception e: " + e.getMessage());
            return createFallbackResult(replyAltText, text);
        }
    }

    /**
     * Parse the postback data from the object.
     *
     * @param postbackObject The object containing postback data.
     * @return The postback data as a string, or {@code null} if unavailable.
     */
    @Nullable
    private static String getPostbackData(@Nullable DataResponse postbackObject) {
        // A missing postback is only logged. The action or command is still built, with a null
        // postback.
        if (postbackObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parsePostback", "Invalid DataResponse object");
            return null;
        }
        return postbackObject.getData();
    }

    /**
     * Create a chat command from a schema textual message response.
     *
     * @param schema a schema representing the message to be sent by the app.
     */
    @Nullable
    public static StringPairParcelable toCommand(@Nullable QuickReplyButton schema) {
        // A null or invalid message gives null. The returned command's postback may be null.
        if (schema == null || !schema.isValid()) {
            return null;
        }
        String displayText = schema.getDisplayText();
        String postback = getPostbackData(schema.getPostback());
        return new StringPairParcelable(displayText, postback);
    }

}

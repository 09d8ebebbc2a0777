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
     * Parse a JSON chatbot response into a {@link ChatbotCommand}.
     * <p>
     * Expects a top-level object containing a {@code response} object with a {@code reply} object with {@code displayText} and {@code postback}.
     * </p>
     *
     * @param json JSON string of the chatbot response.
     * @return Parsed {@link ChatbotCommand} or {@code null} if missing or invalid.
     */
    @Nullable
    public static ChatbotCommand parseCommand(@NonNull String json) {
        try {
            // A null root gives null rather than an exception.
            ChatbotResponseSchema rootResponse = ClassCasts.classOf(ChatbotResponseSchema.class).cast(gson.fromJson(json, ChatbotResponseSchema.class));
            if (rootResponse == null) {
                return null;
            }
            ChatbotResponseSchema.ResponseBuilder response = rootResponse.getResponse();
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
     * Parse a {@link SchemaAction.SettingsActionSchema} into a {@link ActionSuggestion}.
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
    private static ActionSuggestion parseSettingsAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable SchemaAction.SettingsActionSchema settings) {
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
        return new SettingsAction(displayText, postback, type);
    }

    /**
     * Parse a JSON suggestion response into a {@link SuggestionsResult}.
     *
     * @param json Raw JSON payload of the suggestions.
     * @return {@link SuggestionsResult} containing parsed suggestion entries, or an empty result on errors.
     */
    public static @NonNull SuggestionsResult parseSuggestions(@NonNull String json) {
        try {
            MessageBuilder2 messageBuilder = new MessageBuilder2();

            SuggestionsSchema suggestionsResponse = ClassCasts.classOf(SuggestionsSchema.class).cast(gson.fromJson(json, SuggestionsSchema.class));

            // Items are added in suggestion order. Within one suggestion the reply command goes in
            // before the action.
            addSuggestions(suggestionsResponse.getSuggestions(), messageBuilder);

            return new SuggestionsResult(messageBuilder.getItems());
        } catch (ParseException2
                 | IllegalArgumentException
                 | IllegalStateException e) {
            AppServiceHolder.getInstance().warn(TAG, "parseSuggestions", "Exception e: " + e.getMessage());
            // Any parse failure gives an empty list, never null.
            return emptyResult();
        }
    }

    /**
     * Parse and convert a list of {@link ChatbotSuggestion} items into {@link ActionSuggestion}, adding them to the provided {@link MessageBuilder2}.
     *
     * @param suggestions  List of {@link ChatbotSuggestion} items to parse.
     * @param messageBuilder {@link MessageBuilder2} to which parsed items will be added.
     */
    private static void addSuggestions(@Nullable List<ChatbotSuggestion> suggestions, @NonNull MessageBuilder2 messageBuilder) {
        // A null or empty list adds nothing to the builder.
        if (isEmpty(suggestions)) {
            AppServiceHolder.getInstance().warn(TAG, "parseSuggestions", "Invalid SchemaSuggestion type");
            return;
        }

        // Each suggestion can add zero, one or two items. An invalid reply or action is skipped
        // without stopping the loop.
        for (ChatbotSuggestion suggestion : suggestions) {
            ChatbotCommand command = toCommand(suggestion.getReply());
            if (command != null) {
                messageBuilder.addItem(command);
            }
            ActionSuggestion action = parseAction(suggestion.getAction());
            if (action != null) {
                messageBuilder.addItem(action);
            }
        }
    }

    /**
     * Parse a {@link SchemaAction.UrlActionSchema} into a {@link ActionSuggestion}.
     * <p>
     * The method delegates most URL-related validation to {@link #getValidUrl(SchemaAction.OpenUrlSchema)}.
     * It returns {@code null} if either the action or its internal open-url object is invalid,
     * or if the URL is not considered safe.
     * </p>
     *
     * @param displayText The text to show in the chat.
     * @param postback    Optional postback.
     * @param urlAction   The URL action schema.
     * @return A {@link ActionSuggestion} instance or {@code null} if invalid.
     */
    @Nullable
    private static ActionSuggestion parseUrlAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable SchemaAction.UrlActionSchema urlAction) {
        if (urlAction == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseUrlAction", "Invalid SchemaUrlAction object");
            return null;
        }

        SchemaAction.OpenUrlSchema openUrl = urlAction.getOpenUrl();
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
    private static int getBrowserType(@NonNull SchemaAction.OpenUrlSchema openUrl) {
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
    private static String getValidUrl(@NonNull SchemaAction.OpenUrlSchema openUrl) {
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
    private static int getViewMode(@NonNull SchemaAction.OpenUrlSchema openUrl) {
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
     * Create a fallback {@link ChatbotMessageResult} displaying a simple text message.
     *
     * @param altText Accessibility text for the message.
     * @param text    The visible text content.
     * @return A {@link ChatbotMessageResult} containing a single text item with neutral styling.
     */
    @NonNull
    private static ChatbotMessageResult createFallbackResult(@NonNull String altText, @NonNull String text) {
        GeneralCardLayout generalCardLayout = new GeneralCardLayout();
        // Orientation 0 is the value parseOrientation uses for HORIZONTAL. Alignment 0 is the
        // value used for vertical cards and unknown alignments.
        generalCardLayout.setOrientation(0);
        generalCardLayout.setImageAlignment(0);
        ArrayList<MessageBuilder2> list = new ArrayList<>();
        MessageBuilder2 item = new MessageBuilder2();
        item.setAltText(altText);
        item.setText(text);
        // The fallback always holds exactly one text item.
        list.add(item);
        generalCardLayout.setItems(list);
        return generalCardLayout;
    }

    /**
     * Create an empty {@link SuggestionsResult}.
     *
     * @return {@link SuggestionsResult} containing an empty list.
     */
    @NonNull
    private static SuggestionsResult emptyResult() {
        // Collections.emptyList is immutable, so items cannot be added to this result.
        return new SuggestionsResult(Collections.emptyList());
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
            ChatbotResponseSchema rootResponse = ClassCasts.classOf(ChatbotResponseSchema.class).cast(gson.fromJson(json, ChatbotResponseSchema.class));
            if (rootResponse == null) {
                return "";
            }
            ChatbotResponseSchema.ResponseBuilder response = rootResponse.getResponse();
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
    public static @NonNull String buildActionResponse(@NonNull ActionSuggestion action) {
        final String postbackData = action.getPostback();
        SchemaAction schemaAction = new SchemaAction();
        schemaAction.setDisplayText(action.getDisplayText());
        // An empty or null postback leaves the postback object unset instead of sending empty
        // data.
        if (!TextUtils.isEmpty(postbackData)) {
            SchemaPostback schemaPostback = new SchemaPostback();
            schemaPostback.setData(postbackData);
            schemaAction.setPostback(schemaPostback);
        }
        ChatbotResponseSchema.ResponseBuilder responseBuilder = new ChatbotResponseSchema.ResponseBuilder();
        responseBuilder.setAction(schemaAction);
        ChatbotResponseSchema response = new ChatbotResponseSchema();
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
    public static @NonNull String buildCommandResponse(@NonNull ChatbotCommand command) {
        final String postbackData = command.getPostback();
        SchemaTextMessage commandMessage = new SchemaTextMessage();
        commandMessage.setDisplayText(command.getDisplayText());
        if (!TextUtils.isEmpty(postbackData)) {
            SchemaPostback schemaPostback = new SchemaPostback();
            schemaPostback.setData(postbackData);
            commandMessage.setPostback(schemaPostback);
        }
        ChatbotResponseSchema.ResponseBuilder responseBuilder = new ChatbotResponseSchema.ResponseBuilder();
        responseBuilder.setReply(commandMessage);
        ChatbotResponseSchema response = new ChatbotResponseSchema();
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
        SharedDataSchema.SharedDataBuilder builder = new SharedDataSchema.SharedDataBuilder();
        builder.setDeviceModel(sharedData.getDeviceModel());
        builder.setPlatformVersion(sharedData.getPlatformVersion());
        int batteryRemaining = sharedData.getBatteryRemainingMinutes();
        // A negative value leaves the field unset. Zero is still sent.
        if (batteryRemaining >= 0) {
            builder.setBatteryRemainingMinutes(batteryRemaining);
        }
        builder.setClientVendor(sharedData.getClientVendor());
        builder.setClientVersion(sharedData.getClientVersion());
        SharedDataSchema.SharedDataRoot data = new SharedDataSchema.SharedDataRoot();
        data.setDeviceSpecifics(builder);
        SharedDataSchema message = new SharedDataSchema();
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
     * Parse a {@link SchemaAction} into a {@link ActionSuggestion}.
     * <p>
     * Supports calendar, compose, dialer, device, map, settings and URL actions.
     * Returns {@code null} if the object is invalid or missing required sub-fields.
     * </p>
     *
     * @param action The raw chatbot action object.
     * @return Parsed chatbot action model or {@code null} if invalid.
     */
    @Nullable
    public static ActionSuggestion parseAction(
            @Nullable SchemaAction action) {
        // The validity check runs first, so none of the sub-parsers see an invalid action.
        if (action == null || !action.isValid()) {
            return null;
        }
        String displayText = action.getDisplayText();
        String postback = getPostbackData(action.getPostback());
        // Only the first non-null kind in this order is parsed, and any others on the same object
        // are ignored. For example, an object with both a dialer and a URL action yields a
        // DialerAction. If that sub-parse fails, the result is null with no fallthrough to the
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
     * Parse a {@link SchemaAction.CalendarActionSchema} into a {@link ActionSuggestion}.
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
    private static ActionSuggestion parseCalendarAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable SchemaAction.CalendarActionSchema calendarObj) {
        if (calendarObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseCalendarAction", "Invalid SchemaCalendarAction object");
            return null;
        }

        SchemaAction.CreateCalendarEventSchema event = calendarObj.getCreateCalendarEvent();
        if (event == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseCalendarAction", "Invalid SchemaCreateCalendarEvent object");
            return null;
        }

        // Times, title, description and fallback URL are passed through as given.
        long startTime = event.getStartTime();
        long endTime = event.getEndTime();
        String title = event.getTitle();
        String description = event.getDescription();
        String fallbackUrl = event.getFallbackUrl();

        return new CalendarAction(displayText, postback, startTime, endTime, title, description, fallbackUrl);
    }

    private static void applyMetadata(@Nullable SchemaCardItem.CardMetadata meta,
                               @NonNull MessageBuilder2 item) {
        // Null metadata leaves every field of the item untouched.
        if (meta == null) {
            return;
        }
        item.setTitle(meta.getTitle());
        item.setSubtitle(meta.getSubtitle());
        item.setImageUrl(meta.getImageUrl());
        item.setLinkText(meta.getLinkText());
        item.setLabelText(meta.getLabelText());
        item.setDescription(meta.getDescription());
        item.setUrl(meta.getUrl());
        // The height string is mapped to the item kind, see applyHeight.
        applyHeight(meta.getHeight(), item);
    }

    /**
     * Parse a {@link SchemaAction.ComposeActionSchema} into a {@link ActionSuggestion}.
     * <p>
     * Supports composing text or recording messages (audio/video) programmatically in
     * the chat input field.
     * </p>
     *
     * @param displayText         The text to show in the chat.
     * @param postback            Optional postback.
     * @param composeActionObject The compose action schema.
     * @return A {@link RecordingAction} or {@code null} if invalid.
     */
    @Nullable
    private static ActionSuggestion parseComposeAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable SchemaAction.ComposeActionSchema composeActionObject) {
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
            suggestedPostback = composeActionObject.getComposeTextMessage().getPostback();
            mediaType = 0;
        } else if (composeActionObject.getComposeRecordingMessage() != null) {
            composeText = composeActionObject.getComposeRecordingMessage().getText();
            String composeMediaType = composeActionObject.getComposeRecordingMessage().getMediaType();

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

        return new RecordingAction(displayText, postback, composeText, suggestedPostback, mediaType);
    }


    private static void parseCards(@NonNull List<SchemaCardItem> content,
                            @NonNull List<MessageBuilder2> cardsList) {
        // Each card becomes one builder, added in input order. Its suggestions become items of
        // that card, while its title and description fill alt text and text.
        for (SchemaCardItem rawCard : content) {
            MessageBuilder2 item = new MessageBuilder2();
            applyMetadata(rawCard.getMetadata(), item);
            addSuggestions(rawCard.getSuggestions(), item);
            item.setAltText(rawCard.getTitle());
            item.setText(rawCard.getDescription());
            cardsList.add(item);
        }
    }

    /**
     * Parse a {@link SchemaAction.DeviceActionSchema} into a {@link ActionSuggestion}.
     * <p>
     * Supports requesting device-specific information.
     * </p>
     *
     * @param displayText        The text to show in the chat.
     * @param postback           Optional postback.
     * @param deviceActionObject The device action schema.
     * @return A {@link DeviceAction} or {@code null} if invalid.
     */
    @Nullable
    private static ActionSuggestion parseDeviceAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable SchemaAction.DeviceActionSchema deviceActionObject) {
        if (deviceActionObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseDeviceAction", "Invalid SchemaDeviceAction object");
            return null;
        }
        // Only the presence of the request object matters; its contents are not read. Without it,
        // the action is still created with false.
        boolean requestPushDeviceSpecifics = deviceActionObject.getRequestDeviceSpecifics() != null;
        return new DeviceAction(displayText, postback, requestPushDeviceSpecifics);
    }

    /**
     * Parse a {@link SchemaAction.DialerActionSchema} into a {@link ActionSuggestion}.
     * <p>
     * Supports triggering phone calls, enriched calls, or video calls.
     * Returns {@code null} if no valid dialer action is found.
     * </p>
     *
     * @param displayText       The text to show in the chat.
     * @param postback          Optional postback data.
     * @param dialerActionObject The raw dialer action object.
     * @return A {@link DialerAction} instance or {@code null} if invalid.
     */
    @Nullable
    private static ActionSuggestion parseDialerAction(
            @NonNull String displayText,
            @Nullable String postback,
            @Nullable SchemaAction.DialerActionSchema dialerActionObject) {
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
            number = dialerActionObject.getDialPhoneNumber().getNumber();
            label = dialerActionObject.getDialPhoneNumber().getLabel();
            type = 0;
        } else if (dialerActionObject.getDialEnrichedCall() != null) {
            number = dialerActionObject.getDialEnrichedCall().getNumber();
            label = dialerActionObject.getDialEnrichedCall().getLabel();
            // Extra is only read for enriched calls. It stays null for the other kinds.
            extra = dialerActionObject.getDialEnrichedCall().getExtra();
            type = 1;
        } else if (dialerActionObject.getDialVideoCall() != null) {
            number = dialerActionObject.getDialVideoCall().getNumber();
            label = dialerActionObject.getDialVideoCall().getLabel();
            type = 2;
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseDialerAction", "No valid action found on the SchemaDialerAction");
            return null;
        }

        return new DialerAction(displayText, postback, number, label, extra, type);
    }

    /**
     * Parse a {@link GeneralPurposeCardModel} into a {@link GeneralCardLayout}.
     * <p>
     * Extracts orientation, image alignment, and card contents.
     * Also sets if the card is a full screen card or not.
     * </p>
     *
     * @param generalCard The general purpose card schema object.
     * @return A {@link GeneralCardLayout} containing the parsed card data.
     */
    @NonNull
    private static GeneralCardLayout parseGeneralCard(@NonNull GeneralPurposeCardModel generalCard) {
        GeneralCardLayout generalCardLayout = new GeneralCardLayout();
        generalCardLayout.setFullscreenCard(generalCard.isFullscreenCard());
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
        generalCardCarouselLayout.setFullscreenCard(generalCardCarousel.isFullscreenCard());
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
     * Parse card items and set them in the {@link ChatbotMessageResult}.
     * <p>
     * In case that no content is available will log a warn.
     * </p>
     *
     * @param content     List of {@link SchemaCardItem} objects representing the card items.
     * @param aBaseResult The result object to populate.
     */
    private static void parseCardContent(@Nullable List<SchemaCardItem> content,
                                  @NonNull ChatbotMessageResult aBaseResult) {
        // Null or empty content leaves the result's items unset rather than setting an empty list.
        if (isEmpty(content)) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardContent", "No content found");
            return;
        }
        ArrayList<MessageBuilder2> cardsList = new ArrayList<>();
        parseCards(content, cardsList);
        aBaseResult.setItems(cardsList);
    }

    /**
     * Parse the image alignment from a {@link GeneralPurposeCardModel.CardLayoutSchema}
     * and set it in a {@link GeneralCardLayout}.
     * <p>
     * Supports {@code LEFT} and {@code RIGHT}. Vertical cards and unsupported values use the default alignment.
     * Logs warnings for invalid schema or unsupported alignment values.
     * </p>
     *
     * @param layoutObj   The layout schema object.
     * @param aBaseResult The target {@link GeneralCardLayout} to update.
     */
    private static void parseImageAlignment(
            @Nullable GeneralPurposeCardModel.CardLayoutSchema layoutObj,
            @NonNull GeneralCardLayout aBaseResult) {
        if (layoutObj == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardImageAlignment", "Invalid LayoutSchema object");
            return;
        }
        // Vertical cards always get alignment 0, and their alignment field is never read, so it
        // may be absent.
        if (VERTICAL.equals(layoutObj.getCardOrientation())) {
            aBaseResult.setImageAlignment(0);
            return;
        }
        String alignment = layoutObj.getImageAlignment();

        Objects.requireNonNull(alignment);
        // LEFT maps to 1 and RIGHT to 2. Any other value is logged and set to 0.
        switch (alignment) {
            case LEFT:
                aBaseResult.setImageAlignment(1);
                break;
            case RIGHT:
                aBaseResult.setImageAlignment(2);
                break;
            default:
                AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardImageAlignment", "Invalid card image alignment:" + layoutObj.getImageAlignment());
                aBaseResult.setImageAlignment(0);
                break;
        }
    }

    /**
     * Parse the card orientation from a {@link GeneralPurposeCardModel.CardLayoutSchema}
     * and set it in a {@link GeneralCardLayout}.
     * <p>
     * Supports {@code VERTICAL} and {@code HORIZONTAL}.
     * Logs warnings for invalid schema or unsupported orientation values.
     * </p>
     *
     * @param layoutObj   The layout schema object.
     * @param aBaseResult The target {@link GeneralCardLayout} to update.
     */
    private static void parseOrientation(@Nullable GeneralPurposeCardModel.CardLayoutSchema layoutObj, @NonNull GeneralCardLayout aBaseResult) {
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
                aBaseResult.setOrientation(1);
                break;
            case HORIZONTAL:
                aBaseResult.setOrientation(0);
                break;
            default:
                AppServiceHolder.getInstance().warn(TAG, "parseGeneralCardOrientation", "Invalid card orientation" + layoutObj.getCardOrientation());
                break;
        }
    }

    private static void applyHeight(@NonNull String height, @NonNull MessageBuilder2 item) {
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
     * Parse a {@link SchemaAction.MapActionSchema} into a {@link ActionSuggestion}.
     * <p>
     * Supports displaying a specific location on the map or requesting a location push.
     * Optionally includes coordinates, label, details, and address information.
     * </p>
     *
     * @param displayText   The text to show in the chat.
     * @param postback      Optional postback.
     * @param mapActionObject The map action schema.
     * @return A {@link MapAction} instance or {@code null} if invalid.
     */
    @Nullable
    private static ActionSuggestion parseMapAction(
            @NonNull String displayText, @Nullable String postback,
            @Nullable SchemaAction.MapActionSchema mapActionObject) {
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
            SchemaAction.LocationSchema location = mapActionObject.getShowLocation().getLocation();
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
            address = mapActionObject.getShowLocation().getAddress();
            details = location.getQuery();
            locationQuery = 0;

        } else if (mapActionObject.getRequestLocationPush() != null) {
            requestLocationPush = true;
            locationQuery = 1;

        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseMapAction", "No valid action found on the SchemaMapAction");
            return null;
        }

        return new MapAction(displayText, postback, latitude, longitude, label, address, details, requestLocationPush, locationQuery);
    }

    /**
     * Parse a {@link SchemaRootMessage} into a {@link ChatbotMessageResult}.
     *
     * @param rawMessage The root message object to parse.
     * @return A {@link ChatbotMessageResult} representing the message content.
     */
    @NonNull
    private static ChatbotMessageResult parseRootMessage(
            @Nullable SchemaRootMessage rawMessage,
            @NonNull String replyAltText,
            @NonNull String text) {
        // Never returns null. Every failure path returns the one-item text card built from
        // replyAltText and text.
        if (rawMessage == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid SchemaRootMessage object");
            return createFallbackResult(replyAltText, text);
        }

        SchemaMessage message = rawMessage.getMessage();
        if (message == null) {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid SchemaMessage object");
            return createFallbackResult(replyAltText, text);
        }

        // A single card is preferred over a carousel when both are present.
        if (message.getGeneralPurposeCard() != null) {
            return parseGeneralCard(message.getGeneralPurposeCard());
        } else if (message.getGeneralPurposeCardCarousel() != null) {
            return parseGeneralCardCarousel(message.getGeneralPurposeCardCarousel());
        } else {
            AppServiceHolder.getInstance().warn(TAG, "parseMessage", "Invalid SchemaMessage does not contain a general purpose card");
        }
        return createFallbackResult(replyAltText, text);
    }

    /**
     * Parse a message JSON into a {@link ChatbotMessageResult} properly populated according the message format.
     * <p>
     * Supports {@link SchemaMessage#getGeneralPurposeCard()} and
     * {@link SchemaMessage#getGeneralPurposeCardCarousel()}; otherwise a plain text result is returned.
     * </p>
     *
     * @param json message JSON to parse
     */
    @NonNull
    public static ChatbotMessageResult parseMessage(@NonNull String json, @NonNull String replyAltText, @NonNull String text) {
        // Parse errors also fall back to the text card, so callers always get a displayable
        // result.
        try {
            SchemaRootMessage rootMessage = ClassCasts.classOf(SchemaRootMessage.class).cast(gson.fromJson(json, SchemaRootMessage.class));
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
    private static String getPostbackData(@Nullable SchemaPostback postbackObject) {
        // A missing postback is only logged. The action or command is still built, with a null
        // postback.
        if (postbackObject == null) {
            AppServiceHolder.getInstance().warn(TAG, "parsePostback", "Invalid SchemaPostback object");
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
    public static ChatbotCommand toCommand(@Nullable SchemaTextMessage schema) {
        // A null or invalid message gives null. The returned command's postback may be null.
        if (schema == null || !schema.isValid()) {
            return null;
        }
        String displayText = schema.getDisplayText();
        String postback = getPostbackData(schema.getPostback());
        return new ChatbotCommand(displayText, postback);
    }

}

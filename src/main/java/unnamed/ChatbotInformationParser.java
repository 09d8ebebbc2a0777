package unnamed;

import android.text.TextUtils;
import android.util.Pair;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.ResponseBody;

/**
 * Class used to parse bot information.
 */
public final class ChatbotInformationParser {

    private static final String TAG = "ParserChatbotInformation";

    /**
     * One Gson instance is shared by all calls; Gson is thread-safe.
     */
    private static final Gson gson = new Gson();


    /**
     * Static helpers only; never instantiated.
     */
    private ChatbotInformationParser() {
    }

    /**
     * Method used to parse the chatbot detailed data.
     *
     * @param responseBody The response object.
     * @return The parsed {@link Chatbot}, or {@code null} otherwise.
     */
    @Nullable
    public static Chatbot parseChatbotDetailed(@Nullable ResponseBody responseBody) {
        // A null response is logged and yields null rather than throwing.
        if (responseBody == null) {
            // Invalid object!
            AppServiceHolder.getInstance().error(TAG, "parseChatbotDetailed", "Invalid response object");
            return null;
        }

        byte[] data;
        try {
            // Reading the body can fail; the IOException is logged and null returned.
            data = responseBody.bytes();
        } catch (IOException e) {
            AppServiceHolder.getInstance().error(TAG, "parseChatbotDetailed",
                    StringBuilderUtils.builderOf("Unable to obtain response bytes. e = ").append(e.getMessage()).toString());
            return null;
        }

        // Decodes with the platform default charset, which is UTF-8 on Android.
        String json = new String(data);

        // Only a fully empty body is rejected here; whitespace-only text goes on to Gson.
        if (TextUtils.isEmpty(json)) {
            // JSON is empty!
            AppServiceHolder.getInstance().error(TAG, "parseChatbotDetailed", "JSON response is empty");
            return null;
        }

        Chatbot chatbotDetails = null;
        try {

            // Check JSON version
            VersionSchema result = gson.fromJson(json, VersionSchema.class);

            // The version field picks the schema: "2" uses BotProfile, "3" uses BotProfileUp24, and
            // any other number logs a warning and returns null. A missing version falls back to
            // BotProfileResponse.
            if (result != null && result.getVersion() != null) {
                // This is only possible with UP22 or higher
                int version = Integer.parseInt(result.getVersion());
                // A non-numeric version makes parseInt throw NumberFormatException. That is an
                // IllegalArgumentException, so it is caught below and the result is null.
                if (2 == version) {
                    AppServiceHolder.getInstance().debug(TAG, "parseChatbotDetailed", "Valid version found. Parsing UP22 chatbot details");
                    chatbotDetails = ChatbotDetailsParserUp22.parseChatbotDetails(gson.fromJson(json, BotProfile.class));
                } else if (3 == version) {
                    AppServiceHolder.getInstance().debug(TAG, "parseChatbotDetailed", "Valid version found. Parsing UP24 chatbot details");
                    chatbotDetails = ChatbotDetailsParserUp24.parseChatbotDetails(gson.fromJson(json, BotProfileUp24.class));
                } else {
                    AppServiceHolder.getInstance().warn(TAG, "parseChatbotDetailed", "No valid version found");
                }
            } else {
                // Try UP20
                AppServiceHolder.getInstance().debug(TAG, "parseChatbotDetailed", "No version found. Parsing UP20 chatbot details");
                chatbotDetails = ChatbotDetailsParser.parseChatbotDetails(gson.fromJson(json, BotProfileResponse.class));
            }
        } catch (ParseException2 | IllegalArgumentException | IllegalStateException e) {
            // Only these three exception types are caught; they are logged and null is returned.
            // Other runtime exceptions reach the caller.
            AppServiceHolder.getInstance().error(TAG, "parseChatbotDetailed",
                    StringBuilderUtils.builderOf("Exception e: ").append(e.getMessage()).toString());
        }

        return chatbotDetails;
    }

    /**
     * @param info Chatbot data.
     * @return Chatbot object with data.
     */
    @Nullable
    private static Chatbot parseChatbotSimple(@Nullable BotInfo info) {
        // A null entry is logged and skipped by the list parser.
        if (info == null) {
            // Invalid object!
            AppServiceHolder.getInstance().error(TAG, "parseChatbotSimple", "Invalid SchemaChatbotSimple schema");
            return null;
        }

        // Every simple chatbot gets status 1, whatever the input holds.
        return new Chatbot.Builder()
                .setServiceId(info.getId())
                .setName(info.getName())
                .setIcon(info.getIcon())
                .setNickname(info.getNickname())
                .setFeaturedImage(info.getFeatureImage())
                .setVerified(info.isVerified())
                .setFeatured(info.isFeatured())
                .setNew(info.isNew())
                .setSponsored(info.isSponsored())
                .setShortMessage(info.getShortMessage())
                .setSubscribed(info.isSubscribed())
                .setAllowsSubscribers(info.isAllowSubscribers())
                .setAllowsOperatorMessaging(info.isAllowOperatorMessaging())
                .setInformationStatus(1)
                .build();
    }

    /**
     * Method used to parse the chatbot data.
     *
     * @param list Chatbots list data.
     * @return The list of parsed chatbot list, or an empty list otherwise.
     */
    @NonNull
    public static List<Chatbot> parseChatbotSimpleList(@Nullable List<BotInfo> list) {
        // A null list returns the immutable empty list; otherwise a new mutable list is returned.
        // Callers must not add to the empty one.
        if (list == null) {
            // Invalid object!
            AppServiceHolder.getInstance().debug(TAG, "parseChatbotSimpleList", "list is null");
            return Collections.emptyList();
        }

        List<Chatbot> chatbots = new ArrayList<>();
        Chatbot chatbot;
        // Null elements are dropped, so the result can be shorter than the input.
        for (BotInfo chatbotInfo : list) {
            chatbot = parseChatbotSimple(chatbotInfo);
            if (chatbot != null) {
                chatbots.add(chatbot);
            }
        }

        return chatbots;
    }

    /**
     * Method used to parse the persistent menu entries data.
     *
     * @param main The response object.
     * @return The parsed group title and entries, or {@code null} otherwise.
     */
    @Nullable
    private static Pair<String, List<ChatbotSuggestion>> parseMenuTitleEntries(@Nullable MenuResponse.MenuGroup main) {
        // A missing nested group returns null, and the caller then drops that entry.
        if (main == null) {
            return null;
        }

        String title = main.getDisplayText();
        List<ChatbotSuggestion> list = parsePersistentEntries(main.getEntries());
        return new Pair<>(title, list);
    }

    /**
     * Method used to parse the persistent menu entries data.
     *
     * @param list The response object.
     * @return The parsed list of persistent menu entries, or an empty list otherwise.
     */
    @NonNull
    private static List<ChatbotSuggestion> parsePersistentEntries(@Nullable List<MenuResponse.MenuEntry> list) {
        // A null list is logged and returns a new empty mutable list, never null.
        List<ChatbotSuggestion> suggestions = new ArrayList<>();
        if (list == null) {
            // Invalid object!
            AppServiceHolder.getInstance().error(TAG, "parsePersistentEntries", "Invalid EntriesSchema list object");
            return suggestions;
        }

        BaseParcelableItem uri;
        for (MenuResponse.MenuEntry entry : list) {
            ChatbotSuggestion suggestion = new ChatbotSuggestion();

            // Checks action first, then reply, then nested group. An entry with several kinds
            // takes the first that parses, and an entry with none is dropped.
            uri = ChatbotFactory.parseAction(entry.getAction());
            if (uri != null) {
                suggestion.setType(2);
                suggestion.setAction(uri);
                suggestions.add(suggestion);
                continue;
            }

            StringPairParcelable pair = ChatbotFactory.toCommand(entry.getReply());
            if (pair != null) {
                suggestion.setType(1);
                suggestion.setReply(pair);
                suggestions.add(suggestion);
                continue;
            }

            // Nested groups are parsed recursively; the depth is bounded only by the input.
            Pair<String, List<ChatbotSuggestion>> title = parseMenuTitleEntries(entry.getNested());
            if (title != null) {
                // A group is kept even with a null title or no entries.
                suggestion.setType(0);
                suggestion.setTitle(title.first);
                suggestion.setEntries(title.second);
                suggestions.add(suggestion);
            }
        }

        return suggestions;
    }

    /**
     * Method used to parse the persistent menu json data.
     *
     * @param json The bot persistent menu json data.
     * @return The persistent menu.
     */
    @NonNull
    public static List<ChatbotSuggestion> parsePersistentMenu(@NonNull String json) {
        List<ChatbotSuggestion> results;
        try {
            // Gson returns null for empty input, which is handled below.
            MenuResponse result = gson.fromJson(json, MenuResponse.class);
            if (result == null) {
                // Invalid object!
                AppServiceHolder.getInstance().error(TAG, "parsePersistentMenu", "Invalid SchemaChatbotPersistentMenu object");
                return Collections.emptyList();
            } else {
                // Copied into a new list, so the result does not share the parsed list.
                results = new ArrayList<>(parsePersistentEntries(result.getEntries()));
            }
        } catch (ParseException2 | IllegalArgumentException | IllegalStateException e) {
            AppServiceHolder.getInstance().error(TAG, "parsePersistentMenu",
                    StringBuilderUtils.builderOf("Exception e: ").append(e.getMessage()).toString());
            // On a parse failure the caller gets the immutable empty list.
            results = Collections.emptyList();
        }

        return results;
    }

}

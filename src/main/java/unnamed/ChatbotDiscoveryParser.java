/*
 * Turns chatbot discovery JSON into app models: category lists, chatbot lists and a sectioned
 * overview catalog. Gson reads the text into response schema objects. Private helpers then map
 * each schema item to a ChatbotCategory or hand bot lists to ChatbotInformationParser. Each public
 * method logs through AppServiceHolder and returns an empty list or catalog, rather than throwing,
 * when the schema is null or one of the caught exceptions occurs.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChatbotDiscoveryParser {

    /**
     * One Gson instance shared by every static method; it keeps no per-call state here.
     */
    private static final Gson jsonParser = new Gson();
    private static final String TAG = "ParserChatbotDiscovery";

    /**
     * Private so the class is used only through its static methods.
     */
    private ChatbotDiscoveryParser() {
    }

    private static boolean isNullOrEmpty(@Nullable List<?> list) {
        return list == null || list.isEmpty();
    }

    @NonNull
    public static List<ChatbotCategory> parseCategories(@NonNull String jsonResponse, @Nullable CategorizedAccounts categorizedItems) {

        // categorizedItems selects the response shape. If it is null, or present with a non-null
        // uncategorized list, the JSON is read as AccountsResponse. Only a present object whose
        // uncategorized list is null takes the PagedResponse branch.
        if (categorizedItems == null || categorizedItems.getUncategorizedAccounts() != null) {
            AppServiceHolder.getInstance().info(TAG, "parseCategories", "Uncategorized items found. Parsing UP22 categories");

            try {
                final AccountsResponse schema = (AccountsResponse) jsonParser.fromJson(jsonResponse, AccountsResponse.class);
                // A null parse result is logged and turned into an empty list instead of being
                // dereferenced.
                if (schema == null) {
                    AppServiceHolder.getInstance().error(TAG, "parseCategories", "Invalid SchemaChatbotCategoriesUP22 object");
                    return Collections.emptyList();
                }

                return parseCategoryList(schema.getItems());
            } catch (ParseException2 | IllegalArgumentException | IllegalStateException e) {
                AppServiceHolder.getInstance().error(TAG, "parseCategories", "Exception e: " + e.getMessage());
                return Collections.emptyList();
            }
        } else {
            AppServiceHolder.getInstance().info(TAG, "parseCategories", "No uncategorized items. Parsing UP20 categories");
            try {
                final PagedResponse schema = (PagedResponse) jsonParser.fromJson(jsonResponse, PagedResponse.class);
                if (schema == null) {
                    AppServiceHolder.getInstance().error(TAG, "parseCategories", "Invalid SchemaChatbotCategoriesUP20 object");
                    return Collections.emptyList();
                }

                // Both branches end in parseCategoryList, so null, empty and null-element handling
                // is the same whichever shape was read.
                final List<AccountCategory> items = schema.getItems();
                return parseCategoryList(items);
            } catch (ParseException2 | IllegalArgumentException | IllegalStateException e) {
                AppServiceHolder.getInstance().error(TAG, "parseCategories", "Exception e: " + e.getMessage());
                return Collections.emptyList();
            }
        }

    }

    @NonNull
    private static List<ChatbotCategory> parseCategoryList(@Nullable List<AccountCategory> items) {
        // Logged at error level under the parseCategories name, since that method is this helper's
        // only caller.
        if (items == null || items.isEmpty()) {
            AppServiceHolder.getInstance().error(TAG, "parseCategories", "no categories found");
            return Collections.emptyList();
        }

        final List<ChatbotCategory> result = new ArrayList<>();

        // Null entries are dropped and order is kept; for example, [a, null, b] yields two
        // categories, built from a and b.
        for (AccountCategory schemaCategory : items) {
            final ChatbotCategory parsedCategory = parseCategory(schemaCategory);
            if (parsedCategory == null) {
                continue;

            }

            result.add(parsedCategory);
        }

        return result;
    }


    @Nullable
    private static ChatbotCategory parseCategory(@Nullable AccountCategory schema) {
        if (schema == null) {
            AppServiceHolder.getInstance().error(TAG, "parseCategory", "Invalid CategorySchema object");
            return null;
        }

        // Fields are copied across unvalidated, in constructor order: id, icon, description,
        // account count.
        return new ChatbotCategory(
                schema.getId(),
                schema.getIcon(),
                schema.getDescription(),
                schema.getAccountsNumber());
    }

    @NonNull
    public static List<Chatbot> parseChatbotsList(@Nullable BotPage schema) {
        // Unlike the category path, a missing schema or an empty bot list is logged at info level,
        // not error.
        if (schema == null) {
            AppServiceHolder.getInstance().info(TAG, "parseChatbotsList", "Invalid SchemaChatbotList object");

            return Collections.emptyList();
        }
        final List<BotInfo> schemaChatbots = schema.getBots();
        if (isNullOrEmpty(schemaChatbots)) {
            AppServiceHolder.getInstance().info(TAG, "parseChatbotsList", "No chatbots found");
            return Collections.emptyList();
        }

        // Reached only with a non-null, non-empty bot list.
        return ChatbotInformationParser.parseChatbotSimpleList(schemaChatbots);
    }


    @NonNull
    public static ChatbotCatalog parseOverview(@NonNull String jsonResponse) {
        // Created before parsing so that a non-null catalog is returned on every path, including a
        // null schema and caught exceptions.
        final ChatbotCatalog catalog = new ChatbotCatalog();
        try {
            final HomeSections schema = (HomeSections) jsonParser.fromJson(jsonResponse, HomeSections.class);
            if (schema == null) {
                AppServiceHolder.getInstance().error(TAG, "parseOverview", "Invalid SchemaOverview object");
                return catalog;
            }

            BotPage schemaChatbotList;

            // Each of the four sections is set only when present in the schema; an absent section
            // keeps the value ChatbotCatalog starts with.
            schemaChatbotList = schema.getFeatured();
            if (schemaChatbotList != null) {
                catalog.setFeatured(ChatbotInformationParser.parseChatbotSimpleList(schemaChatbotList.getBots()));
            }

            schemaChatbotList = schema.getRecommended();
            if (schemaChatbotList != null) {
                catalog.setRecommended(ChatbotInformationParser.parseChatbotSimpleList(schemaChatbotList.getBots()));
            }

            schemaChatbotList = schema.getTop();
            if (schemaChatbotList != null) {
                catalog.setTop(ChatbotInformationParser.parseChatbotSimpleList(schemaChatbotList.getBots()));
            }

            schemaChatbotList = schema.getNew();
            if (schemaChatbotList != null) {
                catalog.setNewItems(ChatbotInformationParser.parseChatbotSimpleList(schemaChatbotList.getBots()));
            }

        } catch (ParseException2 | IllegalArgumentException | IllegalStateException e) {
            // Sections set before the exception stay in the returned catalog; for example, a
            // failure while parsing top still returns featured and recommended.
            AppServiceHolder.getInstance().error(TAG, "parseOverview", "Exception e: " + e.getMessage());
        }

        return catalog;
    }


}

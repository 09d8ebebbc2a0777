package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Reads the store server's JSON: a package is an object with the StorePackage fields ("id",
 * "type", "title", "icon", "url", "thumbnail", "version", "price", "description", "isNew",
 * "featuredImage", "provider" (the mandatory restrictions, three strings), "installType", "mandatoryUpdate", "fullPackage" and the dates
 * "expirationDate", "shareUntilDate", "downloadedDate" in milliseconds); the base catalogue holds
 * the lists "stickers", "emoji", "keywords", "banners" and "popular".
 */
public final class PackageParser {

    private PackageParser() {
    }

    /**
     * @return the base catalogue, null when the text is not one
     */
    @Nullable
    public static StickerLists parseBaseCatalog(@Nullable String json) {
        JsonObject root = object(json);
        if (root == null) {
            return null;
        }
        return new StickerLists(string(root, "status"), packages(root.get("stickers")), packages(root.get("emoji")),
                packages(root.get("keywords")), packages(root.get("banners")), packages(root.get("popular")));
    }

    /**
     * @return the package that a package request returned, null when the text is not one
     */
    @Nullable
    public static StorePackage parsePackage(@Nullable String json) {
        JsonObject root = object(json);
        return root == null ? null : toPackage(root);
    }

    /**
     * The packages of a catalogue page.
     */
    @NonNull
    public static List<StorePackage> parse(@NonNull List<JsonObject> entries) {
        List<StorePackage> packages = new ArrayList<>(entries.size());
        for (JsonObject entry : entries) {
            StorePackage storePackage = toPackage(entry);
            if (storePackage != null) {
                packages.add(storePackage);
            }
        }
        return packages;
    }

    /**
     * The packages of the user's catalogue.
     */
    @NonNull
    public static List<StorePackage> parsePackages(@NonNull MyCatalogResponse response) {
        return response.packages == null ? new ArrayList<>() : parse(response.packages);
    }

    /**
     * The categories, one record each: uri = public id, name = category name, number = image url,
     * label = language, kind = the number of packages.
     */
    @NonNull
    public static List<ContactRecord2> toCategories(@NonNull CategoryResponse response) {
        List<ContactRecord2> categories = new ArrayList<>();
        if (response.getCategories() != null) {
            for (CategoryResponse.Category category : response.getCategories()) {
                categories.add(new ContactRecord2(category.getPublicId(), category.getCategory(), category.getImage(),
                        category.getLang(), category.getPackageNumber()));
            }
        }
        return categories;
    }

    @Nullable
    private static JsonObject object(@Nullable String json) {
        if (json == null) {
            return null;
        }
        try {
            JsonElement element = JsonParser.parseString(json);
            return element.isJsonObject() ? element.getAsJsonObject() : null;
        } catch (RuntimeException e) {
            LogSink.logger.logError("StoreLib.PackageParser", "parse", "invalid json: " + e.getMessage());
            return null;
        }
    }

    @NonNull
    private static List<StorePackage> packages(@Nullable JsonElement element) {
        List<StorePackage> packages = new ArrayList<>();
        if (element != null && element.isJsonArray()) {
            JsonArray array = element.getAsJsonArray();
            for (JsonElement item : array) {
                if (item.isJsonObject()) {
                    StorePackage storePackage = toPackage(item.getAsJsonObject());
                    if (storePackage != null) {
                        packages.add(storePackage);
                    }
                }
            }
        }
        return packages;
    }

    @Nullable
    private static StorePackage toPackage(@NonNull JsonObject json) {
        String id = string(json, "id");
        if (id == null) {
            return null;
        }
        StorePackage storePackage = new StorePackage();
        storePackage.packageId = id;
        storePackage.type = string(json, "type");
        storePackage.title = string(json, "title");
        storePackage.icon = string(json, "icon");
        storePackage.url = string(json, "url");
        storePackage.thumbnail = string(json, "thumbnail");
        storePackage.version = string(json, "version");
        storePackage.description = string(json, "description");
        storePackage.featuredImage = string(json, "featuredImage");
        storePackage.provider = restrictions(json.get("provider"));
        storePackage.installType = string(json, "installType");
        storePackage.price = json.has("price") && !json.get("price").isJsonNull() ? json.get("price").getAsDouble() : 0;
        storePackage.isNew = bool(json, "isNew");
        storePackage.isMandatoryUpdate = bool(json, "mandatoryUpdate");
        storePackage.isFullPackage = bool(json, "fullPackage");
        storePackage.expirationDate = date(json, "expirationDate");
        storePackage.shareUntilDate = date(json, "shareUntilDate");
        storePackage.downloadedDate = date(json, "downloadedDate");
        return storePackage;
    }

    /** The mandatory restrictions: an array of three strings, else none. */
    @Nullable
    private static TripleStringHolder restrictions(@Nullable JsonElement element) {
        if (element == null || !element.isJsonArray() || element.getAsJsonArray().size() != 3) {
            return null;
        }
        JsonArray parts = element.getAsJsonArray();
        return new TripleStringHolder(parts.get(0).getAsString(), parts.get(1).getAsString(), parts.get(2).getAsString());
    }

    @Nullable
    private static String string(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }

    private static boolean bool(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element != null && !element.isJsonNull() && element.getAsBoolean();
    }

    @Nullable
    private static Date date(JsonObject json, String name) {
        JsonElement element = json.get(name);
        return element == null || element.isJsonNull() ? null : new Date(element.getAsLong());
    }
}

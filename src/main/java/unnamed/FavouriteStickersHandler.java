package unnamed;

import android.text.TextUtils;

import com.dortatra.wcl.Configuration;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.stickers.StickerManager;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

public class FavouriteStickersHandler {

    /**
     * Retrieve the default favourite stickers from the configuration
     *
     * @return the set of favourite stickers in the StickerId format
     */
    public final Set<String> getDefaultFavouriteStickerIds() throws JSONException {
        Set<String> favouriteStickerIds = new HashSet<>();

        Configuration configuration = sg.caltevia.tpg4gvoice.config.ConfigurationCache.INSTANCE.configuration;

        String defaultFavouriteConfig;
        try {
            // A null configuration or a missing key gives an empty set. Malformed JSON still
            // throws JSONException to the caller.
            defaultFavouriteConfig = configuration != null ?
                    configuration.getString("/application/serviceproviderext/stickers/favoritelist") : "";
        } catch (Configuration.ConfigNotFound configNotFound) {
            defaultFavouriteConfig = "";
        }

        if (TextUtils.isEmpty(defaultFavouriteConfig)) {
            return favouriteStickerIds;
        }

        // Each element must be an object with package_id and sticker_name. A missing key throws
        // JSONException.
        JSONArray favouriteStickerArray = new JSONArray(defaultFavouriteConfig);
        for (int index = 0; index < favouriteStickerArray.length(); index++) {
            JSONObject favouriteStickerJSON = favouriteStickerArray.getJSONObject(index);
            String packageId = favouriteStickerJSON.getString("package_id");
            String stickerName = favouriteStickerJSON.getString("sticker_name");

            String stickerId = getStickerIdentifier(packageId, stickerName);
            // The first invalid entry ends the loop. Ids gathered so far are returned and later
            // entries are dropped.
            if (TextUtils.isEmpty(stickerId)) {
                return favouriteStickerIds;
            }
            favouriteStickerIds.add(stickerId);
        }
        return favouriteStickerIds;
    }


    /**
     * Create the sticker identifier in the following format: <br>
     * Identifier format: com.example:sticker_bye <br>
     * PackageIdentifier: com.example  StickerIdentifier: sticker_bye
     *
     * @param packageIdentifier  the identifier of the package
     * @param stickerIdentifier the identifier of the sticker
     * @return a non null sticker identifier on success, null on error
     */
    public final String getStickerIdentifier(String packageIdentifier, String stickerIdentifier) {
        if (TextUtils.isEmpty(packageIdentifier)) {
            UiLog.warn("FavouriteStickersHandler", "getStickerIdentifier",
                    "Invalid sticker package id!");
            return null;
        }
        if (TextUtils.isEmpty(stickerIdentifier)) {
            UiLog.warn("FavouriteStickersHandler", "getStickerIdentifier",
                    "Invalid sticker name!");
            return null;
        }

        final String separator = ":";
        // The builder is sized to the exact length. For example, 11 + 1 + 11 = 23 characters for
        // "com.example:sticker_bye".
        StringBuilder builder = new StringBuilder(
                packageIdentifier.length() + separator.length() + stickerIdentifier.length())
                .append(packageIdentifier)
                .append(separator).append(stickerIdentifier);
        return builder.toString();
    }

    /**
     * Retrieve all {@link Sticker} that are marked as favourites, up to
     * a maximum of 3
     *
     * @return the favourite list of stickers
     */
    public List<Sticker> getFavouriteStickers() {
        //fist get the favourites from user save preference
        Set<String> favouriteStickerIds = PreferencesManager.getUserInstance(true).getPreferences()
                .getStringSet(
                        "favourite_stickers",
                        null);

        // Any stored user set wins over the config, even an empty one. An empty user set therefore
        // yields no favourites and never reads the defaults.
        if (favouriteStickerIds != null) {
            UiLog.debug("FavouriteStickersHandler", "getFavouriteStickersIdentifiers",
                    "Found favourite stickers defined by the user, parsing");
        } else {
            try {
                //retrieve default config
                favouriteStickerIds = getDefaultFavouriteStickerIds();
            } catch (JSONException e) {
                UiLog.error("FavouriteStickersHandler", "getFavouriteStickersIdentifiers",
                        "Unable to get the default favourite stickers identifiers! Reason= " + e.getMessage());
                favouriteStickerIds = new HashSet<>(0);
            }
        }

        if (CollectionUtils2.isEmptyCollection(favouriteStickerIds)) {
            UiLog.debug("FavouriteStickersHandler", "getStickers",
                    "No favourite sticker defined by user or config");
            return new ArrayList<>(0);
        }

        List<Sticker> favouriteStickers = new ArrayList<>();

        //loop and get the master data from cache
        for (String favouriteStickerId : favouriteStickerIds) {
            final String token = ":";
            // The split is on a literal colon. Only ids with exactly two parts are kept. "pkg:"
            // splits to one part because trailing empty strings are dropped.
            final String[] splitStickerId = favouriteStickerId.split("\\" + token);
            //refer to getStickerIdentifier method for explanation
            if (splitStickerId.length != 2) {
                continue;
            }

            final String packageIdentifier = splitStickerId[0];

            final EventRecord stickerContainer =
                    ((StickerManagerImpl) StickerManager.getInstance()).getPackageContainer(packageIdentifier);

            if (stickerContainer == null) {
                continue;
            }

            final StickerCatalog categoryRecord = (StickerCatalog) stickerContainer.category;
            //check if category has expired
            if (categoryRecord == null || AppUtils.isDateInPast(categoryRecord.expirationDate,
                    false)) {
                continue;
            }

            //check priority of category
            if (stickerContainer.priority != 5 &&
                    stickerContainer.priority != 2) {
                continue;
            }

            //loop all the sticker of the specific category and
            //check if it matches our sticker mentioned as favourite
            final List<Sticker> stickersInCategory = categoryRecord.getAllStickers();
            final String stickerIdentifier = splitStickerId[1];
            // Only the first matching sticker per id is taken. The result is capped at 3, and the
            // set's iteration order decides which three are kept.
            for (Sticker sticker : stickersInCategory) {
                if (stickerIdentifier.equals(sticker.stickerId)) {
                    favouriteStickers.add(sticker);
                    if (favouriteStickers.size() == 3) {
                        return favouriteStickers;
                    }
                    break;
                }
            }
        }
        return favouriteStickers;
    }
}

/*
 * Loads a JSON asset and turns its "pages" array into WhatsNewPage objects. readWhatsNewJson reads
 * the whole asset into one string and returns the parsed object, or logs the read or parse error
 * and returns null. Its result has to be checked before it is passed to parseWhatsNewPages, which
 * would throw NullPointerException on null. parseWhatsNewPages copies each key that is present
 * into the matching page field, resolving string and drawable names to resource ids, and keeps the
 * array order.
 */
package sg.caltevia.tpg4gvoice.wizards.whatsnew;

import com.dortatra.wcl.COMLibApp;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.UiLog;
import unnamed.WhatsNewPage;

public class WhatsNewConfigParser {
    public static JSONObject readWhatsNewJson(String fileName) {
        BufferedReader bufferedReader = null;
        try {
            // The flag is read but not used
            if (WmcApplication.debugMode) {}
            // The file is opened from the application's assets through the context held by
            // COMLibApp, so fileName is a path relative to the assets folder.
            InputStream inputStream = COMLibApp.getContext().getAssets().open(fileName);
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder str = new StringBuilder();
            // readLine drops line terminators and the lines are appended with nothing between
            // them, which JSON tolerates because a line break is only whitespace between tokens.
            while (true) {
                String nextLine = bufferedReader.readLine();
                if (nextLine == null) {
                    break;
                }
                str.append(nextLine);
            }
            return new JSONObject(str.toString());
        } catch (IOException | JSONException exception) {
            UiLog.error("WhatsNewConfigParser", "loadWhatsNewPagesFromFile", new StringBuilder().append("Failed reading whats new json file ").append(fileName).append(" : ").append(exception.getMessage()).append(exception).toString());
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (IOException exception2) {
                    UiLog.error("WhatsNewConfigParser", "loadWhatsNewPagesFromFile", new StringBuilder().append("Failed reading whats new json file ").append(fileName).append(" : ").append(exception2.getMessage()).append(exception2).toString());
                }
            }
        }
        return null;
    }

    public static ArrayList<WhatsNewPage> parseWhatsNewPages(JSONObject config) throws JSONException {
        ArrayList<WhatsNewPage> pages = new ArrayList<>();
        // getJSONArray throws JSONException when "pages" is absent or not an array, and that
        // exception propagates to the caller.
        JSONArray json_pages = config.getJSONArray("pages");
        if (json_pages != null) {
            for (int i = 0; i < json_pages.length(); i++) {
                // The cast throws ClassCastException for any element that is not an object, for
                // example a plain string in the array.
                JSONObject json_page = (JSONObject) json_pages.get(i);
                WhatsNewPage page = new WhatsNewPage();
                // Every key is optional, and an absent key leaves that field as WhatsNewPage
                // initialises it.
                if (json_page.has("id")) {
                    page.id = json_page.getString("id");
                }
                if (json_page.has("fragment")) {
                    page.fragment = AppUtils.addPackagePrefix(json_page.getString("fragment"));
                }
                if (json_page.has("mandatory")) {
                    page.mandatory = json_page.getBoolean("mandatory");
                }
                if (json_page.has("title_string_key")) {
                    page.title = AppUtils.getResourceIdByName(json_page.getString("title_string_key"));
                }
                if (json_page.has("text_string_key")) {
                    page.text = AppUtils.getResourceIdByName(json_page.getString("text_string_key"));
                }
                if (json_page.has("image_resource")) {
                    // Image and background names are resolved against the R.drawable class, while
                    // the title and text keys go through the name-based lookup.
                    page.image = AppUtils.getResourceIdFromClass(R.drawable.class, json_page.getString("image_resource"));
                }
                if (json_page.has("background_resource")) {
                    page.background = AppUtils.getResourceIdFromClass(R.drawable.class, json_page.getString("background_resource"));
                }
                pages.add(page);
            }
        }
        return pages;
    }
}

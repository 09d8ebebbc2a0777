/*
 * Loads sketch and crop-frame definitions from JSON files in the app's assets. readJsonFromAssets
 * turns one asset file into a JSONObject, or null when it is missing or unreadable. The two parse
 * methods turn such objects into lists of entries whose paths point into the asset folder or the
 * stickers directory.
 */
package sg.caltevia.tpg4gvoice.sketch;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sg.caltevia.tpg4gvoice.WmcApplication;
import sg.caltevia.tpg4gvoice.utils.AppUtils;

import unnamed.ResourceTextEntry;
import unnamed.SketchConstants;
import unnamed.StringConcat;
import unnamed.StringPair;
import unnamed.UiLog;

public class SketchParser {

    /**
     * Lines are joined without newlines, which JSON parsing tolerates because line breaks outside
     * strings are only whitespace. Any failure returns null: a missing file is logged at debug
     * level and other errors at error level. The reader is closed in finally on every path.
     */
    public static JSONObject readJsonFromAssets(final String file) {
        BufferedReader reader = null;
        try {
            boolean debug = WmcApplication.debugMode;
            InputStream input = COMLibApp.getContext().getAssets().open(file);
            reader = new BufferedReader(new InputStreamReader(input));

            StringBuilder builder = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                builder.append(line);
            }
            return new JSONObject(builder.toString());
        } catch (FileNotFoundException fException) {
            UiLog.debug("SketchParser",
                    "loadSketchCategoryFromFile", "Sketches json file " + file +
                    " does not exists!");
        } catch (Exception e) {
            UiLog.error("SketchParser",
                    "loadSketchCategoryFromFile", "Failed reading sketches" +
                            " json file " + file + " : " + e.getMessage() + e);
        } finally {
            AppUtils.closeQuietly(reader);
        }
        return null;
    }

    @NonNull
    public static List<ResourceTextEntry> parseCropFrames(@Nullable final JSONObject json,
                                                          @NonNull final String assetsPath,
                                                          @NonNull final String entryName) throws JSONException {
        // A null object, such as the result of a failed asset read, gives an empty list instead of
        // an exception.
        if (json == null) {
            return Collections.emptyList();
        }

        List<ResourceTextEntry> list = new ArrayList<>();
        // get throws JSONException when entryName is absent.
        JSONArray cropArray = (JSONArray) json.get(entryName);
        for (int i = 0; i < cropArray.length(); i++) {
            JSONObject cropObj = (JSONObject) cropArray.get(i);
            // The label is stored as a resource name and resolved to a resource id.
            final int resStringId = AppUtils.getResourceIdByName(cropObj.getString("crop_frame_label"));

            String imgUrl = StringConcat.concat("file:///android_asset/", assetsPath).append(File.separator)
                    .append(cropObj.getString("crop_frame_file_name")).toString();

            final int frameAspectRatioType = cropObj.getInt("crop_frame_aspect_ratio_type");
            list.add(new ResourceTextEntry(resStringId, imgUrl, frameAspectRatioType));
        }

        return list;
    }

    /**
     * Each pair holds the full image path first and the thumbnail path second. Thumbnails are
     * matched to images by index, and thumbArray.get(i) throws JSONException if there are fewer
     * thumbnails than images.
     */
    public static ArrayList<StringPair> parseSketchImages(final JSONObject json) throws JSONException {
        ArrayList<StringPair> sketches = new ArrayList<>();
        JSONArray thumbArray = json.getJSONArray("imageThumbnailNames");
        JSONArray imageArray = json.getJSONArray("imageNames");
        if (imageArray != null) {
            for (int i = 0; i < imageArray.length(); i++) {
                String stickersDir = SketchConstants.stickersDirPath;
                String separator = File.separator;
                // For example, category "animals" with thumbnail "t1.png" gives stickersDirPath +
                // "/animals/t1.png", using the platform separator.
                String thumb = stickersDir + separator + json.getString("category") + separator +
                        thumbArray.get(i).toString();

                String sketch =
                        StringConcat.concat(stickersDir, separator)
                                .append(json.getString("category"))
                                .append(separator).append(imageArray.get(i).toString())
                                .toString();
                sketches.add(new StringPair(sketch, thumb));
            }
        }
        return sketches;
    }
}

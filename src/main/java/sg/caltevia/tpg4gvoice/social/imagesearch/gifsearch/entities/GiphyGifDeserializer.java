/*
 * Gson deserializer that turns one Giphy GIF JSON object into a SketchAction, reading from its
 * nested "images" object. The "preview_gif" rendition supplies the thumbnail URL, width and
 * height, and the "original" rendition supplies the main URL. A missing rendition is logged as a
 * warning and leaves those fields unset instead of failing the parse.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.gifsearch.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;

import unnamed.BaseParcelable;
import unnamed.SketchAction;
import unnamed.UiLog;

public class GiphyGifDeserializer implements JsonDeserializer
{
    @Override
    public Object deserialize(@NonNull final JsonElement jsonValue, @NonNull final Type type, @NonNull final JsonDeserializationContext deserializationContext) throws JsonParseException {
        // "images" must be present and an object. JsonObject.get returns null for an absent key,
        // so a GIF element without it throws here and its parse is aborted.
        final JsonObject namedValueMap2 = jsonValue.getAsJsonObject().get("images").getAsJsonObject();
        TextUtils.isEmpty("preview_gif");
        JsonElement item = namedValueMap2.get("preview_gif");
        if (item == null) {
            item = namedValueMap2.get("preview_gif");
        }
        TextUtils.isEmpty("original");
        JsonElement item2 = namedValueMap2.get("original");
        if (item2 == null) {
            item2 = namedValueMap2.get("original");
        }
        final BaseParcelable attachment = new SketchAction();
        if (item != null) {
            final JsonObject namedValueMap3 = item.getAsJsonObject();
            // Each thumbnail field is read only when its key is present. A preview holding just a
            // URL still sets thumbnailUrl and leaves width and height unchanged.
            if (namedValueMap3.has("url")) {
                attachment.thumbnailUrl = namedValueMap3.get("url").getAsString();
            }
            if (namedValueMap3.has("width")) {
                attachment.thumbnailWidth = namedValueMap3.get("width").getAsInt();
            }
            if (namedValueMap3.has("height")) {
                attachment.thumbnailHeight = namedValueMap3.get("height").getAsInt();
            }
        }
        else {
            UiLog.warn("GiphyGifDeserializer", "deserialize", "Invalid thumbnail size element.");
        }
        if (item2 != null) {
            // Only the URL of the original rendition is kept; its size is not read.
            attachment.url = item2.getAsJsonObject().get("url").getAsString();
        }
        else {
            UiLog.warn("GiphyGifDeserializer", "deserialize", "Invalid normal size element.");
        }
        return attachment;
    }
}

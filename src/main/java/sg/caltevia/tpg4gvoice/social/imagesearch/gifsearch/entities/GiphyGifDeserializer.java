package sg.caltevia.tpg4gvoice.social.imagesearch.gifsearch.entities;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import java.lang.reflect.Type;

import unnamed.BaseParcelable;
import unnamed.DeserializationContext;
import unnamed.JsonValue;
import unnamed.NamedValueMap;
import unnamed.ParseException2;
import unnamed.SketchAction;
import unnamed.UiLog;
import unnamed.ValueDeserializer;

/**
 * Builds one attachment from a GIF object's "images" map: "preview_gif" supplies the thumbnail,
 * "original" the full URL.
 */
public class GiphyGifDeserializer implements ValueDeserializer
{
    @Override
    public Object deserialize(@NonNull final JsonValue jsonValue, @NonNull final Type type, @NonNull final DeserializationContext deserializationContext) throws ParseException2 {
        // There is no presence check on "images", unlike the two renditions below.
        final NamedValueMap namedValueMap2 = jsonValue.getAsJsonObject().getItem("images").getAsJsonObject();
        TextUtils.isEmpty("preview_gif");
        JsonValue item = namedValueMap2.getItem("preview_gif");
        if (item == null) {
            item = namedValueMap2.getItem("preview_gif");
        }
        TextUtils.isEmpty("original");
        JsonValue item2 = namedValueMap2.getItem("original");
        if (item2 == null) {
            item2 = namedValueMap2.getItem("original");
        }
        final BaseParcelable attachment = new SketchAction();
        // A missing preview only logs a warning and leaves the thumbnail fields unset; url, width
        // and height are each optional too.
        if (item != null) {
            final NamedValueMap namedValueMap3 = item.getAsJsonObject();
            if (namedValueMap3.containsKey("url")) {
                attachment.thumbnailUrl = namedValueMap3.getItem("url").getAsString();
            }
            if (namedValueMap3.containsKey("width")) {
                attachment.thumbnailWidth = namedValueMap3.getItem("width").getAsInt();
            }
            if (namedValueMap3.containsKey("height")) {
                attachment.thumbnailHeight = namedValueMap3.getItem("height").getAsInt();
            }
        }
        else {
            UiLog.warn("GiphyGifDeserializer", "deserialize", "Invalid thumbnail size element.");
        }
        if (item2 != null) {
            // When "original" is present it must carry "url"; only the preview fields are checked
            // key by key.
            attachment.url = item2.getAsJsonObject().getItem("url").getAsString();
        }
        else {
            UiLog.warn("GiphyGifDeserializer", "deserialize", "Invalid normal size element.");
        }
        // Never null: with both renditions missing, an empty SketchAction is returned.
        return attachment;
    }
}

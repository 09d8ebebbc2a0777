/*
 * Gson model for a Giphy search reply, mapping the top-level "data" array onto a list of
 * SketchAction items. getGifs returns null if the reply had no "data" field.
 */
package sg.caltevia.tpg4gvoice.social.imagesearch.gifsearch.entities;

import java.util.List;

import com.google.gson.annotations.SerializedName;
import com.google.gson.annotations.Expose;
import androidx.annotation.Keep;
import unnamed.SketchAction;

@Keep
public final class GiphyResponse
{
    @SerializedName("data")
    @Expose
    private List<SketchAction> gifs;

    public List<SketchAction> getGifs() {
        return this.gifs;
    }
}

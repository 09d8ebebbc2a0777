package sg.caltevia.tpg4gvoice.chats.mute.objects;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import androidx.annotation.Keep;

/**
 * The list stays null unless the JSON supplies mute_options.
 */
@Keep
public class MuteOptions {

    /**
     * A JSON array of all the mute options that can be displayed.
     */
    @Expose
    @SerializedName("mute_options")
    private List<MuteValue> muteOptions = null;

    /**
     * @return the mute options of the JSON, or null when it has none
     */
    public List<MuteValue> getMuteOptions() {
        return muteOptions;
    }
}

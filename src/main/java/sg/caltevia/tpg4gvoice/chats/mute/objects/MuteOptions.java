package sg.caltevia.tpg4gvoice.chats.mute.objects;

import java.util.List;

import unnamed.JsonExpose;
import unnamed.JsonKey;
import androidx.annotation.Keep;

/**
 * The list stays null unless the JSON supplies mute_options.
 */
@Keep
public class MuteOptions {

    /**
     * A JSON array of all the mute options that can be displayed.
     */
    @JsonExpose
    @JsonKey("mute_options")
    private List<MuteValue> muteOptions = null;
}

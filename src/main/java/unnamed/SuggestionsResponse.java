/*
 * Gson-mapped holder for a JSON "suggestions" array of BotResponse. The getter returns null when
 * that key was absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import androidx.annotation.Nullable;

import java.util.List;

public final class SuggestionsResponse {
    @SerializedName("suggestions")
    private List<BotResponse> suggestions;

    @Nullable
    public List<BotResponse> getSuggestions() {
        return suggestions;
    }
}

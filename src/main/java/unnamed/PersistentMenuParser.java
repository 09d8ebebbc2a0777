package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

/**
 * Turns the persistent menu object of a chatbot profile back into the JSON text that
 * {@link Chatbot} keeps and {@link ChatbotInformationParser#parsePersistentMenu(String)} reads.
 */
public final class PersistentMenuParser {

    private final Gson gson = new Gson();

    /**
     * @param menu the persistent menu read from a chatbot profile
     * @return the menu as JSON text
     * @throws ParseException2 when the menu cannot be written as JSON
     */
    @NonNull
    public String parse(@Nullable final MenuResponse menu) {
        try {
            return gson.toJson(menu);
        } catch (JsonIOException e) {
            throw new ParseException2("Unable to write persistent menu", e);
        }
    }
}

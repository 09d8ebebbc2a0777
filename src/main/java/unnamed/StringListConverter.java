package unnamed;

import androidx.room.TypeConverter;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * A Room converter that stores a list of strings as one JSON array text. Null maps to null in
 * both directions.
 */
public class StringListConverter {

    private static final Type LIST_TYPE = new TypeToken<List<String>>() { }.getType();

    private final Gson gson = new Gson();

    @TypeConverter
    public String fromList(List<String> list) {
        return list == null ? null : gson.toJson(list, LIST_TYPE);
    }

    @TypeConverter
    public List<String> toList(String text) {
        return text == null ? null : gson.fromJson(text, LIST_TYPE);
    }
}

/*
 * Serializes a Java array of any component type, primitive or object, as a JSON array, reading it
 * through reflection and handing each element in index order to the element adapter.
 */
package unnamed;

import java.io.IOException;
import java.lang.reflect.Array;

public class ArrayAdapter extends TypeAdapter<Object> {

    public final TypeAdapter elementTypeAdapter;

    public ArrayAdapter(TypeAdapter elementTypeAdapter) {
        this.elementTypeAdapter = elementTypeAdapter;
    }

    @Override
    public void write(JsonWriter writer, @RuntimeDocumented Object object) throws IOException {
        // A null array writes a JSON null.
        if (object == null) {
            writer.nullValue();
            return;
        }
        writer.beginArray();
        // Array.getLength and Array.get work on primitive arrays as well, so an int[] is written
        // element by element with each int boxed; a non-array object makes Array.getLength throw
        // IllegalArgumentException.
        int arrayLength = Array.getLength(object);
        for (int i = 0; i < arrayLength; ++i) {
            elementTypeAdapter.write(writer, Array.get(object, i));
        }
        writer.endArray();
    }
}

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
        // A null array writes nothing at all.
        if (object == null) {
            return;
        }
        // Elements are read reflectively, so primitive arrays are boxed element by element and
        // written in order.
        int arrayLength = Array.getLength(object);
        for (int i = 0; i < arrayLength; ++i) {
            elementTypeAdapter.write(writer, Array.get(object, i));
        }
    }
}

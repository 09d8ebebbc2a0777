/*
 * Converts JSON numbers to and from Float values, with JSON null read and written as Java null.
 */
package unnamed;

import java.io.IOException;

public class NullableFloatAdapter extends ValueAdapter
{
    public NullableFloatAdapter(final Gson gson)
    {
    }

    @Override
    public Object read(final JsonInput jsonInput) throws IOException
    {
        if (jsonInput.peek() == JsonToken.NULL) {
            jsonInput.nextNull();
            return null;
        }
        // The double is narrowed to float, so 0.1 reads back as 0.1f.
        return (float)jsonInput.nextDouble();
    }

    @Override
    public void write(final JsonOutput jsonOutput, final Object o) throws IOException
    {
        final Number n = (Number)o;
        if (n == null) {
            jsonOutput.nullValue();
        }
        else {
            // The check uses the float value, while the Number itself is written as it is.
            Gson.checkValidFloatingPoint(n.floatValue());
            jsonOutput.value(n);
        }
    }
}

/*
 * Converts JSON numbers to and from Double values, passing JSON null through as Java null both
 * ways.
 */
package unnamed;

import java.io.IOException;

public class DoubleTypeAdapter extends ValueAdapter
{
    public DoubleTypeAdapter(final JsonConverter converter) {
    }
    
    @Override
    public Object read(final JsonInput jsonInput) throws IOException {
        // A null token is consumed with nextNull so the reader moves past it.
        if (jsonInput.peek() == JsonInputToken.NULL) {
            jsonInput.nextNull();
            return null;
        }
        return jsonInput.nextDouble();
    }
    
    @Override
    public void write(final JsonOutput jsonOutput, final Object value) throws IOException {
        Number n = (Number) value;
        if (n == null) {
            jsonOutput.nullValue();
            return;
        }
        // The double value is checked by JsonConverter.checkValidFloatingPoint before anything is
        // written.
        JsonConverter.checkValidFloatingPoint(n.doubleValue());
        jsonOutput.value(n);
    }
}

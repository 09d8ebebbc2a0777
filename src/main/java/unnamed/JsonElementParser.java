/*
 * Reads one JSON value from a Gson JsonReader into a JsonElement, turning empty input into
 * JsonNull and wrapping reader failures in Gson's unchecked JSON exceptions.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonIOException;
import com.google.gson.JsonNull;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.google.gson.internal.bind.TypeAdapters;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.MalformedJsonException;

import java.io.EOFException;
import java.io.IOException;

public final class JsonElementParser
{
    public static JsonElement parse(JsonReader reader) throws JsonParseException
    {
        boolean isEmpty = true;
        try
        {
            // peek throws EOFException on input with no tokens while isEmpty is still true; an
            // EOFException after this point means truncated input and becomes a syntax error.
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_ELEMENT.read(reader);
        }
        catch (EOFException e)
        {
            // An empty document yields the null value
            if (isEmpty)
            {
                return JsonNull.INSTANCE;
            }
            throw new JsonSyntaxException(e);
        }
        catch (MalformedJsonException e)
        {
            // MalformedJsonException extends IOException, so its catch must stay ahead of the
            // IOException catch.
            throw new JsonSyntaxException(e);
        } catch (IOException e)
        {
            throw new JsonIOException(e);
        } catch (NumberFormatException e)
        {
            throw new JsonSyntaxException(e);
        }
    }
}

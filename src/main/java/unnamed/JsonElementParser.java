package unnamed;

import java.io.EOFException;
import java.io.IOException;

public final class JsonElementParser
{
    public static JsonValue parse(JsonInput reader) throws ParseException2
    {
        boolean isEmpty = true;
        try
        {
            // Peeking first tells an empty input apart from one that ends partway through a value.
            reader.peek();
            isEmpty = false;
            return TypeAdapters.JSON_VALUE.read(reader);
        }
        catch (EOFException e)
        {
            // An empty document yields the null value
            if (isEmpty)
            {
                return JsonNull.INSTANCE;
            }
            // Input ended after content had started, so it is reported as malformed.
            throw new ConfigurationException(e);
        }
        catch (MalformedDataException e)
        {
            throw new ConfigurationException(e);
        } catch (IOException e)
        {
            throw new RevokeException(e);
        } catch (NumberFormatException e)
        {
            throw new ConfigurationException(e);
        }
    }
}

/*
 * Writes the list's size as decimal text, then separator, into builder.
 */
package unnamed;

import java.util.List;

public final class ListSizeUtil
{
    public static void appendListSize(List<?> list, StringBuilder builder, String separator)
    {
        builder.append(list.size());
        builder.append(separator);
    }
}

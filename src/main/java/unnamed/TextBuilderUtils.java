/*
 * Appends a field name, its long value and a trailing string to a builder in that order, with no
 * separators between them.
 */
package unnamed;

public final class TextBuilderUtils
{
    public static void appendFields(StringBuilder builder,
                                    String fieldName,
                                    long fieldValue,
                                    String formatString)
    {
        builder.append(fieldName);
        builder.append(fieldValue);
        builder.append(formatString);
    }
}

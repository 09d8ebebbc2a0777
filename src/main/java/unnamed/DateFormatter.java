package unnamed;

/**
 * The date formatter that DateTimeFormatter.getInstance() hands out (DateTimeFormatterImpl):
 * callers cast it to DateTimeFormatterImpl for formatDatetime.
 */
public interface DateFormatter {
}

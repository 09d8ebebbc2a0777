package unnamed;

/**
 * The source a text builder is started for (StringBuilderHelper); its callers use no member of it.
 */
public interface TextSource {
}

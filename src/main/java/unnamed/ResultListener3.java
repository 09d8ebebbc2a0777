package unnamed;

/**
 * Receives a finished result, marked as not null.
 */
public interface ResultListener3 {
    void onComplete(@NotNullable LanguageItem path);
}

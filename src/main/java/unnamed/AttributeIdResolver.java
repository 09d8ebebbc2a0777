package unnamed;

/**
 * Resolves the theme's attributes for the app's libraries (FontUtils, the font views): the app
 * hands its AttributeManager in through CoreUtils.setLoggers, and the libraries keep it in
 * AttributeResolverHolder.
 */
public interface AttributeIdResolver {
}

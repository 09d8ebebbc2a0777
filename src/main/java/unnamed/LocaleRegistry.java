package unnamed;

/**
 * The app's locale manager, as LocaleManager hands it out; callers use it as LocaleManagerImpl.
 */
public interface LocaleRegistry {
}

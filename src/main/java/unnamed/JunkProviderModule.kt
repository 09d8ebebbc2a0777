package unnamed

/**
 * The junk messages module registered with ItemFactory (JunkMessagesManager); stateless, as the
 * other managers' modules.
 */
object JunkProviderModule : SingletonProvider

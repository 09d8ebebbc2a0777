package unnamed

/**
 * The chatbots manager, as ChatbotsManager hands it out (ChatbotsManagerImpl).
 */
interface IChatbotsManager

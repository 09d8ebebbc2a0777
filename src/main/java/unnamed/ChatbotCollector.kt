package unnamed

/**
 * The chatbot items of one chatbot search: ContactsListProcessingHelper.onSearchItemsResult creates
 * one per result and hands it to each [StoreItemMapper] of that result.
 */
class ChatbotCollector

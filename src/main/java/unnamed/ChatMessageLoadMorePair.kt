/*
 * Pairs optional top and bottom load-more items, either of which may be null.
 */
package unnamed

data class ChatMessageLoadMorePair(
    val topChatMessageLoadMore: LoadMoreMessageItem?,
    val bottomChatMessageLoadMore: LoadMoreMessageItem?
)

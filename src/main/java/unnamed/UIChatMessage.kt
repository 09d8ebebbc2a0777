/*
 * Pairs a ChatMessage with its already processed display text for UI use.
 */
package unnamed

import com.dortatra.wcl.ChatMessage

data class UIChatMessage(val chatMessage: ChatMessage,
                         val processedText: CharSequence)

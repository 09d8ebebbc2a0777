/*
 * Pairs a pushed file's info with its thumbnail's info, and either may be absent.
 */
package unnamed

data class PushFile(
  val info: PushFileInfo?,
  val thumbnailInfo: PushFileInfo?
)

package unnamed

/** A titled group of stickers, shown as one section of a StickerPickerView. */
class StickerCollection(val title: String, val stickers: List<Sticker>)

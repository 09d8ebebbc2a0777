package unnamed

/** An item of a fast-scrollable list, handed to FastScrollableItemController.Listener when tapped. */
interface FastScrollableListItem

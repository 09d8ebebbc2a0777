/*
 * Builds one avatar image request for a contact row and launches it in the background when invoked
 * with a MarkerBitmapCache. The input cache and the cache given to the constructor each yield a
 * marker for the shape. Whether either marker is added as a trailing item depends on the contact's
 * type and flags.
 */
package unnamed

import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.utils.AppUtils

class AvatarLoadAction(val owner: ContactsAdapter, val holder: ContactsAdapter.BaseContactViewHolder, val contact: BaseContactItem2, val shape: AvatarShape, val avatarProcessor: MarkerBitmapCache) : (Any) -> Unit {

	override fun invoke(input: Any) {
		val avatarPermanentProcessor = (input as MarkerBitmapCache)
		val adapter = this.owner
		val imageView = this.holder.avatarView
		val entry = this.contact
		val permanentBitmap = avatarPermanentProcessor.getOrCreateMarker(this.shape)
		val processor = this.avatarProcessor.getOrCreateMarker(this.shape)
		val builder = ImageRequest.ImageRequestBuilder()
		builder.target = imageView
		builder.size = AppUtils.getDimensionPair(imageView.context, R.dimen.placeholder_avatar_max_width, R.dimen.placeholder_avatar_max_height)
		builder.shape = AvatarShape.ROUND
		builder.placeholderStyle = EnumValues.findPlaceholderStyle(R.attr.contactPlaceHolder)
		// This overwrites the size set from the placeholder dimensions above, so the adapter's
		// avatarSize is the size that gets launched.
		builder.size = adapter.params.avatarSize
		builder.fixedSize = true
		val isHQVersion = entry is ContactPointItem
		var uri: URI? = null
		// Only a pinned ContactPointItem gets a URI. When toUri returns null, the request falls
		// back to the contact's timestamp as contactId.
		val requestUri = if (isHQVersion && entry.pinned) {
			toUri((entry as ContactPointItem).contactPoint)
		} else null

		if (requestUri != null) {
			uri = requestUri
			builder.uris.add(uri)
		}

		if (uri == null) {
			builder.contactId = entry.timestamp
		}

		// Checked in order: a primary ContactPointItem gets the input cache's marker, a locked
		// contact gets the constructor cache's marker, and only a contact that is neither has its
		// hidden flag copied.
		if (isHQVersion && (entry as ContactPointItem).primary) {
			builder.trailingItems.add(permanentBitmap)
		} else if (entry.locked) {
			builder.trailingItems.add(processor)
		} else {
			builder.hidden = entry.hidden
		}

		BackgroundTaskLauncher.launch(builder)
	}

}

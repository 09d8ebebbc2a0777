/*
 * Builds avatar drawables for contacts, URIs, group chats and presence, following the ImageRequest
 * held in settings, and passes the result to an ImageView or to a listener. Each lookup reads a
 * manager singleton or cache; with debug set, it first calls a helper for the same data. The
 * bounds from getDefaultBounds, getFullBounds or getBayBounds go into the create methods.
 * buildAvatarGroup then places the resulting layers between the request's leading and trailing
 * items. settings is lateinit, so it must be assigned before any method that reads it.
 */
package unnamed

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.widget.ImageView
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.chats.ChatManager
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.presence.PresenceManager

/**
 * Generate avatars with ease!
 */
@Suppress("SameParameterValue")
abstract class AvatarController : DrawableProvider {

    /**
     * Request that every loader, builder and bounds method reads; reading it before assignment
     * throws UninitializedPropertyAccessException.
     */
    lateinit var settings: ImageRequest

    // When set, loads wait until the data is ready and no drawable is applied
    @JvmField
    var debug = false

    /**
     * With debug set, waitForUriCacheReady runs before the lookup; the result is null when
     * ContactManager has no contact for the id.
     */
    open fun getContact(id: Long): Contact3? {
        if (debug) {
            unnamed.waitForUriCacheReady()
        }
        // Id -2 resolves to unnamed.myContact without a ContactManager lookup.
        return when (id) {
            -2L -> unnamed.getMyContact()
            else -> ContactManager.getInstance().getContactById(id)
        }
    }

    open fun getContactByUri(uri: URI?): Contact3? {
        if (debug) {
            unnamed.waitForUriCacheReady()
        }
        // A null URI returns null without any lookup.
        return when (uri) {
            null -> null
            else -> unnamed.getContactByUri(uri)
        }
    }

    open fun loadContactThumbnail(id: Long): BitmapHolder? {
        if (debug) {
            unnamed.waitForUriCacheReady()
        }

        // useThumbnail chooses between the thumbnail and a photo scaled to settings.size; in debug
        // mode the matching load call runs first and its result is discarded.
        if (settings.useThumbnail) {
            if (debug) {
                unnamed.loadContactThumbnail(id)
            }
            return ContactManager.getInstance().getContactThumbnail(id, null)
        }

        if (debug) {
            unnamed.loadContactPhoto(id, settings.size)
        }
        return ContactManager.getInstance().getContactPhoto(id, settings.size, null)
    }

    open fun getChatbot(uri: URI): GroupChatInfoWrapper? {
        // A group info already on the request wins over any cache lookup.
        settings.groupInfo?.let { return it }

        // Debug fetches through the blocking call; otherwise only an already cached entry is
        // returned, which may be null.
        return when {
            debug -> GroupChatInfoCache.getInstance().fetchGroupChatInfoBlocking(uri)
            else -> GroupChatInfoCache.getInstance().getCachedInfo(uri)
        }
    }

    open fun loadGroupChatPhoto(uri: URI): Bitmap? {
        if (debug) {
            ChatUtils2.loadGroupChatPhoto(uri)
        }
        // The ChatManager singleton must be a ChatManagerImpl, or the cast throws
        // ClassCastException; a missing cache entry gives null.
        return (ChatManager.getInstance() as ChatManagerImpl).photoCache.get(uri) as Bitmap?
    }

    open fun getPresence(uri: URI): PresenceData? {
        if (debug) {
            PresenceUtils.checkUri(uri)
        }
        // The PresenceManager singleton must be a PresenceManager2, or the cast throws
        // ClassCastException.
        return (PresenceManager.getInstance() as PresenceManager2).getPresenceData(uri)
    }

    open fun getPresenceList(list: List<URI>): PresenceData? {
        if (debug) {
            for (uri in list) {
                PresenceUtils.checkUri(uri)
            }
        }
        // Returns null in every case; with debug set, the method only runs checkUri on each URI.
        return null
    }

    open fun loadPresencePhoto(uri: URI): Bitmap? {
        if (debug) {
            PresenceUtils.checkUri(uri)
            PresenceUtils.loadPresencePhoto(uri)
        }
        return (PresenceManager.getInstance() as PresenceManager2).getBitmap(uri)
    }

    open fun hasValidAvailability(data: PresenceData): Boolean {
        if (!settings.showPresence) {
            return false
        }

        // Values 0 and 1 count as valid and 2 does not; any other value, say 5, logs "Unexpected
        // availability: 5" and gives false.
        return when (val availability = data.availability) {
            0, 1 -> true
            2 -> false
            else -> {
                UiLog.warn("AvatarController", "hasValidAvailability", "Unexpected availability: " + availability)
                false
            }
        }
    }

    /**
     * Returns the same drawable in every branch; with debug set nothing is applied.
     */
    open fun setDrawableToImageView(drawable: Drawable, animate: Boolean): Drawable {
        if (debug) {
            return drawable
        }
        val target = settings.view
        when (target) {
            null -> {
                // Without a view, the drawable goes to the listener; if get() yields null, nothing
                // receives it.
                settings.drawableListener.get()?.onDrawableLoaded(drawable, animate)
            }
            else -> {
                // The request is captured now, so the task keeps this request even if settings is
                // reassigned before the task runs.
                val request = settings
                val builder = WmcTask.Builder("AvatarController" + ".setDrawableToImageView")
                builder.priority = 10
                builder.setRunnable(RunnableTask3(this, target, request, drawable))
                builder.onMainThread = true
                ThreadManager.execute(WmcTask(builder))
            }
        }
        return drawable
    }

    open fun isFeatureEnabled(): Boolean {
        // Reads a boolean theme attribute through AttributeManager.
        return AttributeManager.INSTANCE.getBoolean(R.attr.shouldCacheContactUris)
    }

    /**
     * A pinned contact is preferred at once; otherwise the URI must be among the SIM URIs, and a
     * null URI gives false.
     */
    open fun isPreferredContact(contact: Contact3?, uri: URI?): Boolean {
        if (contact != null && contact.pinned) {
            return true
        }
        return when (uri) {
            null -> false
            else -> uri in SimCardUtils.getSimUris()
        }
    }

    open fun createPresenceAvatar(bounds: PathShape, data: PresenceData): DrawableLayer {
        val peer = data.peer
        val capabilities = CapabilitiesManager.getInstance().getEntry(peer)
        // The peer counts as active when there is no capabilities entry or the entry is running.
        val active = capabilities == null || capabilities.isRunning
        return PresenceDrawable(bounds, data.availability, active)
    }

    open fun createBitmapAvatar(bounds: PathShape, bitmap: Bitmap): DrawableLayer {
        return ShaderCanvasDrawer(bounds, bitmap, 0)
    }

    open fun createPlaceholderAvatar(bounds: PathShape): DrawableLayer {
        val placeholderResId = AttributeManager.INSTANCE.getResourceId(R.attr.contactPlaceholder)
        val view = settings.view
        val context: Context
        // The view's context is used when there is one; otherwise the application context from
        // COMLibApp.
        context = when (view) {
            null -> COMLibApp.getContext()
            else -> view.context
        }
        return createBitmapAvatar(bounds, PlaceholderBitmapFactory.create(context, placeholderResId))
    }

    open fun createContactAvatar(bounds: PathShape, contact: Contact3, index: Int): DrawableLayer {
        return when {
            // The URI passed is null, so only the pinned flag can make this contact preferred; a
            // preferred contact shows the request's placeholder, any other a shape keyed by its id
            // and index.
            isPreferredContact(contact, null) -> BitmapShaderDrawable(bounds, settings.placeholder)
            else -> ShapeDrawable(bounds, contact.id.toString(), index)
        }
    }

    open fun createUriAvatar(bounds: PathShape, uri: URI, index: Int): DrawableLayer {
        // The contact may be null here; it is then preferred only if the URI is a SIM URI, and
        // otherwise gets a shape keyed by uri.toString(1).
        val contact = getContactByUri(uri)
        return when {
            isPreferredContact(contact, uri) -> BitmapShaderDrawable(bounds, settings.placeholder)
            else -> ShapeDrawable(bounds, uri.toString(1), index)
        }
    }

    open fun getDefaultBounds(): PathShape {
        return with(settings) {
            // Inset is a fraction of the width, taken from the bottom right corner
            val width = size.width
            // toInt truncates: width 100, height 100 and insetRatio 0.25 give inset 25, so
            // circleAt receives 75, 75 and 25.
            val inset = (width * insetRatio).toInt()
            ShapeFactory.circleAt(width - inset, size.height - inset, inset)
        }
    }

    open fun getFullBounds(): PathShape {
        val f = settings.size.toRectF()
        return ShapeBounds.fullBounds(settings.shape, f)
    }

    open fun getBayBounds(index: Int, count: Int): PathShape {
        val f = settings.size.toRectF()
        val k = settings.shape
        // With three bays, index 0 takes the first two-bay slot, index 1 takes bay 1 and index 2
        // takes bay 3. A count of 0, a count above 4 or a negative count throws.
        return when {
            count == 1 -> ShapeBounds.fullBounds(k, f)
            count == 2 -> ShapeBounds.twoBayBounds(k, f, index)
            count == 3 && index == 0 -> ShapeBounds.twoBayBounds(k, f, 0)
            count == 3 && index == 1 -> ShapeBounds.bayBounds(k, f, 1)
            count == 3 && index == 2 -> ShapeBounds.bayBounds(k, f, 3)
            count == 3 -> ShapeBounds.bayBounds(k, f, index)
            count == 4 -> ShapeBounds.bayBounds(k, f, index)
            else -> throw IllegalArgumentException("Illegal number of bays")
        }
    }

    open fun buildAvatarGroup(avatar: DrawableLayer, enabled: Boolean): CompositeDrawable {
        val request = settings
        val group = CompositeDrawable(enabled)
        // Order matters: leading items come first, then the avatar, then the trailing items.
        group.setItems(request.leadingItems)
        group.items.add(avatar)
        val trailingItems = request.trailingItems
        group.items.addAll(trailingItems)
        return group
    }

    open fun buildAvatarGroupFromList(list: List<DrawableLayer>, enabled: Boolean): CompositeDrawable {
        val group = CompositeDrawable(enabled)
        group.setItems(settings.leadingItems)
        // The whole list is added in its given order between the leading and trailing items.
        group.items.addAll(list)
        val trailingItems = settings.trailingItems
        group.items.addAll(trailingItems)
        return group
    }

    /**
     * No view counts as changed. Otherwise the Int stored under bitmap_tag_id is compared with
     * request.hashCode(), and a tag that is missing or different means changed.
     */
    open fun hasDataChanged(view: ImageView?, request: ImageRequest): Boolean {
        if (view == null) {
            return true
        }

        val `object` = view.getTag(R.id.bitmap_tag_id)
        return when {
            // A tag that is not an Int makes this cast throw ClassCastException.
            `object` != null && `object` as Int == request.hashCode() -> false
            else -> true
        }
    }

    companion object {
        /**
         * Shared mutable static, exposed to Java as a field.
         */
        @JvmField
        var usernameComparator = UsernameComparator()
    }
}

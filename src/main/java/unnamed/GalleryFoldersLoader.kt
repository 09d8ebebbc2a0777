/*
 * Loads one page of images and videos from MediaStore and merges it into folders loaded earlier.
 * run queries the external Files content with limit and offset and groups each previewable row by
 * its parent directory, reusing earlier groups. It then prepends sections of type 1, 3 and 2 (all
 * items, photos, videos) and appends a type-4 entry. Comparing all-items counts before and after
 * sets hasMoreData, and unless cancelled the result is posted to the GalleryPresenter on the main
 * thread.
 */
package unnamed

import android.provider.MediaStore
import android.text.TextUtils
import com.dortatra.wcl.COMLibApp
import java.io.File
import java.util.concurrent.atomic.AtomicBoolean

/**
 * run casts callback to GalleryPresenter, so the callback passed in must be one.
 */
class GalleryFoldersLoader(private val offset: Int, private val limit: Int, private var callback: FoldersCallback?) : Runnable {
    private var folders = ArrayList<ContactGroup>()
    @JvmField
    val cancelled = AtomicBoolean(false)

    /**
     * The list is copied, but its ContactGroup objects and their member lists are shared, and run
     * adds items to them.
     */
    constructor(
            offset: Int,
            limit: Int,
            folders: List<ContactGroup>,
            callback: FoldersCallback?
    ) : this(offset, limit, callback) {
        this.folders = ArrayList(folders)
    }

    inner class LoadResult(val hasMoreData: Boolean, val folders: List<ContactGroup>, val totalCount: Int) {
        override fun toString(): String {
            return "LoadResult{" +
                "totalCount=" + totalCount +
                ", hasMoreData=" + hasMoreData +
                ", foldersCount=" + folders.size +
                '}'.toString()
        }
    }

    /**
     * Inserts at index 0, so the section added last ends up first; an empty list adds nothing, and
     * the section takes its key and time from the first item.
     */
    fun addSection(folders: MutableList<ContactGroup>, images: List<ExpiringParcelable>, type: Int) {
        if (images.isEmpty()) {
            return
        }
        val first = images[0]
        folders.add(0, NotificationData(first.key, first.createdTime, type, images))
    }

    /**
     * Returns the existing section's own members list, so adding to it changes that section; a new
     * empty list is returned when there are no folders or no section of that type.
     */
    fun getItemsForType(folders: List<ContactGroup>, type: Int): MutableList<ExpiringParcelable> {
        if (folders.isEmpty()) {
            return ArrayList()
        }
        val result: MutableList<ExpiringParcelable> = MediaUtils.findByType(folders, type)?.members ?: return ArrayList()
        return result
    }

    override fun run() {
        if (cancelled.get()) {
            return
        }

        // The size of the earlier all-items section, compared after the scan to tell how many
        // items this page added.
        val previousAllItems : Int = MediaUtils.findByType(folders, 1)?.members?.size ?: 0

        val uri = MediaStore.Files.getContentUri("external")
        val projection = MediaUtils.MEDIA_PROJECTION
        val selection = "media_type=1 OR media_type=3"
        val sortOrder = MediaUtils.DATE_TAKEN_PROJECTION
        val orderDirection = 1
        val cursor = queryResolver(
            uri,
            projection,
            selection,
            null,
            sortOrder,
            orderDirection,
            this.limit,
            this.offset
        )

        val foldersResult: ArrayList<ContactGroup> = when (cursor) {
            // With no cursor the result holds only a type-4 entry, so earlier folders are dropped
            // and currentAllItems becomes 0.
            null -> {
                UiLog.warn("LoadGalleryFoldersTask", "getGalleryFolders", "Gallery cursor is null. No items loaded")
                val f = ArrayList<ContactGroup>()
                f.add(NotificationData(4, ArrayList<ExpiringParcelable>()))
                f
            }
            else -> {
                UiLog.debug("LoadGalleryFoldersTask", "getGalleryFolders",
                    "CursorCount=" + cursor.count + ", limit=" + this.limit)
                val f = ArrayList<ContactGroup>()
                // These start from the earlier sections' lists, so new items accumulate onto
                // previously loaded ones.
                val photos = getItemsForType(this.folders, 3)
                val videos = getItemsForType(this.folders, 2)
                val allItems = getItemsForType(this.folders, 1)
                // Seeded with earlier non-section groups by name; groups created below are stored
                // by parent path, and lookups use the parent path.
                val existingGroups = HashMap<String?, ContactGroup>()

                if (this.folders.isNotEmpty()) {
                    for (c in this.folders) {
                        if (c !is NotificationData) {
                            existingGroups[c.name] = c
                        }
                    }
                }
                // Earlier groups that no row of this page touches stay here and are appended after
                // the scan so they are kept.
                val unprocessedFolders = HashMap(existingGroups)

                if (cursor.moveToFirst()) {
                    do {
                        // Column indexes follow the order of MediaUtils.MEDIA_PROJECTION; rows
                        // with an empty path or MIME type are skipped.
                        val filePath = cursor.getString(1)
                        if (TextUtils.isEmpty(filePath)) {
                            continue
                        }
                        var mimeType = cursor.getString(2)
                        if (TextUtils.isEmpty(mimeType)) {
                            continue
                        }
                        val file = File(filePath)
                        // A generic binary MIME type is re-resolved from the file itself before
                        // the previewable check.
                        if ("application/octet-stream" == mimeType) {
                            mimeType = GlideUtils.getFileMimeType(COMLibApp.getContext(), file)
                        }
                        val fileMimeType = MimeType(mimeType)
                        if (!MediaUtils.isPreviewable(fileMimeType)) {
                            UiLog.warn("LoadGalleryFoldersTask", "getGalleryFolders", "path=" + filePath + " mimetype=" + mimeType +
                                " is invalid")
                            continue
                        }
                        val normalizedFilePath = file.absolutePath
                        val parentPath = file.parent
                        val timeAdded = cursor.getLong(3)
                        val timeModified = cursor.getLong(4)
                        val size = cursor.getLong(5)
                        val group : ContactGroup
                        val existingGroup = existingGroups[parentPath]
                        if (existingGroup != null) {
                            group = existingGroup
                            // An earlier group goes into the result the first time a row of this
                            // page hits it, and only once.
                            if (unprocessedFolders.containsKey(existingGroup.name)) {
                                f.add(existingGroup)
                                unprocessedFolders.remove(existingGroup.name)
                            }
                        } else {
                            val groupName = file.parentFile.name
                            group = ContactGroup(groupName, normalizedFilePath, timeModified, parentPath)
                            existingGroups[parentPath] = group
                            f.add(group)
                        }
                        // 1 marks a video, 0 an image
                        val type: Int = if (MediaTypes.isVideoMime(fileMimeType)) 1 else 0
                        // Only videos get the default duration text in this field; images get an
                        // empty string.
                        val previewFilePath: String = if (type == 1) AudioUtils.INSTANCE.getDefaultDurationText() else ""
                        val mediaItem = ExpiringParcelable(
                            normalizedFilePath,
                            fileMimeType,
                            type,
                            timeAdded,
                            timeModified,
                            size,
                            previewFilePath
                        )
                        group.members.add(mediaItem)
                        if (type == 1) {
                            videos.add(mediaItem)
                        } else {
                            photos.add(mediaItem)
                        }
                        allItems.add(mediaItem)
                    } while (cursor.moveToNext())
                }
                cursor.close()
                if (unprocessedFolders.size > 0) {
                    f.addAll(unprocessedFolders.values)
                }

                // Sorting happens before sections are added, so the sections stay at the front.
                if (f.size > 1) {
                    CollectionUtils2.sortList<ContactGroup>(f, null)
                }

                // Order of calls sets the final order: videos, then photos, then all items are
                // inserted at the front, giving all items, photos, videos, then folders.
                addSection(f, videos, 2)
                addSection(f, photos, 3)
                addSection(f, allItems, 1)

                // Members of every entry are sorted, the three sections included.
                for (group in f) {
                    CollectionUtils2.sortList(group.members, null)
                }
                // The type-4 entry is always the last element.
                f.add(NotificationData(4, ArrayList()))
                ListSizeLogger.appendListSizeAndLog(allItems,
                    StringBuilder().append("photosCount=").append(photos.size)
                        .append(", videosCount=").append(videos.size)
                        .append(", allItemsCount="),
                    "LoadGalleryFoldersTask", "getGalleryFolders")
                f
            }
        }

        val currentAllItems : Int = MediaUtils.findByType(foldersResult, 1)?.members?.size ?: 0
        // For example, 1000 items before and 1500 after gives 500, so more data is expected; 1499
        // after gives 499 and false.
        val hasMoreData = (currentAllItems - previousAllItems) >= 500
        val loaded = LoadResult(hasMoreData, foldersResult, currentAllItems)
        UiLog.debug("LoadGalleryFoldersTask", "run", loaded.toString() + ", previous=" +
            previousAllItems)

        // Checked again so a loader cancelled during the scan posts nothing.
        if (callback != null && !cancelled.get()) {
            val p = callback as GalleryPresenter
            val builder = WmcTask.Builder("GalleryPresenter" + ".onLoadGalleryFoldersFinish")
            builder.onMainThread = true
            // The action runs only while the presenter is not loading (OwnerNegatedCondition).
            builder.setConstraints(OwnerNegatedCondition(p))
            // The posted action takes the count, flag and folders from loaded and passes them with
            // the presenter to DeferredTask4.
            builder.setRunnable {
                val totalImages = loaded.totalCount
                val hasMoreData = loaded.hasMoreData
                val totalLoadedImages = loaded.folders
                DeferredTask4(p, totalImages, hasMoreData, totalLoadedImages).run()
            }
            ThreadManager.execute(builder.build())
        }
    }
}

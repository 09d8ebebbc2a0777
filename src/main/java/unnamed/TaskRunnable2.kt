package unnamed

import android.app.Activity
import android.content.Intent
import android.database.Cursor
import android.text.TextUtils
import android.view.View
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.HistoryID
import com.dortatra.wcl.URI
import java.io.File
import java.util.ArrayList
import java.util.concurrent.ExecutionException
import java.util.regex.Pattern
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.chatbots.ChatbotsManager
import sg.caltevia.tpg4gvoice.chats.history.HistoryManager
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.sharewith.ShareWithActionActivity
import sg.caltevia.tpg4gvoice.social.youtube.YouTubeVideo
import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage
import sg.caltevia.tpg4gvoice.store.ui.chatbots.categories.ChatbotCategoriesFragment
import sg.caltevia.tpg4gvoice.store.ui.components.StoreStickerExtraMediaPlayerView
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

// Runs one of several tasks, chosen by the constructor used, on a target with a payload.
class TaskRunnable2 private constructor(val action: Int, val target: Any?, val payload: Any?) : Runnable {
    /**
     * The action code is set only by the constructor overload that was used, and each branch casts
     * target and payload to that overload's types. Code 29 has no branch of its own and is handled
     * by the final else.
     */
    override fun run() {
        when (action) {
            0 -> {
                val shareWithActionActivity = target as ShareWithActionActivity
                @Suppress("UNCHECKED_CAST")
                val recipients = payload as List<URI>
                when (shareWithActionActivity.shareActionType) {
                    1 -> {
                        val shareObjects = shareWithActionActivity.shareItems
                        // Every failure path hides the forward loader and clears sendInProgress,
                        // so the activity is not left showing progress with a send still marked as
                        // running.
                        if (shareObjects == null) {
                            UiLog.error(shareWithActionActivity.tag, "startActionShareResource", "invalid share objects")
                            shareWithActionActivity.hideForwardLoading()
                            shareWithActionActivity.sendInProgress = false
                        } else {
                            UiLog.debug(shareWithActionActivity.tag, "startActionShareResource", "resourceObjects=" + shareObjects + " recipients=" + recipients)
                            val chatType = ChatUtils2.getChatTypeForRecipients(recipients)
                            // A chat type of 0 means the recipients give no usable chat, and
                            // nothing is sent.
                            if (chatType == 0) {
                                UiLog.error(shareWithActionActivity.tag, "startActionShareResource", "chat type not valid")
                                shareWithActionActivity.hideForwardLoading()
                                shareWithActionActivity.sendInProgress = false
                            } else if (!recipients.isEmpty()) {
                                val recipient = recipients[0]
                                // Only a single share object is checked for MMS or vCard. Two or
                                // more objects always go to shareResources.
                                if (shareObjects.size == 1) {
                                    val resource = shareObjects[0] as SimpleResourceObject
                                    // The MMS path returns after composing, so the resource is
                                    // never also sent through shareResources.
                                    if (shareWithActionActivity.isBinaryResource(resource)) {
                                        UiLog.debug(shareWithActionActivity.tag, "startActionShareResource", "resource is MMS")
                                        val mmsResource = shareObjects[0] as SimpleResourceObject?
                                        if (mmsResource == null) {
                                            UiLog.error(shareWithActionActivity.tag, "composeFromMms", "something went wrong")
                                            shareWithActionActivity.hideForwardLoading()
                                            shareWithActionActivity.sendInProgress = false
                                            return
                                        }
                                        // A null from loadMmsContents aborts the share, hiding the
                                        // loader and clearing sendInProgress like the other
                                        // failure paths.
                                        val mmsContents = MmsUtils.createMmsContent(System.currentTimeMillis().toInt(), mmsResource.mResource)
                                        if (mmsContents == null) {
                                            UiLog.error(shareWithActionActivity.tag, "composeFromMms", "something went wrong on mms contents")
                                            shareWithActionActivity.hideForwardLoading()
                                            shareWithActionActivity.sendInProgress = false
                                            return
                                        }
                                        shareWithActionActivity.composeFromMmsParts(chatType, recipients, null, mmsContents)
                                        return
                                    }
                                    if (MediaTypes.isVcardMime(MimeType(resource.mType))) {
                                        UiLog.debug(shareWithActionActivity.tag, "startActionShareResource", "resource is single vcard")
                                        val contentType = MimeType(resource.mType)
                                        // A vCard whose content type parameter is "share-chatbot"
                                        // goes only into a one-to-one chat with one target; for
                                        // the targets isChatbotShareRestricted refuses, the chatbot
                                        // share error shows and the share stays open. Otherwise it
                                        // is parsed as ordinary contacts, and ShareWithVCardCallback
                                        // carries the share on from there.
                                        if (MediaTypes.isVcardMime(contentType) && "share-chatbot" == contentType.subType && ShareWithUtils.isChatbotShareRestricted(chatType, recipients)) {
                                            ChatbotUtils.showShareErrorDialog(shareWithActionActivity)
                                            ShareWithUtils.finishShare(shareWithActionActivity, false)
                                            return
                                        }
                                        @Suppress("UNCHECKED_CAST")
                                        VCardUtils.getVCardFromResource(shareObjects as List<SimpleResourceObject>, ShareWithVCardCallback(shareWithActionActivity, chatType, recipients, shareObjects))
                                        return
                                    }
                                }
                                // This is reached for several objects, or for one resource that is
                                // neither MMS nor vCard.
                                @Suppress("UNCHECKED_CAST")
                                shareWithActionActivity.composeFromResources(chatType, recipients, shareObjects as List<SimpleResourceObject>)
                            } else {
                                shareWithActionActivity.hideForwardLoading()
                                DialogUtils.showNoRecipientsError(shareWithActionActivity)
                                shareWithActionActivity.sendInProgress = false
                            }
                        }
                    }
                    // For forwarding, shareObjects holds history entry ids, which are passed to
                    // loadEntriesIds as they are.
                    2 -> {
                        val shareObjects = shareWithActionActivity.shareItems
                        UiLog.debug(shareWithActionActivity.tag, "startActionForwardEntry", "entriesIds=" + shareObjects + " recipients=" + recipients)
                        val chatType = ChatUtils2.getChatTypeForRecipients(recipients)
                        if (chatType == 0) {
                            UiLog.error(shareWithActionActivity.tag, "startActionForwardEntry", "chat type not valid")
                            // An invalid chat type here ends the share through finishShare(true)
                            // instead of resetting the loader as the other actions do.
                            ShareWithUtils.finishShare(shareWithActionActivity, true)
                        } else {
                            AnalyticsEvents.trackMessage(chatType, "forwarding")
                            AnalyticsManager.getInstance()
                            val historyManager = HistoryManager.getInstance()
                            val forwardCallback = ForwardEntriesCallback(shareWithActionActivity, chatType, recipients)
                            val historyManagerImpl = historyManager as HistoryManagerImpl
                            // Loaded entries come back through LoadEntriesCallback, which passes
                            // them on to ForwardEntriesCallback for sending to the recipients.
                            @Suppress("UNCHECKED_CAST")
                            COMLibApp.comLibCoreInstance().apis().history()
                                .loadEntriesIds(ChatLoadedDispatcher(historyManagerImpl, true, forwardCallback, 1), shareObjects as List<HistoryID>)
                        }
                    }
                    3 -> {
                        if (!recipients.isEmpty()) {
                            val recipient = recipients[0]
                            val shareObjects = shareWithActionActivity.shareItems
                            UiLog.debug(shareWithActionActivity.tag, "startActionShareText", "startActionShareResource. shareText=" + shareObjects + " recipients=" + recipients)
                            @Suppress("UNCHECKED_CAST")
                            for (shareText in shareObjects as ArrayList<ParcelableText>) {
                                shareWithActionActivity.shareTextMessage(recipients, shareText.text)
                            }
                        } else {
                            DialogUtils.showNoRecipientsError(shareWithActionActivity)
                            shareWithActionActivity.hideForwardLoading()
                            shareWithActionActivity.sendInProgress = false
                        }
                    }
                    4 -> {
                        val shareObjects = shareWithActionActivity.shareItems
                        val chatType = ChatUtils2.getChatTypeForRecipients(recipients)
                        // Only the first ShareText becomes the MMS text, and an empty shareObjects
                        // gives null text. The attachment list always starts empty.
                        val text = if (CollectionUtils2.isEmptyCollection(shareObjects)) null else (shareObjects!![0] as ParcelableText).text
                        UiLog.debug(shareWithActionActivity.tag, "startActionShareMms", "shareText=" + shareObjects + " recipients=" + recipients + " subject=" + shareWithActionActivity.shareInfo)
                        shareWithActionActivity.launchCompose(chatType, recipients, shareWithActionActivity.shareInfo, text, ArrayList())
                    }
                    5 -> {
                        val shareObjects = shareWithActionActivity.shareItems
                        // A contact share needs exactly one object. A null or larger list is
                        // rejected before the chat type is checked.
                        if (shareObjects != null && shareObjects.size == 1) {
                            UiLog.debug(shareWithActionActivity.tag, "startActionContact", "shareContact=" + shareObjects + " recipients=" + recipients)
                            val chatType = ChatUtils2.getChatTypeForRecipients(recipients)
                            if (chatType == 0) {
                                UiLog.error(shareWithActionActivity.tag, "startActionContact", "chat type not valid or invalid share contact")
                                shareWithActionActivity.hideForwardLoading()
                                shareWithActionActivity.sendInProgress = false
                            } else if (!recipients.isEmpty()) {
                                val recipient = recipients[0]
                                shareWithActionActivity.showVCardInfoSheet(shareObjects[0] as Contact3, chatType, recipients, null)
                            } else {
                                shareWithActionActivity.hideForwardLoading()
                                DialogUtils.showNoRecipientsError(shareWithActionActivity)
                                shareWithActionActivity.sendInProgress = false
                            }
                        } else {
                            UiLog.error(shareWithActionActivity.tag, "startActionContact", "invalid share contact")
                            shareWithActionActivity.hideForwardLoading()
                            shareWithActionActivity.sendInProgress = false
                        }
                    }
                    else -> {
                        UiLog.error(shareWithActionActivity.tag, "performDoneAction.runnable", "Invalid share action type")
                        shareWithActionActivity.hideForwardLoading()
                        shareWithActionActivity.sendInProgress = false
                    }
                }
            }
            1 -> {
                val shareWithActionActivity2 = target as ShareWithActionActivity
                val listener = payload as MessageActionListener
                val k = ShareWithActionActivity.DEFAULT_STATE
                // The forward loader is hidden before the dialog opens, so the two never show
                // together.
                shareWithActionActivity2.hideForwardLoading()
                FileOperationHelper.showDownloadConfirmation(shareWithActionActivity2, listener)
            }
            2 -> {
                val shareWithActionActivity3 = target as ShareWithActionActivity
                val chatOptions = payload as ChatOptions
                val k2 = ShareWithActionActivity.DEFAULT_STATE
                shareWithActionActivity3.hideForwardLoading()
                FileOperationHelper.selectSimSlot(shareWithActionActivity3, chatOptions)
            }
            3 -> {
                val shareWithActionActivity4 = target as ShareWithActionActivity
                val file = payload as DismissableAction
                val k3 = ShareWithActionActivity.DEFAULT_STATE
                shareWithActionActivity4.hideForwardLoading()
                FileOperationHelper.showEmptyFileWarning(shareWithActionActivity4, file)
            }
            4 -> {
                val sketchFragment = target as SketchFragment
                val file2 = payload as String
                val i3 = SketchFragment.DEFAULT_VALUE
                unnamed.dismissDialogs(sketchFragment, "sg.caltevia.tpg4gvoice.SKETCH_PREPARE_IMAGE_TO_SAVE")
                // The file is resolved through FileManagerImpl before its path is returned to the
                // caller.
                val file: File = (ChatbotProviderHolder.getInstance() as FileManagerImpl).getFile(file2)!!
                val activity: Activity = sketchFragment.requireActivity()
                val intent = Intent()
                intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.FILE_PATH", file.path)
                // -1 is Activity.RESULT_OK. The path extra is set before finish() so the calling
                // activity receives it with the result.
                activity.setResult(-1, intent)
                activity.finish()
            }
            5 -> {
                val imageUriCallback = target as ImageUriCallback
                val listener4 = payload as MessageActionListener
                FileOperationHelper.showDownloadConfirmation(imageUriCallback.activity, listener4)
            }
            6 -> {
                val youTubePickerFragment = target as YouTubePickerFragment
                @Suppress("UNCHECKED_CAST")
                val videos = payload as List<YouTubeVideo>
                // The progress view is hidden in both outcomes. An empty result shows the loading
                // state again instead of an empty list.
                youTubePickerFragment.progressView.visibility = View.GONE
                if (videos.isEmpty()) {
                    UiLog.warn(youTubePickerFragment.logTag, "onYouTubeVideosRequestResult.runOnUiThread", "Empty videos list!")
                    youTubePickerFragment.setLoadingVisible(true)
                } else {
                    val adapter = youTubePickerFragment.adapter
                    // The adapter is handed the new list before it is filled. Because both refer
                    // to the same list, the addAll is visible to the adapter when refresh() runs.
                    val list = ArrayList<YouTubeVideo>()
                    adapter.videos = list
                    list.addAll(videos)
                    adapter.safeNotifyDataSetChanged()
                    youTubePickerFragment.setLoadingVisible(false)
                }
            }
            7 -> {
                val stickerPackageCache = target as StickerPackageCache
                val cacheCallback = payload as Refreshable4
                val currentTimeMillis = System.currentTimeMillis()
                val dao = WmcDatabase.getInstance().stickerPackageDao() as StickerPackageDaoImpl
                val query = RoomSQLiteQuery.acquire("SELECT * FROM DBSTICKER_PACKAGE", 0)
                dao.database.assertNotSuspendingTransaction()
                val cursor: Cursor = androidx.room.util.query(dao.database, query, false, null)
                val dbStickerPackages = try {
                    // Every column is resolved before any row is read. If the table lacks one of
                    // these names, getColumnIndexOrThrow throws and no package is built.
                    val idIndex = getColumnIndexOrThrow(cursor, "id")
                    val urlIndex = getColumnIndexOrThrow(cursor, "url")
                    val thumbnailIndex = getColumnIndexOrThrow(cursor, "thumbnail")
                    val titleIndex = getColumnIndexOrThrow(cursor, "title")
                    val versionIndex = getColumnIndexOrThrow(cursor, "version")
                    val priceIndex = getColumnIndexOrThrow(cursor, "price")
                    val typeIndex = getColumnIndexOrThrow(cursor, "type")
                    val newIndex = getColumnIndexOrThrow(cursor, "new")
                    val featuredImageIndex = getColumnIndexOrThrow(cursor, "featuredimage")
                    val iconIndex = getColumnIndexOrThrow(cursor, "icon")
                    val descriptionIndex = getColumnIndexOrThrow(cursor, "description")
                    val mandatoryUpdateIndex = getColumnIndexOrThrow(cursor, "mandatoryupdate")
                    val providerIndex = getColumnIndexOrThrow(cursor, "provider")
                    val stateIndex = getColumnIndexOrThrow(cursor, "state")
                    val installTypeIndex = getColumnIndexOrThrow(cursor, "installtype")
                    val shareUntilDateIndex = getColumnIndexOrThrow(cursor, "shareuntildate")
                    val downloadedDateIndex = getColumnIndexOrThrow(cursor, "downloadeddate")
                    val installationDateIndex = getColumnIndexOrThrow(cursor, "installationdate")
                    val expirationDateIndex = getColumnIndexOrThrow(cursor, "expirationdate")
                    val normalStickersIndex = getColumnIndexOrThrow(cursor, "normalstickers")
                    val selfieStickersIndex = getColumnIndexOrThrow(cursor, "selfiestickers")
                    val fullscreenStickersIndex = getColumnIndexOrThrow(cursor, "fullscreenstickers")
                    val soundStickersIndex = getColumnIndexOrThrow(cursor, "soundstickers")
                    val isFullPackageIndex = getColumnIndexOrThrow(cursor, "isfullpackage")
                    val lastAccessIndex = getColumnIndexOrThrow(cursor, "lastaccess")
                    val isValidIndex = getColumnIndexOrThrow(cursor, "isvalid")
                    // The list is sized from the cursor row count, so it never has to grow while
                    // rows are read.
                    val list = ArrayList<DBStickerPackage>(cursor.count)
                    while (cursor.moveToNext()) {
                        val dbStickerPackage = DBStickerPackage()
                        dbStickerPackage.packageId = cursor.getString(idIndex)
                        dbStickerPackage.url = cursor.getString(urlIndex)
                        dbStickerPackage.thumbnail = cursor.getString(thumbnailIndex)
                        dbStickerPackage.title = cursor.getString(titleIndex)
                        dbStickerPackage.version = cursor.getString(versionIndex)
                        dbStickerPackage.price = cursor.getDouble(priceIndex)
                        dbStickerPackage.type = cursor.getString(typeIndex)
                        // Booleans are stored as integers, and any nonzero value reads as true.
                        dbStickerPackage.isNew = cursor.getInt(newIndex) != 0
                        dbStickerPackage.featuredImage = cursor.getString(featuredImageIndex)
                        dbStickerPackage.icon = cursor.getString(iconIndex)
                        dbStickerPackage.description = cursor.getString(descriptionIndex)
                        dbStickerPackage.mandatoryUpdate = cursor.getInt(mandatoryUpdateIndex) != 0
                        dbStickerPackage.provider = cursor.getString(providerIndex)
                        dbStickerPackage.state = cursor.getInt(stateIndex)
                        dbStickerPackage.installType = cursor.getString(installTypeIndex)
                        // Nullable date columns are checked with isNull first, because getLong
                        // returns 0 for SQL NULL and would otherwise give a real date. lastAccess
                        // is read directly, so a NULL there becomes 0.
                        val shareUntilTime: Long? = if (cursor.isNull(shareUntilDateIndex)) null else cursor.getLong(shareUntilDateIndex)
                        dbStickerPackage.shareUntilDate = DateConverter.toDate(shareUntilTime)
                        val downloadedTime: Long? = if (cursor.isNull(downloadedDateIndex)) null else cursor.getLong(downloadedDateIndex)
                        dbStickerPackage.downloadedDate = DateConverter.toDate(downloadedTime)
                        val installationTime: Long? = if (cursor.isNull(installationDateIndex)) null else cursor.getLong(installationDateIndex)
                        dbStickerPackage.installationDate = DateConverter.toDate(installationTime)
                        val expirationTime: Long? = if (cursor.isNull(expirationDateIndex)) null else cursor.getLong(expirationDateIndex)
                        dbStickerPackage.expirationDate = DateConverter.toDate(expirationTime)
                        dbStickerPackage.normalStickers = cursor.getString(normalStickersIndex)
                        dbStickerPackage.selfieStickers = cursor.getString(selfieStickersIndex)
                        dbStickerPackage.fullscreenStickers = cursor.getString(fullscreenStickersIndex)
                        dbStickerPackage.soundStickers = cursor.getString(soundStickersIndex)
                        dbStickerPackage.isFullPackage = cursor.getInt(isFullPackageIndex) != 0
                        dbStickerPackage.lastAccess = cursor.getLong(lastAccessIndex)
                        dbStickerPackage.isValid = cursor.getInt(isValidIndex) != 0
                        list.add(dbStickerPackage)
                    }
                    list
                } finally {
                    cursor.close()
                    query.release()
                }
                UiLog.info("StickerCache", "loadCache.runnable", "Printing packages loaded to cache...")
                for (store in dbStickerPackages) {
                    val packageId = store.packageId
                    val url = store.url
                    val thumbnail = store.thumbnail
                    val title = store.title
                    val version = store.version
                    val price = store.price
                    val type = store.type
                    val isNew = store.isNew
                    val expirationDate = store.expirationDate
                    val description = store.description
                    val isMandatoryUpdate = store.mandatoryUpdate
                    val content = store.provider
                    // The provider column holds exactly three parts joined by "_INTDIV_".
                    // "a_INTDIV_b_INTDIV_c" becomes TripleStringHolder(a, b, c). Any other part
                    // count, or an empty column, leaves the package with a null provider.
                    val packageProvider = if (!TextUtils.isEmpty(content)) {
                        // Same semantics as String.split: trailing empty parts are dropped
                        val parts = Pattern.compile("_INTDIV_").split(content)
                        // Because trailing empty parts are dropped, "a_INTDIV_b_INTDIV_" yields
                        // only 2 parts and is rejected here.
                        if (parts.size == 3) {
                            TripleStringHolder(parts[0], parts[1], parts[2])
                        } else {
                            UiLog.error("DBStickerFactory", "toPackageProvider", "provider is not composed by 3 strings")
                            null
                        }
                    } else {
                        null
                    }
                    val shareUntilDate = store.shareUntilDate
                    val icon = store.icon
                    val isFullPackage = store.isFullPackage
                    val storePackage = StorePackage(type, title, icon, packageId, url, packageProvider, price, thumbnail, version, expirationDate, shareUntilDate, isMandatoryUpdate, description, isNew, isFullPackage, null)
                    val stickerCatalog = StickerCatalog(storePackage)
                    // The second argument is the sticker type code: 1 normal, 2 selfie, 3
                    // fullscreen, 4 sound. The preview branch below switches on the same codes 3
                    // and 4.
                    stickerCatalog.normalStickers = StickerPackageCodec.parseStickers(store.normalStickers, 1)
                    stickerCatalog.selfieStickers = StickerPackageCodec.parseStickers(store.selfieStickers, 2)
                    stickerCatalog.fullscreenStickers = StickerPackageCodec.parseStickers(store.fullscreenStickers, 3)
                    stickerCatalog.soundStickers = StickerPackageCodec.parseStickers(store.soundStickers, 4)
                    val stickerPackageHolder = EventRecord(store.packageId, stickerCatalog, store.downloadedDate, store.installationDate, store.installType, store.state, store.lastAccess, store.isValid)
                    UiLog.info("StickerCache", "loadCache.runnable", "id: " + stickerPackageHolder.name + "; state: " + StickerUtils.getInstallStateName(stickerPackageHolder.priority))
                    // Packages are keyed by packageId and stickers by stickerId. A later row or
                    // sticker with the same id replaces the earlier entry, so the counts logged
                    // below may be lower than the number of rows read.
                    stickerPackageCache.packages.put(store.packageId, stickerPackageHolder)
                    val storePackage2 = stickerPackageHolder.category
                    if (storePackage2 != null) {
                        @Suppress("UNCHECKED_CAST")
                        for (sticker in (storePackage2 as StickerCatalog).allStickers as ArrayList<Sticker>) {
                            stickerPackageCache.cachedStickers.put(sticker.stickerId, sticker)
                        }
                    }
                }
                // ready is set only after every package and sticker has been put in the cache. If
                // any row fails to load or parse, run() throws before this line, ready stays unset
                // and refreshInBackground is never called.
                stickerPackageCache.ready = true
                UiLog.trace("StickerCache", "loadCache.runnable", "Cache loaded. # packages = " + stickerPackageCache.packages.size + "; # stickers " + stickerPackageCache.cachedStickers.size + "; Time spent: " + (System.currentTimeMillis() - currentTimeMillis))
                cacheCallback.refreshInBackground()
            }
            8 -> {
                val stickerManagerImpl = target as StickerManagerImpl
                val str = payload as String?
                for (stickerStateListener in stickerManagerImpl.stateListeners) {
                    stickerStateListener.onStickerChanged(str)
                }
            }
            9 -> {
                val stickerManagerImpl2 = target as StickerManagerImpl
                val sticker2 = payload as Sticker?
                for (stickerStateListener2 in stickerManagerImpl2.stateListeners) {
                    stickerStateListener2.onStickerUpdated(sticker2)
                }
            }
            10 -> {
                val stickerPickerFragment = target as StickerPickerFragment
                val stickerPackageHolder2 = payload as EventRecord
                val j = StickerPickerFragment.DEFAULT_INDEX
                // Nothing happens once the fragment is no longer alive, so a late result never
                // touches a detached adapter.
                if (CompatUtils.isFragmentAlive(stickerPickerFragment)) {
                    val storePackage = stickerPackageHolder2.category
                    if (storePackage != null) {
                        val items = stickerPickerFragment.stickersByType
                        var nextPackage: StorePackage? = null
                        var i = 0
                        // This finds the package that follows storePackage in stickersByType,
                        // compared by identity (!==), not equals. For items [A, B, C] and
                        // storePackage B, nextPackage is C. If storePackage is last or not
                        // present, nextPackage stays null.
                        while (true) {
                            if (i >= items.size) {
                                break
                            }
                            if (storePackage !== items[i]) {
                                i++
                                continue
                            }
                            val i3 = i + 1
                            if (i3 < items.size) {
                                nextPackage = items[i3]
                            }
                            break
                        }
                        val adapter = stickerPickerFragment.stickerAdapter
                        // The new package is inserted into adapter items just before the next
                        // package's position. When there is no next package, or it is not in the
                        // adapter (-1), it is appended at itemCount. For example, next found at 2
                        // gives insertIndex 2, and none found with 5 items gives insertIndex 5.
                        val nextIndex = if (nextPackage == null) -1 else adapter.indexOfContactAddress(nextPackage.packageId)
                        val insertIndex = if (nextIndex == -1) stickerPickerFragment.stickerAdapter.itemCount else nextIndex
                        if (nextIndex == 0) {
                            stickerPickerFragment.stickerAdapter.notifyItemChanged(nextIndex)
                        }
                        val adapter2 = stickerPickerFragment.stickerAdapter
                        val conversationItemsProvider = ConversationItemsProvider(storePackage as StickerCatalog)
                        @Suppress("UNCHECKED_CAST")
                        (adapter2.parentItems as MutableList<Any?>).add(insertIndex, conversationItemsProvider)
                        val groupItem = adapter2.parentItems[insertIndex]
                        var visibleIndex = -1
                        // The new group's position in items has to be found by counting
                        // headers, because items also holds the children of expanded
                        // groups. The (insertIndex + 1)-th ExpandableGroup is the group that used
                        // to sit at insertIndex, and the new header goes just before it. For
                        // example, with insertIndex 1 and items [G0, c, c, G1, c], the
                        // count reaches 2 at position 3, so visibleIndex is 3. When the package
                        // was appended at the end of items, the header goes at the end of
                        // items instead.
                        if (insertIndex < adapter2.parentItems.size - 1) {
                            val size = adapter2.items.size
                            var groupCount = 0
                            for (position in 0 until size) {
                                // Position of the group that follows the inserted one
                                if (adapter2.items[position] is ExpandableGroup && ++groupCount > insertIndex) {
                                    visibleIndex = position
                                    break
                                }
                            }
                        } else {
                            visibleIndex = adapter2.items.size
                        }
                        val expandableGroup = ExpandableGroup(groupItem)
                        adapter2.items.add(visibleIndex, expandableGroup)
                        var insertedCount = 1
                        // An available group is inserted already expanded, with its children
                        // placed right after the header. The range notification must cover all of
                        // those rows: a group with 3 children notifies 4 rows starting at
                        // visibleIndex.
                        if (expandableGroup.data.isAvailable()) {
                            expandableGroup.expanded = true
                            val children = expandableGroup.getChildren()
                            adapter2.items.addAll(visibleIndex + 1, children)
                            insertedCount = 1 + children.size
                        }
                        adapter2.notifyItemRangeInserted(visibleIndex, insertedCount)
                    } else {
                        UiLog.warn(stickerPickerFragment.logTag, "addPackage", "Invalid sticker package!")
                    }
                }
            }
            11 -> {
                val baseStoreFragment = target as BaseStoreFragment<*>
                val identifiable = payload as Identifiable
                val q = BaseStoreFragment.NO_FLAGS
                baseStoreFragment.adapter.refreshVisibleItem(baseStoreFragment.recyclerView, identifiable)
            }
            12 -> {
                val storeListFragment = target as StoreListFragment<*>
                @Suppress("UNCHECKED_CAST")
                val items = payload as List<Identifiable>?
                val s = StoreListFragment.INITIAL_PAGE
                storeListFragment.adapter.setLoadingMore(false)
                storeListFragment.adapter.addStoreItems(items)
            }
            13 -> {
                val storeListFragment2 = target as StoreListFragment<*>
                val identifiable2 = payload as Identifiable
                val s2 = StoreListFragment.INITIAL_PAGE
                storeListFragment2.adapter.refreshVisibleItem(storeListFragment2.recyclerView, identifiable2)
            }
            14 -> {
                val storeSectionFragment = target as StoreListFragment2<*>
                val identifiable3 = payload as Identifiable
                val w = StoreListFragment2.INITIAL_PAGE
                storeSectionFragment.adapter.refreshVisibleItem(storeSectionFragment.recyclerView, identifiable3)
            }
            15 -> {
                val actionModeListFragment = target as ActionModeListFragment<*>
                val identifiable4 = payload as Identifiable
                val r = ActionModeListFragment.DEFAULT_VALUE
                // An item already in the list is refreshed and selected in place. A new item is
                // put first and announced with an insert at position 0.
                if (actionModeListFragment.adapter.items.contains(identifiable4)) {
                    actionModeListFragment.adapter.refreshVisibleItem(actionModeListFragment.recyclerView, identifiable4)
                    actionModeListFragment.onItemSelected(identifiable4)
                } else {
                    val adapter = actionModeListFragment.adapter
                    adapter.items.add(0, identifiable4)
                    adapter.safeNotifyItemInserted(0)
                }
            }
            16 -> {
                val searchableListFragment = target as SearchableListFragment<*>
                val identifiable5 = payload as Identifiable
                searchableListFragment.adapter.refreshVisibleItem(searchableListFragment.recyclerView, identifiable5)
            }
            17 -> {
                val chatbotBaseCatalogueFragment = target as ChatbotBaseCatalogueFragment
                val str2 = payload as String?
                val r = StoreListConfig.DEFAULT_LIMIT
                ChatbotUtils.showUnsubscribeResultDialog(chatbotBaseCatalogueFragment, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(str2!!))
            }
            18 -> {
                val chatbotsFragment = target as ChatbotsFragment
                val str3 = payload as String?
                val v = ChatbotsFragment.FIRST_PAGE
                ChatbotUtils.showUnsubscribeResultDialog(chatbotsFragment, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(str3!!))
            }
            19 -> {
                val chatbotCategoriesFragment = target as ChatbotCategoriesFragment
                val str4 = payload as String?
                val s3 = ChatbotCategoriesFragment.defaultType
                ChatbotUtils.showUnsubscribeResultDialog(chatbotCategoriesFragment, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(str4!!))
            }
            20 -> {
                val chatbotsStoreFragment = target as ChatbotsStoreFragment
                val items2 = payload as List<*>?
                val x = ChatbotsStoreFragment.defaultOffset
                chatbotsStoreFragment.adapter.setLoadingMore(false)
                chatbotsStoreFragment.adapter.addStoreItems(items2)
            }
            21 -> {
                val chatbotsStoreFragment2 = target as ChatbotsStoreFragment
                val str5 = payload as String?
                val x2 = ChatbotsStoreFragment.defaultOffset
                ChatbotUtils.showUnsubscribeResultDialog(chatbotsStoreFragment2, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(str5!!))
            }
            22 -> {
                val myBotsFragment = target as MyBotsFragment
                @Suppress("UNCHECKED_CAST")
                val items3 = payload as List<Identifiable>?
                val v2 = StoreListConfig.DEFAULT_LIMIT
                myBotsFragment.adapter.setLoadingMore(false)
                myBotsFragment.adapter.addStoreItems(items3)
                myBotsFragment.updateToolbarState(myBotsFragment.toolbar)
            }
            23 -> {
                val myBotsFragment2 = target as MyBotsFragment
                val str6 = payload as String?
                val v3 = StoreListConfig.DEFAULT_LIMIT
                ChatbotUtils.showUnsubscribeResultDialog(myBotsFragment2, (ChatbotsManager.getInstance() as ChatbotsManagerImpl).getAnonymizationModeByServiceId(str6!!))
            }
            24 -> {
                val myBotsFragment3 = target as MyBotsFragment
                val identifiable6 = payload as Identifiable
                val v4 = StoreListConfig.DEFAULT_LIMIT
                val id = identifiable6.id
                // A bot that is no longer subscribed is removed, and the empty state appears when
                // only placeholders remain. A subscribed bot is refreshed in place, or put first
                // when the list does not have it yet.
                if (!(ChatbotsManager.getInstance() as ChatbotsManagerImpl).chatbotsRepository.isMyChatbot(id)) {
                    myBotsFragment3.adapter.removeItem(identifiable6)
                    if (myBotsFragment3.adapter.hasOnlyPlaceholders()) {
                        myBotsFragment3.showEmptyState()
                    }
                } else {
                    if (myBotsFragment3.adapter.items.contains(identifiable6)) {
                        myBotsFragment3.adapter.refreshVisibleItem(myBotsFragment3.recyclerView, identifiable6)
                    } else {
                        val adapter3 = myBotsFragment3.adapter
                        adapter3.items.add(0, identifiable6)
                        adapter3.safeNotifyItemInserted(0)
                    }
                    myBotsFragment3.updateToolbarState(myBotsFragment3.toolbar)
                }
            }
            25 -> {
                val storeStickerExtraMediaPlayerView = target as StoreStickerExtraMediaPlayerView
                val str7 = payload as String?
                val k2 = StoreStickerExtraMediaPlayerView.SHORT_ANIM_DURATION
                val currentTimeMillis = System.currentTimeMillis()
                var gifDrawable: WmcGifDrawable? = null
                try {
                    val debuggable = WmcApplication.debugMode
                    val requestBuilder = GlideRequestManager.with(COMLibApp.getContext()).asGif()
                    requestBuilder.load(str7)
                    // get() blocks this thread until the load finishes or fails. Only
                    // InterruptedException and ExecutionException are caught, and any other
                    // exception leaves run() without updating the view.
                    gifDrawable = requestBuilder.submit(Int.MIN_VALUE, Int.MIN_VALUE).get() as WmcGifDrawable
                } catch (e: InterruptedException) {
                    UiLog.error("GlideUtils", "getGifDrawable", "Exception: " + e)
                } catch (e: ExecutionException) {
                    UiLog.error("GlideUtils", "getGifDrawable", "Exception: " + e)
                } finally {
                    UiLog.debug("GlideUtils", "getGifDrawable", "Time taken: " + (System.currentTimeMillis() - currentTimeMillis))
                }
                // After a failed load, gifDrawable is still assigned as null. The view's result
                // runnable is still posted, so the view handles the result on its UI thread either way.
                storeStickerExtraMediaPlayerView.mediaPlayer = gifDrawable
                storeStickerExtraMediaPlayerView.post(DispatchRunnable(storeStickerExtraMediaPlayerView))
            }
            26 -> {
                val sticker3 = target as Sticker
                val stickerPreviewDialog = payload as StickerPreviewDialog
                val g = StickerPreviewDialog.FLAG_NONE
                when (sticker3.type) {
                    3 -> {
                        val g2 = sticker3 as FullscreenSticker
                        val fullScreenUrl = g2.fullScreenUrl
                        // Fullscreen media plays only in portrait, on a non-tablet, and with a
                        // URL. The preview image is loaded in every case.
                        if (CoreUtils.isDevicePortrait(stickerPreviewDialog.context) && !DeviceUtils.isTablet() && fullScreenUrl != null) {
                            (stickerPreviewDialog.binding as StickerExtraBinding).stickerPlayer.playExtraMedia(3, fullScreenUrl, -1, false)
                        }
                        stickerPreviewDialog.loadPreviewImage(g2.v0Path, null)
                    }
                    4 -> {
                        val g3 = sticker3 as SoundSticker
                        val audioFilePath = g3.mAudioFilePath
                        // Sound plays only when an audio path exists. The image preview loads
                        // regardless.
                        if (audioFilePath != null) {
                            (stickerPreviewDialog.binding as StickerExtraBinding).stickerPlayer.playExtraMedia(4, audioFilePath, -1, false)
                        }
                        stickerPreviewDialog.loadPreviewImage(g3.mImageFilePath, null)
                    }
                }
            }
            27 -> {
                val storeCategoryFragment = target as StoreCategoryFragment
                val identifiable7 = payload as Identifiable
                val y = StoreCategoryFragment.INITIAL_INDEX
                storeCategoryFragment.adapter.refreshVisibleItem(storeCategoryFragment.recyclerView, identifiable7)
            }
            28 -> {
                val storeCategoryFragment2 = target as StoreCategoryFragment
                @Suppress("UNCHECKED_CAST")
                val itemsHolders = payload as List<Identifiable>?
                val y2 = StoreCategoryFragment.INITIAL_INDEX
                storeCategoryFragment2.adapter.setLoadingMore(false)
                storeCategoryFragment2.adapter.addStoreItems(itemsHolders)
            }
            else -> {
                val stickerPreviewFragment = target as StickerPreviewFragment
                stickerPreviewFragment.adapter.updateNestedItem(payload as Identifiable)
            }
        }
    }

    constructor(target: StickerPackageCache?, payload: Refreshable4?) : this(7, target, payload)

    constructor(target: ImageUriCallback?, payload: MessageActionListener?) : this(5, target, payload)

    constructor(target: StickerPreviewFragment?, payload: Identifiable?) : this(29, target, payload)

    constructor(target: StickerManagerImpl?, payload: String?) : this(8, target, payload)

    constructor(target: StickerManagerImpl?, payload: Sticker?) : this(9, target, payload)

    constructor(target: SketchFragment?, payload: String?) : this(4, target, payload)

    constructor(target: Sticker?, payload: StickerPreviewDialog?) : this(26, target, payload)

    constructor(target: BaseStoreFragment<*>?, payload: Identifiable?) : this(11, target, payload)

    constructor(target: StoreListFragment<*>?, payload: Identifiable?) : this(13, target, payload)

    constructor(target: StoreListFragment<*>?, payload: List<*>?) : this(12, target, payload)

    constructor(target: YouTubePickerFragment?, payload: List<*>?) : this(6, target, payload)

    constructor(target: ChatbotBaseCatalogueFragment?, payload: String?) : this(17, target, payload)

    constructor(target: MyBotsFragment?, payload: Identifiable?) : this(24, target, payload)

    constructor(target: MyBotsFragment?, payload: String?) : this(23, target, payload)

    constructor(target: MyBotsFragment?, payload: List<*>?) : this(22, target, payload)

    constructor(target: StoreCategoryFragment?, payload: Identifiable?) : this(27, target, payload)

    constructor(target: StoreCategoryFragment?, payload: List<*>?) : this(28, target, payload)

    constructor(target: ShareWithActionActivity?, payload: ChatOptions?) : this(2, target, payload)

    /**
     * Overloads that share a target type differ only in payload type. A bare null payload
     * therefore matches several of them and will not compile without a typed value or a cast.
     */
    constructor(target: ShareWithActionActivity?, payload: List<*>?) : this(0, target, payload)

    constructor(target: ShareWithActionActivity?, payload: MessageActionListener?) : this(1, target, payload)

    constructor(target: ShareWithActionActivity?, payload: DismissableAction?) : this(3, target, payload)

    constructor(target: ChatbotCategoriesFragment?, payload: String?) : this(19, target, payload)

    constructor(target: StoreStickerExtraMediaPlayerView?, payload: String?) : this(25, target, payload)

    constructor(target: ChatbotsFragment?, payload: String?) : this(18, target, payload)

    constructor(target: StoreListFragment2<*>?, payload: Identifiable?) : this(14, target, payload)

    constructor(target: ChatbotsStoreFragment?, payload: String?) : this(21, target, payload)

    constructor(target: ChatbotsStoreFragment?, payload: List<*>?) : this(20, target, payload)

    constructor(target: ActionModeListFragment<*>?, payload: Identifiable?) : this(15, target, payload)

    constructor(target: StickerPickerFragment?, payload: EventRecord?) : this(10, target, payload)

    constructor(target: SearchableListFragment<*>?, payload: Identifiable?) : this(16, target, payload)
}

/*
 * Runs a chat details screen: it inflates a layout with an app bar, animated toolbar, background
 * image, swipe-refresh and a settings list, and binds them once the activity is created. App bar
 * scrolling drives toolbar elevation, whether pull-to-refresh is allowed and the animation that
 * shows or hides the title and subtitle. While resumed it listens for chat theme, peer setting and
 * permission updates, and pushes worker-thread updates onto the UI thread. A background sheet
 * offers camera, gallery, asset or no background; a chosen file path ends the activity with
 * RESULT_OK. Dialog results are routed to call, mute, ringtone and settings-row handlers, and new
 * settings lists are turned into granular adapter notifications.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.annotation.CallSuper
import androidx.annotation.DrawableRes
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.snackbar.Snackbar
import com.dortatra.wcl.CallDefinitions
import com.dortatra.wcl.ConversationId
import com.dortatra.wcl.HistoryFilter
import com.dortatra.wcl.URI
import com.dortatra.wcl.sdk.filestore.FileStore
import com.dortatra.wcl.sdk.filestore.FileStorePath
import com.calmetra.wmc.uicomponents.recyclerview.ListRecyclerView

import java.io.File
import java.util.ArrayList
import java.util.Collections
import java.util.Objects

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.chats.mute.objects.ChatMute
import sg.caltevia.tpg4gvoice.chats.mute.objects.MuteValue
import sg.caltevia.tpg4gvoice.components.toolbar.AnimatedToolbar
import sg.caltevia.tpg4gvoice.filetransfer.FileTransferManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.storage.StorageManager
import sg.caltevia.tpg4gvoice.utils.AppUtils
import sg.caltevia.tpg4gvoice.utils.FileStoreUtils

/**
 * Subclasses supply the conversation id, chat URI, title, subtitle, logo, empty view and refresh
 * behaviour; this class owns the view wiring, lifecycle subscriptions and result routing.
 */
abstract class ChatBaseFragment : BaseFragment(), PeerSettingsListener, ChatThemeManager.ChatThemeListener,
    JunkPeersListener, PermissionUtils.PermissionCallback, SettingsListHost {

    /**
     * Built in bindViews, attached to the app bar in onResume and detached in onPause, so
     * bindViews has to run before the first resume.
     */
    lateinit var offsetListener: OffsetRatioListener
    /**
     * Guarded by LOCK. Set when a camera or gallery result starts being handled, so a second
     * result arriving meanwhile is logged and dropped; cleared by applyChatBackground or when the
     * camera result carries no path.
     */
    var backgroundChoosing = false
    lateinit var appBar: AppBarLayout

    /**
     * Assigned on every onResume and by onChatThemeChanged; showBackgroundSheet and
     * applyToolbarTheme read it, so calling them before the first resume throws
     * UninitializedPropertyAccessException.
     */
    lateinit var chatTheme: ChatTheme

    /**
     * Created in onActivityCreated for this chat's URI; applyToolbarTheme later sets its toolbar
     * colour from the theme.
     */
    lateinit var chatController: CustomTabsLauncher
    lateinit var toolbar: AnimatedToolbar
    lateinit var backgroundImage: ImageView
    lateinit var recyclerView: ListRecyclerView
    lateinit var adapter: SettingsListAdapter
    lateinit var swipeRefresh: SwipeRefreshLayout

    /**
     * Restored from saved state in bindViews, flipped by the offset listener when the collapse
     * threshold is crossed, saved in onSaveInstanceState and read by updateToolbarTitle to choose
     * the title and subtitle visibility.
     */
    @JvmField
    var toolbarInfoVisible: Boolean = false
    /**
     * Read from a theme attribute in onActivityCreated; addFeatureHeader only adds a header when
     * it is true.
     */
    var featureEnabled: Boolean = false

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.activity_chat, container, false)
    }

    @CallSuper
    open fun bindViews(savedInstanceState: Bundle?) {
        // Relies on onCreateView having produced a view; onActivityCreated calls this after that,
        // so view is set.
        val contentView = view!!
        appBar = contentView.findViewById(R.id.chat_details_appbar)
        toolbar = contentView.findViewById(R.id.chat_toolbar)
        backgroundImage = contentView.findViewById(R.id.chat_background)
        recyclerView = contentView.findViewById(R.id.chat_details_list)
        swipeRefresh = contentView.findViewById(R.id.swipe_refresh)

        // When refresh is off the layout is disabled outright, and the offset listener below never
        // re-enables it because it checks isRefreshEnabled first.
        if (isRefreshEnabled()) {
            swipeRefresh.setOnRefreshListener(getRefreshListener())
            swipeRefresh.setColorSchemeResources(AttributeManager.INSTANCE.getResourceId(R.attr.colorSecondary))
        } else {
            swipeRefresh.isEnabled = false
        }

        // The cast requires the background image's parent to be a FrameLayout; any other parent
        // throws ClassCastException.
        val params = backgroundImage.layoutParams as FrameLayout.LayoutParams
        // Only the top margin changes, pushing the image down by half the action bar height; the
        // other three margins are kept.
        val offset = getToolbarHalfHeight()
        params.setMargins(params.leftMargin, offset, params.rightMargin, params.bottomMargin)
        backgroundImage.layoutParams = params

        // No bundle, or a bundle without the key, yields false, so the info starts hidden.
        toolbarInfoVisible = savedInstanceState != null && savedInstanceState.getBoolean("BUNDLE_KEY_CURRENT_TOOLBAR_INFO_VISIBLE_STATE")

        offsetListener = object : OffsetRatioListener() {
            override fun onOffsetRatioChanged(verticalOffsetRatio: Float) {
                // The app bar can still report offsets while the fragment is going away; such
                // callbacks are ignored.
                if (!CompatUtils.isFragmentAlive(this@ChatBaseFragment)) {
                    return
                }

                val refreshEnabled = isRefreshEnabled()
                // Pulling is allowed only at a ratio of exactly 0, and the state is left alone
                // during a running refresh so the spinner isn't cut off.
                if (refreshEnabled && !swipeRefresh.isRefreshing) {
                    swipeRefresh.isEnabled = verticalOffsetRatio == 0.0f
                }

                // Any nonzero ratio gives the toolbar elevation; only exactly 0 removes it.
                toolbar.setElevation(verticalOffsetRatio != 0.0f)

                // With the default threshold 0.9, a ratio of 0.95 gives visible = true and 0.5
                // gives false; the animation runs only when this differs from the current flag.
                val visible = verticalOffsetRatio >= getCollapseThreshold()
                if (toolbarInfoVisible == visible) {
                    return
                }
                toolbarInfoVisible = visible
                toolbar.animateToolbar(visible)
            }
        }

        // The subclass sets up its empty view before the toolbar and adapter exist.
        initEmptyStub(contentView.findViewById(R.id.chat_empty_stub))

        // setupToolbar ends in updateToolbarTitle, which calls the subclass getters getTitle,
        // getSubtitle and getLogoResId.
        setupToolbar()

        // The adapter starts empty and receives the saved bundle, which onSaveInstanceState fills
        // with the selected setting key; real rows arrive later through updateAdapterItems.
        adapter = SettingsListAdapter(this, Collections.emptyList(), savedInstanceState)
        recyclerView.adapter = adapter
    }

    @UiThread
    open fun updateToolbarTitle() {
        // Hidden info uses GONE, so the title and subtitle take no space while the toolbar is
        // expanded.
        val toolbarInfoVisibility = if (toolbarInfoVisible) View.VISIBLE else View.GONE
        toolbar.setTitleWithDrawable(getTitle(), getLogoResId(true), true, toolbarInfoVisibility)
        toolbar.setSubtitle(getSubtitle(), toolbarInfoVisibility)
    }

    @CallSuper
    @UiThread
    open fun setupToolbar() {
        toolbar.setBackActionIcon(0)
        toolbar.setNavigationOnClickListener(ClickDispatcher2(this))
        // Title, subtitle and logo are reset to empty before updateToolbarTitle fills them for
        // this chat.
        toolbar.setEmptyTitleView()
        toolbar.setEmptySubtitleView()
        toolbar.setEmptyLogo()
        updateToolbarTitle()
    }

    /**
     * Scroll ratio at or above which the toolbar info is shown; subclasses can override it.
     */
    open fun getCollapseThreshold(): Float = 0.9f

    open fun getToolbarHalfHeight(): Int {
        // Resolves the themed actionBarSize attribute to a dimension resource, then to pixels
        // truncated to Int; integer division rounds down, so 113 px gives 56.
        val actionBarSize = resources.getDimension(AttributeManager.INSTANCE.getResourceId(R.attr.actionBarSize)).toInt()
        return actionBarSize / 2
    }

    abstract fun getConversationId(): ConversationId

    abstract fun getChatUri(): URI

    abstract fun getTitle(): CharSequence

    abstract fun getSubtitle(): CharSequence

    @DrawableRes
    abstract fun getLogoResId(forgroupChat: Boolean): Int

    @UiThread
    abstract fun initEmptyStub(stub: ViewStub)

    @UiThread
    abstract fun onToolbarInfoVisibilityChanged(infoVisible: Boolean)

    /**
     * Requests an image sized to the toolbar's square logo size; the loaded drawable is set on the
     * toolbar when the callback fires. The caller's builder is changed in place.
     */
    open fun configureLogo(builder: ImageRequest.ImageRequestBuilder) {
        builder.size = ImageSize(toolbar.logoSize, toolbar.logoSize)
        builder.callback = DrawableCallback { drawable, _ -> toolbar.setLogo(drawable) }
        ImageLoader.load(ImageRequest(builder))
    }

    abstract fun isRefreshEnabled(): Boolean

    abstract fun getRefreshListener(): SwipeRefreshLayout.OnRefreshListener?

    @WorkerThread
    override fun postBackgroundUpdate(backgroundFilePath: String) {
        // Called off the UI thread, so the update is posted to the UI thread with the path.
        runOnUiThread(UiTaskRunnable(this, backgroundFilePath))
    }

    @WorkerThread
    override fun reloadData() {
        // Same hop to the UI thread as onUrisUpdated uses for a data change on this chat.
        runOnUiThread(TaskRunnable11(this))
    }

    @UiThread
    override fun handleArgument(settingKey: String) {
        // A key that no row has is ignored.
        val position = adapter.indexOfKey(settingKey)
        if (position >= 0) {
            adapter.notifyItemChanged(position)
        }
    }

    @UiThread
    open fun showBackgroundSheet() {
        // Tiles are built for this chat's URI, and the current chatTheme is passed as the sheet's
        // source, so this needs a prior onResume.
        val uri = getChatUri()
        val tiles = OverlaySheetUtils.getChatBackgroundTiles(requireContext(), uri)
        // The same overlay id is matched in handleFileRequest and dispatchOverlayAction, which
        // handle the user's choice in the sheet.
        val sheetOverlay = SheetOverlay.createOverlaySheet("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_BACKGROUND")
        val payloadBuilder = ListPayloadBuilder().apply {
            setItems(tiles)
            source = chatTheme
        }
        sheetOverlay.setSheetType(payloadBuilder)
        WmcOverlayHelper.showOverlay(this, sheetOverlay.build())
    }

    override fun handleFileRequest(overlayId: String): Boolean {
        // True only for the background selection sheet; every other overlay id gets false.
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_BACKGROUND" == overlayId
    }

    fun finishWithBackground(backgroundFilePath: String?) {
        // Does nothing once the fragment is no longer alive, so activity is non-null below.
        if (!CompatUtils.isFragmentAlive(this)) {
            return
        }
        val resultIntent = createResultIntent()
        // A null path still finishes with RESULT_OK, just without the path extra.
        backgroundFilePath?.let {
            resultIntent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BACKGROUND_FILE_PATH", it)
        }
        activity!!.setResult(Activity.RESULT_OK, resultIntent)
        activity!!.finish()
    }

    @CallSuper
    open fun createResultIntent(): Intent {
        return Intent()
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        arguments!!.getInt("sg.caltevia.tpg4gvoice.intent.CHAT_TYPE", 0)
        arguments!!.getInt("sg.caltevia.tpg4gvoice.intent.extra.CHAT_THREAD_MODE", 0)

        // Read once per activity creation from the theme; it is not re-read later.
        featureEnabled = AttributeManager.INSTANCE.getBoolean(R.attr.featureEnableGroupChatDetailsMute)

        chatController = CustomTabsLauncher(
            logTag,
            CustomTabsFallbackHandler("external", getChatUri())
        )
        // Views are bound here, after onCreateView and before onResume attaches offsetListener and
        // reads chatTheme.
        bindViews(savedInstanceState)
    }

    override fun onDestroyView() {
        // Drops the permission callback that onResume registers.
        PermissionUtils.removeCallback(this)
        super.onDestroyView()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        // Both values come back through savedInstanceState: the toolbar flag in bindViews, the key
        // through the bundle handed to the adapter.
        outState.putString("BUNDLE_KEY_CURRENT_SELECTED_SETTING", adapter.selectedSettingKey)
        outState.putBoolean("BUNDLE_KEY_CURRENT_TOOLBAR_INFO_VISIBLE_STATE", toolbarInfoVisible)
        super.onSaveInstanceState(outState)
    }

    override fun onPause() {
        // Undoes onResume's registrations: theme updates, the offset listener and peer setting
        // updates.
        ChatThemeManager.unsubscribeChatThemeUpdates(getConversationId(), this)
        appBar.removeOnOffsetChangedListener(offsetListener)

        val settingsManager = SettingsManager.getInstance() as SettingsManagerImpl
        settingsManager.unsubscribePeerSettingsUpdated(this)
        // Each adapter row's behaviour gets onClick when the screen pauses; a null row throws on
        // the !! check.
        for (settingItem in adapter.items) {
            settingItem!!.getBehavior().onClick()
        }
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        // Registers the offset listener, subscribes to theme updates for this conversation and
        // then loads the current theme, so chatTheme is set on every resume.
        appBar.addOnOffsetChangedListener(offsetListener)
        ChatThemeManager.subscribeChatThemeUpdates(getConversationId(), this)
        chatTheme = ChatThemeManager.getChatTheme(getConversationId())

        val settingsManager = SettingsManager.getInstance() as SettingsManagerImpl
        settingsManager.subscribePeerSettingsUpdated(this)
        // Paired with the removal in onDestroyView rather than in onPause.
        PermissionUtils.addCallback(this)
    }

    @WorkerThread
    override fun onUrisAdded(uris: MutableList<URI>) = Unit

    @WorkerThread
    override fun onUrisUpdated(uris: MutableSet<URI>, isDataUri: Boolean) {
        // Only data updates count; a set holding other chats' URIs but not this one also does
        // nothing.
        if (!isDataUri) {
            return
        }
        if (uris.contains(getChatUri())) {
            runOnUiThread(TaskRunnable11(this))
        }
    }

    @CallSuper
    @WorkerThread
    override fun onChatThemeChanged(chatTheme: ChatTheme) {
        // Runs on a worker thread and only stores the theme; views are re-themed through
        // applyToolbarTheme.
        this.chatTheme = chatTheme
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results other than RESULT_OK return before super, so the parent class never sees them.
        if (resultCode != Activity.RESULT_OK) {
            return
        }
        when (requestCode) {
            // picture taken with the camera
            38 -> {
                handleDefaultBackgroundResult(data)
            }
            // image picked from the gallery
            39 -> {
                handleDefaultBackgroundResultFromGallery(data)
            }
        }
        // OK results with any request code, including 38 and 39, are passed on to the parent class
        // too.
        super.onActivityResult(requestCode, resultCode, data)
    }

    private fun handleDefaultBackgroundResult(intent: Intent?) {
        // The check and the set happen under one lock, so only one camera or gallery result is
        // handled at a time; LOCK lives in the companion, so it is shared by all instances.
        synchronized(LOCK) {
            if (backgroundChoosing) {
                UiLog.debug(logTag, "handleDefaultBackgroundResult", "background choosing already running")
                return
            }
            backgroundChoosing = true
        }
        // A null intent, a missing extra or a URI without a path leaves backgroundFilePath null,
        // and the flag is cleared so the user can try again.
        val cameraPictureUri = intent?.getParcelableExtra<Uri>("sg.caltevia.tpg4gvoice.intent.extra.CAMERA_PICTURE")
        val backgroundFilePath = cameraPictureUri?.path
        if (backgroundFilePath != null) {
            // applyChatBackground clears backgroundChoosing itself before finishing.
            applyChatBackground(backgroundFilePath)
        } else {
            synchronized(LOCK) {
                backgroundChoosing = false
            }
        }
    }

    private fun handleDefaultBackgroundResultFromGallery(intent: Intent?) {
        synchronized(LOCK) {
            if (backgroundChoosing) {
                UiLog.debug(logTag, "handleDefaultBackgroundResultFromGallery", "background choosing already running")
                return
            }
            backgroundChoosing = true
        }
        // A null result intent throws here after backgroundChoosing has already been set.
        val imageUri = intent!!.data
        // The picked URI is wrapped in a one-element list so it can go through the external-URI
        // filter.
        val backgroundUris = FileUtils.filterExternalUris(CollectionUtils2.singletonArrayList(imageUri))
        // Unlike the camera path, this method never clears backgroundChoosing; in this class that
        // happens in applyChatBackground, which setChatBackgroundPath opens to other classes.
        val request = BackgroundFileListener(this)
        val files = ArrayList<File>()
        val uriItems = ResourceFactory.createUriResources(backgroundUris)
        val params = FileTransferStartState2(1, "", "")
        params.files = uriItems
        params.outputDataType = 2
        (FileTransferManager.getInstance() as FileTransferManagerImpl).startGetFile(params, request)
    }

    /**
     * Clears backgroundChoosing first, so an empty or null path still ends the choosing state,
     * then finishes the activity with the path when one is given.
     */
    private fun applyChatBackground(backgroundFilePath: String?) {
        UiLog.debug(logTag, "handleChatBackground", "file path: $backgroundFilePath")
        synchronized(LOCK) {
            backgroundChoosing = false
        }
        if (TextUtils.isEmpty(backgroundFilePath)) {
            return
        }
        UiLog.debug(logTag, "handleChatBackground", "request update chat background")
        val chatUri = getChatUri()
        if (chatUri == null) {
            UiLog.error(logTag, "updateChatBackground", "uri is null")
            return
        }
        UiLog.debug(logTag, "updateChatBackground", "$backgroundFilePath | uri: $chatUri")
        finishWithBackground(backgroundFilePath)
    }

    override fun onPermissionResults(results: Map<String, Boolean>) {
        // An empty result map is ignored and nothing is passed on.
        if (results.isEmpty()) {
            return
        }
        PermissionUtils.onPermissionResult(results, this)
    }

    override fun onPermissionsRequested() {
    }

    override fun dispatchOverlayAction(overlayId: String, action: String,
                                       bundle: BundleParcel): Boolean {
        // Each handled sheet action returns true; an unknown action for this overlay, or any other
        // overlay, goes to super.
        if ("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_SELECT_BACKGROUND" == overlayId) {
            if ("sg.caltevia.tpg4gvoice.CAMERA" == action) {
                // Without camera permission the request goes out with a runnable tied to this
                // fragment; with permission the camera opens with code 38, which onActivityResult
                // routes to handleDefaultBackgroundResult.
                if (!PermissionUtils.hasPermissions("android.permission.CAMERA")) {
                    PermissionUtils.requestPermissionsWithAction(58, activity,
                            DispatchRunnable3(this), "android.permission.CAMERA")
                } else {
                    val intent =
                        SharedHelperHolder.getHelper().createCameraIntent(requireActivity(), false)
                    startActivityForResult(intent, 38)
                }
                return true
            }
            if ("sg.caltevia.tpg4gvoice.GALLERY" == action) {
                // The chooser is built before the permission check so the same intent can be given
                // to the deferred runnable.
                val getImageFromGallearyIntent = Intent.createChooser(SharedHelperHolder.getHelper().createPickImageIntent(),
                    getString(R.string.general_select_image))
                if (!PermissionUtils.hasPermissions("android.permission.WRITE_EXTERNAL_STORAGE")) {
                    PermissionUtils.requestPermissionsWithAction(62,
                            activity,
                            UiTaskRunnable(this, getImageFromGallearyIntent), "android.permission.WRITE_EXTERNAL_STORAGE")
                } else if (!AppUtils.safeStartFragmentActivityForResult(this, getImageFromGallearyIntent,
                        39)) {
                    UiLog.warn(logTag, "processOnOverlayResult",
                            "No application to handle intent. $getImageFromGallearyIntent")
                    Snackbar.make(activity!!.findViewById(android.R.id.content),
                            R.string.general_app_not_found, Snackbar.LENGTH_SHORT).show()
                }
                return true
            }
            if ("sg.caltevia.tpg4gvoice.ASSET" == action) {
                // The asset path may be missing; applyChatBackground then returns without
                // finishing, and it clears backgroundChoosing even though this path never set it.
                val chatBackgroundPath = bundle.getSerializable("sg.caltevia.tpg4gvoice.ASSET_PATH") as String?
                applyChatBackground(chatBackgroundPath)
                return true
            }
            if ("sg.caltevia.tpg4gvoice.NONE" == action) {
                // Choosing no background deletes the stored one and leaves the activity open.
                ChatBackgroundUtils.deleteBackground(getChatUri())
                return true
            }
        }
        return super.dispatchOverlayAction(overlayId, action, bundle)
    }

    override fun dispatchDialogAction(dialogId: String, action: String, args: BundleParcel): Boolean {
        // Cases that don't return inside their branch fall through to the super call at the end.
        when (dialogId) {
            "sg.caltevia.tpg4gvoice.CALLS_AIRPLANE_MODE" -> {
                // Set on the positive action even when the settings screen couldn't be opened.
                var openSettings = false
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val intent = SharedHelperHolder.getHelper().getAirplaneModeSettingsIntent()
                    if (!AppUtils.safeStartActivity(requireContext(), intent)) {
                        UiLog.warn(logTag, "processOnDialogResult",
                            "No application to handle intent. $intent")
                        MissedCallNotifier.showToast(R.string.general_app_not_found)
                    }
                    openSettings = true
                }
                // The original start-call result and params travel in the dialog arguments and are
                // passed back unchanged.
                UiHelper.handleCallStartFailure(this, args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int,
                        openSettings, args.getParcelable("sg.caltevia.tpg4gvoice.START_CALL_PARAMS"))
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_WEAK_DATA_CONNECTION", "sg.caltevia.tpg4gvoice.CALLS_CAMERA_UNAVAILABLE_CALL", "sg.caltevia.tpg4gvoice.CALLS_CHOOSE_A_PHONE_ACCOUNT", "sg.caltevia.tpg4gvoice.CALLS_MAXIMUM_CALLS_REACHED", "sg.caltevia.tpg4gvoice.CALLS_VOIP_UNAVAILABLE" -> {
                // All five call warning dialogs share one resume handler, which receives the id
                // and action.
                UiHelper.handleResumeStartCallDialog(this, dialogId, action, args)
                return true
            }
            "sg.caltevia.tpg4gvoice.CALLS_BLOCKED_PARTICIPANTS_WARNING" -> {
                val result = args.getSerializable("sg.caltevia.tpg4gvoice.START_CALL_RESULT") as Int
                val params = args.getParcelable<StartCallParams>("sg.caltevia.tpg4gvoice.START_CALL_PARAMS")

                // Resolve the first saved peer
                val uri = PeerUtils.toUri(params.peers.iterator().next())

                // If the user chose to proceed, unblock the peer first
                if (uri != null && "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    (BlackListManager.getInstance() as BlackListManagerImpl).unblockPeer2(uri, UnblockResultDispatcher(this, result, params))
                    return true
                }

                // A negative action, or a peer whose URI can't be resolved, ends as a call failure
                // without opening settings.
                UiHelper.handleCallStartFailure(this, result, false, params)
                return true
            }
            "sg.caltevia.tpg4gvoice.CHAT_DOWNLOAD_FILE_CONFIRMATION" -> {
                // An unprocessed result falls through to the final super call.
                if (FileOperationHelper.processDialogResult(dialogId, action, args)) {
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_MUTE_PEERS" -> {
                // handle unmute
                if ("sg.caltevia.tpg4gvoice.UNMUTE" == action) {
                    val uriList = args.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                    for (uri in uriList) {
                        ChatMuteManager.getInstance().unmute(uri, true)
                    }
                    return true
                }

                // Any non-WMC action here is taken as a mute choice, with the URIs, source and
                // value in the arguments.
                if (!unnamed.isWmcActionId(action)) {
                    // adjust mute value
                    val uriList = args.getSerializableList<URI>("sg.caltevia.tpg4gvoice.URI_LIST")
                    val source = args.getSerializable("sg.caltevia.tpg4gvoice.MUTE_SOURCE") as String?
                    val muteValue = args.getParcelable<MuteValue>("sg.caltevia.tpg4gvoice.MUTE_VALUE")
                    AnalyticsEvents.trackMute(source, muteValue, uriList)
                    // Tracked first, then each URI is muted with the same value.
                    muteChat(uriList, muteValue)
                    return true
                }

                // WMC dialog actions are handled like the unmute dialog
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val chatUri = args.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    ChatMuteManager.getInstance().applyGroupChatMuteMode(MuteValue.createOff())
                    ChatMuteManager.getInstance().unmute(chatUri, true)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.CHAT_UNMUTE_PEERS" -> {
                // Same steps as the positive action of the mute dialog: group mute mode off, then
                // this chat unmuted.
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    val chatUri = args.getSerializable("sg.caltevia.tpg4gvoice.URI") as URI
                    ChatMuteManager.getInstance().applyGroupChatMuteMode(MuteValue.createOff())
                    ChatMuteManager.getInstance().unmute(chatUri, true)
                    return true
                }
            }
            "sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_CHAT_DETAILS_RINGTONE_CHANGE_DIALOG" -> {
                if ("com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" == action) {
                    // Without the key the URI is null, and null is passed on to the ringtone
                    // setter.
                    val ringtoneUri = args.takeIf { it.containsKey("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI") }?.run { getParcelable<Uri>("sg.caltevia.tpg4gvoice.NOTIFICATION_CHANNEL_RINGTONE_URI") }
                    RingtonesUtils.setCustomNotificationRingtoneUri(requireContext(), getChatUri(), ringtoneUri)
                    return true
                }
            }
            else -> {
                // Handle WMC action events
                if (unnamed.isWmcActionId(action)) {
                    return super.dispatchDialogAction(dialogId, action, args)
                }

                // Handle actions from settings items
                val item = adapter.findItemByKey(dialogId)
                if (item == null) {
                    return super.dispatchDialogAction(dialogId, action, args)
                }

                when (item.type) {
                    SettingsItemType.LIST -> {
                        val infoListItem = item as SectionListItem<*>
                        // The chosen row index comes from the dialog and is applied through the
                        // list row's binder.
                        val which = args.getSerializable("sg.caltevia.tpg4gvoice.INDEX") as Int
                        val itemBehavior = infoListItem.behavior as SectionListItem.ListItemBinder<*>
                        itemBehavior.bindItem(this, adapter, infoListItem, which)
                        return true
                    }
                    SettingsItemType.TEXT -> {
                        val textSetting = item as TextSetting
                        val currentText = args.getSerializable("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME") as String?
                        val textBehavior = textSetting.behavior as TextSetting.TextSettingAction
                        // Text is applied, listeners are told, and a row no longer visible
                        // afterwards is removed.
                        textBehavior.applyText(this, adapter, currentText)
                        textSetting.notifyListeners(this)
                        if (!textSetting.visible2) {
                            textBehavior.removeSetting(textSetting)
                        }
                        return true
                    }
                    else -> Unit
                }
            }
        }
        return super.dispatchDialogAction(dialogId, action, args)
    }

    open fun startCall(params: StartCallParams) {
        UiLog.debug(logTag, "startCall", "params=$params")
        // Start and outcome are both logged around the shared call-start helper.
        val callStartResult = UiHelper.startCallAndHandle(this, params)
        LogUtils.logWithPrefix("callStartResult=", callStartResult, logTag, "startCall")
    }

    open fun startChatCall(chatUri: URI, enrichCall: Boolean, preferredLineId: String?) {
        val callType = CallDefinitions.CallType.CALLTYPE_VOICE_ONLY
        val peer = PeerUtils.fromUri(chatUri)
        val participants = CollectionUtils2.singletonHashSet(peer)

        // Throws IllegalArgumentException when the participant set is empty; callType is the
        // voice-only constant assigned just above.
        if (CollectionUtils2.isEmptyCollection(participants) || callType == null) {
            throw IllegalArgumentException("invalid params mPeers=$participants callType=$callType")
        }

        val callStartParams = StartCallParams()
        callStartParams.peers = participants
        callStartParams.tech = 1
        callStartParams.callType = callType
        callStartParams.subject = null
        callStartParams.useEnrichCall = enrichCall
        callStartParams.showWarningDialogs = true
        callStartParams.callerId = "chat-thread"
        callStartParams.useActionCall = false
        callStartParams.phoneAccountId = ""
        callStartParams.lineIdentity = preferredLineId

        // For enriched calls handleMmi runs before the audio permission check, so it happens even
        // when the call is held back.
        if (enrichCall) {
            EnrichedCallUtils.handleMmi(requireContext(), chatUri)
        }
        val hasAudioPermission = CallUtils.ensureRecordAudioPermission(this,
            StartChatCallRunnable(this, callStartParams, 0)
        )
        // When audio permission is missing the call isn't started here; the runnable carries the
        // same params.
        if (!hasAudioPermission) {
            return
        }
        startCall(callStartParams)
    }

    open fun exportConversationHistory(filter: HistoryFilter, zipName: String, textName: String) {
        // Ends with a separator so names can be appended; e.g. misc path <misc> and zipName a.zip
        // give <misc>/ConversationShareCache/a.zip.
        val cacheDirPath = File((StorageManager.getInstance() as StoragePathProvider).miscPath, "ConversationShareCache").absolutePath + File.separator

        val zipFilePath = FileStorePath(cacheDirPath + zipName)
        val txtFilePath = FileStorePath(cacheDirPath + textName)

        // Old export files are deleted and then recreated, so each export starts from empty files
        // at fixed paths.
        FileStoreUtils.deleteFile(zipFilePath)
        FileStoreUtils.deleteFile(txtFilePath)
        CoreUtils.createFileIfNeeded(File(FileStore.fullpath(zipFilePath)))
        CoreUtils.createFileIfNeeded(File(FileStore.fullpath(txtFilePath)))

        // A non-cancelable progress dialog is shown before the background task is queued.
        val dialogBuilder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_DETAILS_COMPRESSING_DATA")
        val textBuilder = ProgressTextBuilder()
        textBuilder.setTextRes(R.string.chat_exporting_message)
        dialogBuilder.setBottomViewType(textBuilder)
        dialogBuilder.cancelable = false
        unnamed.showDialog(this, dialogBuilder.build())
        val template = ChatHistoryTemplate(getChatUri())
        // The task is named after the log tag and gets both paths, the filter and a template for
        // this chat.
        val taskBuilder = WmcTask.Builder(logTag + ".exportConversationHistory")
        taskBuilder.priority = 6
        taskBuilder.setRunnable(TaskRunnable4(this, zipFilePath, txtFilePath, filter, template))
        ThreadManager.execute(WmcTask(taskBuilder))
    }

    private fun muteChat(uriList: List<URI>, muteValue: MuteValue) {
        // Throws NullPointerException when no analytics manager instance exists.
        Objects.requireNonNull(AnalyticsManager.getInstance())
        for (uri in uriList) {
            ChatMuteManager.getInstance().mute(uri, ChatMute(uri, muteValue))
        }
    }

    fun addFeatureHeader(contactSettingItems: MutableList<BaseSetting>) {
        if (featureEnabled) {
            // The header key comes from the list's hashCode, so it changes with the list contents
            // at the time of the call.
            contactSettingItems.add(HeaderField(contactSettingItems.hashCode().toString()))
        }
    }

    open fun disableAutoSaveMedia(contactSettingItems: MutableList<BaseSetting>, uri: URI) {
        val settingsManager = SettingsManager.getInstance() as SettingsManagerImpl
        settingsManager.isSettingVisible(settingsManager.getFirstSetting("setting_auto_save_media"), false)
    }

    @UiThread
    fun applyToolbarTheme() {
        // Themes the adapter, refresh spinner and toolbar; the status bar is coloured only when
        // the toolbar isn't transparent.
        adapter.onChatThemeChanged(chatTheme)
        swipeRefresh.setColorSchemeColors(chatTheme.primaryColor)

        val isToolbarTransparent = AttributeManager.INSTANCE.getBoolean(R.attr.molAppBarTransparent)
        toolbar.applyTheme(chatTheme, isToolbarTransparent)
        if (!isToolbarTransparent) {
            CompatUtils.setStatusBarColor(requireActivity(), chatTheme.primaryDarkColor)
        }

        chatController.toolbarColor = chatTheme.getCustomPrimaryColor()
    }

    open fun filterItems(items: MutableList<BaseSetting>) {
        // First pass drops rows whose behaviour isn't selectable, so the header pass sees only the
        // rows that remain.
        val settingItemIterator = items.iterator()
        while (settingItemIterator.hasNext()) {
            val settingItem = settingItemIterator.next()
            if (!settingItem.getBehavior().isSelectable()) {
                settingItemIterator.remove()
            }
        }

        // remove consecutive headers
        var previousHeaderFound = false
        val headerItemIterator = items.iterator()
        // Keeps the first header of each run: [H1, H2, A, H3] becomes [H1, A, H3], and [H1, H2]
        // becomes [H1]. A trailing header stays.
        while (headerItemIterator.hasNext()) {
            val headerItem = headerItemIterator.next()
            if (headerItem.type != SettingsItemType.HEADER) {
                previousHeaderFound = false
                continue
            }
            if (!previousHeaderFound) {
                previousHeaderFound = true
            } else {
                headerItemIterator.remove()
            }
        }
    }

    /**
     * Turns a new list into insert, change and move notifications by keeping a copy of the old
     * list in step with each notification. Example: old [A, B, C], new [B, C]: B moves 1→0 and the
     * copy becomes [B, A, C]; C moves 2→1, giving [B, C, A]; then one row at index 2 is reported
     * removed.
     */
    open fun updateAdapterItems(newItems: List<BaseSetting>) {
        // A copy of the shown list: it is edited below to follow each notification.
        val currentItems = adapter.items.filterNotNull().toMutableList()
        // The adapter holds the new list before any notification fires; an empty old list gets one
        // full refresh instead.
        adapter.setItems(newItems)
        if (currentItems.isEmpty()) {
            adapter.safeNotifyDataSetChanged()
            return
        }

        // Check the old and new item lists and notify the adapter for the updated positions
        for (i in 0 until newItems.size) {
            val newItem = newItems[i]
            // Headers are matched only by position, never searched for, so a header at a new index
            // is reported as an insert.
            val oldItemPos = if (newItem.type == SettingsItemType.HEADER) {
                if (i < currentItems.size && currentItems[i].type == SettingsItemType.HEADER) {
                    // Both old and new items are headers
                    // Take old and new headers for what they are
                    i
                } else {
                    -1
                }
            } else {
                // Other rows are found with equals on the whole copy.
                currentItems.indexOf(newItem)
            }

            if (oldItemPos < 0) {
                adapter.safeNotifyItemInserted(i)
                // The copy gets the same insert so later indexes line up with what the adapter has
                // been told.
                currentItems.add(i, newItem)
            } else if (oldItemPos == i) {
                adapter.safeNotifyItemChanged(i)
                currentItems[i] = newItem
            } else {
                currentItems.removeAt(oldItemPos)
                currentItems.add(i, newItem)
                adapter.safeNotifyItemMoved(oldItemPos, i)
                adapter.safeNotifyItemChanged(i)
            }
        }
        val newItemsCount = newItems.size
        // Rows left past the new size are the ones no new row matched, and they are reported
        // removed in one range.
        if (currentItems.size > newItemsCount) {
            adapter.safeNotifyItemRangeRemoved(newItemsCount, currentItems.size - newItemsCount)
        }
    }

    @UiThread
    open fun refreshTitleOnly() {
        // Unlike updateToolbarTitle, no visibility is passed, so the toolbar's current visibility
        // is left unchanged.
        toolbar.setTitleWithDrawable(getTitle(), getLogoResId(true), true)
        toolbar.setSubtitle(getSubtitle())
    }

    companion object {

        /**
         * Shared by every instance of this class, so background choosing is serialised across all
         * chat screens.
         */
        @JvmField
        val LOCK = Any()

        /**
         * Applies the given background file path to the fragment.
         *
         * @param fragment fragment whose chat background is set
         * @param backgroundPath file path to background
         */
        @JvmStatic
        fun setChatBackgroundPath(fragment: ChatBaseFragment, backgroundPath: String?) {
            // Lets other classes pass a chosen path into the private applyChatBackground, which
            // also clears backgroundChoosing.
            fragment.applyChatBackground(backgroundPath)
        }
    }
}

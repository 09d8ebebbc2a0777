/*
 * Sticker picker that shows a recent-stickers page plus one page per owned sticker package that
 * can be shared, and returns the chosen sticker either to the hosting activity or, in chat-share
 * mode, to a listener on a draggable sheet. setupContent builds the first pages and tab views from
 * getStoreItems in matching order. rebuildTabs runs on resume, on status changes and on group info
 * callbacks, and reconciles the pages with fresh store items. Chat theme and share mode come from
 * saved state or arguments in onActivityCreated, and they style the sheet toolbar and the package
 * tabs.
 */
package unnamed

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.util.ArrayMap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.ColorInt
import androidx.annotation.UiThread
import androidx.annotation.WorkerThread
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DiffUtil
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.WmcApplication
import sg.caltevia.tpg4gvoice.analytics.AnalyticsManager
import sg.caltevia.tpg4gvoice.stickers.StickerManager
import sg.caltevia.tpg4gvoice.store.ui.components.StoreImageView
import sg.caltevia.tpg4gvoice.store.ui.components.StoreShareTab

open class StickerShareFragment : TabbedFragment(), ContactUiCallbacks, BusyStateCallback, GroupInfoCallback2
{

    // Acts only in chat-share mode with a sheet host attached, collapsing the draggable sheet; in
    // activity mode it does nothing.
    fun dismissSheet()
    {
        if (isShareFromChat)
        {
            val host = toolbarHost
            if (host != null)
            {
                (host as DraggableContentHelper).collapse(true)
            }
        }
    }

    // Routes the result by mode: chat-share sends it to resultHandler and collapses the sheet,
    // otherwise the activity gets the result and finishes.
    fun finishWithResult(result: Intent?)
    {
        if (isShareFromChat)
        {
            // resultHandler must already be set through setFooterState; 20 is the result code this
            // listener receives.
            resultHandler!!.onResult(20, result)
            dismissSheet()
            return
        }
        // -1 is Activity.RESULT_OK.
        activity!!.setResult(-1, result)
        activity!!.finish()
    }

    // Builds the list that the pages are made from: a recent entry first, then each owned type 5
    // package that is usable for sharing, in the order the controller returns them. With no owned
    // items the list holds only the recent entry.
    fun getStoreItems(): List<Identifiable>
    {
        val ownItems = storeManager.getOwnItems(false)
        val storeItems = ArrayList<Identifiable>()
        // The recent entry is at index 0; selectItem looks for the recent page at pager position
        // 0.
        storeItems.add(0, RecentShareTab())
        if (ownItems != null)
        {
            UiLog.debug(logTag, "getStoreItems", "Parsing own items: " + ownItems.size)
            for (identifiable in ownItems)
            {
                // Only type 5 entries are treated as packages and cast to ItemRecord. Every
                // other owned entry is dropped.
                if (identifiable.getType() != 5)
                {
                    continue
                }
                val packageItem = identifiable as ItemRecord
                // Packages with status 4 or above count as available without any lookup.
                var available = true
                // Packages below status 4 are only shared when their metadata or installed content is present
                if (packageItem.statusType < 4)
                {
                    val packageId = packageItem.request.packageId
                    val container = (StickerManager.getInstance() as StickerManagerImpl).getPackageContainer(packageId)
                    // For example, a status 2 package is kept if its container location is
                    // "METADATA". With no container it is kept only if it is in my stickers and
                    // its package state is 4, so the same package with state 3 is dropped.
                    if ((container == null || "METADATA" != container.location)
                        && (!(StickerManager.getInstance() as StickerManagerImpl).myStickers.isInMyStickers(packageId)
                            || (StickerManager.getInstance() as StickerManagerImpl).getPackageState(packageId) != 4))
                    {
                        available = false
                    }
                }
                if (!available)
                {
                    UiLog.debug(logTag, "getStoreItems", "Own package not available on share: " + identifiable.getId())
                    continue
                }
                storeItems.add(identifiable)
            }
        }
        return storeItems
    }

    // Opens the selfie-sticker camera only after three checks pass: camera permission is granted,
    // no holdable call is in progress, and all selfie sticker files are present. Missing
    // permission makes a request (code 58) with an action that calls this method again with the
    // same sticker. Either of the other failures shows a dialog with one neutral action and stops.
    fun openCamera(sticker: Sticker)
    {
        if (!PermissionUtils.hasPermissions("android.permission.CAMERA"))
        {
            PermissionUtils.requestPermissionsWithAction(58, activity, Runnable {
                openCamera(sticker)
            }, "android.permission.CAMERA")
            return
        }
        val currentCall = CallUtils.getCurrentCall()
        // A current call blocks the camera only when it is holdable.
        if (currentCall != null && currentCall.isHoldable())
        {
            val confirmDialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_NOT_POSSIBLE_TO_OPEN_CAMERA", 0x7f120388, 0x7f1201b3)
            val action = DialogAction.neutral()
            action.setTitleRes(0x7f120372)
            confirmDialog.addAction(action)
            unnamed.showDialog(this, confirmDialog.build())
            return
        }
        val selfieSticker = SelfieSticker(sticker)
        if (!StickerUtils.areAllStickerFilesPresent(selfieSticker))
        {
            val confirmDialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.STORE_INVALID_SELFIE_STICKER", 0x7f1206e1, 0x7f1206e0)
            val action = DialogAction.neutral()
            action.setTitleRes(0x7f120366)
            confirmDialog.addAction(action)
            unnamed.showDialog(this, confirmDialog.build())
            return
        }
        val helper = SharedHelperHolder.getHelper()
        val isInitialized = WmcApplication.initialized
        // onActivityResult matches request code 70 to return the captured sticker; the sheet
        // collapses as soon as the camera is launched.
        startActivityForResult(helper.createStickerCameraIntent(COMLibApp.getContext(), selfieSticker), 70)
        dismissSheet()
    }

    // Does nothing when the adapter's items already equal the stored recent stickers. Otherwise it
    // diffs the old items against the tab's new items, swaps the new items in, dispatches the diff
    // so only changed rows update, and refreshes the empty state.
    fun refreshRecentTab(recentTab: RecentStickersTabFragment)
    {
        val recentStickers = (StickerManager.getInstance() as StickerManagerImpl).stickerStorage.getRecentStickers()
        val adapter = recentTab.adapter
        // A missing adapter compares as an empty list. So with no adapter and no stored stickers
        // nothing happens, and with stored stickers the adapter null check below still skips the
        // update.
        if ((if (adapter == null) ArrayList<Sticker>() else adapter.items) != recentStickers)
        {
            val currentAdapter = recentTab.adapter
            if (currentAdapter != null)
            {
                val oldItems = currentAdapter.items
                val newItems = recentTab.getRecentStickers()
                // ItemDiffCallback receives the new items before the old ones here.
                val diffResult = DiffUtil.calculateDiff(ItemDiffCallback(recentTab, newItems, oldItems))
                // Items are replaced before the diff is dispatched, so the adapter's notifications
                // match its new contents.
                recentTab.adapter!!.setItems(newItems, false)
                diffResult.dispatchUpdatesTo(recentTab.adapter!!)
                recentTab.updateEmptyState()
            }
        }
    }

    // Switches the pager to the tab with this tag, or to the first page when indexOfTag returns
    // -1, for example after that package disappeared.
    fun selectTab(tag: String)
    {
        val position = tabLayout.indexOfTag(tag)
        if (position == -1)
        {
            viewPager.setCurrentItem(0)
            return
        }
        viewPager.setCurrentItem(position)
    }

    // Gives the theme to every package page as its itemDecoration and skips the recent page. With
    // notifyItems set, it also rebinds every row through a range change with payload 1.
    fun updateChatTheme(chatTheme: ChatTheme, notifyItems: Boolean)
    {
        // Needs pagerAdapter, which setupContent creates; showMessage checks it for null before
        // calling this.
        for (i in 0 until pagerAdapter!!.getCount())
        {
            val fragment = pagerAdapter!!.getItem(i)
            if (fragment is StoreShareStickerTabFragment)
            {
                fragment.itemDecoration = chatTheme
                if (notifyItems)
                {
                    val adapter = fragment.adapter
                    if (adapter != null)
                        adapter.safeNotifyItemRangeChanged(0, adapter.itemCount, 1)
                }
            }
        }
    }

    // Tints the progress indicator in each package tab's image view. The recent tab, found by its
    // tag, and tabs without a StoreShareTab custom view are left alone.
    fun updateTabProgressColor(@ColorInt color: Int)
    {
        for (i in 0 until tabLayout.getTabCount())
        {
            val customView = tabLayout.getTabAt(i)!!.customView
            if (customView is StoreShareTab && "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG" != customView.tag)
                customView.findViewById<StoreImageView>(0x7f0a0484).setProgressColor(color)
        }
    }

    // Refreshes the tab content when its install state, expiry state or version changed
    fun bindTab(tabFragment: StoreShareStickerTabFragment, packageItem: ItemRecord, currentTabTag: String?, updateTabView: Boolean)
    {
        val statusType = packageItem.statusType
        var contentChanged = true
        val isInstalled = statusType >= 4
        var tabView: View? = null
        if (updateTabView)
        {
            // The tab view is looked up only when updateTabView is set. rebuildTabs passes false
            // after removing all tab views.
            val position = tabLayout.indexOfTag(packageItem.request.packageId)
            tabView = tabLayout.getTabViewAt(position)
        }
        // Counts as changed when the fragment's compact-layout flag disagrees with installed
        // (status 4 or above), or when a found StoreShareTab's stored status disagrees with it.
        // For example, a compact-layout flag of false with status 5 counts as changed.
        val installStateChanged = !(tabFragment.useCompactLayout == isInstalled
                && (tabView !is StoreShareTab || (tabView.tabState.statusType >= 4) == isInstalled))
        val isExpired = tabFragment.packageExpired
        val expiryDate = packageItem.request.expirationDate
        // Version is compared only when the expiry state still matches. A flipped expiry keeps
        // contentChanged true, for example when the expiration time has passed but the tab still
        // says not expired.
        if ((expiryDate != null && System.currentTimeMillis() >= expiryDate.time) == isExpired)
        {
            val version = tabFragment.storeItemType
            // With a stored version, the content is unchanged when the versions are textually
            // equal. Without one, the package is compared with an item freshly built by its id,
            // and if that build returns null the content counts as changed.
            contentChanged = !(if (version != null) TextUtils.equals(version, packageItem.request.version)
                else (StickerItemFactory.createPackageItemById(packageItem.request.packageId, storeManager) as ItemRecord?)?.let { StoreItemsUtils.isSameItem(it, packageItem) } == true)
        }
        // Redraws the tab view only on the in-place path, where the tab views still exist.
        if (installStateChanged && updateTabView)
        {
            val position = tabLayout.indexOfTag(packageItem.request.packageId)
            val currentTabView = tabLayout.getTabViewAt(position)
            if (currentTabView is StoreShareTab)
                currentTabView.setTabView()
        }
        if (contentChanged || installStateChanged)
        {
            // Without an adapter yet, only the expiry state and tab selection are updated.
            if (tabFragment.adapter != null)
            {
                // Loads the details using the tab's current version, then stores the controller's
                // cached version so the next bind compares against it.
                val content = (tabFragment.controller as StickerStoreController).getPackageDetails(tabFragment.storeItemId, tabFragment.storeItemType)
                tabFragment.storeItemType = (tabFragment.controller as StickerStoreController).getCachedVersion(tabFragment.storeItemId)
                tabFragment.adapter!!.setStoreItems(tabFragment.buildStickerItems(content))
                tabFragment.adapter!!.safeNotifyDataSetChanged()
            }
            // The tab takes the package's expiry state, which the next bind compares again.
            tabFragment.updatePackageExpiry()
            // Reselects the previous tab by its tag so the user stays on the same package after
            // the refresh.
            if (currentTabTag != null)
                selectTab(currentTabTag)
        }
    }

    // Handles the two outcomes of the sticker preview overlay: send passes the sticker to
    // onStickerChosen, and cancel only clears the selection. Both clear selectedSticker and
    // consume the action; other overlays and actions go to the superclass.
    override fun dispatchOverlayAction(overlayId: String, actionId: String, data: BundleParcel): Boolean
    {
        if (overlayId == "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW")
        {
            if ("sg.caltevia.tpg4gvoice.STICKER_PREVIEW_SEND" == actionId)
            {
                // The sent sticker is read from the action's data rather than from
                // selectedSticker, and selectedSticker is cleared only after onStickerChosen
                // returns.
                onStickerChosen(data.getParcelable("sg.caltevia.tpg4gvoice.STICKER") as Sticker)
                selectedSticker = null
                return true
            }
            if ("sg.caltevia.tpg4gvoice.WMCOverlay.CANCEL" == actionId)
            {
                selectedSticker = null
                return true
            }
        }
        return super.dispatchOverlayAction(overlayId, actionId, data)
    }

    // Claims only requests from the sticker preview overlay.
    override fun handleFileRequest(overlayId: String): Boolean
    {
        return "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW" == overlayId
    }

    // Runs after the superclass views exist and wires the footer, the bottom bar and the toolbar.
    // In activity mode the toolbar gets a title and a back action that finishes the activity.
    override fun initViews()
    {
        super.initViews()
        footerView = view!!.findViewById(0x7f0a0485)
        bottomView = view!!.findViewById(0x7f0a05da)
        // The sheet's store button opens the sticker store.
        bottomView.setOnClickListener(ClickHandler(this))
        if (isShareFromChat)
        {
            // 8 is View.GONE: in chat-share mode the fragment's own toolbar is hidden and the
            // sheet's toolbar is used instead.
            toolbar.visibility = 8
        } else
        {
            toolbar.setTitle(0x7f12088d)
            val backToolbar = toolbar
            val onClickListener = View.OnClickListener { activity?.finish() }
            backToolbar.setBackActionIcon(0)
            backToolbar.setNavigationOnClickListener(onClickListener)
        }
        // refreshToolbar acts only when its flag is true and a sheet host is attached; here the
        // flag is the share mode.
        refreshToolbar(isShareFromChat)
        // The footer opens the camera for the selected sticker, does nothing when none is
        // selected, and starts hidden.
        footerView.setOnClickListener(View.OnClickListener { selectedSticker?.let { openCamera(it) } })
        footerView.visibility = 8
    }

    override fun isEnabled(): Boolean
    {
        return false
    }

    // Restores state in priority order: saved state first, then arguments. With neither, share
    // mode stays false and no theme is set.
    override fun onActivityCreated(savedInstanceState: Bundle?)
    {
        // Gives showStickerPreview an overlay state to read before onDataChanged delivers one.
        overlayState = Tech(0)
        if (savedInstanceState != null)
        {
            selectedSticker = savedInstanceState.getParcelable<Sticker>("current_sticker_selected")
            currentChatTheme = savedInstanceState.getParcelable<ChatTheme>("current_chat_theme")
            isShareFromChat = savedInstanceState.getBoolean("is_share_from_chat")
        } else
        if (arguments != null)
        {
            // Chat-share mode needs the extra to be both present and true.
            isShareFromChat = arguments!!.containsKey("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_SHARE_FROM_CHAT")
                    && arguments!!.getBoolean("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_SHARE_FROM_CHAT")
            // The chat URI is turned into a conversation id to look up that chat's theme; a null
            // id throws because of the !!.
            val chatUri = arguments!!.getSerializable("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI") as URI?
            currentChatTheme = ChatThemeManager.getChatTheme(UriConversationUtils.toConversationId(chatUri)!!)
        }
        // The controller is created before the superclass call, so it exists before onResume
        // registers callbacks on it.
        storeManager = StickerStoreController()
        super.onActivityCreated(savedInstanceState)
    }

    // Only a RESULT_OK camera result (request 70) that arrives while the fragment is still
    // attached is turned into a base sticker intent and returned.
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
    {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == -1 && activity != null && requestCode == 70)
            finishWithResult(StickerUtils.toBaseStickerIntent(data))
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View
    {
        return inflater.inflate(0x7f0d01f6, container, false)
    }

    // Stores the new overlay state and rebuilds the preview if it is showing, so the preview's
    // locked flag follows the new state's type.
    override fun onDataChanged(techState: Tech?, techSettings: TechSettings?)
    {
        overlayState = techState
        if (WmcOverlayHelper.isOverlayVisible(this, "sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW"))
            showStickerPreview(selectedSticker)
    }

    // rebuildTabs is marked @UiThread, so the rebuild is posted through runOnUiThread.
    override fun onGroupInfoReady(identifiable: Identifiable)
    {
        runOnUiThread(Runnable { rebuildTabs() })
    }

    // Unregisters the busy callback and stops the controller before the superclass pauses;
    // onResume registers again.
    override fun onPause()
    {
        storeManager.unregisterBusyCallback()
        storeManager.stop()
        super.onPause()
    }

    // Registers this fragment with the controller after the superclass resumes, then rebuilds the
    // tabs so changes made while paused appear.
    override fun onResume()
    {
        super.onResume()
        storeManager.registerBusyCallback(this)
        storeManager.setCallback(this)
        rebuildTabs()
    }

    // Saves the three values that onActivityCreated restores from a saved bundle.
    override fun onSaveInstanceState(outState: Bundle)
    {
        super.onSaveInstanceState(outState)
        outState.putParcelable("current_sticker_selected", selectedSticker)
        outState.putParcelable("current_chat_theme", currentChatTheme)
        outState.putBoolean("is_share_from_chat", isShareFromChat)
    }

    // Marked for a worker thread: a false flag is ignored, and a true flag posts rebuildTabs to
    // the UI thread.
    @WorkerThread
    override fun onStatusChanged(flag: Boolean)
    {
        if (!flag)
            return
        runOnUiThread(Runnable { rebuildTabs() })
    }

    // Returns the chosen sticker through finishWithResult, unless it has to go through the camera
    // first.
    open fun onStickerChosen(sticker: Sticker)
    {
        // Choosing is ignored while the sheet's offset animation runs; without a sheet (none set, or the
        // activity) nothing runs.
        val host = toolbarHost as DraggableContentHelper?
        val offsetAnimator = host?.offsetAnimator
        if (!(offsetAnimator != null && offsetAnimator.isRunning))
        {
            if (isShareFromChat)
            {
                // Position 0 is the recent tab, so the event names the area the sticker came from;
                // the sheet state is sent with it, or -1 when there is no host.
                if (tabLayout.getCurrentTabPosition() == 0)
                    AnalyticsEvents.trackEventWithState("chat-thread-share-area-recent", host?.state ?: -1, sticker)
                else
                    AnalyticsEvents.trackEventWithState("chat-thread-share-area-package-list", host?.state ?: -1, sticker)
                AnalyticsManager.getInstance()
            }
            // A type 2 sticker whose selfie version isn't available goes to the camera instead of
            // being returned.
            if (sticker.type == 2 && !StickerUtils.isSelfieStickerAvailable(sticker))
            {
                openCamera(sticker)
                return
            }
            val intent = Intent()
            intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_BASE_STICKER", sticker)
            finishWithResult(intent)
        }
    }

    override fun refreshContent()
    {
    }

    override fun clearContent()
    {
    }

    // With flag true and a sheet host, rebuilds the sheet toolbar: clears its menu, sets a back
    // action that collapses the sheet, and sets the title and the chat theme. currentChatTheme
    // must be set. A custom theme also restyles the package tabs and progress colors without item
    // notifications, which needs pagerAdapter.
    fun refreshToolbar(flag: Boolean)
    {
        if (flag)
        {
            val host = toolbarHost
            if (host != null)
            {
                (host as DraggableContentHelper).getToolbar().clearMenu()
                val sheetToolbar = (toolbarHost as DraggableContentHelper).getToolbar()
                val backIcon = AttributeManager.INSTANCE.getResourceId(0x7f040019)
                val onClickListener = View.OnClickListener { dismissSheet() }
                sheetToolbar.setBackActionIcon(backIcon)
                sheetToolbar.setNavigationOnClickListener(onClickListener)
                (toolbarHost as DraggableContentHelper).getToolbar().setTitle(0x7f12088d)
                val attributeValue = AttributeManager.INSTANCE.getBoolean(0x7f040cf3)
                (toolbarHost as DraggableContentHelper).getToolbar().applyTheme(currentChatTheme!!, attributeValue)
                val chatTheme = currentChatTheme!!
                if (chatTheme.isCustomTheme)
                {
                    updateChatTheme(chatTheme, false)
                    updateTabProgressColor(currentChatTheme!!.primaryColor)
                }
            }
        }
    }

    // Reconciles the pages with fresh store items. If the existing tab tags equal the item ids in
    // order, each page is refreshed in place. Otherwise every tab view is removed and added again,
    // pages whose tag survives are reused and new packages get fresh pages, and the pager receives
    // the new list.
    @UiThread
    fun rebuildTabs()
    {
        val storeItems = getStoreItems()
        val tabsTags = tabLayout.getTabsTags()
        val currentTabTag = tabLayout.getCurrentTabTag()
        val itemIds = ArrayList<Any?>()
        for (identifiable in storeItems)
        {
            itemIds.add(identifiable.getId())
        }

        val fragmentsByTag = ArrayMap<String, Fragment>()
        for (i in 0 until tabsTags.size)
            // Assumes tab i and page i hold the same entry; every path that builds pages adds each
            // page and its tab view in the same order.
            fragmentsByTag.put(tabsTags[i], pagerAdapter!!.getItem(i))

        // Any difference in order or membership, such as tags [x, y] against ids [y, x], takes the
        // full rebuild path below.
        if (tabsTags == itemIds)
        {
            for (identifiable in storeItems)
            {
                val type = identifiable.getType()
                if (type == 4)
                {
                    refreshRecentTab(fragmentsByTag["sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG"] as RecentStickersTabFragment)
                } else
                if (type == 5)
                {
                    val packageItem = identifiable as ItemRecord
                    bindTab(fragmentsByTag[packageItem.request.packageId] as StoreShareStickerTabFragment, packageItem, currentTabTag, true)
                }
            }
            return
        }
        // The tab views are gone from here on, so bindTab below is told not to look up or redraw
        // them.
        tabLayout.removeAllTabs()
        val fragments = ArrayList<Fragment>()
        for (identifiable in storeItems)
        {
            val type = identifiable.getType()
            if (type == 4)
            {
                if (fragmentsByTag.containsKey("sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG"))
                {
                    val recentTab = fragmentsByTag["sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG"] as RecentStickersTabFragment
                    refreshRecentTab(recentTab)
                    fragments.add(recentTab)
                } else
                {
                    fragments.add(RecentStickersTabFragment())
                }
                tabLayout.addTabView(0x7f0d0208, "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG")
            } else
            if (type == 5)
            {
                val packageItem = identifiable as ItemRecord
                val packageId = packageItem.request.packageId
                if (fragmentsByTag.containsKey(packageId))
                {
                    val tabFragment = fragmentsByTag[packageId] as StoreShareStickerTabFragment
                    bindTab(tabFragment, packageItem, currentTabTag, false)
                    fragments.add(tabFragment)
                } else
                {
                    val tabFragment: Fragment = StoreShareStickerTabFragment()
                    val args = Bundle(1)
                    args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_ITEM_ID", packageId)
                    tabFragment.arguments = args
                    fragments.add(tabFragment)
                }
                tabLayout.addTabView(0x7f0d0208, packageId)
            }
        }
        val adapter = pagerAdapter!!
        // Swapping the list and notifying the adapter shows the new pages. The previous tag is
        // then reselected, or page 0 if that tag is gone.
        adapter.fragments = fragments
        adapter.notifyDataSetChanged()
        if (currentTabTag != null)
            selectTab(currentTabTag)
    }

    // Moves the tab bar, bottom bar and footer vertically by offset pixels. If page 0 is the
    // recent page, its empty view moves by half the offset and its Lottie size is updated.
    override fun selectItem(offset: Int)
    {
        val translation = offset.toFloat()
        tabLayout.translationY = translation
        bottomView.translationY = translation
        footerView.translationY = translation
        val adapter = pagerAdapter
        if (adapter != null && adapter.getCount() > 0)
        {
            val fragment = pagerAdapter!!.getItem(0)
            if (fragment is RecentStickersTabFragment)
            {
                // Integer division: an offset of 200 gives 100, and so does 201.
                val halfOffset = offset / 2
                val emptyView = fragment.emptyView
                if (emptyView != null)
                {
                    emptyView.translationY = halfOffset.toFloat()
                    fragment.updateLottieSize()
                }
            }
        }
    }

    // Stores the listener that finishWithResult uses in chat-share mode.
    override fun setFooterState(listener: ActivityResultListener?)
    {
        resultHandler = listener
    }

    // Attaches the draggable sheet holder and styles its toolbar right away.
    override fun setHeaderState(holder: DraggableContentHolder?)
    {
        toolbarHost = holder
        // Passes true, so the sheet toolbar is styled whatever isShareFromChat holds, as long as
        // the holder isn't null.
        refreshToolbar(true)
    }

    // Builds the first pages from getStoreItems: a recent page for each type 4 entry and a package
    // page, carrying its id as an argument, for each type 5 entry. Each page is paired with a tab
    // view in the same order, then a new pager adapter is installed. Entries of other types get
    // neither a page nor a tab.
    override fun setupContent()
    {
        val fragments = ArrayList<Fragment>()
        val fragmentManager = childFragmentManager
        for (identifiable in getStoreItems())
        {
            val type = identifiable.getType()
            if (type == 4)
            {
                fragments.add(RecentStickersTabFragment())
                tabLayout.addTabView(0x7f0d0208, "sg.caltevia.tpg4gvoiceSTORE_SHARE_RECENT_TAB_TAG")
            } else
            if (type == 5)
            {
                val packageItem = identifiable as ItemRecord
                val packageId = packageItem.request.packageId
                val tabFragment: Fragment = StoreShareStickerTabFragment()
                // Bundle(1) is sized for the one item id argument put into it.
                val args = Bundle(1)
                args.putString("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_STORE_ITEM_ID", packageId)
                tabFragment.arguments = args
                fragments.add(tabFragment)
                tabLayout.addTabView(0x7f0d0208, packageItem.request.packageId)
            }
        }
        val adapter = FragmentListPagerAdapter3(fragmentManager, fragments, false)
        pagerAdapter = adapter
        viewPager.setAdapter(adapter)
        // When the tab layout already reports a current tag, the pager jumps to that tab's
        // position.
        if (tabLayout.getCurrentTabTag() != null)
        {
            viewPager.setCurrentItem(tabLayout.getCurrentTabPosition())
        }
    }

    // Ignores a theme equal to the current one. A new theme is stored even before the pager
    // exists, and the tabs are restyled with item notifications only once pagerAdapter is set.
    @UiThread
    override fun showMessage(chatTheme: ChatTheme)
    {
        if (chatTheme == currentChatTheme)
        {
            UiLog.info(logTag, "applyChatTheme", "Received chat theme equals to internal chatTheme. Discarding event.")
            return
        }
        currentChatTheme = chatTheme
        if (pagerAdapter == null)
        {
            return
        }
        updateChatTheme(chatTheme, true)
        updateTabProgressColor(chatTheme.primaryColor)
    }

    // Builds and shows the preview overlay for a sticker; the sticker, overlayState and
    // currentChatTheme must all be non-null.
    fun showStickerPreview(sticker: Sticker?)
    {
        val preview = StickerOverlayPreview.create("sg.caltevia.tpg4gvoice.OVERLAY_ID_SHEET_STICKER_PREVIEW", sticker!!)
        // The preview is locked exactly when the current overlay state's type is 2.
        preview.locked = overlayState!!.type == 2
        preview.visible = false
        preview.iconRes = AttributeManager.INSTANCE.getResourceId(0x7f0403ca)
        preview.style = currentChatTheme!!
        WmcOverlayHelper.showOverlay(this, preview.build())
    }

    override fun updateProgress(i: Int, j: Int)
    {
    }

    companion object
    {
        @JvmField
        val DEFAULT_INDEX = 0
    }

    // Created in onActivityCreated; because it is lateinit, reading it earlier throws.
    lateinit var storeManager: StickerStoreController
    // footerView and bottomView are assigned in initViews.
    lateinit var footerView: View
    lateinit var bottomView: View
    // Latest overlay state, from onDataChanged or the initial Tech(0); its type sets the preview's
    // locked flag.
    @JvmField
    var overlayState: Tech? = null
    // Null until setupContent runs; its page i corresponds to tab i.
    @JvmField
    var pagerAdapter: FragmentListPagerAdapter3? = null
    // The draggable sheet holder, cast to DraggableContentHelper wherever it is used; with none
    // attached the sheet actions do nothing.
    @JvmField
    var toolbarHost: DraggableContentHolder? = null
    // Receives results in chat-share mode; set through setFooterState.
    @JvmField
    var resultHandler: ActivityResultListener? = null
    // Theme used for the sheet toolbar, the package tabs and the preview; it is saved and restored
    // across recreation.
    @JvmField
    var currentChatTheme: ChatTheme? = null
    // Sticker used by the footer's camera action and by the preview. It is saved across recreation
    // and cleared when the preview is sent or cancelled.
    @JvmField
    var selectedSticker: Sticker? = null
    // True sends results to resultHandler and the sheet; false sends them to the hosting activity.
    @JvmField
    var isShareFromChat = false

}

package sg.caltevia.tpg4gvoice.components.toolbar

import android.annotation.SuppressLint
import android.app.Activity
import android.app.SearchManager
import android.content.Context
import android.content.ContextWrapper
import android.graphics.ColorFilter
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ImageView
import android.widget.Spinner
import android.widget.TextView

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.annotation.MenuRes
import androidx.annotation.NonNull
import androidx.annotation.Nullable
import androidx.annotation.StringRes
import androidx.annotation.UiThread
import androidx.appcompat.view.ActionMode
import androidx.appcompat.widget.ActionBarContextView
import androidx.appcompat.widget.AppCompatAutoCompleteTextView
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import androidx.core.view.ViewCompat
import androidx.core.view.ViewPropertyAnimatorListenerAdapter
import androidx.core.widget.ImageViewCompat

import com.calmetra.wmc.uicomponents.font.FontUtils

import java.util.Collections

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.BaseActivity
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.TabNavActivity
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

import unnamed.ActionModeListener
import unnamed.ViewAnimations
import unnamed.BackHandler
import unnamed.ChatTheme
import unnamed.ColorStateListUtils
import unnamed.DispatchRunnable3
import unnamed.DispatchingRunnable
import unnamed.DropDownAdapter
import unnamed.DropDownItem
import unnamed.NavigationBackClickListener
import unnamed.SearchQueryListener
import unnamed.TabNavBackClickListener
import unnamed.TouchHandler
import unnamed.UiLog

/**
 * Toolbar that allows theming its icons and title colors
 *
 *
 * This view manages the theming the search view and the overflow by itself if
 * [applyTheme] is called with themed set to TRUE
 */
@SuppressLint("ResourceType")
open class CustomToolbar : Toolbar, ActionMode.Callback {

    private var actionModeCallback: ActionModeListener? = null
    private var actionMode: ActionMode? = null
    private var actionModeRunnable: Runnable? = null

    @MenuRes
    private var menuRes: Int = 0

    private var actionMenuRes: Int = 0

    private var actionsClickEnabled: Boolean = true

    /**
     * Checks whether this toolbar is being managed by an ActionMode
     */
    val isActionModeActive: Boolean
        get() = actionMode != null

    private var titleDrawableStart: Int = 0
    private var titleDrawableEnd: Int = 0
    @JvmField var titleView: View? = null
    private var titleSpinnerView: View? = null
    private var overflowView: View? = null
    var chatTheme: ChatTheme? = null
    private var centeredTitle: Boolean = false
    private var themed: Boolean = false
    private var logoView: ImageView? = null
    var searchQueryListener: SearchQueryListener? = null
    @JvmField var titleAnimating: Boolean = false
    private var subtitleAnimating: Boolean = false

    @Retention(AnnotationRetention.SOURCE)
    annotation class ToolbarMarker

    /**
     * Gets the search view's current query
     *
     * @return current search query or null if it could not be obtained
     */
    val searchQuery: String?
        get() {
            val searchView = searchView
            if (searchView == null) {
                UiLog.warn(TAG, "getSearchQuery", "Invalid search view.")
                return null
            }

            val query = searchView.query
            return query?.toString()
        }

    /**
     * Gets the search action item
     */
    private val searchActionItem: MenuItem?
        @Nullable
        get() = findMenuItem(R.id.action_search)

    /**
     * Gets the search view
     */
    private val searchView: SearchView?
        @Nullable
        get() {
            // The result is null when there is no search item or it has no action view.
            menu?.findItem(R.id.action_search)?.let { searchItem -> return searchItem.actionView as SearchView? }

            return null
        }

    /**
     * Set subtitle for [setTitleSpinnerView]  or [setTitleView]
     *
     * @param subtitle sub title to set
     */

    private fun setSubtitleView(subtitle: CharSequence?) {
        if (titleSpinnerView != null) {
            val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
            val adapter = spinner.adapter as DropDownAdapter
            adapter.mHint = subtitle
            adapter.notifyDataSetChanged()
        } else if (titleView != null) {
            val subtitleView = titleView!!.findViewById<TextView>(android.R.id.text2)
            // Null or empty text hides the subtitle with GONE. In spinner mode, the subtitle
            // becomes the spinner hint instead.
            if (!TextUtils.isEmpty(subtitle)) {
                subtitleView.text = subtitle
                subtitleView.visibility = View.VISIBLE
            } else {
                subtitleView.visibility = View.GONE
            }
        }
    }

    /**
     * Gets the back icon to use for the given activity
     *
     * @param activity activity hosting the toolbar, expected to be a [TabNavActivity]
     * @return resource id of the icon
     */
    @DrawableRes
    fun getBackIconResource(activity: Activity): Int {
        // The activity must be a TabNavActivity, otherwise the cast throws. A visible bottom bar
        // selects the close icon.
        val isBottomBarVisible = (activity as TabNavActivity).isBottomBarVisible
        return if (isBottomBarVisible) {
            AttributeManager.INSTANCE.getResourceId(R.attr.selSettingsToolbarCloseIcon)
        } else {
            AttributeManager.INSTANCE.getResourceId(R.attr.selSettingsToolbarBackIcon)
        }
    }

    /**
     * Constructor of the [CustomToolbar].
     *
     * @param context context
     */
    constructor(@NonNull context: Context) : super(context) {
        init(context, null, 0)
    }

    /**
     * Constructor of the [CustomToolbar].
     *
     * @param context context
     * @param attrs   attrs
     */
    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs, 0)
    }

    /**
     * Constructor of the [CustomToolbar].
     *
     * @param context  context
     * @param attrs    attrs
     * @param defStyle defStyle
     */
    constructor(@NonNull context: Context, @Nullable attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle) {
        init(context, attrs, defStyle)
    }

    /**
     * Applies the specified colors to the toolbar
     *
     * @param chatTheme chatTheme to apply
     * @param themed    Set to TRUE to manage the colors by itself
     */
    fun applyTheme(@NonNull chatTheme: ChatTheme, themed: Boolean) {
        this.chatTheme = chatTheme
        this.themed = themed

        // Text colors are written only to the custom title view, and setTitleTextColor returns
        // early while it is absent. The title must be set before this call for the colors to take
        // effect.
        if (themed) {
            if (navigationIcon != null) {
                // mutate() keeps the filter from reaching other users of the same drawable.
                navigationIcon!!.mutate().colorFilter = chatTheme.colorFilter
            }

            setTitleTextColor(chatTheme.resolveColor(context, R.attr.primary))
            setSubtitleTextColor(chatTheme.resolveColor(context, R.attr.hintColor))

            if (titleSpinnerView != null) {
                val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
                val adapter = spinner.adapter as DropDownAdapter
                adapter.mTextColor = chatTheme.resolveColor(context, R.attr.dialogTitleText)
                adapter.mSecondaryTextColor = chatTheme.resolveColor(context, R.attr.dialogText)
                adapter.notifyDataSetChanged()
            }

            themeSearchView()

            // Menu icons are tinted only when themed. Items inflated later are not tinted by this
            // call.
            tintMenuIcons(menu!!, chatTheme.colorFilter)
        } else {
            // Not managing colors by ourselves. Just set the primary color.
            setBackgroundColor(chatTheme.primaryColor)
        }
    }

    /**
     * Removes all menu items
     */
    fun clearMenu() {
        // menuRes is reset so the same resource can be inflated again afterwards.
        menuRes = 0
        menu!!.clear()
    }

    /**
     * Collapses the search view if it is active, regardless of its contents
     */
    fun collapseSearch() {
        val menuItem = searchActionItem ?: return

        menuItem.collapseActionView()
    }

    /**
     * Gets the ActionBarContextView from the specified [Context]
     *
     * @param context context to get the activity from
     * @return Action bar or null if it cannot be obtained
     */
    @Nullable
    fun getActionBarView(@NonNull context: Context): ActionBarContextView? {
        val activity: Activity?
        if (context is Activity) {
            activity = context
        } else if (context is ContextWrapper) {
            // In this case, we assume the base context is the Activity
            activity = context.baseContext as Activity
        } else {
            UiLog.warn(TAG, "getActionBarView", "Could not get Activity from context. context=$context")
            return null
        }

        val window = activity!!.window
        if (window == null) {
            UiLog.warn(TAG, "getActionBarView", "Invalid window")
            return null
        }

        val actionBar = window.decorView.findViewById<View>(R.id.action_mode_bar) as ActionBarContextView?
        if (actionBar == null) {
            UiLog.warn(TAG, "getActionBarView", "Invalid ActionBarContextView")
            return null
        }
        return actionBar
    }

    /**
     * Finds a MenuItem in the action mode menu
     *
     * @param itemId id of the item to be obtained
     * @return MenuItem or null if the CAB is not active or if the item cannot be found
     */
    @Nullable
    fun findActionModeItem(@IdRes itemId: Int): MenuItem? {
        if (actionMode == null) {
            return null
        }

        val menu = actionMode!!.menu ?: return null

        return menu.findItem(itemId)
    }

    /**
     * Finds an item in the menu
     *
     * @param itemId id of the item to be obtained
     * @return [MenuItem] or [null] if the item cannot obtained
     */
    @Nullable
    fun findMenuItem(@IdRes itemId: Int): MenuItem? {
        return menu!!.findItem(itemId)
    }

    @SuppressLint("PrivateResource")
    @Nullable
    fun getCollapseView(): View? {
        // The view is not cached. The result is null while no collapse button is present, for
        // example before any action view has expanded.
        val views = ArrayList<View>()
        val collapseDescription = context.getString(R.string.abc_toolbar_collapse_description)
        findViewsWithText(views, collapseDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        return if (!views.isEmpty()) {
            views[0]
        } else null
    }

    /**
     * Obtains the size of the centered title left icon
     *
     * @return size in pixels
     */
    val logoSize: Int
        get() = resources.getDimensionPixelSize(R.dimen.size12)

    /**
     * Gets the brand/logo view inside the [CustomToolbar].
     *
     * @return ImageView or Null if the logo is null
     */
    @Nullable
    fun getLogoView(): ImageView? {
        if (logoView != null) {
            return logoView
        }

        if (logo == null) {
            return null
        }

        // The logo is found by the content description that setLogo assigns. A match is cached in
        // logoView.
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (TextUtils.equals(child.contentDescription, context.getString(R.string.ari_generic_toolbar_logo_description)) && child is ImageView) {
                logoView = child
                return child
            }
        }
        return null
    }

    /**
     * Gets the overflow view.
     *
     * @return the overflow view or null if it cannot be found
     */
    @SuppressLint("PrivateResource")
    @Nullable
    fun getOverflowView(): View? {
        // The cached view is returned until the next requestLayout. After that it is found again
        // by the appcompat overflow content description.
        if (overflowView != null) {
            return overflowView!!
        }

        val views = ArrayList<View>()
        val overflowDescription = context.getString(R.string.abc_action_menu_overflow_description)
        findViewsWithText(views, overflowDescription, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)
        overflowView = if (!views.isEmpty()) {
            views[0]
        } else {
            null
        }
        return overflowView
    }

    @Nullable
    override fun getSubtitle(): CharSequence? {
        // The title and subtitle come from the custom title view. Both are null while the spinner
        // is shown.
        if (titleView == null) {
            return null
        }

        val subTitle = titleView!!.findViewById<TextView>(android.R.id.text2) ?: return null

        return subTitle.text
    }

    @Nullable
    override fun getTitle(): CharSequence? {
        if (titleView == null) {
            return null
        }

        val title = titleView!!.findViewById<TextView>(android.R.id.text1) ?: return null
        return title.text
    }

    /**
     * Clears the existing navigation elements from toolbar
     */
    fun clearNavigation() {
        navigationIcon = null
        setNavigationOnClickListener(null)
    }

    /**
     * Inflates the specified menu resource into the inner [Menu]
     *
     * @param menuRes menu to inflate
     */
    override fun inflateMenu(@MenuRes menuRes: Int) {
        // Re-inflating the same resource is skipped. Any other resource clears the menu first,
        // because super.inflateMenu adds items to whatever the menu already holds. Without the
        // clear, switching menus would stack both sets of items.
        if (this.menuRes == menuRes) {
            // menu was already inflated for this menuRes
            return
        }

        if (menuRes == 0) {
            clearMenu()
            return
        }

        clearMenu()

        this.menuRes = menuRes

        super.inflateMenu(menuRes)
    }

    /**
     * Checks whether search is expanded
     *
     * @return true if the search action view is expanded
     */
    val isSearchExpanded: Boolean
        get() {
            val menuItem = searchActionItem ?: return false
            return menuItem.isActionViewExpanded
        }

    /**
     * Shows only the given action mode item, hiding all the others
     *
     * @param visibleId id of the item to show
     */
    fun showActionModeItem(@IdRes visibleId: Int) {
        setActionModeVisibleIds(Collections.singletonList(visibleId))
    }

    /**
     * Sets up the search action view in the toolbar
     *
     * @param iconified   Boolean if is iconified value
     * @param backHandler handler to back listener
     * @param listener    handler to expended or collapse listener
     */
    fun setupSearch(activity: Activity, iconified: Boolean, @NonNull backHandler: BackHandler,
                    @Nullable listener: MenuItem.OnActionExpandListener?) {
        val menuItem = searchActionItem ?: return

        val searchView = menuItem.actionView as SearchView? ?: return

        searchQueryListener = SearchQueryListener()

        val searchManager = activity.getSystemService(Context.SEARCH_SERVICE) as SearchManager
        searchView.setSearchableInfo(searchManager.getSearchableInfo(activity.componentName))
        searchView.setOnQueryTextListener(searchQueryListener)
        searchView.queryHint = context.getString(R.string.tpg_search_hint)
        // The expanded search field may take the full toolbar width instead of the default cap.
        searchView.maxWidth = Integer.MAX_VALUE

        // setIconified(false) opens the field without expanding the menu item, so the expand
        // listener below would not run. For that reason the back handler is wired here as well.
        if (!iconified) {
            searchView.isIconified = false
            searchQueryListener!!.listener = backHandler
        }

        if (themed) {
            themeSearchView()
        }

        val mSearchText: AppCompatAutoCompleteTextView? =
                searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        if (mSearchText != null) {
            FontUtils.applyFontStyle(mSearchText, 2)
            // Returning true from onCreateActionMode keeps text selection working. This callback
            // adds and handles no items of its own.
            mSearchText.customSelectionActionModeCallback = object : android.view.ActionMode.Callback {
                override fun onCreateActionMode(@NonNull mode: android.view.ActionMode, @NonNull menu: Menu): Boolean {
                    return true
                }

                override fun onPrepareActionMode(@NonNull mode: android.view.ActionMode, @NonNull menu: Menu): Boolean {
                    return false
                }

                override fun onActionItemClicked(@NonNull mode: android.view.ActionMode, @NonNull item: MenuItem): Boolean {
                    return false
                }

                override fun onDestroyActionMode(@NonNull mode: android.view.ActionMode) {

                }
            }
        }

        // The caller's listener decides whether expansion or collapse proceeds. With no listener,
        // both are allowed.
        menuItem.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
            override fun onMenuItemActionExpand(@NonNull item: MenuItem): Boolean {
                // The theming is posted so it runs after the expansion has added its views.
                // getCollapseView can only find the collapse button once it exists.
                if (themed && chatTheme != null) {
                    // force theming search view
                    post(DispatchRunnable3(this@CustomToolbar))
                }

                searchQueryListener!!.listener = backHandler
                return listener?.onMenuItemActionExpand(item) ?: true

            }

            override fun onMenuItemActionCollapse(@NonNull item: MenuItem): Boolean {
                // A pending delayed search is cancelled before anything else, so it cannot fire
                // after the search closes. If the caller vetoes the collapse, the query is kept as
                // it is.
                searchQueryListener!!.cancelPendingSearch()

                if (listener != null) {
                    if (!listener.onMenuItemActionCollapse(item)) {
                        return false
                    }
                }

                // Passing false clears the text without submitting an empty query.
                searchView.setQuery("", false) // Clear the search query

                return true
            }
        })
    }

    /**
     * Initializes the toolbar with the specified Context and AttributeSet
     *
     * @param context  context
     * @param attrs    attribute set
     * @param defStyle default style defined if need, or 0.
     */
    fun init(@NonNull context: Context, @Nullable attrs: AttributeSet?, defStyle: Int) {
        // The layout preview skips attribute and theme lookups.
        if (isInEditMode) {
            return
        }

        if (attrs != null) {
            val typedArray = context.obtainStyledAttributes(attrs, R.styleable.CustomToolbar, defStyle, 0)
            // Index 0 is the first attribute of the CustomToolbar styleable.
            centeredTitle = typedArray.getBoolean(0, false)
            typedArray.recycle()
        }

        // This is the default from the theme attribute; applyTheme overrides it later.
        themed = AttributeManager.INSTANCE.getBoolean(R.attr.themed)

        setOverflowIcon(ContextCompat.getDrawable(getContext(), AttributeManager.INSTANCE.getResourceId(
                R.attr.settingsDateTimeDropdownIcon)))
    }

    /**
     * Replaces the title view with a spinner showing the given items
     *
     * @param items items of the spinner
     * @param title hint shown by the spinner
     */
    fun setSpinnerItems(items: List<DropDownItem>, @Nullable title: CharSequence?) {
        // Same invariant in reverse: the plain title view is removed before the spinner is shown.
        // The spinner view is reused across calls, but a new adapter is built each time.
        if (titleView != null) {
            // If the titleView was initialized first, we need to remove it
            removeView(titleView)
            titleView = null
        }
        if (titleSpinnerView == null) {
            val inflater = LayoutInflater.from(context)
            titleSpinnerView = inflater.inflate(R.layout.toolbar_spinner, this, false)
            addView(titleSpinnerView)
        }

        val adapter = DropDownAdapter(title, centeredTitle)
        adapter.items.addAll(items)

        // Without a managed theme, the text colors come from the global attributes. Otherwise they
        // are resolved through chatTheme, matching applyTheme.
        if (!themed || chatTheme == null) {
            adapter.mTextColor = ContextCompat.getColor(context,
                    AttributeManager.INSTANCE.getResourceId(R.attr.dialogTitleText))
            adapter.mSecondaryTextColor = ContextCompat.getColor(context,
                    AttributeManager.INSTANCE.getResourceId(R.attr.dialogText))
        } else {
            adapter.mTextColor = chatTheme!!.resolveColor(context, R.attr.dialogTitleText)
            adapter.mSecondaryTextColor = chatTheme!!
                    .resolveColor(context, R.attr.dialogText)
        }

        val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
        spinner.adapter = adapter

        updateLogoPadding()
    }

    private fun setTitleView(title: CharSequence?) {
        setTitleInternal(title, 0, true)
    }

    /**
     * Set the [setTitleSpinnerView] in the [setSpinnerItems]
     *
     * @param titles titles to set
     */
    private fun setTitleSpinnerView(titles: List<CharSequence>) {
        setTitleSpinnerList(titles, null)
    }

    /**
     * Initializes [setTitleSpinnerList] in the [setSpinnerItems]
     *
     * @param titles   List of titles
     * @param subtitle Title
     */

    fun setTitleSpinnerList(titles: List<CharSequence>, @Nullable subtitle: CharSequence?) {
        val items = ArrayList<DropDownItem>()
        for (title in titles) {
            items.add(DropDownItem(title, title))
        }
        setSpinnerItems(items, subtitle)
    }

    override fun onActionItemClicked(@NonNull mode: ActionMode, @NonNull item: MenuItem): Boolean {
        // The action mode finishes only when the listener reports the click as handled.
        if (actionModeCallback != null && actionModeCallback!!.onActionItemClicked(mode, item)) {
            finishActionMode()
            return true
        }
        return false
    }

    override fun onCreateActionMode(@NonNull mode: ActionMode, @NonNull menu: Menu): Boolean {
        // Returning true starts the mode even when no resource is given, in which case the menu
        // stays empty.
        if (actionMenuRes != 0) {
            mode.menuInflater.inflate(actionMenuRes, menu)
        }
        return true
    }

    /**
     * State is cleared here whether the mode was finished by the user or by finishActionMode. The
     * listener is notified once and then dropped, so a later action mode does not reuse it.
     */
    override fun onDestroyActionMode(@NonNull mode: ActionMode) {
        actionMode = null
        if (actionModeCallback != null) {
            actionModeCallback!!.onDestroyActionMode(mode)
            actionModeCallback = null
        }
        actionModeRunnable = null
    }

    override fun onDetachedFromWindow() {
        // A delayed search still pending is cancelled so it does not run after detach.
        if (searchQueryListener != null) {
            searchQueryListener!!.cancelPendingSearch()
        }

        super.onDetachedFromWindow()
    }

    /**
     * While action clicks are disabled, every touch is intercepted, so no child view receives it:
     * not the action buttons, the navigation icon or the title.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return !actionsClickEnabled
    }

    /**
     * This always returns false, meaning the menu was not changed here. When themed, the runnable
     * is created once per action mode and reset in onDestroyActionMode. It is posted to the action
     * bar so the theming runs after this callback returns.
     */
    override fun onPrepareActionMode(@NonNull mode: ActionMode, @NonNull menu: Menu): Boolean {
        val context = context
        if (context == null) {
            UiLog.warn(TAG, "onPrepareActionMode", "Cannot update action bar. Returning")
            return false
        }

        val chatTheme = this.chatTheme ?: return false

        // When not themed, only the action bar background is set. Custom themes use their primary
        // dark color; otherwise the color comes from the primaryFontColor attribute.
        if (!themed) {
            // we are not theming the actionBar so return
            val actionBar = getActionBarView(context)
            actionBar?.setBackgroundColor(
                    if (chatTheme.isCustomTheme) chatTheme.primaryDarkColor /* custom primary dark */ else
                        ContextCompat.getColor(context, AttributeManager.INSTANCE.getResourceId(R.attr.primaryFontColor))
            )

            return false
        }

        val actionBar = getActionBarView(context)
        if (actionBar != null) {
            if (actionModeRunnable == null) {
                actionModeRunnable = DispatchingRunnable(this, actionBar, menu)
            }
            actionBar.post(actionModeRunnable)
        }

        return false
    }

    /**
     * Sets the title of the toolbar with an initial drawable.
     *
     * @param title         title to set
     * @param drawable      drawable to set
     * @param start         true to set the drawable at the start, false at the end
     */
    fun setTitleInternal(title: CharSequence?, @DrawableRes drawable: Int, start: Boolean) {
        // titleView and titleSpinnerView are never both present. Switching to the plain title
        // detaches the spinner's listener and adapter, then removes the spinner view.
        if (titleSpinnerView != null) {
            // Switch from the spinner to the plain title: clear spinner data and remove the view
            val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
            spinner.onItemSelectedListener = null
            spinner.adapter = null

            removeView(titleSpinnerView)
            titleSpinnerView = null
        }

        if (titleView == null) {
            val inflater = LayoutInflater.from(context)
            val layoutId = if (centeredTitle) R.layout.toolbar_titleleadingicon else R.layout.toolbar_icontitle
            titleView = inflater.inflate(layoutId, this, false)
            addView(titleView)
        }

        val titleText = titleView!!.findViewById<TextView>(android.R.id.text1)

        titleText.text = title
        titleText.compoundDrawablePadding = resources.getDimension(R.dimen.size1).toInt()

        // Both drawable sides are remembered, so setting one side keeps the other. For example,
        // setDrawable(a, true) followed by setTitleInternal(t, b, false) leaves a at the start and
        // b at the end.
        if (start) {
            titleDrawableStart = drawable
            titleText.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, titleDrawableEnd, 0)
        } else {
            titleDrawableEnd = drawable
            titleText.setCompoundDrawablesWithIntrinsicBounds(titleDrawableStart, 0, drawable, 0)
        }

        updateLogoPadding()
    }

    /**
     * Update the padding for the logo view
     */
    fun updateLogoPadding() {
        if (logo == null) {
            return
        }

        // Padding is applied only when the left padding is still 0, so an existing nonzero padding
        // is kept. Padding is never removed when the logo goes away.
        if (titleView != null && titleView!!.paddingLeft == 0) {
            titleView!!.setPadding(resources.getDimensionPixelSize(R.dimen.size4), 0, 0, 0)
        } else if (titleSpinnerView != null && titleSpinnerView!!.paddingLeft == 0) {
            titleSpinnerView!!.setPadding(resources.getDimensionPixelSize(R.dimen.size4), 0, 0, 0)
        }
    }

    /**
     * Iterates through the menu checking for an enabled item
     *
     * @param menu Menu collection of items
     * @return Boolean has enabled menu item
     */
    fun hasEnabledItem(@NonNull menu: Menu): Boolean {
        // An empty menu gives false. Hidden items do not count even if enabled.
        var atLeastOneVisibleAndEnabled = false
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            val itemVisible = item.isVisible
            val itemEnabled = item.isEnabled
            if (itemVisible && itemEnabled) {
                atLeastOneVisibleAndEnabled = true
                break
            }
        }
        return atLeastOneVisibleAndEnabled
    }

    /**
     * The cached overflow view is dropped on every layout request.
     */
    override fun requestLayout() {
        if (overflowView != null) {
            // drop the cached overflow view, getOverflowView() looks it up again
            overflowView = null
        }

        super.requestLayout()
    }

    /**
     * Sets the enabled state of a [MenuItem] in the menu.
     *
     * @param menuItemId id of the MenuItem
     * @param enabled    enabled true is enabled false is disabled
     */
    fun setActionModeMenuItemEnabled(@IdRes menuItemId: Int, enabled: Boolean) {
        val item = findActionModeItem(menuItemId) ?: return
        item.isEnabled = enabled
        val icon = item.icon
        if (icon != null) {
            icon.alpha = if (enabled) 255 /* opaque */
            else 127 /* 50% transparency */
            item.icon = icon
        }
    }

    /**
     * Sets the title of an [MenuItem] in the action mode menu.
     *
     * @param menuItemId id of the MenuItem
     * @param titleRes   title id
     */
    fun setActionModeMenuItemTitle(@IdRes menuItemId: Int, @StringRes titleRes: Int) {
        val item = findActionModeItem(menuItemId) ?: return
        item.setTitle(titleRes)
    }

    /**
     * Sets the visibility state of a [MenuItem] in the action mode menu.
     *
     * @param menuItemId id of the MenuItem
     * @param visibility visibility true is visible false is not visible
     */
    fun setActionModeMenuItemVisibility(@IdRes menuItemId: Int, visibility: Boolean) {
        val item = findActionModeItem(menuItemId) ?: return
        item.isVisible = visibility
        tintOverflow(null)
    }

    /**
     * Sets the title of the CAB
     *
     * @param title title to set
     */
    fun setActionModeTitle(@Nullable title: String?) {
        if (actionMode != null) {
            actionMode!!.title = title
        }
    }

    /**
     * Sets whether the action buttons are clickable
     */
    fun setActionsClickEnabled(enabled: Boolean) {
        actionsClickEnabled = enabled
    }

    /**
     * Sets the visibility of the [MenuItem]s in the action mode menu.
     *
     * @param visibleIds List of item ids. All
     * items not in this list will be hidden
     */
    fun setActionModeVisibleIds(@NonNull visibleIds: List<Int>) {
        val menu = if (actionMode == null) null else actionMode!!.menu
        if (menu == null) {
            return
        }

        // Every item whose id is not in the list is hidden, so an empty list hides them all.
        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            if (item != null) {
                item.isVisible = visibleIds.contains(item.itemId)
            }
        }

        tintOverflow(null)
    }

    /**
     * Sets the back navigation icon and click handling for the given activity
     *
     * @param activity   activity hosting the toolbar
     * @param resultCode value handed to the default back click handler
     */
    fun setupBackNavigation(@NonNull activity: Activity, resultCode: Int) {
        // Tab navigation uses a close or back icon, depending on the bottom bar. Other activities
        // get the default icon, and resultCode is passed to the back handler.
        if (DeviceUtils.isTablet() && activity is TabNavActivity) {
            val icon = getBackIconResource(activity)
            val listener = TabNavBackClickListener(this, activity)
            setBackActionIcon(icon)
            setNavigationOnClickListener(listener)
            return
        }
        val listener = NavigationBackClickListener(resultCode, activity)
        setBackActionIcon(0)
        setNavigationOnClickListener(listener)
    }

    /**
     * Starts an action mode managed by this toolbar
     *
     * @param activity activity starting the action mode
     * @param callback callback notified of the action mode events
     * @param menuRes  menu to inflate in the action mode, or 0
     */
    fun startActionMode(activity: Activity, callback: ActionModeListener?, @MenuRes menuRes: Int) {
        finishActionMode()
        actionModeCallback = callback
        actionMenuRes = menuRes
        // The listener and menu resource are stored before the start call, because
        // onCreateActionMode reads actionMenuRes during it. The activity must be a BaseActivity.
        // actionMode stays null if the support call returns null.
        actionMode = (activity as BaseActivity).startSupportActionMode(this)
    }

    /**
     * Finishes the current action mode, if any
     */
    @UiThread
    fun finishActionMode() {
        if (actionMode == null) {
            return
        }
        // finish() leads to onDestroyActionMode, which also clears the listener and the runnable.
        actionMode!!.finish()
        actionMode = null
    }

    /**
     * Sets the back action icon of the toolbar
     *
     * @param resId resource id of the back icon
     */
    fun setBackActionIcon(@DrawableRes resId: Int) {
        // A resId of 0 selects a default icon resolved through AttributeManager.
        val icon = if (resId == 0) AttributeManager.INSTANCE.getResourceId(2130968595) else resId
        val nav = ContextCompat.getDrawable(context, icon)

        if (themed && chatTheme != null && nav != null) {
            nav.mutate().colorFilter = chatTheme!!.colorFilter
        }
        navigationIcon = nav
        setNavigationContentDescription(R.string.ari_generic_back_button)
    }

    /**
     * Sets the center title bar drawable
     *
     * @param drawableResource Drawable Start or end resource ID
     * @param start            Boolean is start drawable or end
     */
    public fun setDrawable(@DrawableRes drawableResource: Int, start: Boolean) {
        if (titleView == null) {
            val inflater = LayoutInflater.from(context)
            val layoutId = if (centeredTitle) R.layout.toolbar_titleleadingicon else R.layout.toolbar_icontitle
            titleView = inflater.inflate(layoutId, this, false)
            addView(titleView)
        }

        val titleText = titleView!!.findViewById<TextView>(android.R.id.text1)
        titleText.compoundDrawablePadding = resources.getDimension(R.dimen.size1).toInt()

        if (start) {
            titleDrawableStart = drawableResource
            titleText.setCompoundDrawablesWithIntrinsicBounds(drawableResource, 0, titleDrawableEnd, 0)
        } else {
            titleDrawableEnd = drawableResource
            titleText.setCompoundDrawablesWithIntrinsicBounds(titleDrawableStart, 0, drawableResource, 0)
        }
    }

    /**
     * Sets the elevation of the toolbar.
     *
     * @param elevate [true] to elevate the toolbar, [false] otherwise
     */
    fun setElevation(elevate: Boolean) {
        if (elevate) {
            // Elevation is raised only from zero or below, so an existing positive elevation is
            // kept. It is reset only when it is nonzero.
            if (ViewCompat.getElevation(this) <= 0) {
                ViewCompat.setElevation(this,
                        resources.getDimensionPixelSize(R.dimen.size0_5).toFloat())
            }
        } else {
            if (ViewCompat.getElevation(this) != 0f) {
                ViewCompat.setElevation(this, 0f)
            }
        }
    }

    /**
     * Set the  empty logo
     */
    fun setEmptyLogo() {
        setLogo(AttributeManager.INSTANCE.getResourceId(R.attr.emptyLogo))
    }

    /**
     * Set the subtitle.
     *
     */
    fun setEmptySubtitleView() {
        // A single space, unlike an empty string, keeps the subtitle view VISIBLE, because
        // setSubtitleView hides it only on null or empty text.
        subtitle = " "
    }

    /**
     * Set the title
     */
    fun setEmptyTitleView() {
        // A single space creates the title view with blank text.
        title = " "
    }

    override fun setLogo(logo: Drawable?) {
        super.setLogo(logo)
        // This description is what getLogoView uses to find the logo view.
        setLogoDescription(R.string.ari_generic_toolbar_logo_description)
        updateLogoPadding()
    }

    override fun setLogo(@DrawableRes resId: Int) {
        super.setLogo(resId)
        setLogoDescription(R.string.ari_generic_toolbar_logo_description)
        updateLogoPadding()
    }

    /**
     * Sets the enabled state of a [MenuItem] in the menu.
     *
     * @param menuItemId id of the MenuItem
     * @param enabled    enabled true is enabled false is disabled
     */
    fun setMenuItemEnabled(@IdRes menuItemId: Int, enabled: Boolean) {
        val item = menu!!.findItem(menuItemId) ?: return
        item.isEnabled = enabled

        // The overflow stays enabled only while some item is both visible and enabled. All items
        // in the menu count, including those shown as icons.
        val overflow = getOverflowView()
        overflow?.isEnabled = hasEnabledItem(menu!!)

        val icon = item.icon
        if (icon != null) {
            // 127 of 255 draws a disabled icon at about half opacity. The icon is set back on the
            // item so the change is shown.
            icon.alpha = if (enabled) 255 /* opaque */
            else 127 /* 50% transparency */
            item.icon = icon
        }
    }

    /**
     * Sets the icon of a [MenuItem] in the menu.
     *
     * @param menuItemId id of the MenuItem
     * @param icon       resource id of the icon
     */
    fun setMenuItemIcon(@IdRes menuItemId: Int, @DrawableRes icon: Int) {
        val item = menu!!.findItem(menuItemId) ?: return
        item.setIcon(icon)
    }

    /**
     * Sets the title of an [MenuItem] in the menu.
     *
     * @param menuItemId id of the MenuItem
     * @param titleRes   title id
     */
    fun setMenuItemTitle(@IdRes menuItemId: Int, @StringRes titleRes: Int) {
        val item = menu!!.findItem(menuItemId) ?: return
        item.setTitle(titleRes)
    }

    /**
     * Sets the visibility of a [MenuItem] in the menu.
     *
     * @param menuItemId menu item id to set the visibility
     * @param visibility visibility true is visible false is not visible
     */
    fun setMenuItemVisibility(@IdRes menuItemId: Int, visibility: Boolean) {
        val item = menu!!.findItem(menuItemId) ?: return

        item.isVisible = visibility
        val overflow = getOverflowView()
        overflow?.isEnabled = hasEnabledItem(menu!!)
    }

    /**
     * Sets a listener for the search view, called when user taps the search icon
     *
     * @param listener callback listener
     */

    fun setOnSearchClickListener(@NonNull listener: View.OnClickListener) {
        val view = searchView ?: return
        view.setOnSearchClickListener(listener)
    }

    fun setSearchCloseListener(@NonNull listener: SearchView.OnCloseListener) {
        val view = searchView ?: return
        view.setOnCloseListener(listener)
    }

    /**
     * Sets the query to the search view.
     *
     * @param query query For previous search
     */
    fun setSearchQuery(@Nullable query: String?) {
        // Null or empty input is ignored, so this never clears the query. A collapsed search is
        // expanded first.
        if (TextUtils.isEmpty(query)) {
            return
        }

        val menuItem = searchActionItem ?: return

        if (!menuItem.isActionViewExpanded) {
            // if collapsed, expand it
            menuItem.expandActionView()
        }

        val searchView = menuItem.actionView as SearchView?
        if (searchView != null && !TextUtils.equals(searchView.query, query)) {
            searchView.setQuery(query, true)
        }
    }

    /**
     * Sets the subtitle of the toolbar
     *
     * @param subtitle subtitle to set
     */

    override fun setSubtitle(subtitle: CharSequence?) {
        setSubtitleView(subtitle)
    }

    /**
     * Sets the subtitle of the toolbar
     *
     * @param resId String resId
     */
    override fun setSubtitle(@StringRes resId: Int) {
        setSubtitleView(context.getString(resId))
    }

    /**
     * Set the subtitle text color
     *
     * @param subtitleTextColor Color to set
     */
    override fun setSubtitleTextColor(@ColorInt subtitleTextColor: Int) {
        if (titleView == null) {
            return
        }
        titleView!!.findViewById<TextView>(android.R.id.text2).setTextColor(subtitleTextColor)
    }

    override fun setTitle(title: CharSequence?) {
        setTitleView(title)
    }

    /**
     * Set the title
     *
     * @param resId String resId
     */
    override fun setTitle(@StringRes resId: Int) {
        setTitleView(context.getText(resId).toString())
    }

    /**
     * Sets the click listener for the title in the center of the toolbar
     *
     * @param listener callback listener
     */
    fun setTitleClickListener(@Nullable listener: View.OnClickListener?) {
        if (titleView == null) {
            return
        }

        // A null listener also disables the title. Nothing happens before a plain title view
        // exists.
        titleView!!.isEnabled = listener != null
        titleView!!.setOnClickListener(listener)
    }

    fun setTitleSpinner(@NonNull title: CharSequence) {
        setTitleSpinnerList(Collections.singletonList(title), null)
    }

    /**
     * Sets an [View.OnClickListener] on the spinner's
     * top-level view to be notified when the user clicks.
     *
     * @param listener callback listener
     */
    fun setTitleSpinnerClickListener(@Nullable listener: View.OnClickListener?) {
        if (titleSpinnerView == null) {
            return
        }

        val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
        if (listener == null) {
            spinner.setOnTouchListener(null)
        } else {
            // A Spinner is an AdapterView, which rejects setOnClickListener. Clicks are therefore
            // detected through a touch listener instead.
            spinner.setOnTouchListener(TouchHandler(listener))
        }
    }

    /**
     * Registers a callback to be invoked when an item
     * in the spinner has been selected.
     *
     * @param listener Notify of the selected item position
     */
    fun setTitleSpinnerEventsListener(@Nullable listener: AdapterView.OnItemSelectedListener?) {
        if (titleSpinnerView == null) {
            return
        }

        val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
        spinner.onItemSelectedListener = listener
    }

    /**
     * Sets the currently selected item of the title spinner.
     * Does nothing when there is no title spinner.
     * */
    fun setTitleSpinnerPosition(position: Int) {
        if (titleSpinnerView == null) {
            return
        }

        val spinner = titleSpinnerView!!.findViewById<Spinner>(R.id.spinner)
        spinner.setSelection(position)
    }

    /**
     * Set the title text color
     *
     * @param titleTextColor Color to set
     */
    override fun setTitleTextColor(@ColorInt titleTextColor: Int) {
        if (titleView == null) {
            return
        }
        titleView!!.findViewById<TextView>(android.R.id.text1).setTextColor(titleTextColor)
    }

    /**
     * Sets the center title with drawable
     *
     * @param title    title to set
     * @param drawable drawable to set
     * @param start    true to set the drawable at the start, false at the end
     */
    fun setTitleWithDrawable(title: CharSequence, @DrawableRes drawable: Int, start: Boolean) {
        setTitleInternal(title, drawable, start)
    }

    /**
     * Sets the center title with drawable
     *
     * @param title         title to set
     * @param drawable      drawable to set
     * @param start         boolean start
     * @param animationMode 0 to animate the title in, any other value to animate it out
     */
    fun setTitleWithDrawable(@NonNull title: CharSequence, @DrawableRes drawable: Int, start: Boolean,
                             @ToolbarMarker animationMode: Int) {
        // Any mode other than 0 hides the title. If the title is not currently shown, the new text
        // is set and the view stays GONE. If it is shown, it animates out first, and the new text
        // and drawable are applied only in onAnimationEnd, so the old text stays visible while it
        // fades.
        if (animationMode != 0) {
            if (!titleAnimating) {
                if (!TextUtils.equals(title, getTitle())) {
                    setTitleInternal(title, drawable, start)
                    titleView!!.visibility = View.GONE
                }
            } else {
                titleAnimating = false
                ViewAnimations.animateWithListener(titleView!!.findViewById<View>(android.R.id.text1), 200, object : ViewPropertyAnimatorListenerAdapter() {
                    override fun onAnimationEnd(view: View) {
                        super.onAnimationEnd(view)
                        setTitleInternal(title, drawable, start)
                    }
                }, View.GONE)
            }
        } else {
            // Mode 0 shows the title. It returns early only when the title is already shown with
            // the same text and the same drawable on the requested side. For example, a repeated
            // call with ("A", icon, start=true) is ignored, but ("A", other, true) animates again.
            if (!titleAnimating || TextUtils.equals(title, getTitle())) {
                if (titleAnimating && (start && titleDrawableStart == drawable || !start && titleDrawableEnd == drawable)) {
                    return
                }
            }
            titleAnimating = true
            setTitleInternal(title, drawable, start)
            ViewAnimations.animate(titleView!!.findViewById<View>(android.R.id.text1), 200, true)
        }
    }

    /**
     * Tints the overflow icon based on the current [chatTheme]
     *
     * @param actionBarView Action bar
     */
    fun tintOverflow(@Nullable actionBarView: ActionBarContextView?) {

        if (chatTheme == null) {
            return
        }

        var actionBar = actionBarView
        // The overflow button searched here belongs to the action mode bar, not to this toolbar's
        // own menu.
        if (actionBar == null) {
            // the action bar view wasn't provided. Obtain a reference to it.
            actionBar = getActionBarView(context)

            if (actionBar == null) {
                // we cannot obtain the action bar view. Theme cannot be applied
                return
            }
        }

        val overflow = ArrayList<View>()
        actionBar!!.findViewsWithText(overflow, context.getString(R.string.abc_action_menu_overflow_description),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION)

        var overflowView: View? = null
        if (!overflow.isEmpty()) {
            overflowView = overflow[0]
        }

        if (overflowView == null) {
            return
        }

        // During an action mode, the overflow is enabled only while the action-mode menu has a
        // visible, enabled item.
        if (actionMode != null) {
            overflowView.isEnabled = hasEnabledItem(actionMode!!.menu)
        }

        if (chatTheme != null) {
            if (themed) {
                ImageViewCompat.setImageTintList(overflowView as ImageView,
                        chatTheme!!.getDarkColorStateList())
            } else {
                // not themed, but the overflow icon is still tinted
                ImageViewCompat.setImageTintList(overflowView as ImageView,
                        ColorStateListUtils.getCheckedColorStateList(ContextCompat.getColor(context,
                                AttributeManager.INSTANCE.getResourceId(R.attr.primary))))
            }
        }
    }

    /**
     * Tints the action bar icons with the specified color
     *
     * @param menu        menu to get the icons from
     * @param colorFilter colorFilter to be applied
     */
    fun tintMenuIcons(@NonNull menu: Menu, @Nullable colorFilter: ColorFilter?) {

        // An empty menu returns before the overflow icon is reached, so the overflow icon then
        // keeps its previous filter. A null filter removes the tint.
        if (menu.size() == 0) {
            // nothing to do
            return
        }

        for (index in 0 until menu.size()) {
            val item = menu.getItem(index)
            val icon = item.icon
            icon?.mutate()?.colorFilter = colorFilter
        }

        if (overflowIcon != null) {
            overflowIcon!!.mutate().colorFilter = colorFilter
        }
    }

    /**
     * Themes the search view's colors based o the current [chatTheme]
     */
    fun themeSearchView() {
        if (chatTheme == null) {
            // this view hasn't been themed yet
            UiLog.debug(TAG, "updateSearchViewColors",
                    "No chatTheme available. Not theming searchView.")
            return
        }

        val searchView = searchView
        if (searchView == null) {
            UiLog.debug(TAG, "updateSearchViewColors", "No searchView available. Not theming it.")
            return
        }

        // search close icon
        ImageViewCompat.setImageTintList(searchView.findViewById<ImageView>(R.id.search_close_btn),
                chatTheme!!.getPrimaryColorStateList())

        // search src text
        val sourcesEditText = searchView.findViewById<SearchView.SearchAutoComplete>(R.id.search_src_text)
        sourcesEditText.highlightColor = chatTheme!!.primaryColor

        // collapse icon
        val collapseView = getCollapseView() as ImageView?
        if (collapseView != null) {
            ImageViewCompat.setImageTintList(collapseView,
                    chatTheme!!.getDarkColorStateList())
        }
    }


    fun setTitle(titles: List<CharSequence>) {
        // Exactly one title gives a plain title. Any other count, including zero, gives a spinner,
        // and an empty list yields an empty spinner.
        if (titles.size == 1) {
            setTitle(titles[0])
        } else {
            setTitleSpinnerView(titles)
        }
    }

    fun setTitle(titles: List<CharSequence>, @StringRes titleRes: Int) {
        // With one entry, titleRes becomes the title and the entry becomes the subtitle. With
        // several, titleRes is used as the spinner hint.
        if (titles.size == 1) {
            setTitle(titleRes)
            setSubtitle(titles[0])
        } else {
            setTitleSpinnerList(titles, context.getString(titleRes))
        }
    }

    fun setTitle(items: List<DropDownItem>, @Nullable title: CharSequence?) {
        // With one item, its label is shown as the subtitle under the title. Otherwise, all items
        // go into the spinner with the title as hint.
        if (items.size == 1) {
            setTitle(title)
            setSubtitle(items[0].label)
        } else {
            setSpinnerItems(items, title)
        }
    }

    fun setMenuItemTitle(itemId: Int, @NonNull title: CharSequence) {
        val item = menu!!.findItem(itemId) ?: return
        item.title = title
    }

    fun setSubtitle(@Nullable subtitle: CharSequence?, @ToolbarMarker mode: Int) {

        // Mode 0 animates the subtitle in unless it is already shown with the same text. Any other
        // mode animates it out whenever it is shown or the text differs, and swaps the text after
        // the animation ends. Both branches use the plain title view, so a plain title must have
        // been set first.
        if (mode == 0) {
            if (!subtitleAnimating || !TextUtils.equals(subtitle, getSubtitle())) {
                subtitleAnimating = true
                setSubtitleView(subtitle)
                ViewAnimations.animate(titleView!!.findViewById(android.R.id.text2), 200, true)
            }

        } else if (subtitleAnimating || !TextUtils.equals(subtitle, getSubtitle())) {
            subtitleAnimating = false
            val listener = object : ViewPropertyAnimatorListenerAdapter() {
                override fun onAnimationEnd(view: View) {
                    super.onAnimationEnd(view)
                    setSubtitleView(subtitle)
                }
            }
            ViewAnimations.animateWithListener(titleView!!.findViewById(android.R.id.text2),
                    200, listener, View.GONE)
        }
    }

    fun setTitle(title: CharSequence, @ToolbarMarker mode: Int) {
        setTitleWithDrawable(title, 0, true, mode)
    }

    companion object {

        /**
         * This matches the value 0 that the animated title and subtitle setters treat as "show".
         */
        const val ANIMATION_MODE_SHOW = 0

        /**
         * Tag for logs.
         */
        private val TAG = "CustomToolbar"
    }
}

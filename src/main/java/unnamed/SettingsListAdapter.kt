/*
 * Binds a list of settings to RecyclerView rows: it picks a layout and holder for each
 * SettingsItemType, fills the shared fields (title, summary, hint, icons, divider) and the
 * type-specific widgets, and attaches click, check and seek listeners. View types are enum
 * ordinals, so getItemViewType and onCreateViewHolder must both index SettingsItemType.values()
 * the same way. The toggle tint lists and chatTheme are shared state; onChatThemeChanged rebuilds
 * them and then triggers a payload-only rebind that recolors rows without a full bind. The
 * settings cache's pending keys disable every row bound while they exist and replace trailing
 * icons with an animation. On tablets, a selected key restored from the saved bundle marks one row
 * as selected.
 */
package unnamed

import android.annotation.SuppressLint
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.graphics.drawable.RippleDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.AnimationUtils
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.UiThread
import androidx.appcompat.content.res.AppCompatResources
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView

import com.airbnb.lottie.R
import com.calmetra.wmc.uicomponents.ProgressWheel

import java.util.HashMap

import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.components.CustomSeekBar
import sg.caltevia.tpg4gvoice.settings.ICustomLayoutSettingProvider
import sg.caltevia.tpg4gvoice.utils.DeviceUtils

/**
 * The constructor needs the fragment attached. It reads fragment.context with !! to load tint
 * colors and builds the inflater from the fragment's activity. A non-null savedInstanceState
 * restores the selected key.
 */
class SettingsListAdapter(
    @JvmField var fragment: BaseFragment,
    privateItems: List<BaseSetting?>,
    savedInstanceState: Bundle?
) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {
    /**
     * Created once in init. onCreateViewHolder uses it for every row and always inflates with
     * attachToRoot false, so RecyclerView adds the view itself.
     */
    @JvmField var inflater: LayoutInflater
    /**
     * Position-indexed source for the count, view types and binding. Key lookups and the last-row
     * divider checks also scan this list. It is replaced only through setItems.
     */
    @JvmField var items: List<BaseSetting?> = emptyList()

    /**
     * Thumb colors for every toggle, built in the order disabled, checked, unchecked. They come
     * from theme attributes, or for a custom chat theme the theme's primary color is the checked
     * color.
     */
    @JvmField var thumbTintList: ColorStateList? = null
    /**
     * Track colors for toggles. They are loaded from a color-state-list resource, or for a custom
     * theme built from half-alpha colors in onChatThemeChanged.
     */
    @JvmField var trackTintList: ColorStateList? = null
    /**
     * Holds one provider per layout class so custom layout rows reuse it instead of creating a new
     * one by reflection on every bind. The key is request.layoutClass.
     */
    @JvmField var customLayoutProviders: MutableMap<Class<*>?, ICustomLayoutSettingProvider?> = HashMap()

    /**
     * Starts as the manager's default theme and is replaced only by onChatThemeChanged. All
     * coloring code reads it with !!, so it has to stay non-null.
     */
    @JvmField var chatTheme: ChatTheme? = null

    // Key of the currently selected setting, only used on tablets
    @JvmField var selectedSettingKey: String? = null

    init {
        val activity = fragment.activity
        inflater = LayoutInflater.from(activity)
        chatTheme = ChatThemeManager.defaultTheme
        // setItems runs while items is still the empty default, so no old behaviors get the
        // onClick call it makes when a list is replaced.
        setItems(privateItems)

        if (savedInstanceState != null) {
            // Reads the key stored under the companion's bundle key. Without a bundle the key
            // stays null, and updateSelection then marks no row.
            selectedSettingKey = savedInstanceState.getString(BUNDLE_KEY_CURRENT_SELECTED_SETTING)
        }

        // Initialize color state lists.
        loadColorStates(fragment.context!!)
    }

    /**
     * Marks the row container as selected when the item's settingId equals selectedSettingKey. For
     * example, key "a" and settingId "a" give true, and a null key never matches. On phones it
     * returns at once and leaves the container state untouched.
     */
    fun updateSelection(item: BaseSetting, holder: BaseHolder) {
        if (!DeviceUtils.isTablet()) {
            return
        }

        // Holders whose layout has no container view have null here and are skipped.
        if (holder.container != null) {
            val selected = selectedSettingKey != null && selectedSettingKey == item.settingId
            holder.container?.isSelected = selected
        }
    }

    /**
     * Resolves three colors through AttributeManager resource ids: disabled, unchecked, and the
     * activated control color as checked. The thumb list is built in the order disabled, checked,
     * unchecked. The track list comes directly from a resource. Called from init and when the
     * theme changes to a non-custom one.
     */
    @SuppressLint("PrivateResource")
    fun loadColorStates(context: Context) {
        val disabledColor = ContextCompat.getColor(
            context,
            AttributeManager.INSTANCE.getResourceId(
                2130970995
            )
        )

        val uncheckedColor = ContextCompat.getColor(
            context,
            AttributeManager.INSTANCE.getResourceId(
                2130970996
            )
        )

        val checkedColor = ContextCompat.getColor(
            context,
            AttributeManager.INSTANCE.getResourceId(R.attr.colorControlActivated)
        )

        thumbTintList = ColorUtils2.getTriStateColorStateList(
            disabledColor,
            checkedColor,
            uncheckedColor
        )

        // toggle background color
        trackTintList = AppCompatResources
            .getColorStateList(
                context,
                AttributeManager.INSTANCE.getResourceId(
                    2130970997
                )
            )
    }

    // Applies the tint lists and the background to a toggle.
    @UiThread
    fun updateSwitchBackground(compat: SwitchCompat) {
        // Both lists are set on every call, so a recycled toggle picks up the lists rebuilt after
        // a theme change.
        compat.thumbTintList = thumbTintList
        compat.trackTintList = trackTintList

        val context = compat.context
        // Custom themes on API 21 and later recolor a ripple background with the theme's dark
        // color state list. In every other case the attribute-resolved drawable is used as loaded.
        var drawable: Drawable?
        if (chatTheme!!.isCustomTheme && !CompatUtils.isSdkBelow(21)) {
            // mutate is called before setColor so the recolor stays on this drawable instance and
            // does not change the constant state shared by other drawables loaded from the same
            // resource.
            drawable =
                AppCompatResources.getDrawable(
                    context, AttributeManager.INSTANCE
                        .getResourceId(2130969720)
                ) as RippleDrawable?
            drawable!!.mutate()
            val rippleDrawable = drawable!!
            rippleDrawable.setColor(chatTheme!!.getDarkColorStateList()!!)
        } else {
            drawable = AppCompatResources.getDrawable(
                context,
                AttributeManager.INSTANCE.getResourceId(2130969720)
            )
        }

        compat.background = drawable
    }

    override fun getItemCount(): Int {
        return items.size
    }

    override fun getItemViewType(position: Int): Int {
        // onCreateViewHolder turns this ordinal back into a SettingsItemType by indexing values(),
        // so both sides always agree on the enum's current order.
        return items[position]!!.type.ordinal
    }

    /**
     * A theme equal to the current one is ignored. Otherwise the theme is stored and the toggle
     * tint lists are rebuilt: non-custom themes reload the attribute colors, and custom themes use
     * the theme's primary color. With no context it logs an assertion and skips the rebuild, but
     * it still stores the theme and notifies every row.
     */
    @UiThread
    fun onChatThemeChanged(theme: ChatTheme) {
        if (theme == chatTheme) {
            UiLog.debug(
                TAG, "applyChatTheme",
                "Received chat theme equals to internal chatTheme. Discarding event."
            )
            return
        }

        chatTheme = theme
        val context = fragment.context

        if (context == null) {
            UiLog.logAssertException(
                NullPointerException("updateColorStateLists. Ignoring update.")
            )
        } else if (!chatTheme!!.isCustomTheme) {
            loadColorStates(context)
        } else {
            val disabledColor = ContextCompat.getColor(
                context,
                AttributeManager.INSTANCE.getResourceId(
                    2130970995
                )
            )

            val uncheckedColor = ContextCompat.getColor(
                context,
                AttributeManager.INSTANCE.getResourceId(
                    2130970996
                )
            )

            // Update thumb list
            val checkedColor = chatTheme!!.primaryColor
            thumbTintList = ColorUtils2.getTriStateColorStateList(
                disabledColor,
                checkedColor,
                uncheckedColor
            )

            // Update toggle color list
            val disabledTrackColor = ColorUtils.setAlphaComponent(
                uncheckedColor, 128
            )
            // setAlphaComponent with 128 keeps the RGB and sets alpha to 128 of 255. For example,
            // 0xFF2196F3 becomes 0x802196F3. Among the track colors, only the unchecked one keeps
            // full opacity.
            val checkedTrackColor = ColorUtils.setAlphaComponent(
                chatTheme!!.primaryColor,
                128
            )

            // Same argument order as the thumb list: disabled, checked, unchecked.
            trackTintList = ColorUtils2.getTriStateColorStateList(
                disabledTrackColor,
                checkedTrackColor,
                uncheckedColor
            )
        }

        // A payload notify over the whole range reaches the three-argument onBindViewHolder, which
        // recolors rows in place instead of running a full bind.
        safeNotifyItemRangeChanged(0, items.size, PAYLOAD_CHAT_THEME_CHANGED)
    }

    fun hasPendingRequests(): Boolean {
        // True while the settings cache holds any pending key; the provider instance must be a
        // SettingsCache. It is read during binding by setEnabledRecursive, bindCommonFields and
        // the toggle branch, so rows keep the state from their last bind until they are rebound.
        return (SettingsServiceProvider.getInstance() as SettingsCache).pendingKeys.size > 0
    }

    /**
     * Tints the leading and trailing icons with the theme's color filter, each only when visible.
     * Both views are dereferenced with !!, so only holders whose layouts contain both may be
     * passed.
     */
    @UiThread
    fun applyColorFilter(holder: BaseHolder) {
        if (holder.icon!!.visibility == View.VISIBLE) {
            holder.icon!!.setColorFilter(chatTheme!!.colorFilter)
        }
        if (holder.trailingIcon!!.visibility == View.VISIBLE) {
            holder.trailingIcon!!.setColorFilter(chatTheme!!.colorFilter)
        }
    }

    /**
     * Linear scan that returns the first setting whose settingId equals key. It returns null when
     * nothing matches or the list is empty.
     */
    fun findItemByKey(key: String): BaseSetting? {
        for (setting in items) {
            if (key == setting!!.settingId) {
                return setting
            }
        }
        return null
    }

    /**
     * With no payloads it falls back to the full bind. With payloads, only the chat theme payload
     * does work: toggles get new tints and backgrounds, text rows recolor the subtitle, custom
     * rows refilter their icons, and the other known types only log. Other payload values change
     * nothing.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int, payloads: List<Any>) {
        if (payloads.isEmpty()) {
            super.onBindViewHolder(holder, position, payloads)
        } else {
            if (payloads.contains(PAYLOAD_CHAT_THEME_CHANGED)) {
                // A null item leaves the row untouched.
                val item = items[position] ?: return
                val settingType = item.type

                when (settingType) {
                    SettingsItemType.LIST,
                    SettingsItemType.DIAL,
                    SettingsItemType.HEADER,
                    SettingsItemType.COLLECTION,
                    SettingsItemType.SEEKBAR,
                    SettingsItemType.CUSTOM_LAYOUT,
                    SettingsItemType.CUSTOM_PARTICIPANT,
                    SettingsItemType.PROGRESS,
                    SettingsItemType.WEBLINK -> UiLog.debug(
                        TAG, "onBindViewHolder", "Trying to update color of a non-colored setting"
                    )
                    // The cast relies on onCreateViewHolder creating a SwitchHolder for TOGGLE.
                    SettingsItemType.TOGGLE -> updateSwitchBackground((holder as SwitchHolder).toggle!!)
                    SettingsItemType.TEXT -> (holder as BaseHolder).subtitle!!.setTextColor(
                        chatTheme!!.primaryColor
                    )
                    SettingsItemType.CUSTOM ->
                        applyColorFilter((holder as BaseHolder))
                    else -> UiLog.logAssertException(
                        IllegalArgumentException("Unsupported Setting Type value: $settingType")
                    )
                }
            }
        }
    }

    /**
     * viewType is the ordinal from getItemViewType. LIST, COLLECTION, CUSTOM, DIAL, TEXT and
     * WEBLINK share one layout and BaseHolder. The other types get their own layout and holder
     * class, which the casts in the bind methods depend on. The when has no else, so every enum
     * constant needs a branch here.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val item = SettingsItemType.values()[viewType]

        return when (item) {
            SettingsItemType.LIST -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            SettingsItemType.HEADER -> TextHolder(
                inflater.inflate(
                    2131558837,
                    parent,
                    false
                )
            )
            SettingsItemType.TOGGLE -> SwitchHolder(
                inflater.inflate(
                    2131558849,
                    parent,
                    false
                )
            )
            SettingsItemType.COLLECTION -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            SettingsItemType.SEEKBAR -> SeekBarHolder(
                inflater.inflate(
                    2131558847,
                    parent,
                    false
                )
            )
            SettingsItemType.CUSTOM -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            SettingsItemType.DIAL -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            SettingsItemType.TEXT -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            SettingsItemType.PROGRESS -> ProgressHolder(
                inflater.inflate(
                    2131558846,
                    parent,
                    false
                )
            )
            SettingsItemType.WEBLINK -> BaseHolder(
                inflater.inflate(
                    2131558835,
                    parent,
                    false
                )
            )
            // The bind for this type casts itemView to FrameLayout and fills it with the
            // provider's view, so this layout's root must be a FrameLayout.
            SettingsItemType.CUSTOM_LAYOUT -> BasicHolder(
                inflater.inflate(
                    2131558836,
                    parent,
                    false
                )
            )
            SettingsItemType.CUSTOM_PARTICIPANT -> ImageHolder(
                inflater.inflate(
                    2131558576, parent,
                    false
                )
            )
        }
    }

    /**
     * Full bind. The item and holder are cast per type and filled. Then, for every type, the click
     * listener is bound, and while the fragment is resumed the behavior's onClick and onBind are
     * called with this adapter. A null item returns before any of this.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var enabled: Boolean
        val item = items[position] ?: return

        when (item.type) {
            SettingsItemType.LIST -> {
                // The item's class must match its type, just as the holder's class must match what
                // onCreateViewHolder built.
                val sectionListItem = item as SectionListItem<*>
                bindCommonFields(sectionListItem, holder as BaseHolder)

                // Enable state comes from the behavior's isAvailable; setEnabledRecursive then
                // also requires that no request is pending.
                enabled = (sectionListItem.behavior as SectionListItem.ListItemBinder<*>?)!!
                    .isAvailable()
                setEnabledRecursive(holder.itemView, enabled)
            }
            SettingsItemType.HEADER -> {
                val header = item as HeaderField
                val textHolder = holder as TextHolder
                // Shows the behavior's detail text as the header value when it is non-empty. Empty
                // or null text hides the view with GONE, so a recycled row keeps no stale text.
                if (!TextUtils.isEmpty(header.behavior.getDetailText(fragment, header))) {
                    textHolder.valueText!!.visibility = View.VISIBLE
                    textHolder.valueText!!.text = header.behavior.getDetailText(fragment, header)
                } else {
                    textHolder.valueText!!.visibility = View.GONE
                }
                bindClickListener(textHolder, header)
            }
            SettingsItemType.DIAL -> {
                val dialLabel = item as DialSetting
                bindCommonFields(dialLabel, holder as BaseHolder)

                // Dial rows read availability from their callback rather than from a behavior
                // cast.
                enabled = dialLabel.callback!!.isAvailable()
                setEnabledRecursive(holder.itemView, enabled)
                updateSelection(dialLabel, holder)
            }
            SettingsItemType.TEXT -> {
                val settingsTextMessage = item as TextSetting
                bindCommonFields(settingsTextMessage, holder as BaseHolder)

                enabled = (settingsTextMessage.behavior as TextSetting.TextSettingAction).isAvailable()
                setEnabledRecursive(holder.itemView, enabled)
                // The subtitle is tinted with the theme's primary color on every full bind, the
                // same as the payload path does.
                holder.subtitle!!.setTextColor(chatTheme!!.primaryColor)
            }
            SettingsItemType.TOGGLE -> {
                // The old listener is removed before isChecked is set, so restoring the value on a
                // recycled row does not report a change through a listener bound to another item.
                // A listener for this item is attached only after the value is set.
                val forwardingToggle = item as ForwardingToggleSetting
                (holder as SwitchHolder).toggle!!.setOnCheckedChangeListener(null)
                bindCommonFields(forwardingToggle, holder)
                val behavior = forwardingToggle.behavior as ForwardingToggleSetting.ToggleActionBase
                holder.toggle!!.isChecked = behavior.getValue()

                // The content description reuses the behavior's detail text, the same text
                // bindCommonFields shows as the title.
                holder.toggle!!.contentDescription = behavior.getDetailText(fragment, forwardingToggle)

                holder.toggle!!.setOnCheckedChangeListener(CheckedChangeListener2(this, forwardingToggle))
                // While any request is pending, the switch is hidden with GONE and the row is
                // disabled below. It reappears on the next bind after the requests clear.
                holder.toggle!!.visibility =
                    if (hasPendingRequests()) View.GONE else View.VISIBLE

                enabled = behavior.isAvailable()
                setEnabledRecursive(holder.itemView, enabled)
                updateSwitchBackground(holder.toggle!!)
                // The divider is shown unless this is the last item. indexOf finds the first equal
                // element, so with five items the one at index 4 gives 5 == size and hides it.
                if (holder.divider4 != null) {
                    val divider4Visibility =
                        if (items.indexOf(forwardingToggle) + 1 != items.size)
                            View.VISIBLE
                        else
                            View.GONE
                    holder.divider4!!.visibility = divider4Visibility
                }
            }
            SettingsItemType.CUSTOM -> {
                val actionHost = item as ActionHost
                bindCommonFields(actionHost, holder as BaseHolder)
                enabled = (actionHost.behavior as ActionHost.ActionBase?)!!.isAvailable()
                setEnabledRecursive(holder.itemView, enabled)

                updateSelection(actionHost, holder)

                // Runs after bindCommonFields has set the icon visibilities, so the filter reaches
                // only the icons that are shown.
                applyColorFilter(holder)
            }
            SettingsItemType.COLLECTION -> {
                val listItem: CollectionItem = item as CollectionItem
                bindCommonFields(listItem, holder as BaseHolder)
                // A collection is enabled when at least one sub-setting is available, with nested
                // collapsible entries counted recursively. The trailing icon depends instead on
                // anyItemEnabled, which checks isSticky, so the two results can differ.
                enabled = countEnabledItems(listItem.subTasks) > 0

                val hasSubTasks = anyItemEnabled(listItem.subTasks)
                // When shown, the trailing icon is an attribute-resolved resource. Otherwise image
                // resource 0 clears it before the view is hidden.
                if (hasSubTasks) {
                    holder.trailingIcon!!
                        .setImageResource(AttributeManager.INSTANCE.getResourceId(2130969842))
                    holder.trailingIcon!!.visibility = View.VISIBLE
                } else {
                    holder.trailingIcon!!
                        .setImageResource(0)
                    holder.trailingIcon!!.visibility = View.GONE
                }
                setEnabledRecursive(holder.itemView, enabled)
                updateSelection(listItem, holder)
            }
            SettingsItemType.SEEKBAR -> {
                val dividerItem = item as DividerItem
                val seekBarHolder = holder as SeekBarHolder
                bindCommonFields(dividerItem, seekBarHolder)

                // Progress is read through this behavior for both the value text and the seek bar,
                // so they start from the same value.
                val behavior = dividerItem.behavior as DividerItem.Holder?

                val progress = behavior!!.getProgress()
                seekBarHolder.valueText!!.text = progress.toString()
                seekBarHolder.seekBar!!.setMin(dividerItem.min)
                seekBarHolder.seekBar!!.setMax(dividerItem.max)
                seekBarHolder.seekBar!!.setProgress(
                    (dividerItem.behavior as DividerItem.Holder).getProgress()
                )
                // A new listener is attached on each bind, tying the seek bar to this item and to
                // its value text view.
                seekBarHolder.seekBar!!.setOnSeekBarChangeListener(
                    SettingsSeekBarListener(
                        this,
                        dividerItem,
                        seekBarHolder.valueText
                    )
                )
                setEnabledRecursive(seekBarHolder.itemView, behavior.isAvailable())
                // Same last-item rule as the other dividers: hidden only for the final element of
                // items.
                if (seekBarHolder.divider3 != null) {
                    val divider3Visibility =
                        if (items.indexOf(dividerItem) + 1 != items.size)
                            View.VISIBLE
                        else
                            View.GONE
                    seekBarHolder.divider3!!.visibility = divider3Visibility
                }
            }
            SettingsItemType.PROGRESS -> {
                val task = item as ConfigurableTask
                bindCommonFields(task, holder as ProgressHolder)
                setEnabledRecursive(holder.itemView, (task.behavior as ConfigurableTask.FragmentBehavior).isAvailable())
                // Blocking tasks show a progress title and, when pinned, a wheel. Non-blocking
                // tasks show the normal title and a value icon, with the wheel hidden as INVISIBLE
                // so it still keeps its space.
                if ((task.behavior as ConfigurableTask.FragmentBehavior).isBlocking) {
                    holder.valueIcon!!.visibility = View.GONE
                    val titleRes = task.progressTitleRes
                    // Resource 0 means no progress title, so the title that bindCommonFields set
                    // stays.
                    if (titleRes != 0) {
                        holder.title!!.setText(titleRes)
                    }
                    // Comparing with == true makes a null pinned behave like false.
                    if (task.pinned == true) {
                        holder.progressWheel!!.visibility = View.VISIBLE
                        val exitMillis = (task.behavior as ConfigurableTask.FragmentBehavior).exitDelay
                        val enterMillis = (task.behavior as ConfigurableTask.FragmentBehavior).enterDelay

                        // A zero or negative delay gives an indeterminate wheel with empty text,
                        // and it also keeps the division below from dividing by zero.
                        if (exitMillis <= 0 || enterMillis <= 0) {
                            holder.progressWheel!!.setIndeterminate(true)
                            holder.progressWheel!!.setText("")
                        } else {
                            // The share of exitDelay not covered by enterDelay. For example, exit
                            // 1000 and enter 250 give (1000 - 250) * 100 / 1000 = 75. An enter
                            // delay larger than the exit delay gives a negative value.
                            val percentage = (exitMillis - enterMillis) * 100 / exitMillis
                            val text =
                                (task.behavior as ConfigurableTask.FragmentBehavior).getProgressMessage(fragment)
                            holder.progressWheel!!.setIndeterminate(false)
                            holder.progressWheel!!.setProgress(percentage.toInt(), 100, text)
                        }
                    } else {
                        holder.progressWheel!!.visibility = View.INVISIBLE
                    }
                } else {
                    holder.valueIcon!!.visibility = View.VISIBLE
                    holder.progressWheel!!.visibility = View.INVISIBLE
                    holder.title!!.text = task.getTitle()
                    holder.valueIcon!!.setImageResource(task.secondaryIconRes)
                }

                if (holder.divider2 != null) {
                    val divider2Visibility =
                        if (items.indexOf(task) + 1 != items.size)
                            View.VISIBLE
                        else
                            View.GONE
                    holder.divider2!!.visibility = divider2Visibility
                }
            }
            SettingsItemType.WEBLINK -> {
                val itemObj = item as ButtonItem
                val buttonItemHolder = holder as BaseHolder
                bindCommonFields(itemObj, buttonItemHolder)
                val behaviorObj = itemObj.behavior as ButtonItem.Callbacks
                enabled = behaviorObj.isAvailable()
                setEnabledRecursive(buttonItemHolder.itemView, enabled)

                updateSelection(itemObj, buttonItemHolder)
            }
            // run makes return@run leave only this branch, so the click binding and behavior calls
            // after the when still run.
            SettingsItemType.CUSTOM_LAYOUT -> run {
                val request = item as CustomLayoutRequest
                val customLayRequestHolder = holder as BasicHolder
                val args = arrayOf<Class<*>>(
                    Fragment::class.java
                )

                // Each provider is created once per layout class by reflection. The call uses the
                // declared constructor that takes a Fragment and passes the adapter's fragment. An
                // object that is not a provider is logged and the row gets no content; exceptions
                // from creation are logged.
                var provider: ICustomLayoutSettingProvider? = customLayoutProviders[request.layoutClass]
                if (provider == null) {
                    try {
                        val obj = request.layoutClass.getDeclaredConstructor(*args).newInstance(fragment)
                        if (obj !is ICustomLayoutSettingProvider) {
                            UiLog.logAssertException(
                                IllegalArgumentException("Illegal setting: " + request.layoutClass)
                            )
                            return@run
                        }
                        provider = obj
                        customLayoutProviders[request.layoutClass] = provider
                    } catch (e: Exception) {
                        UiLog.error(TAG, "setCustomLayoutView", e.toString())
                    }
                }

                // Views from an earlier bind of this recycled row are removed before the
                // provider's view is added, so the frame holds a single child.
                val view = customLayRequestHolder.itemView as FrameLayout?
                if (view!!.childCount > 0) {
                    view.removeAllViews()
                }
                view.addView(provider!!.getView(view, request))
            }
            // Participant rows bind themselves: the item must implement ViewHolderBinder and
            // receives the ImageHolder.
            SettingsItemType.CUSTOM_PARTICIPANT -> (item as ViewHolderBinder<RecyclerView.ViewHolder>).bindViewHolder(holder)
            else -> {
            }
        }

        // We need to bind the click listener to all holders
        bindClickListener(holder, item)

        // Both calls run on every bind while the fragment is resumed, including rebinds after
        // notify calls. While the fragment is not resumed, neither runs.
        if (fragment.isResumed()) {
            item.getBehavior()!!.onClick()
            item.getBehavior()!!.onBind(fragment, this)
        }
    }

    /**
     * Position of the first item whose settingId equals key, or -1 when none matches. The scan
     * runs up to itemCount, which equals items.size.
     */
    fun indexOfKey(key: String): Int {
        for (i in 0 until itemCount) {
            if (key == items[i]!!.settingId) {
                return i
            }
        }
        return -1
    }

    /**
     * Counts the entries that are available. A collapsible type is treated as a ChainedTask and
     * counts as one when any of its sub-tasks counts, recursively. Example: [available,
     * unavailable, group with one available child] gives 2.
     */
    fun countEnabledItems(list: List<BaseSetting?>): Int {
        var count = 0
        for (item in list) {
            val isEnabled = if (item!!.type.collapsible) {
                countEnabledItems((item as ChainedTask).subTasks) > 0
            } else {
                item.getBehavior()!!.isAvailable()
            }

            count += if (isEnabled) 1 else 0
        }
        return count
    }

    /**
     * Returns true at the first sticky non-collapsible entry found at any depth; collapsible
     * entries recurse into their sub-tasks. An empty list gives false.
     */
    fun anyItemEnabled(list: List<BaseSetting?>): Boolean {
        for (itemObj in list) {
            if (itemObj!!.type.collapsible) {
                if (anyItemEnabled((itemObj as ChainedTask).subTasks)) {
                    return true
                }
            } else if (itemObj.getBehavior()!!.isSticky()) {
                return true
            }
        }

        return false
    }

    fun getItem(position: Int): BaseSetting? {
        // A position outside items throws IndexOutOfBoundsException.
        return items[position]
    }

    /**
     * Passes the fragment to onAttached on every item's behavior; null items or behaviors fail the
     * !! checks.
     */
    fun releaseItems() {
        for (item in items) {
            item!!.getBehavior()!!.onAttached(fragment)
        }
    }

    /**
     * Fills the views shared by all BaseHolder rows from the item's behavior. Each optional view
     * is touched only when the holder's layout provides it, but the title must exist. Every branch
     * sets visibility both ways, so nothing carries over from a recycled row.
     */
    fun bindCommonFields(item: BaseSetting, holder: BaseHolder) {
        val behavior = item.getBehavior()

        // Title text
        holder.title!!.text = behavior!!.getDetailText(fragment, item)

        // Use the behavior's title color when it provides one, else restore the default
        if (behavior!!.getPriority(fragment) != -1) {
            // -1 is the no-color value. textColors was captured from the title when the holder was
            // built.
            holder.title!!.setTextColor(behavior!!.getPriority(fragment))
        } else {
            holder.title!!.setTextColor(holder.textColors)
        }

        // Summary
        if (holder.subtitle != null) {
            // Collection rows never show a summary, whatever their behavior returns.
            if (item is CollectionItem || TextUtils.isEmpty(behavior!!.getSummary(item))) {
                holder.subtitle!!.visibility = View.GONE
            } else {
                holder.subtitle!!.visibility = View.VISIBLE
                holder.subtitle!!.text = behavior!!.getSummary(item)
            }
        }

        // Hint
        if (holder.caption != null) {
            val hint = behavior!!.getHint(item)
            if (!TextUtils.isEmpty(hint)) {
                holder.caption!!.visibility = View.VISIBLE
                holder.caption!!.text = hint
            } else {
                holder.caption!!.visibility = View.GONE
            }
        }

        // Icon
        if (holder.icon != null) {
            // Icon resource 0 means no icon and hides the view.
            val iconRes = item.getIconRes()

            if (iconRes != 0) {
                holder.icon!!.setImageResource(iconRes)
                holder.icon!!.visibility = View.VISIBLE
            } else {
                holder.icon!!.visibility = View.GONE
            }
        }

        // Inner Icon
        if (holder.trailingIcon != null) {
            val hasPendingRequests = hasPendingRequests()

            val trailingIconRes = behavior!!.getIconRes(item)
            // Clearing first stops any animation left from an earlier bind of this view. Pending
            // requests take priority over the behavior's icon.
            holder.trailingIcon!!.clearAnimation()
            if (trailingIconRes != 0 && !hasPendingRequests) {
                holder.trailingIcon!!.setImageResource(trailingIconRes)
                holder.trailingIcon!!.visibility = View.VISIBLE
            } else if (hasPendingRequests) {
                holder.trailingIcon!!.visibility = View.VISIBLE
                val drawableId = AttributeManager.INSTANCE.getResourceId(2130969877)
                holder.trailingIcon!!.setImageResource(drawableId)
                // The animation is loaded with the fragment's activity as context and restarted on
                // each bind while requests are pending.
                val rotation = AnimationUtils.loadAnimation(fragment.activity, 2130772021)
                holder.trailingIcon!!.startAnimation(rotation)
            } else {
                holder.trailingIcon!!.visibility = View.GONE
            }
        }
        // The full bind calls bindClickListener again with the same holder and item, so the later
        // call picks the same listener type and replaces this one.
        bindClickListener(holder, item)

        // Visible for every item except the last one in items.
        if (holder.divider != null) {
            holder.divider!!.visibility =
                if (items.indexOf(item) + 1 != items.size) View.VISIBLE else View.GONE
        }
    }

    /**
     * Before the list is replaced, each current item's behavior gets onClick. The new list is
     * stored as given and nothing is notified, so RecyclerView shows the change only after a
     * notify call.
     */
    fun setItems(items: List<BaseSetting?>) {
        if (!CollectionUtils2.isEmptyCollection(this.items)) {
            for (item in this.items) {
                item!!.getBehavior()!!.onClick()
            }
        }
        this.items = items
    }

    fun setEnabledRecursive(view: View, enabled: Boolean) {
        // Views stay disabled while settings requests are pending
        val isEnabled = enabled && !hasPendingRequests()
        // Example: enabled true with one pending request disables the row and every descendant.
        // Children receive the combined value, so this call never enables a child under a disabled
        // parent.
        view.isEnabled = isEnabled

        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                this.setEnabledRecursive(view.getChildAt(i), isEnabled)
            }
        }
    }

    /**
     * item must be non-null. An item without a behavior returns at once and leaves any listener
     * already on the view. Checkable behaviors get a listener chosen by type; its handler code
     * tells SettingActionClickListener which action to run. Non-checkable behaviors get their
     * listener and clickability cleared.
     */
    fun bindClickListener(holder: RecyclerView.ViewHolder, item: BaseSetting?) {
        if (item!!.getBehavior() == null) {
            return
        }

        if (item.getBehavior()!!.isCheckable()) {
            var clickListener: View.OnClickListener? = null

            when (item.type) {
                SettingsItemType.COLLECTION ->
                    clickListener = ExpandClickListener(this, item, holder)
                SettingsItemType.PROGRESS ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_PROGRESS)
                SettingsItemType.WEBLINK ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_BUTTON_ITEM)
                SettingsItemType.CUSTOM ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_OPEN_FRAGMENT)
                SettingsItemType.LIST ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_LIST_ITEM)
                SettingsItemType.DIAL ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_DIAL_NUMBER)
                SettingsItemType.TEXT ->
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_TEXT_ITEM)
                // Toggles get a ClickHandler built on the holder instead of a handler code.
                SettingsItemType.TOGGLE -> clickListener = ClickHandler(holder)
                // Seek bars and headers get a null listener but are still marked clickable below.
                SettingsItemType.SEEKBAR, SettingsItemType.HEADER -> {
                }
                else -> if (item is CustomLayoutRequest) {
                    clickListener = SettingActionClickListener(this, item, HANDLER_CLICK_CUSTOM_LAYOUT)
                }
            }

            holder.itemView.setOnClickListener(clickListener)
            holder.itemView.isClickable = true
        } else {
            holder.itemView.setOnClickListener(null)
            holder.itemView.isClickable = false
        }
    }

    /** Holder for custom layout items */
    class BasicHolder(itemView: View) : BaseHolder(itemView)

    /**
     * @class BaseHolder
     * Base holder for the common setting views
     */
    open class BaseHolder : RecyclerView.ViewHolder {

        /**
         * Each field is null when the inflated layout has no view with that id. The binding code
         * checks most of them before use, but title must exist.
         */
        @JvmField var container: RelativeLayout? = null
        @JvmField var divider: View? = null

        @JvmField var icon: ImageView? = null
        @JvmField var trailingIcon: ImageView? = null
        @JvmField var subtitle: TextView? = null
        @JvmField var caption: TextView? = null
        @JvmField var title: TextView? = null
        /**
         * The title's original colors, kept so bindCommonFields can restore the default after a
         * behavior-supplied color.
         */
        @JvmField var textColors: ColorStateList? = null

        /**
         * This constructor finds the title by the shared id; subclasses pass a title view from
         * their own layout.
         */
        constructor(itemView: View) : super(itemView) {
            bindViews(itemView, itemView.findViewById<View>(2131362824) as TextView?)
        }
        constructor(itemView: View, titleField: TextView?) : super(itemView) {
            bindViews(itemView, titleField)
        }

        /**
         * Looks up the shared views by fixed ids. Subclass init blocks run after this and
         * overwrite some of these fields with views from their own layouts.
         */
        fun bindViews(view: View, titleField: TextView?) {
            title = titleField
            subtitle = view.findViewById<View>(2131362823) as TextView?
            caption = view.findViewById<View>(2131362822) as TextView?
            icon = view.findViewById<View>(2131362818) as ImageView?
            trailingIcon = view.findViewById<View>(2131362819) as ImageView?
            divider = view.findViewById(2131362825)
            container = view.findViewById<View>(2131362821) as RelativeLayout?
            if (title != null) {
                textColors = title!!.textColors
            }
        }
    }

    class TextHolder(view: View) : BaseHolder(view) {
        /**
         * Detail text shown to the side of a header; onBindViewHolder hides it when empty.
         */
        @JvmField var valueText: TextView? = view.findViewById<View>(2131362859) as TextView?
    }

    /** Holder for multi action items */
    class ImageHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Each view is looked up once at construction and is null where the layout lacks the id.
         * The aliases below refer to the same view objects.
         */
        @JvmField val image: ImageView? = view.findViewById<View>(2131362333) as ImageView?
        @JvmField val primaryText: TextView? = view.findViewById<View>(2131363054) as TextView?
        @JvmField val secondaryText: TextView? = view.findViewById<View>(2131363055) as TextView?
        @JvmField val tertiaryText: TextView? = view.findViewById<View>(2131363053) as TextView?
        @JvmField val quaternaryText: TextView? = view.findViewById<View>(2131363052) as TextView?
        @JvmField val extraView: View? = view.findViewById(2131363295)

        // The names the custom participant row (CustomParticipantItem) binds: avatar, name, role caption, admin badge,
        // contact point detail and divider.
        @JvmField val icon: ImageView? = image
        @JvmField val title: TextView? = primaryText
        @JvmField val caption: TextView? = secondaryText
        @JvmField val subtitle: TextView? = tertiaryText
        @JvmField val badge: TextView? = quaternaryText
        @JvmField val divider: View? = extraView
    }

    class SeekBarHolder(view: View) : BaseHolder(
        view, view.findViewById<View>(2131362893) as TextView?
    ) {
        /**
         * These three lookups run after the base constructor, against the seek bar layout.
         */
        @JvmField var valueText: TextView? = view.findViewById<View>(2131362891) as TextView?
        @JvmField var seekBar: CustomSeekBar? = view.findViewById<View>(2131362890) as CustomSeekBar?
        @JvmField var divider3: View? = view.findViewById(2131362894)

        init {
            // Replaces the subtitle and icon that BaseHolder.bindViews found with this layout's
            // own views.
            subtitle = view.findViewById<View>(2131362892) as TextView?
            icon = view.findViewById<View>(2131362889) as ImageView?
        }
    }

    /**
     * Holder for progress items
     */
    class ProgressHolder(view: View) : BaseHolder(view, view.findViewById<View>(2131362880) as TextView?) {
        /**
         * Assigned in init after the base constructor. The progress bind dereferences them with
         * !!, so the layout must contain them.
         */
        @JvmField var valueIcon: ImageView?
        @JvmField var progressWheel: ProgressWheel?
        @JvmField var divider2: View?

        init {
            // Overrides the base lookups for subtitle and icon with the progress layout's ids.
            subtitle = view.findViewById<View>(2131362879) as TextView?
            icon = view.findViewById<View>(2131362874) as ImageView?
            valueIcon = view.findViewById<View>(2131362875) as ImageView?
            progressWheel = view.findViewById<View>(2131362877) as ProgressWheel?
            divider2 = view.findViewById(2131362881)
        }
    }

    /**
     * Holder class for [SwitchCompat]
     */
    class SwitchHolder(view: View) : BaseHolder(
        view, view.findViewById<View>(2131362932) as TextView?
    ) {
        /**
         * The toggle is dereferenced with !! in both bind paths, so the switch layout must contain
         * it.
         */
        @JvmField var toggle: SwitchCompat?
        @JvmField var divider4: View?

        init {
            // Overrides the base lookups for subtitle, icon and trailing icon with the switch
            // layout's ids.
            subtitle = view.findViewById<View>(2131362931) as TextView?
            icon = view.findViewById<View>(2131362927) as ImageView?
            trailingIcon = view.findViewById<View>(2131362928) as ImageView?
            toggle = view.findViewById<View>(2131362924) as SwitchCompat?
            divider4 = view.findViewById(2131362933)
        }
    }

    companion object {
        private const val TAG = "SettingsListAdapter"

        /** Bundle key used to save current selected setting  */
        private const val BUNDLE_KEY_CURRENT_SELECTED_SETTING =
            "BUNDLE_KEY_CURRENT_SELECTED_SETTING"

        /**
         * Passed as the notify payload and matched by equality in the payload bind; it is the only
         * payload value handled.
         */
        private const val PAYLOAD_CHAT_THEME_CHANGED = 1

        /**
         * Handler codes passed to SettingActionClickListener, one distinct value from 0 to 6 for
         * each action.
         */
        private const val HANDLER_CLICK_LIST_ITEM = 0
        private const val HANDLER_CLICK_TEXT_ITEM = 1
        private const val HANDLER_CLICK_OPEN_FRAGMENT = 2
        private const val HANDLER_CLICK_BUTTON_ITEM = 3
        private const val HANDLER_CLICK_PROGRESS = 4
        private const val HANDLER_CLICK_DIAL_NUMBER = 5
        private const val HANDLER_CLICK_CUSTOM_LAYOUT = 6

        /**
         * Builds a dialog keyed by the setting's id. It has the setting's title, a titled bottom
         * view filled from the setting and from its behavior's text, and one neutral action with a
         * string resource, and is then shown for the fragment. The behavior must be a
         * TextSettingAction.
         */
        @JvmStatic
        @UiThread
        fun showSettingDialog(setting: TextSetting, fragment: BaseFragment) {
            val dialogBuilder = WmcDialog.builder(setting.settingId)

            dialogBuilder.setTitle(setting.getTitle())
            val titledDialogBuilder = TitledBuilder()
            titledDialogBuilder.dismissible = setting.dismissible
            titledDialogBuilder.setTitle((setting.behavior as TextSetting.TextSettingAction).getText())
            titledDialogBuilder.iconRes = setting.iconRes
            titledDialogBuilder.colorRes = setting.inputType
            titledDialogBuilder.subtitle = setting.label

            dialogBuilder.setBottomViewType(titledDialogBuilder)

            val actionDialogBuilder = DialogAction.neutral()
            actionDialogBuilder.setTitleRes(2131887037)
            dialogBuilder.addAction(actionDialogBuilder)

            // The built dialog and the fragment go to the package-level showDialog, which displays
            // it.
            unnamed.showDialog(fragment, dialogBuilder.build())
        }
    }
}

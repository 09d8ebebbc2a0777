/*
 * Models one row of a settings list. It adds direct resource ids, literal text overrides, a
 * checked flag, an availability condition and listener entries to SettingItem's name-based
 * resource fields. The display getters prefer a nonzero id and otherwise resolve the matching name
 * through the app context, so title, subtitle and icons are worked out on every call. equals and
 * hashCode use those resolved values. The copy constructor and mergeFrom move state between
 * instances, and the nested SettingBehavior supplies overridable defaults that mostly read back
 * from the setting passed in.
 */
package unnamed

import android.text.TextUtils
import androidx.annotation.AttrRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.dortatra.wcl.COMLibApp
import java.util.Objects
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.settings.SettingsManager
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl
import sg.caltevia.tpg4gvoice.utils.AppUtils

abstract class BaseSetting : SettingItem, Cloneable {

    /**
     * Compared in equals and hashCode and copied by the copy constructor; mergeFrom leaves it
     * unchanged.
     */
    @JvmField
    var visible2 = false

    /**
     * A nonzero value overrides the resTitle name in getTitle; mergeFrom fills it from the other
     * setting only while it is 0.
     */
    @JvmField
    @StringRes
    var titleRes: Int = 0

    /**
     * When 0, getSecondaryIconRes falls back to resolving resRightIcon by name.
     */
    @JvmField
    @AttrRes
    var secondaryIconRes: Int = 0

    /**
     * When 0, getIconRes falls back to resolving resIcon by name.
     */
    @JvmField
    @AttrRes
    var iconRes: Int = 0

    @JvmField
    var description: String? = null

    /**
     * SettingBehavior.getSummary prefers this text over getSubtitle whenever it is non-empty.
     */
    var summary: String? = null

    /**
     * A nonzero value overrides resSubTitle in getSubtitle.
     */
    @JvmField
    @StringRes
    var summaryRes: Int = 0

    /**
     * Checked before hintRes in SettingBehavior.getHint; with both unset the hint comes out as an
     * empty string.
     */
    var hint: String? = null

    var hintRes: Int = 0

    /**
     * Together with isEnabled decides isActive; toggleCondition rewrites it from condition.
     */
    var checked = false

    /**
     * Null means no condition: isAvailable returns true and toggleCondition sets checked to true.
     */
    var condition: CheckableAction? = null

    /**
     * The default is an anonymous SettingBehavior that overrides nothing, so every default
     * applies.
     */
    @JvmField
    var behavior: SettingBehavior = object : SettingBehavior() {}

    @JvmField
    var locked: Boolean = false

    var presenter: ActionDispatcher? = null

    /**
     * The copy constructor shares the same set object rather than copying it, so adding to one
     * adds to both. mergeFrom adopts the other set only while this one is empty.
     */
    var listeners: MutableSet<FragmentEntry> = HashSet()

    /**
     * Copies the SettingItem fields and every BaseSetting field. Object references such as
     * listeners, condition, presenter and behavior are shared, not cloned.
     */
    constructor(other: BaseSetting) : super(
            other.type,
            other.settingId,
            other.networkId,
            other.resTitle,
            other.resSubTitle,
            other.resIcon,
            other.resRightIcon,
            other.defaultOption,
            other.isEnabled,
            other.isVisible) {
        listeners = other.listeners
        visible2 = other.visible2
        titleRes = other.titleRes
        summaryRes = other.summaryRes
        iconRes = other.iconRes
        secondaryIconRes = other.secondaryIconRes
        description = other.description
        summary = other.summary
        hintRes = other.hintRes
        hint = other.hint
        checked = other.checked
        condition = other.condition
        presenter = other.presenter
        behavior = other.behavior
        locked = other.locked
    }

    /**
     * Takes only the SettingItem fields, so all BaseSetting fields keep their defaults; for
     * example, titleRes stays 0 and getTitle resolves resTitle.
     */
    constructor(item: SettingItem) : super(
            item.type,
            item.settingId,
            item.networkId,
            item.resTitle,
            item.resSubTitle,
            item.resIcon,
            item.resRightIcon,
            item.defaultOption,
            item.isEnabled,
            item.isVisible)

    /**
     * Starts with enabled true and visible false, with empty names, network id and default option,
     * so getTitle and getSubtitle skip the resource lookup.
     */
    constructor(type: SettingsItemType, settingId: String) : super(type, settingId, "", "", "", "", "", "", true, false)

    @Throws(CloneNotSupportedException::class)
    override fun clone(): Any {
        // Returns whatever the subclass copy() builds; Object.clone is not called.
        return copy()
    }

    /**
     * Compares resolved title, subtitle and icon ids rather than the raw names, so every call
     * looks up resources through the app context. TextUtils.equals treats two nulls as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other !is BaseSetting) {
            return false
        }
        val that = other
        return isEnabled == that.isEnabled &&
                checked == that.checked &&
                condition == that.condition &&
                getTitle().contentEquals(that.getTitle()) &&
                getSubtitle().contentEquals(that.getSubtitle()) &&
                hintRes == that.hintRes &&
                getIconRes() == that.getIconRes() &&
                getSecondaryIconRes() == that.getSecondaryIconRes() &&
                locked == that.locked &&
                visible2 == that.visible2 &&
                TextUtils.equals(settingId, that.settingId) &&
                TextUtils.equals(networkId, that.networkId) &&
                TextUtils.equals(description, that.description) &&
                TextUtils.equals(summary, that.summary) &&
                TextUtils.equals(hint, that.hint)
    }

    /**
     * Hashes the same fifteen values that equals compares, so equal settings hash alike.
     */
    override fun hashCode(): Int {
        return Objects.hash(
                settingId,
                networkId,
                getTitle(),
                getSubtitle(),
                hintRes,
                getIconRes(),
                getSecondaryIconRes(),
                description,
                summary,
                hint,
                isEnabled,
                checked,
                condition,
                locked,
                visible2)
    }

    /**
     * Always takes the four resource names and isEnabled from other. Each remaining field here is
     * filled only while this one is empty or 0: titleRes 0 with other.titleRes 7 gives 7, but
     * titleRes 3 stays 3. checked, condition, presenter, behavior, locked and visible2 are left
     * alone.
     */
    open fun mergeFrom(other: BaseSetting) {
        resTitle = other.resTitle
        resSubTitle = other.resSubTitle
        resIcon = other.resIcon
        resRightIcon = other.resRightIcon
        isEnabled = other.isEnabled

        if (listeners.isEmpty()) {
            listeners = other.listeners
        }
        if (settingId.isEmpty()) {
            settingId = other.settingId
        }
        if (networkId.isEmpty()) {
            networkId = other.networkId
        }
        if (titleRes == 0) {
            this.titleRes = other.titleRes
        }
        if (summaryRes == 0) {
            this.summaryRes = other.summaryRes
        }
        if (iconRes == 0) {
            iconRes = other.iconRes
        }
        if (secondaryIconRes == 0) {
            secondaryIconRes = other.secondaryIconRes
        }
        if (hintRes == 0) {
            hintRes = other.hintRes
        }
        if (TextUtils.isEmpty(description)) {
            this.description = other.description
        }
        if (TextUtils.isEmpty(summary)) {
            this.summary = other.summary
        }
        if (TextUtils.isEmpty(hint)) {
            this.hint = other.hint
        }
    }

    open fun getDescription(): String? {
        return description
    }

    /**
     * A nonzero titleRes wins; otherwise resTitle is looked up by name.
     */
    open fun getTitle(): String {
        return if (titleRes == 0) {
            resolveString(resTitle)
        } else {
            COMLibApp.getContext().getString(titleRes)
        }
    }

    /**
     * Maps the attribute id through AttributeManager; with secondaryIconRes 0 and an empty
     * resRightIcon the result is 0.
     */
    @DrawableRes
    open fun getSecondaryIconRes(): Int {
        return if (secondaryIconRes == 0)
            resolveIconRes(resRightIcon)
        else
            AttributeManager.INSTANCE.getResourceId(secondaryIconRes)
    }

    @DrawableRes
    open fun getIconRes(): Int {
        return if (iconRes == 0)
            resolveIconRes(resIcon)
        else
            AttributeManager.INSTANCE.getResourceId(iconRes)
    }

    /**
     * Same precedence as getTitle: summaryRes first, then resSubTitle by name.
     */
    open fun getSubtitle(): String {
        return if (summaryRes == 0) {
            resolveString(resSubTitle)
        } else {
            COMLibApp.getContext().getString(summaryRes)
        }
    }

    /**
     * Available while the availability condition holds, or always when there is none.
     */
    open fun isAvailable(): Boolean {
        return condition?.isAvailable() ?: true
    }

    /**
     * Needs both flags, so a checked but disabled setting is not active.
     */
    open fun isActive(): Boolean {
        return isEnabled && checked
    }

    /**
     * An empty name is returned as is without a lookup; otherwise AppUtils turns the name into an
     * id that is read from the app context.
     */
    fun resolveString(resName: String): String {
        if (resName.isEmpty()) {
            return resName
        }
        return COMLibApp.getContext().getString(AppUtils.getResourceIdByName(resName))
    }

    /**
     * Finds the name among the R.attr fields, then maps that attribute through AttributeManager.
     * An empty name returns 0, the value the getters treat as unset.
     */
    @DrawableRes
    fun resolveIconRes(resName: String): Int {
        if (resName.isEmpty()) {
            return 0
        }

        return AttributeManager.INSTANCE.getResourceId(AppUtils.getResourceIdFromClass(R.attr::class.java, resName))
    }

    /**
     * Passes the fragment, which may be null, to each entry's attachTo; HashSet gives no fixed
     * order.
     */
    open fun notifyListeners(fragment: Fragment?) {
        for (entry in listeners) {
            entry.attachTo(fragment)
        }
    }

    override fun toString(): String {
        return StringBuilder()
                .append("Type=")
                .append(type)
                .append(", ID=").append(settingId)
                .toString()
    }

    /**
     * Sets checked to the condition's availability, or to true without a condition, and reports
     * whether checked changed. For example, checked true with an unavailable condition sets false
     * and returns true; a second call returns false.
     */
    fun toggleCondition(): Boolean {
        val hasChanged = checked
        var enabled = true
        if (condition != null) {
            enabled = condition!!.isAvailable()
        }
        checked = enabled
        return hasChanged != enabled
    }

    abstract fun copy(): BaseSetting

    abstract fun getBehavior(): SettingBehavior

    /**
     * Hooks and display rules for one row; every method has a default, so subclasses override only
     * what differs.
     */
    abstract class SettingBehavior {

        open fun getPriority(fragment: Fragment?): Int {
            return -1
        }

        open fun getPayload(): Any? {
            return null
        }

        open fun onSelected(payload: Any) {

        }

        open fun isAvailable(): Boolean {
            return true
        }

        open fun onCheckedChanged(selected: Boolean) {

        }

        open fun onAttached(fragment: BaseFragment) {

        }

        open fun onClick() {

        }

        /**
         * Non-empty summary text wins; otherwise the resolved subtitle is used.
         */
        open fun getSummary(setting: BaseSetting): CharSequence? {
            return if (!TextUtils.isEmpty(setting.summary)) {
                setting.summary
            } else setting.getSubtitle()

        }

        /**
         * Uses the description if it is non-empty, else the title; the default ignores the
         * fragment.
         */
        open fun getDetailText(fragment: Fragment, setting: BaseSetting): CharSequence? {

            return if (!TextUtils.isEmpty(setting.getDescription())) {
                setting.getDescription()
            } else setting.getTitle()

        }

        open fun onBind(fragment: BaseFragment, adapter: RecyclerView.Adapter<*>?) {

        }

        /** Undoes onBind when the list's fragment pauses (DebugServicesFragment calls it). */
        open fun onPause() {

        }

        open fun isSticky(): Boolean {
            return false
        }

        /**
         * Whether the user may dismiss (take away) the row; a behavior whose row must stay says
         * false.
         */
        open fun isDismissable(): Boolean {
            return true
        }

        open fun isCheckable(): Boolean {
            return true
        }

        open fun isSelectable(): Boolean {
            return true
        }

        @DrawableRes
        open fun getIconRes(setting: BaseSetting): Int {
            return setting.getSecondaryIconRes()
        }

        /**
         * Order is hint text, then the hintRes string, then an empty string.
         */
        open fun getHint(setting: BaseSetting): String? {
            return if (!TextUtils.isEmpty(setting.hint)) {
                setting.hint
            } else
                if (setting.hintRes != 0)
                    COMLibApp.getContext().getString(setting.hintRes)
                else
                    ""
        }

        /**
         * Whether the app serves as the device's calls app for this setting's choices; only the
         * default call app setting (DefaultCallAppSetting) answers it, every other behavior says no.
         */
        open fun isDefaultCallApp(): Boolean {
            return false
        }

        /**
         * A TaskRunnable5 is posted to the UI thread only for a fragment that is both a
         * BaseFragment and Refreshable2. Null or any other fragment is only logged as an error.
         */
        open fun notifyStateChanged(fragment: Fragment?) {
            if (fragment is BaseFragment && fragment is Refreshable2) {
                (fragment as BaseFragment).runOnUiThread(TaskRunnable5(fragment))
            } else {
                UiLog.error("BaseSetting",
                        "notifyOnSettingStateChanged",
                        "Invalid fragment!")
            }
        }

        /**
         * Does nothing without a network id. Otherwise it asks the manager, cast to
         * SettingsManagerImpl, to sync a NetworkSettingId built from that id.
         */
        fun removeSetting(setting: BaseSetting) {
            if (TextUtils.isEmpty(setting.networkId)) {
                return
            }
            (SettingsManager.getInstance() as SettingsManagerImpl).syncSettings(NetworkSettingId(setting.networkId, null))
        }
    }


}

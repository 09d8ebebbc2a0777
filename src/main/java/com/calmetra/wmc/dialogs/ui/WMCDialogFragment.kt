/*
 * Builds and runs a configurable dialog from a WmcDialog read out of the fragment arguments, and
 * returns the user's choices to a MessageCallback3. onCreateView inflates the panel, fills in the
 * title, message, option list and action buttons, and inserts up to two typed components (text
 * input, progress, checkbox, time, date, thumbnail or rating) into the message container. onResume
 * and onPause attach and detach the text watcher and rating listener. Clicks, option updates,
 * cancel and stop all go through collectResultData and sendResult, which read the component views
 * into a BundleParcel and pass it on together with the dialog id. Transient dialogs also observe
 * the parent's lifecycle and dismiss themselves when the parent pauses.
 */
package com.calmetra.wmc.dialogs.ui

import android.content.DialogInterface
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.text.TextWatcher
import android.text.format.DateFormat
import android.text.method.LinkMovementMethod
import android.text.util.Linkify
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.CheckBox
import android.widget.DatePicker
import android.widget.LinearLayout
import android.widget.TimePicker
import androidx.annotation.UiThread
import androidx.core.view.isVisible
import androidx.databinding.DataBindingUtil
import androidx.fragment.app.DialogFragment
import unnamed.getManagerForDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.calmetra.wmc.uicomponents.CustomRatingBar
import com.calmetra.wmc.uicomponents.CustomTextInputLayout
import com.calmetra.wmc.uicomponents.font.FontTextInputEditText
import java.util.Calendar
import java.util.concurrent.TimeUnit
import sg.caltevia.tpg4gvoice.AttributeManager
import unnamed.BundleParcel
import unnamed.CheckBoxBinding
import unnamed.CompatUtils
import unnamed.DateViewType
import unnamed.DatePickerBinding
import unnamed.DialogAction
import unnamed.DialogCheckboxViewType
import unnamed.DialogEnableListener
import unnamed.DialogInputViewType
import unnamed.DialogOption
import unnamed.DialogTextWatcher
import unnamed.WmcDialogThumbnailBinding
import unnamed.InputLayoutBinding
import unnamed.DialogLoggerHolder
import unnamed.MessageCallback3
import unnamed.OptionListAdapter
import unnamed.PanelLayoutBinding
import unnamed.ProgressFontBinding
import unnamed.RatingChangeListener
import unnamed.R
import unnamed.RatingBarBinding
import unnamed.RatingItemBinding
import unnamed.AttributeResolverHolder
import unnamed.ThumbnailViewType
import unnamed.TimePickerBinding
import unnamed.TypedParcelable
import unnamed.UiThreadListener
import unnamed.WmcDialog
import unnamed.WmcDialogProgressViewType
import unnamed.RatingViewType
import unnamed.inflateDataBinding
import unnamed.resolveStringOrResId
import unnamed.hasText

/**
 * Dialog built from the WmcDialog passed in its arguments. Results go to the target fragment or,
 * failing that, to the activity, which must implement MessageCallback3. Transient dialogs also
 * watch the parent's lifecycle while resumed.
 */
class WMCDialogFragment : DialogFragment(), UiThreadListener, DefaultLifecycleObserver {

    /**
     * Set only in onCreateView. onPause, onResume, onStop, onCancel and the result methods all
     * read it, so they rely on the view having been created first.
     */
    private lateinit var wmcDialog: WmcDialog
    lateinit var binding: PanelLayoutBinding

    /**
     * Becomes true after the first result is sent or after dismiss(). From then on sendResult no
     * longer calls dismissDialogInternal, so that call happens at most once per instance.
     */
    private var resultRegistered: Boolean = false

    /**
     * Created in addViewTypeComponent only for type 1 (text input). attachTextWatcher and
     * detachTextWatcher check the same type, so this lateinit is never read before it is set.
     */
    private lateinit var textWatcher: TextWatcher
    /**
     * Created only for type 7 when positiveActionStateDependingOnRating is set.
     * attachRatingListener and detachRatingListener test both conditions, so this lateinit is
     * never read before it is set.
     */
    private lateinit var ratingEventsListener: RatingChangeListener

    companion object {

        /**
         * Child index at which the top component is inserted into the message container. The
         * bottom component uses index 2.
         */
        private const val DEFAULT_VALUE = 0

        /**
         * A dialog fragment showing the given dialog (read back in onCreateView).
         */
        @JvmStatic
        fun newInstance(wmcDialog: WmcDialog): WMCDialogFragment = WMCDialogFragment().apply {
            // This key must match the one onCreateView reads back, or onCreateView throws
            // IllegalArgumentException.
            arguments = Bundle().apply { putParcelable("com.calmetra.wmc.dialogswmc_dialog", wmcDialog) }
        }
    }

    /**
     * Shows the dialog for a fragment; the results go back to that fragment (the target).
     */
    fun show(owner: Fragment, tag: String) {
        // Request code 0. The target fragment is checked first by dialogInterface and
        // parentLifecycle, so results and lifecycle observation go to this owner.
        setTargetFragment(owner, 0)
        // The cast throws ClassCastException if the owner fragment does not implement
        // MessageCallback3.
        show(getManagerForDialog(owner as MessageCallback3), tag)
    }

    /**
     * Shows the dialog for an activity; the results go back to that activity.
     */
    fun show(owner: AppCompatActivity, tag: String) {
        // No target is set on this path, so dialogInterface falls back to the activity, which must
        // implement MessageCallback3 or sending a result throws.
        show(owner.supportFragmentManager, tag)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // A missing argument fails fast here, before anything is inflated.
        wmcDialog = arguments?.getParcelable<WmcDialog>("com.calmetra.wmc.dialogswmc_dialog") ?: throw IllegalArgumentException("No WMCDialog instance was found")

        binding = DataBindingUtil.inflate(inflater, R.layout.wmc_dialog, container, false)
        // Touch-outside cancelling is allowed only if the dialog is also cancelable. For example,
        // isCancelable=false with isCancelableOnTouchOutside=true gives false.
        isCancelable = wmcDialog.isCancelable
        requireDialog().setCanceledOnTouchOutside(wmcDialog.isCancelable && wmcDialog.isCancelableOnTouchOutside)

        // Window.requestFeature throws if content has already been added to the window. It runs
        // here, while the dialog's content has not yet been set.
        requireDialog().window?.run {
            requestFeature(Window.FEATURE_NO_TITLE)
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            // A transparent window background lets the inflated layout's own background show. A
            // dim amount of 0.6 darkens what lies behind the dialog.
            setDimAmount(0.6f)
        }

        // bindOptions reads wmcDialog.actions to decide on the first divider, and setDialogActions
        // hides the whole button row when there are no actions.
        bindTitle()
        bindMessage()
        bindOptions()
        setDialogActions()
        // The top component goes in at index 0 and the bottom one at index 2. A null view type
        // returns without adding anything.
        addViewTypeComponent(wmcDialog.topViewType, DEFAULT_VALUE)
        addViewTypeComponent(wmcDialog.bottomViewType, 2)

        return binding.root
    }

    override fun onDestroy() {
        super<DialogFragment>.onDestroy()

        // The binding may be uninitialized if onCreateView never ran or threw before inflating.
        // Without this guard, reading it would throw UninitializedPropertyAccessException.
        if (::binding.isInitialized.not()) {
            return
        }

        // The ClickDispatcher listeners and the OptionListAdapter hold references to this
        // fragment. Clearing them drops those references from the views.
        binding.run {
            wmcDialogActionPositive.setOnClickListener(null)
            wmcDialogActionNegative.setOnClickListener(null)
            wmcDialogActionNeutral.setOnClickListener(null)
            wmcDialogActionDestructive.setOnClickListener(null)
            lvList.adapter = null
        }
    }

    override fun onPause() {
        super<DialogFragment>.onPause()

        // This mirrors onResume, so each resume adds a listener exactly once and each pause
        // removes it.
        detachTextWatcher(wmcDialog.topViewType)
        detachTextWatcher(wmcDialog.bottomViewType)

        detachRatingListener(wmcDialog.topViewType)
        detachRatingListener(wmcDialog.bottomViewType)

        // Registration lasts only from onResume to onPause, so onPause(owner) can fire only while
        // this dialog is resumed.
        if (wmcDialog.isTransient) {
            parentLifecycle.removeObserver(this)
        }
    }

    override fun onResume() {
        super<DialogFragment>.onResume()

        // When this check on the dialog id is true, the dialog is dismissed straight away, and
        // nothing below runs for this resume.
        if (unnamed.isDialogShowable(dialogId)) {
            unnamed.dismissDialogInternal(dialogInterface, dialogId)
            return
        }

        // Each helper returns early unless the component has the matching type, so a dialog
        // without inputs or ratings skips all of these.
        attachTextWatcher(wmcDialog.topViewType)
        attachTextWatcher(wmcDialog.bottomViewType)

        // Focus is requested again on each resume, for the same input that addViewTypeComponent
        // focused at creation.
        requestInputFocus(wmcDialog.topViewType)
        requestInputFocus(wmcDialog.bottomViewType)

        attachRatingListener(wmcDialog.topViewType)
        attachRatingListener(wmcDialog.bottomViewType)

        // From here until onPause, onCancel or onStop, a pause of the parent lifecycle triggers
        // onPause(owner).
        if (wmcDialog.isTransient) {
            parentLifecycle.addObserver(this)
        }
    }

    override fun onStop() {
        // The observer is removed before the result is sent, so a dismissed dialog no longer
        // reacts to the parent's lifecycle.
        if (wmcDialog.isTransient) {
            parentLifecycle.removeObserver(this)
        }

        // The DISMISS result is sent only when the dialog is no longer showing. If the fragment
        // stops while the dialog is still visible, sendResult just logs and returns.
        val isDismiss = !requireDialog().isShowing

        // The getters for dialogId and dialogInterface are evaluated inside sendResult. They throw
        // if no target fragment or activity implements MessageCallback3.
        sendResult("com.calmetra.wmc.dialogs.WMCDialog.DISMISS", isDismiss, wmcDialog.dismissData)
        super<DialogFragment>.onStop()
    }

    /**
     * Sends a result back to the [MessageCallback3]
     *
     * @param dialogActionId Dialog action identifier
     * @param sendResult Indicates whether we should send the result or not
     * @param bundleParcel [BundleParcel] that contains all the result data
     */
    @UiThread
    fun sendResult(dialogActionId: String, sendResult: Boolean = true, bundleParcel: BundleParcel = BundleParcel(Bundle())) {
        // Both values are read up front, so the getter for dialogInterface throws here, before
        // logging, if no callback is available.
        val dialogId = dialogId
        val dialogInterface = dialogInterface

        // Every call is logged, including calls where sendResult is false and nothing is
        // delivered.
        DialogLoggerHolder.instance.logInfo("WMCDialogFragment", "sendResult", "DialogId: $dialogId | ActionId: $dialogActionId | data: $bundleParcel")

        // When false, nothing is delivered and resultRegistered stays as it was.
        if (sendResult.not()) {
            return
        }

        // Only the first delivered result triggers dismissDialogInternal. A click has already
        // called dismiss(), which sets the flag, so this branch runs only for results that did not
        // come through dismiss().
        if (resultRegistered.not()) {
            unnamed.dismissDialogInternal(dialogInterface, dialogId)
            resultRegistered = true
        }

        // Delivered on every call that got past the sendResult check, even when an earlier result
        // has already been registered.
        dialogInterface.onSessionUpdate(dialogId, dialogActionId, bundleParcel)
    }

    /**
     * Collects the view result information and adds it to the given [BundleParcel]
     *
     * @param bundleParcel [BundleParcel] that will hold all the view result data
     * @param typedParcelable Current [TypedParcelable]
     * @param isTopView Indicates whether we are dealing with the top typed parcelable or not
     */
    private fun collectViewResult(bundleParcel: BundleParcel, typedParcelable: TypedParcelable?, isTopView: Boolean) {
        // The integer type selects which view to read. A null type parcelable or an unlisted type
        // adds nothing.
        when (typedParcelable?.type) {
            1 -> {
                val textInput = binding.root.findViewById<CustomTextInputLayout>(R.id.text_input)
                // Top components write under the key with the ".TOP" suffix, and bottom components
                // under the key without it.
                val key = if (isTopView) "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT.TOP" else "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_TYPED_TEXT"
                bundleParcel.putSerializable(key, textInput.text.toString())
            }
            3 -> {
                val checkBox = binding.root.findViewById<CheckBox>(R.id.cb_selection)
                val key = if (isTopView) "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED.TOP" else "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_IS_CHECKED"
                bundleParcel.putSerializable(key, checkBox.isChecked)
            }
            4 -> {
                val timePicker = binding.root.findViewById<TimePicker>(R.id.tp_time_picker)
                // API 23 added hour and minute. Older releases expose only currentHour and
                // currentMinute, which return boxed Integers.
                val hour = if (CompatUtils.isSdkAtLeast(23)) timePicker.hour.toLong() else timePicker.currentHour.toLong()
                val minute = if (CompatUtils.isSdkAtLeast(23)) timePicker.minute.toLong() else timePicker.currentMinute.toLong()
                val key = if (isTopView) "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME.TOP" else "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME"
                // The time of day is stored as milliseconds since midnight. For example, 14:30
                // gives 14*3,600,000 + 30*60,000 = 52,200,000.
                bundleParcel.putSerializable(key, TimeUnit.HOURS.toMillis(hour) + TimeUnit.MINUTES.toMillis(minute))
            }
            7 -> {
                val ratingBar = binding.root.findViewById<CustomRatingBar>(R.id.rb_rating)
                val key = if (isTopView) "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_RATING_VALUE.TOP" else "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_RATING_VALUE"
                bundleParcel.putSerializable(key, ratingBar.rating)
            }
            5 -> {
                val datePicker = binding.root.findViewById<DatePicker>(R.id.dp_date_picker)
                // Uses the same SELECTED_TIME keys as the time picker, so the date and time values
                // of the same position share one key.
                val key = if (isTopView) "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME.TOP" else "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME"
                // Midnight of the picked day in the default time zone. DatePicker.month is
                // zero-based, as Calendar expects, so it is passed through unchanged.
                val selectedCalendar = Calendar.getInstance().apply {
                    set(datePicker.year, datePicker.month, datePicker.dayOfMonth, 0, 0)
                    set(Calendar.SECOND, 0)
                    set(Calendar.MILLISECOND, 0)
                }
                bundleParcel.putSerializable(key, selectedCalendar.timeInMillis)
            }
        }
    }

    /**
     * Collects the result data that will be sent to the [MessageCallback3]
     *
     * @param dialogActionId Id of the action performed by the user
     * @param bundleParcel [BundleParcel] with the data to be included in the action
     *
     * @return [BundleParcel] with the result data
     */
    @UiThread
    fun collectResultData(dialogActionId: String, bundleParcel: BundleParcel): BundleParcel {
        // Cancel and dismiss results carry only the bundle they were given, without any view
        // values.
        val isDimissOrCancel = dialogActionId == "com.calmetra.wmc.dialogs.WMCDialog.CANCEL" || dialogActionId == "com.calmetra.wmc.dialogs.WMCDialog.DISMISS"

        if (isDimissOrCancel) {
            return bundleParcel
        }

        // If any option has a checkbox, the options list is non-empty, so bindOptions has already
        // set an OptionListAdapter and this cast holds.
        if (wmcDialog.options.any { it.hasCheckbox }) {
            // The data of every checked option is collected. If none are checked, an empty list is
            // still stored under the key.
            val adapter = binding.lvList.adapter as OptionListAdapter
            val checkedOptions = adapter.actions
                .filter { dialogOption -> dialogOption.isChecked }
                .map { dialogOption -> dialogOption.data }

            bundleParcel.putParcelableList("com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_CHECKED_OPTIONS_DATA", checkedOptions)
        }

        // Both components write into the same bundle that was passed in, so the returned object is
        // the argument itself with the values added.
        collectViewResult(bundleParcel, wmcDialog.topViewType, true)
        collectViewResult(bundleParcel, wmcDialog.bottomViewType, false)

        return bundleParcel
    }

    /***
     * Returns the fragment's inflater themed for the date and time pickers on API 26 and above,
     * or the given inflater otherwise
     *
     * @param layoutInflater Current [LayoutInflater] instance
     */
    @UiThread
    private fun createThemedInflater(layoutInflater: LayoutInflater): LayoutInflater {
        // Only API 26 and above get the themed inflater. On older releases the date and time
        // pickers inflate with the given inflater.
        if (CompatUtils.isSdkAtLeast(26)) {
            // The theme comes from the wmcDialogDatePickerTheme attribute and is wrapped around
            // the fragment context. The fragment's own inflater is then cloned with it, rather
            // than the parameter.
            val context = ContextThemeWrapper(context, (AttributeResolverHolder.instance as AttributeManager).getResourceId(R.attr.wmcDialogDatePickerTheme))
            return this.layoutInflater.cloneInContext(context)
        }
        return layoutInflater
    }

    /***
     * Inflates the component of the given [TypedParcelable] and adds it to the message container
     *
     * @param typedParcelable [TypedParcelable] instance to be added to the view
     * @param nextViewId Index at which the component is added to the message container
     */
    @UiThread
    private fun addViewTypeComponent(typedParcelable: TypedParcelable?, nextViewId: Int) {
        // A null view type returns without doing anything. An unknown type falls through to the
        // exception at the end of this when.
        when (typedParcelable?.type ?: return) {
            1 -> {
                val inputType = typedParcelable as DialogInputViewType
                val inputBinding = binding.wmcDialogMessageContainer.inflateDataBinding<InputLayoutBinding>(R.layout.wmc_dialog_input)
                // This watcher is stored so onResume and onPause can attach and detach it. It is
                // not added to the field here.
                textWatcher = DialogTextWatcher(inputType, this@WMCDialogFragment)
                // Keeps the soft keyboard open while the dialog has a text input.
                requireDialog().window?.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE)
                inputBinding.textInputEdit.requestFocus()
                inputBinding.textInput.run {
                    // A maxLength of 0 or less means no length filter. For example, 20 limits
                    // input to 20 characters.
                    if (inputType.maxLength > 0) {
                        filters = arrayOf<InputFilter>(InputFilter.LengthFilter(inputType.maxLength))
                    }
                    // The default is phone input for numbers, otherwise text with sentence
                    // capitalization. A positive inputTypes value below replaces either choice.
                    this.inputType = if (inputType.isNumberInput) InputType.TYPE_CLASS_PHONE else InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_CAP_SENTENCES
                    inputType.inputTypes.takeIf { it > 0 }?.let { this.inputType = it }
                    hint = inputType.messageHint.resolveStringOrResId(context)
                    setText(inputType.message.resolveStringOrResId(context))
                    // The positive button starts disabled when the initial message has no text.
                    // The stored DialogTextWatcher is then attached in onResume.
                    if (inputType.isPositiveActionStateDependingOnText) {
                        binding.wmcDialogActionPositive.isEnabled = inputType.message.hasText()
                    }
                    // Selects from 0 to the length of the raw message value, so any prefilled text
                    // is highlighted and typing replaces it.
                    setSelection(0, inputType.message.length)
                    //If we have text on the top of the edittext, let's add some space
                    if (wmcDialog.message.isNotEmpty()) {
                        // The extra top padding applies only when the dialog also has a message
                        // above the input.
                        val top = resources.getDimensionPixelSize(R.dimen.margin_medium)
                        setPadding(paddingLeft, paddingTop + top, paddingRight, paddingBottom)
                    }
                }
                binding.wmcDialogMessageContainer.addView(inputBinding.root, nextViewId)
            }
            2 -> {
                val progressType = typedParcelable as WmcDialogProgressViewType
                val progressBinding = binding.wmcDialogMessageContainer.inflateDataBinding<ProgressFontBinding>(R.layout.wmc_dialog_progress)
                // context!! throws if the fragment is not attached. Here it is always called from
                // onCreateView.
                progressBinding.fontText.text = progressType.message.resolveStringOrResId(context!!)
                binding.wmcDialogMessageContainer.addView(progressBinding.root, nextViewId)

                // The dividers are hidden only when the title, message and actions are all empty,
                // leaving the progress view on its own.
                if (wmcDialog.title.isEmpty() && wmcDialog.message.isEmpty()) {
                    if (wmcDialog.actions.isEmpty()) {
                        binding.vBottomHorizontalDivider.visibility = View.GONE
                        binding.vFirstHorizontalDivider.visibility = View.GONE
                    }
                }
            }
            3 -> {
                val checkBoxType = typedParcelable as DialogCheckboxViewType
                val progressBinding = binding.wmcDialogMessageContainer.inflateDataBinding<CheckBoxBinding>(R.layout.wmc_dialog_checkbox)
                progressBinding.checkBox.text = checkBoxType.message.resolveStringOrResId(context!!)
                progressBinding.checkBox.isChecked = checkBoxType.isChecked
                binding.wmcDialogMessageContainer.addView(progressBinding.root, nextViewId)
            }
            4 -> {
                // The time picker follows the device's 12 or 24 hour setting.
                val timeBinding = binding.wmcDialogMessageContainer.inflateDataBinding<TimePickerBinding>(R.layout.wmc_dialog_time_picker, createThemedInflater(LayoutInflater.from(context)))
                timeBinding.timePicker.setIs24HourView(DateFormat.is24HourFormat(context))
                binding.wmcDialogMessageContainer.addView(timeBinding.root, nextViewId)
            }
            5 -> {
                val dateType = typedParcelable as DateViewType
                val dateBinding = binding.wmcDialogMessageContainer.inflateDataBinding<DatePickerBinding>(R.layout.wmc_dialog_date_picker, createThemedInflater(LayoutInflater.from(context)))
                // minDate is set before init, so the picker clamps to minCalendar any initial date
                // that comes before it.
                dateBinding.datePicker.minDate = dateType.minCalendar.timeInMillis
                dateType.initCalendar.run {
                    // A null listener is passed, so picker changes are read only when
                    // collectViewResult runs.
                    dateBinding.datePicker.init(get(Calendar.YEAR), get(Calendar.MONTH), get(Calendar.DAY_OF_MONTH), null)
                }
                binding.wmcDialogMessageContainer.addView(dateBinding.root, nextViewId)
            }
            6 -> {
                val thumbnailType = typedParcelable as ThumbnailViewType
                val thumbnailBinding = binding.wmcDialogMessageContainer.inflateDataBinding<WmcDialogThumbnailBinding>(R.layout.wmc_dialog_thumbnail)
                thumbnailBinding.label.text = thumbnailType.title.resolveStringOrResId(context!!)
                thumbnailBinding.icon.setImageBitmap(thumbnailType.image)
                binding.wmcDialogMessageContainer.addView(thumbnailBinding.root, nextViewId)
            }
            7 -> {
                val ratingViewType = typedParcelable as RatingViewType
                // A wifiSignalLevel of -1 or lower selects the plain rating layout. Any other
                // value selects the layout with a signal icon.
                if (ratingViewType.wifiSignalLevel > -1) {
                    val ratingBinding = binding.wmcDialogMessageContainer.inflateDataBinding<RatingItemBinding>(R.layout.wmc_dialog_signal_rating_view)
                    if (ratingViewType.positiveActionStateDependingOnRating) {
                        ratingEventsListener = DialogEnableListener(this)
                        // The positive button starts enabled only for a rating above 0. The
                        // listener created above is attached in onResume.
                        binding.wmcDialogActionPositive.isEnabled = ratingViewType.rating > 0
                    }
                    ratingBinding.ratingBar.rating = ratingViewType.rating
                    ratingBinding.ratingBar.isVisible = ratingViewType.ratingVisible

                    // Level 3 selects the medium drawable and 4 the high one. Any other level of 0
                    // or more, such as 0, 1, 2 or 5, falls back to the low drawable.
                    ratingBinding.imageView.setImageResource(
                        when (ratingViewType.wifiSignalLevel) {
                            3 -> (AttributeResolverHolder.instance as AttributeManager).getResourceId(R.attr.wmcDialogRatingWifiSignalMediumDrawable)
                            4 -> (AttributeResolverHolder.instance as AttributeManager).getResourceId(R.attr.wmcDialogRatingWifiSignalHighDrawable)
                            else -> (AttributeResolverHolder.instance as AttributeManager).getResourceId(R.attr.wmcDialogRatingWifiSignalLowDrawable)
                        }
                    )

                    (binding.ctvTitle.layoutParams as LinearLayout.LayoutParams).bottomMargin = resources.getDimensionPixelSize(R.dimen.wmc_dialog_rating_override_title_margin_bottom)

                    // Only the signal variant shrinks the title's bottom margin. The plain variant
                    // leaves the title layout unchanged.
                    binding.wmcDialogMessageContainer.addView(ratingBinding.root, nextViewId)
                } else {
                    val ratingBinding = binding.wmcDialogMessageContainer.inflateDataBinding<RatingBarBinding>(R.layout.wmc_dialog_rating_view)
                    if (ratingViewType.positiveActionStateDependingOnRating) {
                        ratingEventsListener = DialogEnableListener(this)
                        binding.wmcDialogActionPositive.isEnabled = ratingViewType.rating > 0
                    }
                    ratingBinding.ratingBar.rating = ratingViewType.rating
                    binding.wmcDialogMessageContainer.addView(ratingBinding.root, nextViewId)
                }
            }
            else -> throw IllegalArgumentException("setDialogViewTypeComponents. Unsupported view type")
        }
    }

    /***
     * Sets the dialog actions for each available button
     */
    @UiThread
    private fun setDialogActions() {
        // With no actions the whole button row is hidden, and no click listeners are set.
        if (wmcDialog.actions.isEmpty()) {
            binding.llContainer.visibility = View.GONE
            return
        }

        binding.run {
            // Three or four actions stack vertically. One or two sit side by side.
            llContainer.orientation = if (wmcDialog.actions.size > 2) LinearLayout.VERTICAL else LinearLayout.HORIZONTAL
            llContainer.visibility = View.VISIBLE

            wmcDialog.actions.forEach { action ->
                val actionButton = when (action.id) {
                    "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" -> wmcDialogActionPositive
                    "com.calmetra.wmc.dialogs.WMCDialog.NEGATIVE" -> wmcDialogActionNegative
                    "com.calmetra.wmc.dialogs.WMCDialog.NEUTRAL" -> wmcDialogActionNeutral
                    "com.calmetra.wmc.dialogs.WMCDialog.DESTRUCTIVE" -> wmcDialogActionDestructive
                    else -> throw IllegalArgumentException("setDialogActions. Unsupported action id: ${action.id}")
                }
                actionButton.run {
                    visibility = View.VISIBLE
                    text = action.title.resolveStringOrResId(context)
                    // Each visible button gets its own ClickDispatcher. Buttons whose id is not
                    // among the actions keep the visibility the layout gives them.
                    setOnClickListener(ClickDispatcher(this@WMCDialogFragment, action))
                }
            }
        }
    }

    /***
     * Sets the dialog title with the given wmcDialog title value
     */
    @UiThread
    private fun bindTitle() {
        binding.ctvTitle.run {
            text = wmcDialog.title.resolveStringOrResId(context)
            // The text is set even when empty, but the view is shown only when the title is
            // non-empty.
            visibility = if (wmcDialog.title.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /***
     * Sets the dialog message with the given wmcDialog message value
     */
    @UiThread
    private fun bindMessage() {
        // The separator appears only when there is a message but no title.
        binding.vDividerSeparatorMessage.visibility = if (wmcDialog.title.isEmpty() && wmcDialog.message.isNotEmpty()) View.VISIBLE else View.GONE

        binding.ctvLabel.run {
            // With auto web linking on, URLs in the message become clickable through
            // LinkMovementMethod.
            if (wmcDialog.isMessageAutoWebLinkEnabled) {
                movementMethod = LinkMovementMethod.getInstance()
                autoLinkMask = Linkify.WEB_URLS
            }
            text = wmcDialog.message.resolveStringOrResId(context)
            visibility = if (wmcDialog.message.isNotEmpty()) View.VISIBLE else View.GONE
        }
    }

    /***
     * Dispatch a click listener event with the given dialog action
     */
    private class ClickDispatcher(private val dialogFragment: WMCDialogFragment, private val action: DialogAction) : View.OnClickListener {

        /**
         * dismiss() runs first and sets resultRegistered, so the sendResult call below skips
         * dismissDialogInternal. collectResultData still reads the component views, which are not
         * yet destroyed at this point.
         */
        override fun onClick(view: View?) {
            dialogFragment.dismiss()
            dialogFragment.sendResult(action.id, bundleParcel = dialogFragment.collectResultData(action.id, action.data))
        }
    }

    /**
     * Called with a DialogOption. The option's id becomes the action id and its data the result
     * bundle.
     */
    @UiThread
    override fun onUpdate(option: DialogOption) {
        val dialogActionId = option.id
        val bundleParcel = option.data
        // The return value is not needed here, because collectResultData adds the view values into
        // the same option bundle before returning it.
        collectResultData(dialogActionId, bundleParcel)
        sendResult(dialogActionId, bundleParcel = bundleParcel)
    }

    /***
     * Set the dialog list values, or hides the list if no values were provided
     */
    @UiThread
    private fun bindOptions() {
        binding.lvList.run {
            // An empty list hides the ListView and leaves the adapter unset, so collectResultData
            // must not cast the adapter in that case.
            if (wmcDialog.options.isEmpty()) {
                visibility = View.GONE
            } else {
                // Blocking focus in the content container stops child views from taking focus away
                // from the list rows.
                binding.contentContainer.descendantFocusability = ViewGroup.FOCUS_BLOCK_DESCENDANTS
                visibility = View.VISIBLE
                adapter = OptionListAdapter(this@WMCDialogFragment, wmcDialog.options)
                // The first divider is shown only for a list with no action buttons.
                binding.vFirstHorizontalDivider.visibility = if (wmcDialog.actions.isEmpty()) View.VISIBLE else View.GONE
            }
        }
    }

    /**
     * Read only when the dialog is transient, to add or remove this fragment as an observer of the
     * parent's lifecycle.
     */
    @get:UiThread
    private val parentLifecycle: Lifecycle
        get() = when {
            // A target fragment takes precedence. The activity's lifecycle is used only if it
            // implements MessageCallback3. Otherwise this throws.
            targetFragment != null -> targetFragment!!.lifecycle
            activity is MessageCallback3 -> activity!!.lifecycle
            else -> throw java.lang.IllegalArgumentException("getParentLifecycle. Parent instance is not valid")
        }

    /**
     * The MessageCallback3 that receives every result. It is evaluated again on each access, so it
     * follows the current target fragment or activity.
     */
    @get:UiThread
    private val dialogInterface: MessageCallback3
        get() = when {
            // The target fragment is used only if it implements MessageCallback3. Otherwise it
            // falls back to the activity, and throws if neither qualifies.
            targetFragment is MessageCallback3 -> targetFragment as MessageCallback3
            activity is MessageCallback3 -> activity as MessageCallback3
            else -> throw IllegalArgumentException("getDialogInterface. No instance of dialog interface was found")
        }

    /**
     * The id from the WmcDialog that is sent with each result and used for dismissDialogInternal.
     */
    @get:UiThread
    private val dialogId: String
        get() = wmcDialog.id

    /**
     * Reads the edit text inside the first view with id text_input. editText can be null, in which
     * case nothing is removed.
     */
    private fun detachTextWatcher(typedParcelable: TypedParcelable?) {
        if (typedParcelable?.type != 1) {
            return
        }

        binding.root
            .findViewById<CustomTextInputLayout>(R.id.text_input)
            .editText
            ?.removeTextChangedListener(textWatcher)
    }

    /**
     * Called from onResume. It pairs with detachTextWatcher in onPause, so the watcher is
     * registered at most once at a time.
     */
    private fun attachTextWatcher(typedParcelable: TypedParcelable?) {
        if (typedParcelable?.type != 1) {
            return
        }

        binding.root
            .findViewById<CustomTextInputLayout>(R.id.text_input)
            .editText
            ?.addTextChangedListener(textWatcher)
    }

    /**
     * The listener is removed only when one was created, that is, for type 7 with
     * positiveActionStateDependingOnRating set.
     */
    private fun detachRatingListener(typedParcelable: TypedParcelable?) {
        if (typedParcelable?.type != 7) {
            return
        }

        (typedParcelable as RatingViewType).run {
            if (positiveActionStateDependingOnRating) {
                binding.root.findViewById<CustomRatingBar>(R.id.rb_rating).removeListener(ratingEventsListener)
            }
        }
    }

    /**
     * Uses the same conditions as detachRatingListener, so each add in onResume is undone in
     * onPause.
     */
    private fun attachRatingListener(typedParcelable: TypedParcelable?) {
        if (typedParcelable?.type != 7) {
            return
        }

        (typedParcelable as RatingViewType).run {
            if (positiveActionStateDependingOnRating) {
                binding.root.findViewById<CustomRatingBar>(R.id.rb_rating).addListener(ratingEventsListener)
            }
        }
    }

    /**
     * The edit text is looked up by id and focused, which brings up the soft keyboard set in
     * addViewTypeComponent.
     */
    private fun requestInputFocus(typedParcelable: TypedParcelable?) {
        if (typedParcelable?.type != 1) {
            return
        }

        binding.root
            .findViewById<FontTextInputEditText>(R.id.text_input_edit)
            .requestFocus()
    }

    /**
     * Called when the user cancels, by back press or by touching outside if that is allowed. The
     * observer is removed first, so the parent's pause no longer reacts.
     */
    override fun onCancel(dialog: DialogInterface) {
        if (wmcDialog.isTransient) {
            parentLifecycle.removeObserver(this)
        }

        // The CANCEL result carries cancelData unchanged, because collectResultData returns cancel
        // bundles untouched. sendResult is true by default here.
        sendResult("com.calmetra.wmc.dialogs.WMCDialog.CANCEL", bundleParcel = wmcDialog.cancelData)
        super.onCancel(dialog)
    }

    override fun dismiss() {
        super.dismiss()
        // Setting the flag after super.dismiss() stops a later sendResult from calling
        // dismissDialogInternal again.
        resultRegistered = true
    }

    /**
     * DefaultLifecycleObserver callback for the parent's lifecycle, separate from the fragment's
     * own onPause(). It is registered only for transient dialogs between onResume and onPause.
     */
    override fun onPause(owner: LifecycleOwner) {
        // When the parent pauses, the transient dialog is dismissed through dismissDialogInternal,
        // using the same callback and id as sendResult.
        unnamed.dismissDialogInternal(dialogInterface, wmcDialog.id)
    }
}

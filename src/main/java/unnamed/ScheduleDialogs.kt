/*
 * Shows the dialogs for choosing when a scheduled message is sent and turns their answers into a
 * send time. showQuickTimeOptions offers fixed delays plus a choose-other-date entry. pickedTime
 * handles each answer: it opens the date picker, then the time picker, and keeps the picked day in
 * pickedDay between those calls, so the date answer must arrive first. validateScheduleTime checks
 * a chosen time against the configured day limit and the current time; on failure it shows a
 * dialog explaining why and returns false.
 */
package unnamed

import androidx.annotation.UiThread
import com.dortatra.wcl.COMLibApp
import com.dortatra.wcl.Configuration
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import unnamed.DateTimeUtils.formatDurationWithOptions

object ScheduleDialogs {

  @JvmStatic
  @UiThread
  fun validateScheduleTime(
      fragment: BaseFragment,
      timestampMillisInFuture: Long,
      checkPast: Boolean
  ): Boolean {
    val now = System.currentTimeMillis()
    // The limit is a number of days in milliseconds: 7 days gives 604800000. A missing limit gives
    // 0.
    val daysLimit = TimeUnit.MILLISECONDS.convert(getMaxDays().toLong(), TimeUnit.DAYS)
    // A time exactly equal to max passes; only later times fail.
    val max = now + daysLimit

    // With a day limit set, times after max show the limit date in long format and return false
    // before the past check runs. Without one (0) this check is skipped.
    if (daysLimit > 0 && timestampMillisInFuture > max) {
      // The dialog names the last allowed moment, max, not the chosen time.
      val unixTimeStamp = Date(max)
      val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_DATE_LIMIT_EXCEEDED")

      builder.setTitle(R.string.chat_schedule_message_picker_title)
      builder.setMessage(
          fragment.getString(
              R.string.chat_schedule_message_limit,
              ChatUtils2.formatTimestamp(COMLibApp.getContext(), unixTimeStamp, true)
          )
      )
      val confirmAction = DialogAction.positive()
      confirmAction.setTitleRes(R.string.dialog_ok)
      builder.addAction(confirmAction)
      unnamed.showDialog(fragment, builder.build())
      return false
    }

    // The clock is read again here, so a time that has just passed fails, while a time exactly
    // equal to now passes.
    if (checkPast && System.currentTimeMillis() > timestampMillisInFuture) {
      // The message shows the current time, formatted without the long form.
      val now = Date(System.currentTimeMillis())
      val formattedNow = ChatUtils2.formatTimestamp(COMLibApp.getContext(), now, false)

      val builder = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_PAST_DATE_SELECTED")
      builder.setTitle(R.string.chat_schedule_message_picker_title)
      builder.setMessage(fragment.getString(R.string.chat_schedule_message_invalid, formattedNow))

      val confirmAction = DialogAction.positive()
      confirmAction.setTitleRes(R.string.dialog_ok)
      builder.addAction(confirmAction)

      unnamed.showDialog(fragment, builder.build())
      return false
    }

    return true
  }

  @JvmStatic
  @UiThread
  fun showDatePicker(fragment: BaseFragment) {
    val minCal = Calendar.getInstance()
    // The minimum is set one second before now, so the current moment stays selectable.
    minCal.add(Calendar.SECOND, -1)

    val dialog = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_DATE_PICKER")
    val factory = CalendarSelectorFactory()
    factory.initCalendar = Calendar.getInstance()
    factory.minCalendar = minCal
    dialog.setBottomViewType(factory)

    val confirmAction = DialogAction.positive()
    confirmAction.setTitleRes(R.string.dialog_schedule)
    dialog.addAction(confirmAction)

    val cancelAction = DialogAction.negative()
    cancelAction.setTitleRes(R.string.dialog_cancel)
    dialog.addAction(cancelAction)
    unnamed.showDialog(fragment, dialog.build())
  }

  @JvmStatic
  @UiThread
  fun showQuickTimeOptions(fragment: BaseFragment) {
    // Offers options for 30, 60 and 360 minutes; each is labeled in the shortest fitting form and
    // carries its minutes as a string.
    val richMessage = RichMessageFactory.createMessage("sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_SEND_MESSAGE_IN", R.string.chat_schedule_message_quick_title)
    "30|60|360".split("\\|".toRegex()).forEach { minutes ->
      val value = minutes.toLong()
      var confirmationMessage: String
      val h = TimeUnit.MINUTES.toHours(value)
      confirmationMessage =
          when {
            // Under an hour, 30 for example, the label uses the minutes plural.
            h == 0L -> {
              fragment.resources.getQuantityString(R.plurals.duration_minutes, value.toInt(), value.toString())
            }
            // Whole hours use the hours plural: 60 gives 1 and 360 gives 6. A mixed value such as
            // 90 would fall through to the seconds-based format with 5400.
            value - TimeUnit.HOURS.toMinutes(h) == 0L -> {
              fragment.resources.getQuantityString(R.plurals.duration_hours, h.toInt(), h.toString())
            }
            else -> {
              formatDurationWithOptions(TimeUnit.MINUTES.toSeconds(value).toInt(), true)
            }
          }

      val parcel = BundleParcel.createEmpty()
      // Saved as a string; pickedTime parses it back with toLong.
      parcel.putSerializable("sg.caltevia.tpg4gvoice.TIME_OPTION", minutes)
      richMessage.addOption(DialogOption.create().setTitle(confirmationMessage).setData(parcel))
    }

    val customAction = DialogOption.createWithId("sg.caltevia.tpg4gvoice.SCHEDULE_MESSAGE_CHOOSE_OTHER_DATE")
    customAction.setTitleRes(R.string.chat_schedule_message_choose_other_date)
    richMessage.addOption(customAction)

    unnamed.showDialog(fragment, richMessage)
  }

  @JvmStatic
  @UiThread
  fun showTimePicker(fragment: BaseFragment, timestamp: Long) {
    val data = BundleParcel.createEmpty()
    // Only the cancel action receives this timestamp in its data.
    data.putSerializable("sg.caltevia.tpg4gvoice.TIME_IN_MILLIS", timestamp)

    val picker = WmcDialog.builder("sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_TIME_PICKER")
    val factory = ProviderFactory()

    picker.setBottomViewType(factory)

    val confirmAction = DialogAction.positive()
    confirmAction.setTitleRes(R.string.dialog_schedule)
    picker.addAction(confirmAction)

    val cancelAction = DialogAction.negative()
    cancelAction.setTitleRes(R.string.dialog_cancel)
    cancelAction.setData(data)
    picker.addAction(cancelAction)

    unnamed.showDialog(fragment, picker.build())
  }

  @JvmStatic
  @UiThread
  fun showUnableToScheduleDialog(fragment: BaseFragment) {
    val dialog = ConfirmDialogFactory.create("sg.caltevia.tpg4gvoice.CHAT_SCHEDULED_MESSAGES_UNABLE_TO_SCHEDULE", R.string.chat_schedule_message_unable_to_schedule_title, R.string.chat_schedule_message_unable_to_schedule_msg)

    val okAction = DialogAction.positive()
    okAction.setTitleRes(R.string.dialog_ok)
    dialog.addAction(okAction)

    unnamed.showDialog(fragment, dialog.build())
  }

  /** The day picked in the date picker, for the time picker shown after it */
  private var pickedDay = 0L

  /**
   * The send time that an answer to these dialogs picks: a quick option (now plus its minutes), or
   * the other date (the date picker, then the time picker for that day); null while none is picked.
   */
  @JvmStatic
  @UiThread
  fun pickedTime(fragment: BaseFragment, dialogId: String, actionId: String, data: BundleParcel): Long? {
    // Bundle key under which both pickers return their selected value.
    val selected = "com.calmetra.wmc.dialogs.WMCDialog.BOTTOM_SELECTED_TIME"
    when {
      // Tested first, so choosing another date opens the date picker whatever the dialog; the call
      // then returns null.
      actionId == "sg.caltevia.tpg4gvoice.SCHEDULE_MESSAGE_CHOOSE_OTHER_DATE" -> showDatePicker(fragment)
      // Tested before the positive-action check, so any answer carrying a time option yields now
      // plus its minutes: the 60 option at time T gives T plus 3600000.
      dialogId == "sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_SEND_MESSAGE_IN" && data.containsKey("sg.caltevia.tpg4gvoice.TIME_OPTION") ->
        return System.currentTimeMillis() + TimeUnit.MINUTES.toMillis(data.getSerializable<String>("sg.caltevia.tpg4gvoice.TIME_OPTION").toLong())
      // Every remaining case needs the positive action; cancel and other actions return null and
      // leave pickedDay unchanged.
      actionId != "com.calmetra.wmc.dialogs.WMCDialog.POSITIVE" -> return null
      dialogId == "sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_DATE_PICKER" -> {
        // Kept in the object because the time answer arrives in a later call; a time answer that
        // comes before any date answer adds to the earlier value, which starts at 0.
        pickedDay = data.getSerializable(selected)
        showTimePicker(fragment, pickedDay)
      }
      // The final time is the stored day plus the value the time picker returned.
      dialogId == "sg.caltevia.tpg4gvoice.CHAT_SCHEDULE_MESSAGES_TIME_PICKER" -> return pickedDay + data.getSerializable<Long>(selected)
    }
    return null
  }

  /** Configured number of days a message may be scheduled ahead; 0 when not available. */
  private fun getMaxDays(): Int {
    // No loaded configuration counts as no limit.
    val configuration = ConfigurationCache.INSTANCE.configuration ?: return 0
    return try {
      configuration.getInt("/application/serviceproviderext/schedulemessages/datelimit")
    } catch (found: Configuration.ConfigNotFound) {
      0
    }
  }
}

/*
 * Passes its two replaceable calendars, both initially set to now, into each DateViewType it
 * creates.
 */
package unnamed

import java.util.Calendar

class CalendarSelectorFactory : BaseProvider() {

    @JvmField
    var initCalendar: Calendar = Calendar.getInstance()

    @JvmField
    var minCalendar: Calendar = Calendar.getInstance()

    override fun createProvider(): TypedParcelable {
        return DateViewType(5, this.initCalendar, this.minCalendar)
    }
}

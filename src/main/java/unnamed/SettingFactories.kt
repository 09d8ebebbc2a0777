package unnamed

/**
 * Builds a list setting declaration: the three option values are added to options in order.
 */
object ListSettingFactory {
    @JvmStatic
    fun create(first: Int, options: MutableList<Int>, second: Int, third: Int, key: String): SectionListItem<Int> {
        options.add(first)
        options.add(second)
        options.add(third)
        return SectionListItem(key)
    }
}

/**
 * Chains toggle declarations: the previous one goes into the list, and the next one is returned.
 */
object ToggleSettingFactory {
    @JvmStatic
    fun addAndCreate(list: MutableList<BaseSetting>, previous: BaseSetting, key: String): ForwardingToggleSetting {
        list.add(previous)
        return ForwardingToggleSetting(key)
    }
}

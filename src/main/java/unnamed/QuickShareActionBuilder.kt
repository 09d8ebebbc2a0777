package unnamed

/**
 * Builds one [QuickShareAction] of the share panel (QuickShareActionLoader): its icon, state
 * ([category]: 0 disabled, 1 enabled, 2 priority), type, label, mode ([position]) and whether it
 * is selectable ([enabled]). The action has no sub actions.
 */
class QuickShareActionBuilder {
    var iconResourceId: Int = 0
    var category: Int = 0
    var sourceType: String = "NONE"
    var label: String? = null
    var position: Int = -1
    var enabled: Boolean = false

    fun build(): QuickShareAction =
            QuickShareAction(iconResourceId, category, position, sourceType, enabled, label, ArrayList<QuickShareAction>())
}

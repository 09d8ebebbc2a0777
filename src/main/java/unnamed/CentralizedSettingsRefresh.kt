/*
 * Queues a SettingsRefreshTask for its manager under a fixed tag, passing true.
 */
package unnamed

class CentralizedSettingsRefresh(val owner: CentralizedSettingsManager) : () -> Unit {

	override fun invoke() {
		val manager = this.owner
		manager.enqueue(tag = "CentralizedSettingsManager.refresh", function = SettingsRefreshTask(manager, true))
	}
	
}

/*
 * Reacts to configuration, control, session, charger, executor and polling events by starting a
 * full contacts sync or sending held-back capability updates. The shared state is syncPending and
 * pendingCapabilities. Each trigger checks syncPending first, and only when it is false moves
 * pendingCapabilities into updateCapabilities. A charger disconnect drops queued full-sync tasks
 * and moves the entries of queued capabilities tasks back into pendingCapabilities. Whether any
 * work is queued at all depends on contactsOptionsMode.
 */
package unnamed

import com.dortatra.wcl.Configuration
import com.dortatra.wcl.Session
import com.dortatra.wcl.api.SessionAPI
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlListener
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.utils.DeviceUtils
import java.util.concurrent.ConcurrentHashMap

open class ContactsSyncManager : ConfigurationCache.ConfigChangeListener, SessionAPI.EventRegistrationCallback, DeviceUtils.ChargerListener, ControlListener, TaskExecutionListener, ProgressCallback, ContactChangesListener {
	
	companion object {
		
		/**
		 * Contact-change updates run on this strand, and onAccepted ignores tasks from any other
		 * strand.
		 */
		@JvmField
		val contactsExecutor = ObfuscatedCacheKey.getOrCreate("ContactsExecutor")
		
		@Volatile
		@JvmField
		var instance: ContactsSyncManager? = null

		/**
		 * Double-checked locking on the volatile instance means the constructor, and the listener
		 * registration it does, runs only once.
		 */
		@JvmStatic
		fun getInstance(): ContactsSyncManager {
			if (instance == null) {
				synchronized(ContactsSyncManager::class.java) {
					if (instance == null) {
						instance = ContactsSyncManager()
					}
				}
			}
			
			return instance!!
		}
		
	}
	
	private val TAG = "AndroidContactsSyncManager"
	
	/**
	 * Maps each key to its TransferInfo for updates held back while the charger is disconnected.
	 * It is a concurrent map because several callbacks add to it and drain it.
	 */
	@JvmField
	var pendingCapabilities: MutableMap<String, TransferInfo> = ConcurrentHashMap()
	
	/**
	 * While true, a trigger starts a full sync and leaves pendingCapabilities untouched for that
	 * call.
	 */
	@JvmField
	var syncPending = false
	
	/**
	 * Every configuration change starts a full sync, whatever the value of updated.
	 */
	override fun onConfigChanged(configuration: Configuration, updated: Boolean) {
		UiLog.debug(TAG, "onConfigurationUpdated", "")
		startFullSync()
	}

	override fun onControlEvent(state: ControlManagerImpl.ComLibState) {
		UiLog.debug(TAG, "onStateChanged", "State=$state")
		if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
			onComLibInitialized()
		}
	}

	/**
	 * Registers with each event source. The control-listener check avoids adding this object
	 * twice. If ComLib is already initialized, onComLibInitialized runs now instead of waiting for
	 * a control event.
	 */
	constructor() {
		ConfigurationCache.INSTANCE.listeners.add(this)
		ThreadManager.checkInitialized()
		ThreadManager.getBackgroundExecutor().listeners.add(this)
		ThreadManager.uiExecutor.onResult(this)
		CapabilitiesManager.getInstance().addFilter(this)
		val controlManager = ControlManager.getInstance() as ControlManagerImpl
		if (!controlManager.listeners.contains(this)) {
			controlManager.listeners.add(this)
		}
		if ((ControlManager.getInstance() as ControlManagerImpl).isComLibInitialized()) {
			onComLibInitialized()
		}
		DeviceUtils.subscribeChargerEvents(this)
		ContactManager.getInstance().addCallback(this)
	}

	override fun onAccepted(task: WmcTask) {
		if (contactsExecutor != task.strand) {
			return
		}
		when {
			syncPending -> {
				UiLog.debug(TAG, "onTaskEnded", "onStatusUpdated. Starting a pending sync process")
				startFullSync()
			}
			pendingCapabilities.isNotEmpty() -> {
				UiLog.debug(TAG, "onTaskEnded", "onStatusUpdated. Executing some pending capabilities updates")
				// Only the entries sent leave the pending map; any added meanwhile stay pending.
				val pending = HashMap<String, TransferInfo>(pendingCapabilities)
				pending.forEach { (key, value) -> pendingCapabilities.remove(key, value) }
				updateCapabilities(pending)
			}
		}
	}

	override fun onChargerStateChanged(state: Int) {
		// States 1, 2 and 4 are handled as the charger being connected, and any other value as a
		// disconnect.
		if (state == 1 || state == 2 || state == 4) {
			when {
				syncPending -> {
					UiLog.debug(TAG, "onChargerStateChanged", "Starting a pending sync process")
					startFullSync()
				}
				pendingCapabilities.isNotEmpty() -> {
					UiLog.debug(TAG, "onChargerStateChanged", "Executing some pending capabilities updates")
					val pending = HashMap<String, TransferInfo>(pendingCapabilities)
					pending.forEach { (key, value) -> pendingCapabilities.remove(key, value) }
					updateCapabilities(pending)
				}
			}
		} else {
			UiLog.debug(TAG, "onChargerStateChanged", "Charger was disconnected. Removing any future sync requests")
			// Queued full sync batches (ContactsFullSyncTask) are dropped outright.
			val queue = ThreadManager.getBackgroundExecutor().queue
			val iterator = queue.iterator()
			while (iterator.hasNext()) {
				if ((iterator.next() as WmcTask).runnable is ContactsFullSyncTask) {
					iterator.remove()
				}
			}
			val removeList = ArrayList<WmcTask>()
			// The drained tasks are cast to ContactsSyncUpdateCapabilitiesTask below. When two
			// tasks carry the same key, putAll keeps the entry of the later task in removeList.
			ThreadManager.getBackgroundExecutor().drainTasks(InstanceFilter.INSTANCE, removeList)
			UiLog.debug(TAG, "onChargerStateChanged", "Charger was disconnected. ${removeList.size} capabilities tasks removed")
			for (task in removeList) {
				val entries = (task.runnable as ContactsSyncUpdateCapabilitiesTask).numberEntries
				if (entries.isNotEmpty()) {
					pendingCapabilities.putAll(entries)
				}
			}
		}
	}

	override fun onContactsChanged(addedIds: Set<Long>, updatedIds: Set<Long>, deletedIds: Set<Long>) {
		if (updatedIds.isNotEmpty()) {
			// Only updated ids queue work; added and deleted ids are ignored here. The task runs
			// on contactsExecutor, so its acceptance later reaches onAccepted.
			if (unnamed.contactsOptionsMode != EnableScope.DISABLED) {
				ThreadManager.execute(WmcTask.Builder("${TAG}.updateRcsRawContacts").setStrand(contactsExecutor).setRunnable(TaskRunnable11(updatedIds)).build())
			}
		}
	}

	override fun onRejected(task: WmcTask) {
	}

	fun updateCapabilities(map: Map<String, TransferInfo>) {
		// Nothing is queued unless the mode is RCS_ONLY. Entries the caller has already removed
		// from pendingCapabilities are not put back.
		if (unnamed.contactsOptionsMode == EnableScope.RCS_ONLY) {
			ThreadManager.execute(WmcTask.Builder("${TAG}.updateCapabilities").setStrand(ObfuscatedCacheKey.getOrCreate(TAG)).setRunnable(ActionRunnable18(this, map)).build())
		}
	}
	
	fun startFullSync() {
		// Runs only in ALL mode, on the same TAG strand that updateCapabilities uses.
		if (unnamed.contactsOptionsMode == EnableScope.ALL) {
			ThreadManager.execute(WmcTask.Builder("${TAG}.fullSync").setStrand(ObfuscatedCacheKey.getOrCreate(TAG)).setRunnable(RunnableDispatcher2(this)).build())
		}
	}

	override fun onEventRegistration(state: Session.SessionState, error: Session.SessionRegistrationError, code: Int, extra: Int) {
		if (state == Session.SessionState.REG_STATE_REGISTERED) {
			when {
				syncPending -> {
					UiLog.debug(TAG, "onEventRegistration", "Starting a pending sync process")
					startFullSync()
				}
				pendingCapabilities.isNotEmpty() -> {
					UiLog.debug(TAG, "onEventRegistration", "Executing some pending capabilities updates")
					val pending = HashMap<String, TransferInfo>(pendingCapabilities)
					pending.forEach { (key, value) -> pendingCapabilities.remove(key, value) }
					updateCapabilities(pending)
				}
			}
		}
	}

	override fun onProgress(progress: Long, remaining: Long) {
		// Acts only once polling reports no remaining work, for example progress 10 with remaining
		// 0.
		if (remaining > 0) {
			return
		}
		when {
			syncPending -> {
				UiLog.debug(TAG, "onPollingProgressUpdate", "Polling finished, starting a pending sync process")
				startFullSync()
			}
			pendingCapabilities.isNotEmpty() -> {
				UiLog.debug(TAG, "onPollingProgressUpdate", "Polling finished, executing some pending capabilities updates")
				val pending = HashMap<String, TransferInfo>(pendingCapabilities)
				pending.forEach { (key, value) -> pendingCapabilities.remove(key, value) }
				updateCapabilities(pending)
			}
		}
	}
	
	fun onComLibInitialized() {
		// Queued with priority 1 and no strand, unlike the other tasks in this class.
		ThreadManager.execute(WmcTask.Builder("${TAG}.onCOMLibInitialized").apply { priority = 1 }.setRunnable(SwitchRunnable2(this)).build())
	}
	
}

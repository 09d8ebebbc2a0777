package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.presence.PresenceManager
import java.util.concurrent.ConcurrentHashMap

class ContactCapabilityCache {
	
	@JvmField
	val presenceByNumber: ConcurrentHashMap<String, PresenceData> = ConcurrentHashMap()
	@JvmField
	val capabilityByNumber: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()
	/** Numbers (by value) whose cached capability was reported changed: STALE ones are queried again. */
	@JvmField
	val states: ConcurrentHashMap<String, CacheState> = ConcurrentHashMap()


	/**
	 * A cached result, true or false, is returned without a new capabilities query.
	 */
	fun isContactCapable(contactPoint: ParameterItem): Boolean {
		val capability = this.capabilityByNumber[contactPoint.value]
		return if (capability != null && states[contactPoint.value] != CacheState.STALE) {
			capability
		} else {
			val uri = unnamed.toUri(contactPoint)
			this.cacheCapability(contactPoint, uri)
		}
	}
	
	fun cacheCapability(contactPoint: ParameterItem, uri: URI?): Boolean {
		// A contact point with no URI is cached as not capable, so it is not resolved again.
		return if (uri == null) {
			capabilityByNumber.put(contactPoint.value, false)
			false
		} else {
			val capabilities = CapabilitiesManager.getInstance().getEntry(uri)
			// Null capabilities count as not capable.
			val capable = capabilities != null && capabilities.isSent()
			capabilityByNumber.put(contactPoint.value, capable)
			states.remove(contactPoint.value)
			capable
		}
	}
	
	fun hasCapableNumber(contact: Contact3): Boolean {
		// Stops at the first capable number and returns false for an empty list. Each number
		// checked gets cached.
		fun capableNumberExistence(c: Contact3): Boolean {
			c.numbers.forEach { number ->
				if(this.isContactCapable(number)) return true
			}
			return false
		}
		return capableNumberExistence(contact)
	}
	
	/**
	 * The last presence known for the contact (ContactListItemsController.getMoodText): that of the
	 * first of its numbers PresenceManager2 has in its cache. A number not cached yet is queued
	 * there for retrieval, so null means none is known yet.
	 */
	fun getLastPresence(contact: Contact3): PresenceData? {
		for (number in contact.numbers) {
			val uri = unnamed.toUri(number) ?: continue
			val presence = (PresenceManager.getInstance() as PresenceManager2).getPresenceData(uri)
			if (presence != null) {
				return presence
			}
		}
		return null
	}

	fun isNoPresence(data: PresenceData): Boolean {
		// Compares by identity, so only the NONE instance counts as no presence.
		return data === PresenceDataHolder.presenceData
	}
	
	
}

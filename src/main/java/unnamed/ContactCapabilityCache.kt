package unnamed

import com.dortatra.wcl.PresenceData
import com.dortatra.wcl.URI
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import java.util.concurrent.ConcurrentHashMap

class ContactCapabilityCache {
	
	@JvmField
	val presenceByNumber: ConcurrentHashMap<String, PresenceData> = ConcurrentHashMap()
	@JvmField
	val capabilityByNumber: ConcurrentHashMap<String, Boolean> = ConcurrentHashMap()


	/**
	 * A cached result, true or false, is returned without a new capabilities query.
	 */
	fun isContactCapable(contactPoint: ParameterItem): Boolean {
		val capability = this.capabilityByNumber[contactPoint.value]
		return if (capability != null) {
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
	
	fun isNoPresence(data: PresenceData): Boolean {
		// Compares by identity, so only the NONE instance counts as no presence.
		return data === PresenceDataHolder.presenceData
	}
	
	
}

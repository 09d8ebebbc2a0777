/*
 * Routes a URI resolution result to one of three targets chosen by the constructor. The dialer
 * fragment always gets a runnable carrying the result, while the MMS viewer and the chat starter
 * act only when the URI resolved. Each target's work is posted to the UI thread.
 */
package unnamed

import com.dortatra.wcl.URI

/**
 * The primary constructor is private, so kind always matches the target's type, and the casts in
 * onResult depend on that.
 */
class UriEventAdapter private constructor(val kind: Int, val target: Any) : PeerOperationListener {
	
	override fun onResult(uri: URI, resolved: Boolean) {
		when (this.kind) {
			0 -> {
				val fragment = (this.target as CallsDialerFragment)
				fragment.runOnUiThread(CallsDialerFragmentRunnable(fragment, resolved, uri, 0))
			}
			1 -> {
				val panel = (this.target as MmsTextViewerFragment)
				if (resolved) {
					panel.runOnUiThread(DispatchRunnable8(panel, uri))
				}
			}
			else -> {
				val starter = (this.target as SingleChatStarter)
				if (resolved) {
					starter.mHost.runOnUiThread(SwitchRunnable2(starter))
				}
			}
		}
	}
	
	constructor(fragment: CallsDialerFragment) : this(0, fragment)

	constructor(fragment: MmsTextViewerFragment) : this(1, fragment)

	constructor(starter: SingleChatStarter) : this(2, starter)
	
}

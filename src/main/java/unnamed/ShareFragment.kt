/*
 * Fragment that hosts one child share panel in R.id.action_fragment, chosen by the
 * QuickShareAction type: LOCATION, STICKER, GALLERY, AUDIO_FILE or MORE. It keeps the listeners,
 * recipients and tech state handed to it and forwards them to whichever child is current; most
 * ContactUiCallbacks calls simply delegate to the child found by getShareFragment. showShareAction
 * creates or reuses the child by tag, commits it synchronously, wires it through
 * configureShareFragment, then pushes data, theme and, for LongRangeListener children, the size
 * range from applyTimeout. The action, recipients and recorder state survive recreation through
 * onSaveInstanceState and onActivityCreated.
 */
package unnamed

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.UiThread
import androidx.fragment.app.Fragment
import com.dortatra.wcl.URI
import java.io.Serializable
import java.util.ArrayList
import sg.caltevia.tpg4gvoice.AttributeManager
import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.components.InterceptTouchFrameLayout
import sg.caltevia.tpg4gvoice.config.ConfigurationCache

open class ShareFragment : BaseFragment(), ContactUiCallbacks
{
	// Given to GalleryFragment children as their galleryPresenter.
	var galleryListener: GallerySelectionListener? = null
	// Passed to every child as its footer state; setContentHolders fills it from errorListener.
	var shareActionListener: ActivityResultListener? = null
	var draggableHolder: DraggableContentHolder? = null
	// Given to ShareActionFragment children as both shareListener and adapter clickListener.
	var shareParams: QuickShareActionListener? = null

	var uris: List<URI>? = null
	var shareAction: QuickShareAction? = null
	var chatUri: URI? = null
	// Kept across action switches so returning to AUDIO_FILE reuses the same recorder instance.
	var recorderFragment: AudioRecorderFragment? = null
	var techState: TechSettings = TechSettings()
	// Only read when building LocationDisplayParams.
	var mode: Int = 0
	var tech: Tech = Tech(0)

	init
	{
		logTag = "ShareFragment"
	}

	override fun onDataChanged(tech: Tech, techState: TechSettings)
	{
		UiLog.debug(logTag, "setTech", "tech = $tech")

		// Stored even with no action shown, so the next child created by showShareAction receives
		// it.
		this.tech = tech
		this.techState = techState

		if (shareAction == null)
			return
		val child = getShareFragment() ?: return

		child.onDataChanged(this.tech, this.techState)

		if (child is LongRangeListener)
			applyTimeout(child)
	}

	override fun setHeaderState(listener: DraggableContentHolder?)
	{
		draggableHolder = listener
	}

	fun getChatTheme(): ChatTheme
	{
		// The chat URI takes priority; otherwise the first recipient picks the theme, and with
		// neither the default theme is used.
		val ref = chatUri ?: uris?.firstOrNull()

		return if (ref == null)
			ChatThemeManager.defaultTheme
		else
			ChatThemeManager.getChatTheme(UriConversationUtils.toNotNullConversationId(ref))
	}

	fun getShareFragment(): ContactUiCallbacks?
	{
		// A null result means this fragment is not alive or no child is attached; a child that
		// does not implement ContactUiCallbacks makes the cast throw.
		return if (!CompatUtils.isFragmentAlive(this)) null else childFragmentManager.findFragmentById(R.id.action_fragment) as ContactUiCallbacks?
	}

	open fun setRecipients(uris: List<URI>)
	{
		UiLog.debug(logTag, "setRecipients", "uri = $uris")
		// The child is not told of the new recipients; only its size range is recomputed, since
		// applyTimeout depends on uris.
		this.uris = uris

		if (shareAction == null)
			return
		val child = getShareFragment()

		if (child is LongRangeListener)
			applyTimeout(child)
	}

	fun configureShareFragment(child: ContactUiCallbacks)
	{
		// Without a current action nothing is wired, so children only get listeners after
		// showShareAction.
		val shareAction = shareAction ?: return

		child.setFooterState(shareActionListener)
		child.setHeaderState(draggableHolder)

		// Only MORE and GALLERY children need extra listeners; other types get just footer and
		// header state.
		when (shareAction.type)
		{
			"MORE" ->
			{
				if (child is ShareActionFragment)
				{
					val shareFragment = child as ShareActionFragment
					shareFragment.shareListener = shareParams
					shareFragment.adapter?.clickListener = shareParams
				}
			}

			"GALLERY" ->
			{
				if (child is GalleryFragment)
				{
					val picker = child as GalleryFragment
					picker.galleryPresenter = galleryListener
				}
			}
		}
	}

	// AUDIO_FILE and MORE expand the holder, every other type collapses it. The holder must also
	// be a DraggableContentHelper.
	fun updateDraggableState(model: QuickShareAction)
	{
		if (draggableHolder == null)
			return

		when (model.type)
		{
			"AUDIO_FILE", "MORE" -> (draggableHolder as DraggableContentHelper).expanded = true
			else ->
				(draggableHolder as DraggableContentHelper).expanded = false
		}
	}

	override fun isEnabled(): Boolean = getShareFragment()?.isEnabled ?: false

	open fun showShareAction(model: QuickShareAction)
	{
		// Showing the same action again is a no-op; equals on a null current action is false, so
		// the first call always proceeds.
		if (model.equals(shareAction))
			return

		shareAction = model

		updateDraggableState(model)

		val tag = model.type

		// A child already registered under the type tag is reused; a new one is built only when
		// none exists.
		var fragment = childFragmentManager.findFragmentByTag(tag) as ContactUiCallbacks?
		if (fragment == null)
		{
			when (model.type)
			{
				"LOCATION" ->
				{
					val mode = mode
					val chatUri = chatUri
					val style = AttributeManager.INSTANCE.getResourceId(2130968618)
					val theme = getChatTheme()

					val params = LocationDisplayParams(mode, chatUri,
							theme, true, style, false,
							2, null, 1)

					val args = Bundle()
					args.putParcelable("ARG_KEY_PARAMS", params)

					fragment = LocationFragment()
					fragment.arguments = args
				}

				"STICKER" ->
				{
					val intent = Intent()
					intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.EXTRA_IS_SHARE_FROM_CHAT", true)

					// The chat URI extra is added only when there is at least one recipient.
					if (uris?.isNotEmpty() == true)
						intent.putExtra("sg.caltevia.tpg4gvoice.intent.extra.CHAT_URI", uris!![0])

					val stickerFragment = StickerShareFragment()
					fragment = stickerFragment
					stickerFragment.handleIntent(intent)
				}

				"GALLERY" ->
				{
					val picker = GalleryFragment()
					fragment = picker
					picker.galleryPresenter = galleryListener
					// The target fragment lets the picker deliver results to this fragment with
					// resultRequestCode.
					picker.setTargetFragment(this, resultRequestCode)
				}

				"AUDIO_FILE" ->
				{
					if (recorderFragment == null)
						recorderFragment = AudioRecorderFragment()

					// The same recorder instance is kept in recorderFragment so its state can be
					// saved later.
					fragment = recorderFragment
				}

				"MORE" ->
				{
					val shareFragment = ShareActionFragment()
					fragment = shareFragment
					shareFragment.shareListener = shareParams
					shareFragment.adapter?.clickListener = shareParams
					shareFragment.shareAction = model
				}
				else -> throw IllegalArgumentException("createShareFragment. Share action type not supported: ${model.type}")
			}
		}

		// commitNow runs the replace synchronously, so the child is attached before it is
		// configured and fed data below; allowing state loss lets this run even after state was
		// saved.
		childFragmentManager
				.beginTransaction()
				.replace(R.id.action_fragment, fragment as Fragment, tag)
				.commitNowAllowingStateLoss()

		configureShareFragment(fragment)

		fragment.onDataChanged(this.tech, this.techState)
		fragment.showMessage(getChatTheme())

		// Applied last so the range reflects the tech and recipients already set.
		if (fragment is LongRangeListener)
			applyTimeout(fragment)
	}

	@UiThread
	override fun showMessage(theme: ChatTheme)
	{
		getShareFragment()?.showMessage(theme)
	}

	override fun setFooterState(listener: ActivityResultListener?)
	{
		shareActionListener = listener
	}

	open fun setContentHolders(holder: DraggableContentHolder, listener: GallerySelectionListener,
	                           shareActionListener: QuickShareActionListener, errorListener: ActivityResultListener)
	{
		draggableHolder = holder
		galleryListener = listener
		shareParams = shareActionListener
		this.shareActionListener = errorListener

		// Re-wires an existing child at once; otherwise wiring waits for the next showShareAction.
		if (CompatUtils.isFragmentAlive(this))
			getShareFragment()?.let { configureShareFragment(it) }
	}

	open fun reset()
	{
		draggableHolder = null
		galleryListener = null
		shareParams = null
		shareActionListener = null

		// Reconfiguring after clearing pushes null footer and header state, and null listeners to
		// MORE or GALLERY children.
		if (CompatUtils.isFragmentAlive(this))
		{
			getShareFragment()?.let { configureShareFragment(it) }
		}
	}

	fun applyTimeout(fragment: LongRangeListener)
	{
		// 10 minutes
		val min = 600000L

		var max: Long

		// One capability-restricted recipient uses the non-RCS limit; otherwise non-SMS tech uses
		// the file transfer limit and SMS tech the MMS limit. Two recipients over SMS tech
		// therefore get the MMS size.
		if (uris != null && uris!!.size == 1 && ChatFileTransferUtils.isCapabilityRestricted(uris!![0]))
			max = ConfigurationCache.INSTANCE.maxFileTransferSizeNonRcs.toLong()
		else if (!TechUtils.isSmsTech(tech))
			max = ConfigurationCache.INSTANCE.maxFileTransferSize.toLong()
		else
			max = MmsUtils.getMaxMmsSize(context).toLong()

		fragment.onRangeChanged(min, max)
	}

	override fun hasContent(): Boolean
	{
		val fragment = getShareFragment()
		return fragment != null && fragment.hasContent()
	}

	override fun refreshContent()
	{
		getShareFragment()?.refreshContent()
	}

	override fun clearContent()
	{
		getShareFragment()?.clearContent()
	}

	// Ignored unless GALLERY is the current action; the child is then expected to be a
	// GalleryFragment.
	open fun onGalleryItemsSelected(items: List<MmsAttachment>)
	{
		if (shareAction == null || shareAction!!.type != "GALLERY")
			return

		getShareFragment()?.let { (it as GalleryFragment).onReactionsUpdated(items) }
	}

	override fun onActivityCreated(savedInstanceState: Bundle?)
	{
		super.onActivityCreated(savedInstanceState)

		// The recorder is rebuilt from the same bundle that onSaveInstanceState wrote its state
		// into.
		if (savedInstanceState != null)
		{
			shareAction = savedInstanceState.getParcelable(KEY_SHARE_ACTION)
			uris = savedInstanceState.getSerializable(KEY_URIS_LIST) as List<URI>?

			val hasRecorderFragment = savedInstanceState.getBoolean(KEY_HAS_RECORDER_FRAGMENT, false)
			if (hasRecorderFragment)
			{
				val fragment = AudioRecorderFragment()
				fragment.restoreState(savedInstanceState)
				recorderFragment = fragment
			}
		}

		// Requires onCreateView to have returned a view; touch interception on the container is
		// handed to SwitchableCallback.
		val fragmentLayout = view!!.findViewById<InterceptTouchFrameLayout>(R.id.action_fragment)
		fragmentLayout.setOnInterceptTouchListener(
				SwitchableCallback(this, fragmentLayout)
		)
	}

	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)
	{
		if (resultCode != Activity.RESULT_OK)
		{
			UiLog.debug(logTag, "onActivityResult", "Invalid result code")
			return
		}

		if (data == null)
		{
			UiLog.debug(logTag, "onActivityResult", "Invalid data")
			return
		}

		// For request code 14 with the send-location action, the location child's marker is
		// cleared before the result is passed on.
		if (requestCode == 14 && data.action!! == "sg.caltevia.tpg4gvoice.intent.action.ACTION_SEND_LOCATION")
		{
			val fragment = getShareFragment()
			if (fragment is LocationFragment)
				fragment.clearMarkerState(true)
		}

		dispatchActivityResult(resultCode, data)
	}

	override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View?
	{
		return inflater.inflate(2131558578, container, false)
	}

	override fun onResume()
	{
		super.onResume()

		// Reapplies expand or collapse, since the holder may have changed while paused.
		shareAction?.let { updateDraggableState(it) }
	}

	override fun onSaveInstanceState(outState: Bundle)
	{
		if (shareAction != null)
			outState.putParcelable(KEY_SHARE_ACTION, shareAction)

		val uris = uris
		// A Bundle needs a Serializable value; a non-serializable list is copied into an
		// ArrayList, and null is stored as null.
		if (uris is Serializable)
		{
			outState.putSerializable(KEY_URIS_LIST, uris)
		}
		else
		{
			outState.putSerializable(KEY_URIS_LIST, uris?.let { ArrayList(it) })
		}

		val fragment = recorderFragment
		if (fragment != null)
		{
			outState.putBoolean(KEY_HAS_RECORDER_FRAGMENT, true)
			// The recorder writes into the same bundle, which restoreState reads back in
			// onActivityCreated.
			fragment.onSaveInstanceState(outState)
		}

		super.onSaveInstanceState(outState)
	}

	// State 3 is not passed to AudioRecorderFragment or ShareActionFragment children; the holder is
	// collapsed instead. With no holder it is forwarded unchanged.
	override fun updateProgress(progress: Int, state: Int)
	{
		if (shareAction == null)
			return

		val child = getShareFragment()

		if (child == null)
		{
			UiLog.debug(logTag, "onViewStateChanged", "Share fragment is null")
			return
		}

		if (state != 3)
		{
			child.updateProgress(progress, state)
			return
		}

		if (draggableHolder == null)
		{
			UiLog.warn(logTag, "onViewStateChanged", "Invalid draggable content holder!")
			child.updateProgress(progress, state)
			return
		}

		if (child is AudioRecorderFragment || child is ShareActionFragment)
		{
			UiLog.warn(logTag, "onViewStateChanged", "Invalid view state for share fragment! Changing to halfExpand!")
			(draggableHolder as DraggableContentHelper).collapse(true)
			return
		}

		child.updateProgress(progress, state)
	}

	override fun selectItem(position: Int)
	{
		// Ignored until an action has been shown.
		if (shareAction == null)
			return

		getShareFragment()?.selectItem(position)
	}
}

private const val KEY_SHARE_ACTION = "KEY_SHARE_ACTION"
private const val KEY_URIS_LIST = "KEY_URIS_LIST"
private const val KEY_HAS_RECORDER_FRAGMENT = "KEY_HAS_RECORDER_FRAGMENT"

/*
 * Fades the owner's status bar tint while its bottom sheet slides, and on hide clears the tint,
 * sends the tile's result and cancels the dialog. Once the header height stops matching the anchor
 * height, tinting is switched off and later slides do nothing.
 */
package unnamed

import android.app.Dialog
import android.graphics.Color
import android.view.View
import com.google.android.material.bottomsheet.BottomSheetBehavior

class SheetBottomSheetCallback(val owner: OverlaySheetFragment, val anchorView: View) : BottomSheetBehavior.BottomSheetCallback()
{
	override fun onSlide(bottomSheet: View, slideOffset: Float)
	{
		if (!owner.isStatusBarTinted)
			return

		val binding = owner.binding

		if (binding.headerContainer.height != anchorView.height)
		{
			owner.isStatusBarTinted = false
			return
		}

		if (slideOffset.isNaN() || slideOffset <= 0)
		{
			owner.setStatusBarColor(Color.TRANSPARENT)
		}
		else
		{
			// Alpha falls linearly from 0.6 to 0: offset 0.5 gives 0.3, offset 1 gives 0.
			val alpha = 0.6f - slideOffset * 0.6f
			owner.animateStatusBarColor(alpha)
		}
	}

	override fun onStateChanged(bottomSheet: View, state: Int)
	{
		if (state != BottomSheetBehavior.STATE_HIDDEN)
			return

		owner.setStatusBarColor(Color.TRANSPARENT)

		owner.tile?.let {
			// Sent only when the owner has a tile.
			owner.sendResult(it.type, true, it.data)
		}

		owner.dialog?.cancel()
	}
}

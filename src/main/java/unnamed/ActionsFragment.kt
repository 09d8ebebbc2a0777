package unnamed

import android.view.View
import android.widget.ImageView
import androidx.annotation.UiThread
import androidx.core.content.ContextCompat
import sg.caltevia.tpg4gvoice.R

class ActionsFragment : WmcOverlayFragment<WmcOverlayFlow, FlowLayoutBinding>() {

    override fun applyBackground() {
        super.applyBackground()

        // Adds one icon-label view per action, in list order, before the labels are filled.
        wmcOverlay.actions.forEach(::inflateActionView)

        // Labels keep their layout-default visibility when the text is empty.
        if (wmcOverlay.title.isNotEmpty()) {
            binding.secondLabel?.apply {
                visibility = View.VISIBLE
                text = this@ActionsFragment.wmcOverlay.title.resolveStringOrResId(context)
            }
        }
        if (wmcOverlay.message.isNotEmpty()) {
            binding.firstLabel?.apply {
                visibility = View.VISIBLE
                text = this@ActionsFragment.wmcOverlay.message.resolveStringOrResId(context)
            }
        }
    }

    /**
     * Finds each action's view by the id bindIcon derived from the action id's hash, skipping actions
     * without a matching ImageView. Rebinding refreshes the icon, enabled state and click
     * listener.
     */
    override fun onReady() {
        wmcOverlay.actions.forEach { action ->
            val imageView = binding.flowLayout.findViewById<View>(action.id.hashCode()) as? ImageView
                ?: return@forEach
            imageView.bindIcon(action)
        }
    }

    //region Private API
    @UiThread
    private fun inflateActionView(action: WMCOverlayFlowAction) {
        val viewBinding = binding.flowLayout
            .inflateDataBinding<IconLabelBinding>(R.layout.icon_label)
        viewBinding.icon.bindIcon(action)

        viewBinding.label.apply {
            // Throws if the fragment is not attached to a context.
            text = action.title.resolveStringOrResId(this@ActionsFragment.context!!)
        }

        binding.flowLayout.run { addView(viewBinding.root) }
    }

    @UiThread
    private fun ImageView.bindIcon(action: WMCOverlayFlowAction) {
        // Actions whose id hashes are equal share a view id, and findViewById then returns
        // only the first of them.
        id =
            action.id.hashCode()
        contentDescription = action.title.resolveStringOrResId(context)
        isEnabled = action.isEnable
        setImageDrawable(ContextCompat.getDrawable(context!!, action.icon))
        setOnClickListener(ActionClickListener(this@ActionsFragment, action))
    }
    //endregion

    //region Companion
    companion object {
        const val VIEW_TYPE = 0
    }
    //endregion

    override fun getLayoutResId(): Int = R.layout.flow_layout
}

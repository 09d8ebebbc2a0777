/*
 * Binds a list of DialogOption values to rows of the wmc_dialog_option layout in a RecyclerView.
 * onCreateViewHolder inflates a row, and OptionViewHolder records that row's original text colors,
 * subtitle background and padding. onBindViewHolder then sets each view from the option at its
 * position, falling back to those recorded values when an option sets no color or background, so a
 * recycled row does not keep another option's styling. Row clicks go to ActionClickListener4 with
 * the option, holder and adapter, and checkbox clicks go to ClickDispatcher.
 */
package unnamed

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView
import sg.caltevia.tpg4gvoice.AttributeManager

/**
 * listener is not used inside this class. actions is read by index, so its order is the row order.
 */
class OptionListAdapter(
    @JvmField val listener: UiThreadListener,
    @JvmField val actions: List<DialogOption>
) : UiThreadSafeAdapter<RecyclerView.ViewHolder>() {

    override fun getItemCount() = actions.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val binding = (holder as OptionViewHolder).binding
        val option = actions[position]

        binding.rootLayout.run {
            setOnClickListener(ActionClickListener4(option, holder, this@OptionListAdapter))
            // A row is clickable only when the option is both clickable and enabled. For example,
            // isClickable=true with isEnable=false leaves the row disabled and not clickable.
            isClickable = option.isClickable && option.isEnable
            isEnabled = option.isEnable
        }
        binding.iconView.apply {
            when {
                // A non-zero resource id takes priority over iconImage. With neither, the icon is
                // hidden and takes no space.
                option.icon != 0 -> {
                    setImageResource(option.icon)
                    visibility = View.VISIBLE
                }
                option.iconImage != null -> {
                    setImageBitmap(option.iconImage)
                    visibility = View.VISIBLE
                }
                else -> visibility = View.GONE
            }
        }

        binding.footerView.run {
            text = option.title.resolveStringOrResId(context)
            // Destructive titles take their color from the theme attribute
            // wmcDialogDestructiveOptionColor. When context is null, the color is left unchanged.
            if (option.isDestructive) {
                context?.let { context ->
                    (AttributeResolverHolder.instance as AttributeManager).apply {
                        val colorResId = R.attr.wmcDialogDestructiveOptionColor
                        TextColorHelper.applyTextColor(this, colorResId, context, this@run)
                    }
                }
            } else {
                // Restores the color recorded when the holder was created, undoing a destructive
                // color from an earlier bind.
                setTextColor((holder as OptionViewHolder).footerTextColors)
            }
            // A value of -1 leaves the line settings unchanged. Any other value allows multiple
            // lines, capped at that count.
            option.takeIf { it.maxLines != -1 }?.let {
                isSingleLine = false
                maxLines = it.maxLines
            }
        }
        binding.messageView.run {
            text = option.subtitle.resolveStringOrResId(context)
            // An empty subtitle hides the view, and the color, background and padding below are
            // then left as they were.
            if (option.subtitle.isNotEmpty() != true) {
                visibility = View.GONE
            } else {
                visibility = View.VISIBLE
                // A color of 0 keeps the layout's text color.
                if (option.subtitleTextColor != 0) {
                    setTextColor(option.subtitleTextColor)
                } else {
                    setTextColor((holder as OptionViewHolder).messageTextColors)
                }
                // A non-zero drawable id replaces the background and gets its padding from the two
                // dimensions. Otherwise the recorded background and padding are restored.
                if (option.subtitleBackgroundDrawable != 0) {
                    background = context.getDrawable(option.subtitleBackgroundDrawable)
                    context.resources.apply {
                        val verticalPadding = getDimensionPixelSize(R.dimen.wmc_dialog_subtitle_background_padding_top_bottom)
                        val horizontalPadding = getDimensionPixelSize(R.dimen.wmc_dialog_subtitle_background_padding_start_end)
                        setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding)
                    }
                } else {
                    (holder as OptionViewHolder).let {
                        background = it.messageBackground
                        setPadding(it.messagePaddingLeft, it.messagePaddingTop, it.messagePaddingRight, it.messagePaddingBottom)
                    }
                }
                // The tint is applied to whichever background was just set, and 0 means no tint.
                if (option.subtitleBackground != 0) {
                    DrawableCompat.setTint(background, option.subtitleBackground)
                }
            }
        }
        binding.titleView.run {
            // The description fills titleView, while the title fills footerView. An empty
            // description hides titleView.
            text = option.description.resolveStringOrResId(context)
            visibility = if (option.description.isNotEmpty()) View.VISIBLE else View.GONE
        }

        // The container is shown when the option has a loading wheel, a checkbox or both. Each
        // child is then shown or hidden on its own.
        if (!option.hasLoading && !option.hasCheckbox) {
            binding.container.visibility = View.GONE
        } else {
            binding.container.visibility = View.VISIBLE

            binding.progressWheel.apply {
                visibility = when {
                    option.hasLoading -> View.VISIBLE
                    else -> View.GONE
                }
            }
            binding.checkBox.apply {
                if (option.hasCheckbox) {
                    visibility = View.VISIBLE
                    // The listener is replaced on every bind with the current option, so a
                    // recycled checkbox reports to the option now shown.
                    setOnClickListener(ClickDispatcher(option, binding.checkBox))
                } else {
                    visibility = View.GONE
                    isClickable = false
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return OptionViewHolder(parent.inflateDataBinding<LayoutBinding>(R.layout.wmc_dialog_option))
    }

    /**
     * The values are read right after inflation, before any bind changes them, so they hold the
     * layout's defaults.
     */
    class OptionViewHolder(@JvmField val binding: LayoutBinding) : RecyclerView.ViewHolder(binding.root) {
        @JvmField val footerTextColors: ColorStateList = binding.footerView.textColors
        @JvmField val messageTextColors: ColorStateList = binding.messageView.textColors
        @JvmField val messageBackground: Drawable? = binding.messageView.background
        @JvmField val messagePaddingLeft: Int = binding.messageView.paddingLeft
        @JvmField val messagePaddingTop: Int = binding.messageView.paddingTop
        @JvmField val messagePaddingRight: Int = binding.messageView.paddingRight
        @JvmField val messagePaddingBottom: Int = binding.messageView.paddingBottom
    }
}

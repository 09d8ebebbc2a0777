package unnamed

import androidx.annotation.StringRes

class TitledBuilder : BaseProvider() {
    var iconRes: Int = 0
    var colorRes: Int = 0
    var dismissible: Boolean = false
    var cancelable: Boolean = false

    /**
     * Title and subtitle start empty, never null.
     */
    var title: CharSequence = ""
    var subtitle: CharSequence = ""

    /**
     * Set the title text.
     * @param title the title text
     */
    fun setTitle(title: CharSequence): TitledBuilder {
        this.title = title
        return this@TitledBuilder
    }

    /**
     * Sets the input's text (Java can't pick between setTitle and the title property's setter).
     * @param text the text the input starts with
     */
    fun setText(text: CharSequence): TitledBuilder {
        this.title = text
        return this@TitledBuilder
    }

    /**
     * Sets the resource for the subtitle text.
     *
     * @param subtitleRes the string resource to use
     */
    fun setSubtitleRes(@StringRes subtitleRes: Int): TitledBuilder {
        this.subtitle = subtitleRes.toString()
        return this@TitledBuilder
    }

    /**
     * Never returns null. Each call builds a new version-1 dialog type from the current field
     * values, so later setter calls do not affect providers already created.
     */
    override fun createProvider(): TypedParcelable {
        return DialogInputViewType(
            type = 1,
            message = title,
            messageHint = subtitle,
            maxLength = iconRes,
            inputTypes = colorRes,
            isNumberInput = dismissible,
            isPositiveActionStateDependingOnText = cancelable
        )
    }
}

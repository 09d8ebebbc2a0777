/*
 * Immutable holder of a text resource id and a drawable resource id, both set in the constructor.
 */
package unnamed;

import androidx.annotation.DrawableRes;

public class TitleIconPair {
	public final int textResId;
	@DrawableRes
	public final int iconResId;

	public TitleIconPair(int textResId, @DrawableRes int iconResId) {
		this.textResId = textResId;
		this.iconResId = iconResId;
	}
}

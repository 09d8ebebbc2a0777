/*
 * Picks a placeholder avatar drawable from a theme-resolved resource array: empty or null values
 * get entry 0, others an entry chosen by string hash, so equal values share a drawable.
 */
package unnamed;

import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.TextUtils;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.dortatra.wcl.COMLibApp;

import sg.caltevia.tpg4gvoice.AttributeManager;
import sg.caltevia.tpg4gvoice.R;
import sg.caltevia.tpg4gvoice.WmcApplication;

/**
 * Helper class to provide the placeholder avatar drawable id
 */
public final class AvatarPlaceholderResolver {

	@DrawableRes
	public static int resolvePlaceholderId(@Nullable String value) {
		if (WmcApplication.debugMode) {}
		Resources resources = COMLibApp.getContext().getResources();

		int placeholderId = 0;
		TypedArray array = resources.obtainTypedArray(AttributeManager.INSTANCE.getResourceId(R.attr.list_defaultAvatarIcons));

		if (TextUtils.isEmpty(value)) {
			placeholderId = array.getResourceId(0, 0);
		} else {
			int hashCode = value.hashCode();
			// The remainder keeps the hash's sign, so abs maps it into range: hash -7 with 3
			// entries gives -1, so index 1.
			int index = Math.abs(hashCode % array.length());
			placeholderId = array.getResourceId(index, 0);
		}
		array.recycle();
		return placeholderId;
	}

}

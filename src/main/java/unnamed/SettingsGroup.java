/*
 * Splits requested permissions by current grant state. Permissions not yet held go into names in
 * argument order; held ones map to true in flags. key takes the fragment's owner id, and
 * subclasses implement apply.
 */
package unnamed;

import android.util.ArrayMap;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class SettingsGroup
{

	public String				key;
	public List<String>		names		= new ArrayList<String>();
	public Map<String, Boolean>	flags	= new ArrayMap<String, Boolean>();

	public SettingsGroup(@NonNull BaseFragment fragment, String... permissions)
	{
		this.key = fragment.getOwnerId();
		// A repeated permission appears twice in names but only once in flags; no arguments leaves
		// both empty.
		for (String permission : permissions)
		{
			if (!PermissionUtils.hasPermissions(permission))
			{
				names.add(permission);
			}
			else
			{
				flags.put(permission, true);
			}
		}
	}

	public abstract void apply(@NonNull Map<String, Boolean> flags, @NonNull BaseFragment fragment);
}

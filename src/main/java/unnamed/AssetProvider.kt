/*
 * Exposes the application's AssetManager, fetched from the library context on every access.
 */
package unnamed

import android.content.res.AssetManager
import com.dortatra.wcl.COMLibApp

class AssetProvider {
    val assetManager: AssetManager get() = COMLibApp.getContext().assets
}

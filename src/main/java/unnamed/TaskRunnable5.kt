/*
 * A single Runnable that branches on a kind code fixed by whichever public constructor built it,
 * and acts on the stored target. Kind 0 refreshes a fragment. Kind 1 converts an EventRecord to a
 * DBStickerPackage and inserts it, logging the time taken. Kind 2 binds a store share tab. Kinds 3
 * and 4 show an installation failure, and kind 5 shows a vCard share failure snackbar.
 */
package unnamed

import androidx.fragment.app.Fragment

import sg.caltevia.tpg4gvoice.R
import sg.caltevia.tpg4gvoice.db.WmcDatabase
import sg.caltevia.tpg4gvoice.stickers.db.DBStickerPackage
import sg.caltevia.tpg4gvoice.store.ui.components.StoreShareTab
import sg.caltevia.tpg4gvoice.utils.AppUtils

class TaskRunnable5 private constructor(private val kind: Int, private val target: Any) : Runnable {

    constructor(b: Fragment) : this(0, b)

    constructor(b: EventRecord) : this(1, b)

    constructor(b: StoreShareTab) : this(2, b)

    constructor(b: StoreCategoryFragment) : this(3, b)

    constructor(b: StoreShareStickerTabFragment) : this(4, b)

    constructor(b: VCardSelectionFragment) : this(5, b)

    override fun run() {
        when (kind) {
            // The target is typed only as Fragment, so a fragment that does not implement
            // Refreshable2 throws ClassCastException when the task runs.
            0 -> (target as Refreshable2).onRefresh()
            1 -> {
                val b5 = target as EventRecord
                // The logged duration covers both the conversion and the database insert.
                val start = System.currentTimeMillis()
                val dbsp: DBStickerPackage = StickerPackageCodec.toDbPackage(b5)
                val stickerDao = WmcDatabase.getInstance().stickerPackageDao() as StickerPackageDaoImpl

                stickerDao.insertPackage(dbsp)
                UiLog.trace("StickerCache", "cachePackage.runnable", "cachePackage (${b5.name}). Operation completed. Time spent: ${System.currentTimeMillis() - start}")
            }
            2 -> StoreShareTab.bindTab(target as StoreShareTab)
            3 -> {
                val b2 = target as StoreCategoryFragment
                StoreUtils.showInstallationFailure(b2)
            }
            4 -> {
                val b2 = target as StoreShareStickerTabFragment
                StoreUtils.showInstallationFailure(b2)
            }
            else  -> {
                val b4 = target as VCardSelectionFragment
                AppUtils.showSnackbar(b4.activity, R.string.vCardShareFailure, 1)
            }
        }
    }
}

/*
 * Starts a background fetch of the backup list on each view-state update; show and hide events do
 * nothing.
 */
package unnamed

class LocalBackupFetcher: ViewStateListener {

    override fun onUpdate(callback: BackupListener) {
        startFetch(callback)
    }

    override fun onShow() {

    }

    override fun onHide() {

    }

    /**
     * Method for reading backup files
     */
    fun startFetch(callback: BackupListener) {
        // FetchBackupListRunnable receives this fetcher and the callback; the task is tied to the
        // "LocalManager" strand.
        val task = WmcTask.Builder("LocalManager.fetchBackupList")
            .setStrand(ObfuscatedCacheKey.getOrCreate("LocalManager"))
            .setRunnable(FetchBackupListRunnable(this, callback))
            .build()
        ThreadManager.execute2(task)
    }
}

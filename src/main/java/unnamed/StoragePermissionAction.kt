package unnamed

/**
 * The profile photo's gallery action, run once the storage permission is granted: the image picker
 * is started for result 24, as when the permission was already there.
 */
class StoragePermissionAction(val fragment: MyProfileBaseFragment) : Runnable {

    override fun run() {
        val intent = SharedHelperHolder.getHelper().createPickImageIntent()
        fragment.startActivityForResult(intent, 24)
    }
}

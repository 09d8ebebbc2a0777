package unnamed

/**
 * Maps the status the comlib gives a finished backup or restore (BackupAPI's callbacks, 0: success)
 * to the app's result code. The upload that follows a local backup reads the same statuses
 * (BackupUploadCallback2). Statuses 1 and 7 share the IO error code, and any status outside 0 to 7
 * is a success.
 */
object TransferResultMapper {

    @JvmStatic
    fun fromStatus(status: Int): Pair<Int, String> =
        when (status) {
            0 -> TransferResultCodes.SUCCESS
            1, 7 -> TransferResultCodes.FILE_NOT_REACHABLE
            2 -> TransferResultCodes.SERVER_BUSY
            3 -> TransferResultCodes.OPERATION_STOPPED
            4 -> TransferResultCodes.OPERATION_RESUMED
            5 -> TransferResultCodes.INTERNAL_ERROR
            6 -> TransferResultCodes.INSUFFICIENT_STORAGE
            else -> TransferResultCodes.SUCCESS
        }
}

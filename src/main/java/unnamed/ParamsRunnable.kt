/*
 * Defers starting a call: run passes params to owner.resultHandler.startCall, whatever the mode.
 */
package unnamed

class ParamsRunnable(val owner: MmsDialogResultHandler, val params: StartCallParams, val mode: Int) : Runnable {

    override fun run() {

        when (mode) {
            0 -> owner.resultHandler.startCall(params)
            else -> owner.resultHandler.startCall(params)
        }
    }
}

/*
 * Receives file transfer info from the conversation API and hands its handling to a queued task,
 * while isAvailable reports whether the action applies. The companion holds one shared instance
 * per Type, and the Type affects only isAvailable. onFile itself only logs the info and queues the
 * task, so the handling runs later through ThreadManager.
 */
package unnamed

import com.dortatra.wcl.FileTransferInfo
import com.dortatra.wcl.api.ConversationAPI

class ConditionalFileCallback(private val type: Type) : ConversationAPI.FileCallback, CheckableAction {

    enum class Type {
        DEFAULT,
        ENABLED,
        DISABLED,
        FALLBACK
    }

    companion object {
        @JvmField
        val MODE_DEFAULT: ConditionalFileCallback = ConditionalFileCallback(Type.DEFAULT)
        @JvmField
        val MODE_ENABLED: ConditionalFileCallback = ConditionalFileCallback(Type.ENABLED)
        @JvmField
        val MODE_DISABLED: ConditionalFileCallback = ConditionalFileCallback(Type.DISABLED)
        @JvmField
        val MODE_FALLBACK: ConditionalFileCallback = ConditionalFileCallback(Type.FALLBACK)
    }

    override fun onFile(ftInfo: FileTransferInfo) {
        UiLog.debug(
            "AdjustManager",
            "onEventFileTransferStateChanged.Runnable.getFileTransferInfo",
            "ftInfo=$ftInfo"
        )
        // The task wraps ftInfo in ActionRunnable10 and is built with duplicate policy 0, priority
        // 1 and a strand key made from the AdjustManager string.
        ThreadManager.execute(
            WmcTask.Builder("AdjustManager.handleFTInfo")
                .setDuplicatedPolicy(0)
                .setPriority(1)
                .setStrand(ObfuscatedCacheKey.getOrCreate("AdjustManager"))
                .setRunnable(ActionRunnable10(ftInfo))
                .build()
        )
    }

    /**
     * DISABLED is never available; the other three types all defer to CallSettings.isEnabled().
     */
    override fun isAvailable() = when (type) {
        Type.DEFAULT -> CallSettings.isEnabled()
        Type.ENABLED -> CallSettings.isEnabled()
        Type.DISABLED -> false
        Type.FALLBACK -> CallSettings.isEnabled()
    }
}

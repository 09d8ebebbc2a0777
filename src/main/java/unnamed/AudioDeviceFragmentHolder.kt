package unnamed

/**
 * Holds the setting that offers the audio devices (RunnableDispatcher kind 26): when the devices
 * change, the setting reads them again and the settings list shows it again.
 */
class AudioDeviceFragmentHolder(@JvmField val owner: Owner) {

    /** The setting that lists the audio devices. */
    interface Owner {
        /** Reads the audio devices again. */
        fun refreshItems()

        /** The settings list of [fragment] shows the setting again. */
        fun updateFragment(fragment: BaseFragment)
    }
}

package unnamed

import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl
import sg.caltevia.tpg4gvoice.settings.SettingsManagerImpl

/**
 * Runs once comlib is initialized: the settings manager stops listening to control events and
 * sets up its SIM-slot listener and settings observer, as setSettings does when comlib is ready.
 */
class StateChangeTask(private val manager: SettingsManagerImpl) : Runnable {
    override fun run() {
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        controlManager.listeners.remove(manager)
        manager.registerSimSlotListener()
        manager.ensureSettingsObserver()
    }
}

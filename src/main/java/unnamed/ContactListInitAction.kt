package unnamed

import com.dortatra.wcl.COMLibApp
import sg.caltevia.tpg4gvoice.blacklist.BlackListManager
import sg.caltevia.tpg4gvoice.capabilities.CapabilitiesManager
import sg.caltevia.tpg4gvoice.config.ConfigurationCache
import sg.caltevia.tpg4gvoice.contacts.ContactManager
import sg.caltevia.tpg4gvoice.control.ControlManager
import sg.caltevia.tpg4gvoice.control.ControlManagerImpl

class ContactListInitAction(
    private val viewModel: ContactsListViewModel) : () -> Unit {

    override fun invoke() {
        // listener for config cache changes
        ConfigurationCache.INSTANCE.listeners.add(viewModel)
        // listener for control changes, registered only once
        val controlManager = ControlManager.getInstance() as ControlManagerImpl
        // The containment check keeps repeated invocations from registering the view model twice
        // as a control callback.
        if (!controlManager.masterSwitchCallbacks.contains(viewModel)) {
            controlManager.masterSwitchCallbacks.add(viewModel)
        }
        viewModel.apply {

            CallSettings.refresh()
            // Start the capabilities listener
            if (capabilitiesHelper.view != null) {
                // Capabilities subscriptions are made only when the helper already has a listener.
                capabilitiesHelper.subscription = COMLibApp.comLibInstance().apis().simManager()
                        .subscribeStateChangedEvent(capabilitiesHelper)
                CapabilitiesManager.getInstance().addObserver(capabilitiesHelper)
                CapabilitiesManager.getInstance().addFilter(capabilitiesHelper)
                COMLibApp.comLibInstance().apis().session().subscribeRegistrationEvent(capabilitiesHelper)
                CapabilitiesManager.getInstance().hasListener(capabilitiesHelper)
            }

            // start the listener for changes in the contacts
            contactsObserver.registerListeners()

            // reset the contact points buffer and attach its listener
            val buffer = contactsListProcessingHelper.peerBuffer
            val bufferListener = contactsListProcessingHelper.CapabilitiesBuffer()
            // Items from an earlier load are dropped before the new listener is attached.
            buffer.pending.clear()
            buffer.listener = bufferListener

            // register the processing helper for capabilities events
            CapabilitiesManager.getInstance().hasListener(contactsListProcessingHelper)
            CapabilitiesManager.getInstance().addSelectionListener(contactsListProcessingHelper)

            // Only RCS and ALL lists poll capabilities. Of the other filters, only BLOCKED listens
            // for blacklist changes.
            if (listFilter != ContactEntry.RCS && listFilter != ContactEntry.ALL) {
                // enable filtering by manage blocked contacts contact list type
                if (listFilter == ContactEntry.BLOCKED) {
                    (BlackListManager.getInstance() as BlackListManagerImpl).observers.add(this)
                }
            } else {
                // enable polling for rcs or all contacts contact list type
                val mode = getPollingMode()
                UiLog.debug("ContactsListViewModel", "loadPollingProgress", "polling progress mode: $mode")
                // CAPABILITIES (ordinal 1) refreshes the capabilities progress (onBytesReceived) and FCD
                // (ordinal 2) the polling progress (onBytesSent). DISABLED does nothing.
                when (mode.ordinal) {
                    1 -> capabilitiesHelper.refreshPresenceView()
                    2 -> capabilitiesHelper.refreshCapabilitiesView()
                    else -> { }
                }
            }

            // register contact manager listener for non blocked contacts pickers
            if (contactListData.type != ContactPickerType.MANAGE_BLOCKED_CONTACTS
                    && unnamed.isNotAndroidSource()) {
                ContactManager.getInstance().addChangeListener(this)
            }

            // Permanent selections are merged with the regular ones before the selection state is
            // computed.
            selectedContactPoints.addAll(contactListData.firstGroup)
            selectedContactPoints.addAll(contactListData.thirdGroup)
            setLiveValue(selectedContactPointsState, selectedContactPoints)

            selectedContacts.addAll(contactListData.primaryList)
            setLiveValue(selectedContactsState, viewModel.selectedContacts)

            // Load data after registering observers
            contactsListProcessingHelper.loadList(ContactsListViewModel.createState(viewModel, force = true))
        }
    }
}

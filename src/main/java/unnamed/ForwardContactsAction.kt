package unnamed

import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Shares the given vCard file through the internal contact picker.
 */
class ForwardContactsAction(@JvmField val fragment: VCardSelectionFragment) : Function1<String, Unit> {

    /**
     * Wraps the single vCard path as a resource with its MIME type and opens the contact picker,
     * so the user picks who receives it.
     */
    override fun invoke(vCardPath: String) {

        val targetPickerType = ContactPickerType.PICK_CONTACT_POINT
        val presetContacts = ContactPickerDefaults.presetContacts()
        val groups = ArrayList<ContactGroup>()
        val selectedContacts = ArrayList<ContactItem>()
        val excludedContacts = ArrayList<ContactItem>()
        val disabledContacts = ArrayList<ContactItem>()
        val contactPointKinds = ContactPointKinds.of(1)
        ChatUtils2.prepare()
        val intentFactory = SharedHelperHolder.getHelper()
        val context = fragment.context
        val config = ContactPickerConfig()
        config.pickerType = targetPickerType
        config.preselectedUri = null
        config.contactPointKinds = contactPointKinds
        config.selectionMode = 2
        config.titleRes = 0
        config.title = null
        config.subtitle = null
        config.subtitleRes = 0
        // At least one recipient must be chosen before the picker can finish.
        config.minSelection = 1
        config.showSearch = true
        config.showRecents = true
        config.maxSelection = -1
        config.allowGroups = false
        config.allowBroadcasts = false
        config.allowChatbots = false
        config.allowUnknownNumbers = true
        config.showSelf = false
        config.initialTab = 0
        config.singleTap = false
        config.presetContacts = presetContacts
        config.groups = groups
        config.selectedContacts = selectedContacts
        config.excludedContacts = excludedContacts
        config.disabledContacts = disabledContacts
        config.pickerMode = 1
        config.readOnly = false

        val shareIntent = intentFactory.createContactPickerIntent(
            context, config, 1, 1, arrayListOf(
                SimpleResourceObject(
                    vCardPath, MediaTypes.getMimeType(
                        vCardPath
                    )
                )
            )
        )
        // The flag is added after the factory builds the intent, so it rides on whatever intent
        // comes back.
        shareIntent.putExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_INTERNAL_SHARE", true)

        // The callback can run after the fragment is detached, and requireContext() throws on a
        // detached fragment.
        if (CompatUtils.isFragmentAlive(fragment)) {
            val started = AppUtils.safeStartActivity(fragment.requireContext(), shareIntent)
            // A missing handler is only logged; the user gets no feedback.
            if (!started) {
                UiLog.warn(
                    fragment.logTag,
                    "forwardContacts.saveToFile",
                    "No activity found to handle vCards"
                )

            }

        }
    }


}

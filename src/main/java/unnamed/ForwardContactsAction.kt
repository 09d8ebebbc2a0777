/*
 * Opens the app's own contact picker so one recipient can be chosen to receive a vCard file.
 * invoke fills a ListItemModel with empty preset, group and parameter lists and a limit of one,
 * then attaches the file path with its MIME type as the only item. It marks the intent as an
 * internal share and starts it only while the fragment is still alive. If no activity accepts the
 * intent, a warning is logged and nothing else happens.
 */
package unnamed

import sg.caltevia.tpg4gvoice.utils.AppUtils

/**
 * Shares the given vCard file through the internal contact picker.
 */
class ForwardContactsAction(@JvmField val fragment: VCardSelectionFragment) : Function1<String, Unit> {

    override fun invoke(vCardPath: String) {

        val targetPickerType = ContactPickerType.PICK_CONTACT_POINT
        val presetContacts = ListUtils.createList<Contact>()
        val groups = ArrayList<Contact>()
        val selectedContacts = ArrayList<ParameterItem>()
        val excludedContacts = ArrayList<ParameterItem>()
        val disabledContacts = ArrayList<ParameterItem>()
        // The entries of a file share (share type 1), as ExternalIntentReceiverActivity's file share has them.
        val contactPointKinds = CollectionUtils2.singletonArrayList(ContactEntry.ALL)
        ChatUtils2.isMessageReadEnabled()
        val intentFactory = SharedHelperHolder.getHelper()
        val context = fragment.context
        // The picker's list data (ListItemModel, in its Parcel order), as the other share pickers build it.
        val config = ListItemModel()
        config.type = targetPickerType
        config.capability = null
        config.items = contactPointKinds
        config.count = 2
        config.titleRes = 0
        config.title = null
        config.subtitle = null
        config.descriptionRes = 0
        // A picker limit of 1: one recipient is picked.
        config.position = 1
        config.enabled = true
        config.visible = true
        config.level = -1
        config.flagM = false
        config.flagN = false
        config.flagO = false
        config.flagP = true
        config.flagQ = false
        config.labelRes = 0
        config.selected = false
        config.primaryList = presetContacts
        config.secondaryList = groups
        config.firstGroup = selectedContacts
        config.secondGroup = excludedContacts
        config.thirdGroup = disabledContacts
        config.itemMode = 1
        config.expanded = false

        // The attachment's MIME type comes from MediaTypes, based on the file path, so the picker
        // sees the same type that the path implies.
        val shareIntent = intentFactory.createContactPickerIntent(
            context, config, 1, 1, arrayListOf(
                SimpleResourceObject(
                    vCardPath, MediaTypes.getMimeType(
                        vCardPath
                    )
                )
            )
        )
        shareIntent.putExtra("sg.caltevia.tpg4gvoiceintent.action.EXTRA_INTERNAL_SHARE", true)

        // This check comes before requireContext(), which throws on a detached fragment. If the
        // fragment is gone, the share is dropped without any log.
        if (CompatUtils.isFragmentAlive(fragment)) {
            // A false result from safeStartActivity only leads to the warning below, so a missing
            // handler is reported in the log, not to the user.
            val started = AppUtils.safeStartActivity(fragment.requireContext(), shareIntent)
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

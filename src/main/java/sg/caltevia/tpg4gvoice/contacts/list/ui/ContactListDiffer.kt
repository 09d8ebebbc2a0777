/*
 * Keeps the contacts RecyclerView in step with successive contact list snapshots. Tasks wait in
 * pendingTasks, and submitDiff handles the head. When one snapshot has contact rows and the other
 * has none, the adapter's list is swapped outright. Otherwise ContactListDiffCallback computes a
 * DiffUtil result, which is passed with the task and this differ to a DiffDispatchAction run by
 * launchExclusiveTask. The callback matches rows by type-specific identity and returns ChangeField
 * lists naming the parts of a row that differ. A change of list filter between snapshots marks
 * every content row as changed.
 */
package sg.caltevia.tpg4gvoice.contacts.list.ui

import androidx.annotation.UiThread
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import java.util.ArrayDeque
import unnamed.BaseContactItem2
import unnamed.ChatbotContactItem
import unnamed.ChatbotUtils
import unnamed.MyContactItem
import unnamed.ContactItemsRequest
import unnamed.ContactListItem
import unnamed.ContactOrganizationItem
import unnamed.ContactPointItem
import unnamed.ContactsAdapter
import unnamed.EmptyNameItem
import unnamed.NoContactsItem
import unnamed.SeparatorContactItem
import unnamed.launchExclusiveTask
import unnamed.launchTask

class ContactListDiffer {
    /**
     * FIFO of tasks, whose head is the one being processed. The swap path in submitDiff removes
     * the head and starts the next task.
     */
    val pendingTasks = ArrayDeque<DiffTask>()
    var pendingCount: Int = 0
    var currentList: ContactItemsRequest = ContactItemsRequest()
    /** List height the trailing no-contacts row was last refreshed for (ContactsLayoutChangeListener). */
    var lastListHeight: Int = 0

    /**
     * Pairs the old and new snapshots with the RecyclerView to update. Its adapter must be a
     * ContactsAdapter, because submitDiff casts it.
     */
    class DiffTask(
        val old: ContactItemsRequest, val new: ContactItemsRequest, val dispatchTo: RecyclerView
    )

    /**
     * getChangePayload collects these values into its payload lists. Several inputs can map to one
     * value; for example, alias and hidden2 both flag MOOD for a ContactListItem.
     */
    enum class ChangeField {
        NUMBER, ORGANIZATION_NAME, TYPE, SHOW_RCS_ICON, IS_FETCHING_CAPS, INDICATOR, MOOD, NAME, AVATAR, IS_ACTIVE, ENABLED, EXTRA_INFO
    }

    /**
     * Expects diffTask to be the head of pendingTasks, because the swap path polls the head and
     * then starts the next queued task. A run of swap tasks therefore drains recursively within
     * one call.
     */
    @UiThread
    fun submitDiff(diffTask: DiffTask) {
        // When contact items appear or disappear entirely, the list is swapped instead of diffed
        if (diffTask.old.items.any { it is BaseContactItem2 } != diffTask.new.items.any { it is BaseContactItem2 }) {
            (diffTask.dispatchTo.adapter as ContactsAdapter).apply {
                // For example, if the old list holds only a NoContactsItem and the new one holds a
                // ContactPointItem, the any() checks differ, so the new snapshot is installed
                // without computing a diff.
                listState = diffTask.new
                updateList()
            }
            pendingTasks.poll()
            if (pendingTasks.isNotEmpty()) {
                submitDiff(pendingTasks.peek()!!)
            }

            return
        }

        // This path leaves pendingTasks untouched. The computed result goes to DiffDispatchAction
        // together with this differ.
        launchTask("ContactListItemDiffUtil.calculateContactListChanges", 10) {
            val callback = ContactListDiffCallback(diffTask)
            val result = DiffUtil.calculateDiff(callback)
            launchExclusiveTask(
                "ContactListItemDiffUtil.notifyContactListChanges",
                DiffDispatchAction(diffTask, result, this@ContactListDiffer)
            )
        }
    }

    /**
     * Implementation of [DiffUtil.Callback] which the old list and new list of items for the list
     * view. It contains logic determining if items are the same and if one item has changed/stayed
     * the same.
     */
    class ContactListDiffCallback(private val diffTaskDescriptor: DiffTask) : DiffUtil.Callback() {
        /**
         * True when both snapshots were loaded with an equal listFilter. When false, the payload
         * lists force NAME and other text fields.
         */
        val isSameAccount: Boolean
            get() = diffTaskDescriptor.old.loadingParams.listFilter == diffTaskDescriptor.new.loadingParams.listFilter

        /**
         * Placeholder rows compare by equality alone. Other rows also need the same filter, so
         * after a filter switch, equal rows still count as changed and DiffUtil asks
         * getChangePayload for them.
         */
        override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int) = diffTaskDescriptor.old.items.get(oldItemPosition).let { oldItem ->
                val newItem = diffTaskDescriptor.new.items.get(newItemPosition)
                oldItem == newItem && ((oldItem is NoContactsItem || oldItem is SeparatorContactItem) || isSameAccount)
            }

        override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
            val oldItem = diffTaskDescriptor.old.items.get(oldItemPosition)
            val newItem = diffTaskDescriptor.new.items[newItemPosition]
            // The class check runs first, so every later branch compares two items of the same
            // runtime class.
            if (oldItem.javaClass != newItem.javaClass) {
                return false
            } else if (oldItem is BaseContactItem2 && newItem is BaseContactItem2) {
                // Pinned rows that keep their position match even if their timestamp or other
                // fields differ.
                if (oldItem.pinned && newItem.pinned && oldItemPosition == newItemPosition) {
                    return true
                }
                val timestamp = oldItem.timestamp
                // A contact whose timestamp or important flag changed counts as a different item.
                // DiffUtil then reports a removal and an insertion, not a change.
                if (timestamp != newItem.timestamp || oldItem.important != newItem.important) return false
                return if (oldItem is ContactPointItem && newItem is ContactPointItem) {
                    unnamed.areContactPointsEqual(oldItem.contactPoint, newItem.contactPoint)
                } else {
                    true
                }
            } else if (oldItem is ChatbotContactItem && newItem is ChatbotContactItem) {
                // Compares serviceId values looked up by uri. Two chatbots that both fail lookup
                // (null == null) count as the same.
                return ChatbotUtils.getChatbot(oldItem.uri)?.serviceId == ChatbotUtils.getChatbot(newItem.uri)?.serviceId
            } else if (oldItem is NoContactsItem && newItem is NoContactsItem) {
                return true
            } else {
                // Any other type matches by name.
                return oldItem.name == newItem.name
            }
        }

        override fun getNewListSize(): Int {
            return diffTaskDescriptor.new.items.size
        }

        override fun getOldListSize(): Int {
            return diffTaskDescriptor.old.items.size
        }

        /**
         * The casts below rely on DiffUtil calling this only for pairs that areItemsTheSame
         * accepted, which requires the same class. EmptyNameItem and unlisted types return null,
         * which RecyclerView treats as a full rebind. Handled types return a list that may be
         * empty.
         */
        override fun getChangePayload(oldItemPosition: Int, newItemPosition: Int): Any? {
            val oldItem = diffTaskDescriptor.old.items.get(oldItemPosition)
            val newItem = diffTaskDescriptor.new.items[newItemPosition]

            if (oldItem is EmptyNameItem) {
                return null;
            } else if (oldItem is ChatbotContactItem) {
                newItem as ChatbotContactItem
                val list = ArrayList<ChangeField>()
                // A filter change forces NAME and EXTRA_INFO even when the values match.
                if (oldItem.name != newItem.name || !isSameAccount) {
                    list.add(ChangeField.NAME)
                }
                if (oldItem.extraInfo != newItem.extraInfo || !isSameAccount) {
                    list.add(ChangeField.EXTRA_INFO)
                }
                // The chatbot avatar follows iconUrl. The indicator follows request and
                // availability.
                if (oldItem.iconUrl != newItem.iconUrl) {
                    list.add(ChangeField.AVATAR)
                }
                if (oldItem.request != newItem.request || oldItem.isAvailable != newItem.isAvailable) {
                    list.add(ChangeField.INDICATOR)
                }
                return list
            } else if (oldItem is ContactListItem) {
                newItem as ContactListItem
                val list = ArrayList<ChangeField>()
                if (oldItem.name != newItem.name || !isSameAccount) {
                    list.add(ChangeField.NAME)
                }
                // payload or selection changes flag INDICATOR. The same rule is repeated for the
                // point and organization rows below.
                if (oldItem.payload != newItem.payload || oldItem.selected != newItem.selected) {
                    list.add(ChangeField.INDICATOR)
                }
                // Only MyContactItem carries is911 (ContactItemFactory stores "no profile picture" there); any
                // other item counts as having one.
                if (oldItem.photoId != newItem.photoId || oldItem.avatarType != newItem.avatarType || ((oldItem as? MyContactItem)?.is911 == true) != ((newItem as? MyContactItem)?.is911 == true)) {
                    list.add(ChangeField.AVATAR)
                }
                if (oldItem.alias != newItem.alias || oldItem.hidden2 != newItem.hidden2) {
                    list.add(ChangeField.MOOD)
                }
                if (oldItem.archived != newItem.archived) {
                    list.add(ChangeField.SHOW_RCS_ICON)
                }
                if (oldItem.muted != newItem.muted) {
                    list.add(ChangeField.IS_ACTIVE)
                }
                return list
            } else if (oldItem is ContactPointItem) {

                newItem as ContactPointItem
                val list = ArrayList<ChangeField>()
                if (oldItem.name != newItem.name || !isSameAccount) {
                    list.add(ChangeField.NAME)
                }
                // NUMBER is flagged by a filter change or by any of the point, primary, pinned,
                // availability or name inputs. For example, flipping primary flags NUMBER, AVATAR
                // and ENABLED together.
                if (!isSameAccount || oldItem.contactPoint != newItem.contactPoint || oldItem.primary != newItem.primary || oldItem.pinned != newItem.pinned || oldItem.isAvailable2() != newItem.isAvailable2() || oldItem.name != newItem.name) {
                    list.add(ChangeField.NUMBER)
                }
                if (oldItem.payload != newItem.payload || oldItem.selected != newItem.selected) {
                    list.add(ChangeField.INDICATOR)
                }
                if (oldItem.photoId != newItem.photoId || oldItem.primary != newItem.primary || oldItem.avatarType != newItem.avatarType) {
                    list.add(ChangeField.AVATAR)
                }
                if (oldItem.alias != newItem.alias) {
                    list.add(ChangeField.TYPE)
                }
                if (oldItem.archived != newItem.archived) {
                    list.add(ChangeField.SHOW_RCS_ICON)
                }

                // A change of the RCS flag (archived: the factory stores the point's RCS state there) flags both
                // SHOW_RCS_ICON and IS_FETCHING_CAPS; muted holds whether the row is the active contact.
                if (oldItem.isPinned != newItem.isPinned || oldItem.archived != newItem.archived) {
                    list.add(ChangeField.IS_FETCHING_CAPS)
                }

                if (oldItem.muted != newItem.muted) {
                    list.add(ChangeField.IS_ACTIVE)
                }
                if (oldItem.primary != newItem.primary) {
                    list.add(ChangeField.ENABLED)
                }
                return list
            } else if (oldItem is ContactOrganizationItem) {

                newItem as ContactOrganizationItem
                val list = ArrayList<ChangeField>()
                if (oldItem.name != newItem.name || !isSameAccount) {
                    list.add(ChangeField.NAME)
                }
                if (oldItem.payload != newItem.payload || oldItem.selected != newItem.selected) {
                    list.add(ChangeField.INDICATOR)
                }
                if (oldItem.photoId != newItem.photoId || oldItem.avatarType != newItem.avatarType) {
                    list.add(ChangeField.AVATAR)
                }
                // A filter change also forces ORGANIZATION_NAME, alongside NAME.
                if (oldItem.organization != newItem.organization || !isSameAccount) {
                    list.add(ChangeField.ORGANIZATION_NAME)
                }
                if (oldItem.archived != newItem.archived) {
                    list.add(ChangeField.SHOW_RCS_ICON)
                }
                if (oldItem.muted != newItem.muted) {
                    list.add(ChangeField.IS_ACTIVE)
                }

                return list
            } else {
                return null
            }
        }
    }
}

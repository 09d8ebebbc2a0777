/*
 * Works out which single header item, if any, to append after the contact list. addHeaders first
 * drops a trailing NoContactsItem placeholder. It then chooses a ContactsListMessageState from the
 * contacts permission, the hasExchangeContacts flag, the items in the list, ContactManager
 * readiness and the controller's loading params. Finally it maps that state to at most one header
 * built by threadHelper.
 */
package unnamed

import android.Manifest
import sg.caltevia.tpg4gvoice.contacts.utils.ContactValues.ContactsListMessageState
import sg.caltevia.tpg4gvoice.contacts.ContactManager

/**
 * 联系人列表构建器。
 *
 * 此类根据通讯录权限和加载参数，在联系人列表末尾添加相应的标题项。
 *
 * 构造函数:
 * @param representationController 关联的列表项控制器。
 * @param rcsInfoProvider RCS 信息提供器。
 */
class ContactListBuilder(
    representationController: ContactListItemsController,
    rcsInfoProvider: ContactCapabilityCache,
) : RepresentationListBuilder(representationController, rcsInfoProvider) {

    /**
     * 向联系人列表中添加适当的标题项。
     *
     * @param contacts 要处理的主要联系人列表（可变列表）。
     * @param hasExchangeContacts 为 true 且有通讯录权限时，直接添加 SMS 标题。
     */
    override fun addHeaders(
        contacts: MutableList<BaseContactListItem?>,
        hasExchangeContacts: Boolean,
    ) {
        // 如果列表末尾存在占位项 (NoContactsItem)，则先移除它
        if (contacts.isNotEmpty() && contacts.last() is NoContactsItem) {
            // Only the last element is checked, so a NoContactsItem anywhere else in the list
            // stays in place.
            contacts.removeAt(contacts.size - 1)
        }

        // The permission check comes first, so without READ_CONTACTS the result is NOT_FOUND
        // whatever the flag or the list holds. For example: permission granted, flag false, the
        // list holds only MyContactItem entries, ContactManager is not ready, and the filter is
        // RCS with SMS fallback allowed; that gives IN_SMS.
        val messageState =
            if (!PermissionUtils.hasPermissions(Manifest.permission.READ_CONTACTS)) {
                ContactsListMessageState.NOT_FOUND // 没有通讯录权限
            } else if (!hasExchangeContacts) {
                // 判断列表中是否有非 RCS 标记的普通联系人或 BOT 类型的联系人
                val hasRegularContact =
                    contacts.any { item ->
                        (item is BaseContactItem2 && item !is MyContactItem) || // 匹配非RCS的联系人
                            item is ChatbotContactItem // 匹配BOT
                    }

                when {
                    // A BaseContactItem2 that is not a MyContactItem, or a ChatbotContactItem, anywhere in
                    // the list means no header at all. This check wins over source readiness.
                    hasRegularContact ->
                        ContactsListMessageState.NONE // 已有普通或BOT联系人，不添加标题
                    // This is reached only when the list has no regular or bot contact. A ready
                    // contact source then gives the mixed RCS/SMS header.
                    ContactManager.getInstance().isReady() ->
                        ContactsListMessageState.IN_RCS
                    else -> {
                        // 根据目标联系人类型决定显示
                        when (representationController.loadingParams.listFilter) {
                            // Only the RCS filter can fall back to the SMS header. Every other
                            // filter gives NOT_FOUND here.
                            ContactEntry.RCS ->
                                if (representationController.loadingParams.isSMSForNonRCSContactsAllowed) {
                                    ContactsListMessageState.IN_SMS // RCS目标，允许SMS回退
                                } else {
                                    ContactsListMessageState.NOT_FOUND
                                }
                            else -> ContactsListMessageState.NOT_FOUND
                        }
                    }
                }
            } else {
                // With permission and exchange contacts, the SMS header is chosen without looking
                // at the list at all.
                ContactsListMessageState.IN_SMS
            }

        // Each state appends at most one header. NONE leaves the list exactly as it was after the
        // placeholder removal.
        when (messageState) {
            ContactsListMessageState.NONE -> {}
            ContactsListMessageState.IN_SMS -> {
                contacts.add(threadHelper.createHeaderItem(R.string.contacts_in_sms, false, false))
            }
            ContactsListMessageState.NOT_FOUND -> {
                // The sync warning needs both conditions, an unavailable source and existing
                // synced contacts. When it applies, it takes precedence over the filter-specific
                // texts.
                val headerStringId =
                    // 如果联系人源不可用但已有联系人同步，显示同步提示
                    if (unnamed.isContactSourceUnavailable() && ContactSyncHelper.INSTANCE.hasContacts()) {
                        R.string.contacts_sync_warning2
                    } else {
                        // 根据目标联系人类型显示不同的标题
                        when (representationController.loadingParams.listFilter) {
                            // A BLOCKED filter gets its own text. Any filter other than RCS or
                            // BLOCKED falls to the not-in-SMS text.
                            ContactEntry.RCS -> R.string.queried_contacts_result_not_in_rcs
                            ContactEntry.BLOCKED -> R.string.queried_contacts_result_is_blocked
                            else -> R.string.queried_contacts_result_not_in_sms
                        }
                    }
                contacts.add(threadHelper.createHeaderItem(headerStringId, true, false))
            }
            ContactsListMessageState.IN_RCS -> {
                // 创建并添加“In RCS/SMS”混合标题
                contacts.add(threadHelper.createHeaderItem(R.string.contacts_in_rcs_and_sms, true, false))
            }
        }
    }
}

package unnamed

import java.util.ArrayList

/**
 * Only types whose name occurs inside the string "BACKUP" get a provider.
 */
class BackupProviders {

    var providers: List<TypedMatcher> = ArrayList()

    init {

        for (type in BackupFolderType.values()) {
            if ("BACKUP".contains(type.name)) {
                // The when has no else, so a new BackupFolderType constant must get its own branch
                // here.
                providers = providers + when (type) {
                    BackupFolderType.CONTACTS -> BackupExtensionFilter()
                    BackupFolderType.IMAGE -> VmgFileTypeMatcher(BackupFolderType.IMAGE)
                    BackupFolderType.AUDIO -> VmgFileTypeMatcher(BackupFolderType.AUDIO)
                    BackupFolderType.VIDEO -> VmgFileTypeMatcher(BackupFolderType.VIDEO)
                    BackupFolderType.VOICEMAIL -> MbkFileTypeMatcher()
                }
            }
        }
    }
}

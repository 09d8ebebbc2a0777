package unnamed

import androidx.annotation.IntDef

/**
 * The purpose of a storage folder, as StoragePathProvider.getFolderName maps it: 0 misc, 1 application
 * info, 2 avatars, 3 backups, 4 received, 5 selfie stickers, 6 shared sketch and map, 7 store files,
 * 8 chat backgrounds, 9 root, 10 sketch, 11 audios.
 */
@Retention(AnnotationRetention.SOURCE)
@IntDef(0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11)
annotation class FilePath

/*
 * Five backup folder kinds, with no data or behaviour of their own.
 */
package unnamed;

public enum BackupFolderType {
  BACKUP,
  VMG_INBOX,
  VMG_SENTBOX,
  VMG_OUTBOX,
  MBK
}

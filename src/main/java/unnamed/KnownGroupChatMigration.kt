/*
 * Rebuilds KNOWN_GROUP_CHAT by renaming the old table, creating the new layout, copying rows and
 * dropping the old copy. shouldSkip always returns false, so the steps run whenever this callback
 * is invoked.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class KnownGroupChatMigration : DatabaseCallback {

    override fun shouldSkip(db: SupportSQLiteDatabase) = false

    override fun migrate(db: SupportSQLiteDatabase) {
        db.execSQL("ALTER TABLE KNOWN_GROUP_CHAT RENAME TO tmp_KNOWN_GROUP_CHAT;")
        db.execSQL("CREATE TABLE IF NOT EXISTS KNOWN_GROUP_CHAT (gcConversationId TEXT NOT NULL, historyId INTEGER NOT NULL, PRIMARY KEY(gcConversationId))")
        // The old id column becomes historyId. REPLACE keeps one row per gcConversationId, the
        // last one copied.
        db.execSQL("REPLACE INTO KNOWN_GROUP_CHAT (gcConversationId, historyId) SELECT gcConversationId, id FROM tmp_KNOWN_GROUP_CHAT;")
        db.execSQL("DROP TABLE tmp_KNOWN_GROUP_CHAT;")
    }
}

/*
 * Creates the KNOWN_GROUP_CHAT table if it is absent, never skips, then passes LoadChatListAction
 * to runWhenComLibInitialized.
 */
package unnamed

import androidx.sqlite.db.SupportSQLiteDatabase

open class CreateGroupChatTableMigration : DatabaseCallback {
    override fun shouldSkip(db: SupportSQLiteDatabase): Boolean = false

    override fun migrate(db: SupportSQLiteDatabase) {
        // IF NOT EXISTS lets this step run on a database that already has the table without
        // failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS KNOWN_GROUP_CHAT (`id` INTEGER NOT NULL, `gcConversationId` TEXT NOT NULL, PRIMARY KEY(`id`))")
        runWhenComLibInitialized(LoadChatListAction)
    }
}

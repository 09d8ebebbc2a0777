package com.dortatra.wcl.sdk.plugin.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.URI;

import java.util.ArrayList;
import java.util.List;

/**
 * A class representing methods used to save SessionInfo records
 * contained in a List<SessionInfo> type.
 */
public class PluginSessionStorage {

    private static final String TAG = "COMLib.PluginSessionStorage";

    private static final String DATABASE_NAME = "plugin_sessions.db";

    /**
     * A String array containing all column names of the plugin_sessions table
     */
    private String[] allColumns = {"sessionId",
            "userId",
            "title",
            "subtitle",
            "mimetype",
            "notified",
            "closed"};

    /**
     * The PluginSessionDbHelper instance used to open the database.
     */
    private PluginSessionDbHelper dbHelper;

    /**
     * A {@code SQLiteDatabase} class instance to perform transactions
     * on the plugin session database.
     */
    private SQLiteDatabase database;

    /**
     * Class constructor.
     *
     * @param context The Application context.
     */
    public PluginSessionStorage(Context context) {
        dbHelper = new PluginSessionDbHelper(context, DATABASE_NAME);
    }

    /**
     * This method determines if a Plugin Session exists in the database.
     * <p>This method is called internally by other methods in this class.</p>
     *
     * @param sessionId The unique plugin session id.
     * @throws PluginDatabaseException if the database is not initialised.
     */
    private boolean sessionExists(String sessionId) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        String whereClause = "sessionId = ?";
        // Matches the raw sessionId, with no username normalisation.
        Cursor cursor = database.query("plugin_sessions", allColumns,
                whereClause, new String[]{String.valueOf(sessionId)}, null, null, null);

        if (cursor == null) {
            return false;
        }

        // True when at least one row matches.
        boolean result = cursor.moveToFirst();
        cursor.close();

        return result;
    }

    /**
     * Closes the database connection when finished with it.
     */
    public void close() {
        dbHelper.close();
    }

    /**
     * Retrieves all plugin sessions.
     *
     * @return A List<SessionInfo> containing all plugin sessions.
     * @throws PluginDatabaseException if the database is not initialised.
     */
    public List<SessionInfo> getAllPluginSessions() throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        List<SessionInfo> sessions = new ArrayList<SessionInfo>();
        Cursor cursor = database.query("plugin_sessions", allColumns,
                null, null, null, null, null);

        if (cursor != null) {
            try {
                // An empty table gives an empty list. If reading fails partway, the error is
                // logged and the rows read so far are returned.
                if (cursor.moveToFirst()) {
                    int index_sessionId = cursor.getColumnIndex("sessionId");
                    int index_userId = cursor.getColumnIndex("userId");
                    int index_title = cursor.getColumnIndex("title");
                    int index_subtitle = cursor.getColumnIndex("subtitle");
                    int index_mimetype = cursor.getColumnIndex("mimetype");

                    do {
                        String sessionId = cursor.getString(index_sessionId);
                        String userId = cursor.getString(index_userId);
                        String title = cursor.getString(index_title);
                        String subtitle = cursor.getString(index_subtitle);
                        String mimetype = cursor.getString(index_mimetype);

                        // The five-argument constructor sets wasClosed to false, so the closed
                        // column is not reflected here.
                        sessions.add(new SessionInfo(sessionId, userId, title, subtitle, mimetype));
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error retrieving AllPluginSessions: " + e);
            } finally {
                cursor.close();
            }
        }

        return sessions;
    }

    /**
     * Retrieves all plugin sessions for a specific contact.
     *
     * @param userId The contact identifier.
     * @return A List<SessionInfo> containing all contact sessions.
     * @throws PluginDatabaseException if the database is not initialised.
     */
    public List<SessionInfo> getContactPluginSessions(String userId) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        List<SessionInfo> sessions = new ArrayList<SessionInfo>();

        String userWhereClause = "userId = ?";

        Cursor cursor = database.query("plugin_sessions", allColumns,
                userWhereClause, new String[]{String.valueOf(URI.getUsername(userId))}, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index_sessionId = cursor.getColumnIndex("sessionId");
                    int index_userId = cursor.getColumnIndex("userId");
                    int index_title = cursor.getColumnIndex("title");
                    int index_subtitle = cursor.getColumnIndex("subtitle");
                    int index_mimetype = cursor.getColumnIndex("mimetype");
                    int index_closed = cursor.getColumnIndex("closed");

                    do {
                        String sessionId = cursor.getString(index_sessionId);
                        String contactId = cursor.getString(index_userId);
                        String title = cursor.getString(index_title);
                        String subtitle = cursor.getString(index_subtitle);
                        String mimetype = cursor.getString(index_mimetype);
                        String wasClosed = cursor.getString(index_closed);
                        // parseBoolean gives false for null or any text other than "true".
                        boolean closed = Boolean.parseBoolean(wasClosed);

                        sessions.add(new SessionInfo(sessionId, contactId, title, subtitle, mimetype, closed));
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error retrieving AllPluginSessions: " + e);
            } finally {
                cursor.close();
            }
        }

        return sessions;
    }

    /**
     * Retrieves plugin sessions which have not been notified yet.
     *
     * @return A List<SessionInfo> containing plugin sessions not yet notified.
     * @throws PluginDatabaseException if the database is not initialised.
     */

    public List<SessionInfo> getSessionsWithoutNotification() throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        List<SessionInfo> sessions = new ArrayList<SessionInfo>();

        StringBuilder isNotifiedWhereClause = new StringBuilder();
        // Builds notified = 'false', matching the text that String.valueOf(boolean) writes.
        isNotifiedWhereClause.append("notified").append(" = ").append("'").append(String.valueOf(false)).append("'");

        Cursor cursor = database.query("plugin_sessions", allColumns,
                isNotifiedWhereClause.toString(), null, null, null, null);

        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index_sessionId = cursor.getColumnIndex("sessionId");
                    int index_userId = cursor.getColumnIndex("userId");
                    int index_title = cursor.getColumnIndex("title");
                    int index_subtitle = cursor.getColumnIndex("subtitle");
                    int index_mimetype = cursor.getColumnIndex("mimetype");

                    do {
                        String sessionId = cursor.getString(index_sessionId);
                        String userId = cursor.getString(index_userId);
                        String title = cursor.getString(index_title);
                        String subtitle = cursor.getString(index_subtitle);
                        String mimetype = cursor.getString(index_mimetype);

                        // The closed flag is read from the stored closed column.
                        sessions.add(new SessionInfo(sessionId, userId, title, subtitle, mimetype, Boolean.parseBoolean(cursor.getString(cursor.getColumnIndex("closed")))));
                    } while (cursor.moveToNext());
                }

            } catch (Exception e) {
                ReportManagerAPI.error(TAG, "Error retrieving AllPluginSessions: " + e);
            } finally {
                cursor.close();
            }
        }

        return sessions;
    }

    /**
     * Opens the database connection to carry out operations on the
     * plugin session store.
     *
     * @throws SQLException If database connection cannot be established.
     */
    public void open() throws SQLException {
        // If this throws, database stays as it was, and a first failure leaves every other method
        // throwing PluginDatabaseException.
        database = dbHelper.getWritableDatabase();
    }

    /**
     * Deletes plugin sessions matching the session id parameter passed.
     *
     * @param sessionId The unique plugin session id.
     * @throws PluginDatabaseException if the database is not initialised.
     */
    public void removeSession(String sessionId) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        String whereClause = "sessionId = ?";
        // Deleting an unknown id changes nothing and does not throw.
        database.delete("plugin_sessions", whereClause, new String[]{String.valueOf(sessionId)});
    }

    /**
     * Stores all session information in the local Sqlite3 database.
     *
     * @param sessionId   The unique session identifier.
     * @param contactId   The contact the plugin session is 'attached' to.
     * @param title       The plugin session title
     * @param subtitle    The plugin session subtitle
     * @param mimeType    The plugin session mime type for the content displayed in the UI.
     * @param saveNotified A boolean to indicate if the session has been displayed in the UI.
     * @param isClosed    A boolean to indicate if the session has been removed from the service.
     * @throws PluginDatabaseException if the database is not initialized.
     */
    public void storeSession(String sessionId, String contactId, String title, String subtitle, String mimeType, boolean saveNotified, boolean isClosed) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        // Works as an upsert. An existing id is updated in place, outside the transaction below.
        if (sessionExists(sessionId)) {
            updateSession(sessionId, contactId, title, subtitle, mimeType, saveNotified, isClosed);
            return;
        }

        try {
            // The insert is committed only if execute succeeds. On any exception, endTransaction
            // rolls back, and the error is logged, not rethrown, so the caller cannot see it.
            database.beginTransaction();
            String strFilter = "insert into " + "plugin_sessions" + "(" + "sessionId" + ","
                    + "userId" + ","
                    + "title" + ","
                    + "subtitle" + ","
                    + "mimetype" + ","
                    + "notified" + ","
                    + "closed" + ")"
                    + " values " + "(?,?,?,?,?,?,?)";

            SQLiteStatement statement = database.compileStatement(strFilter);

            try {
                statement.bindString(1, sessionId);
                // The contact is stored as its username so getContactPluginSessions can match it.
                statement.bindString(2, URI.getUsername(contactId));
                statement.bindString(3, title);
                statement.bindString(4, subtitle);
                statement.bindString(5, mimeType);
                // Stored as "true" or "false" text, which the notified query compares against.
                statement.bindString(6, String.valueOf(saveNotified));
                statement.bindString(7, String.valueOf(isClosed));

                statement.execute();
            } finally {
                statement.close();
            }

            database.setTransactionSuccessful();
        } catch (Exception e) {
            ReportManagerAPI.error(TAG, "Error saving list: " + e);
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Marks open sessions as notified and removes the closed ones.
     *
     * @param sessionInfoList The sessions to process.
     * @throws PluginDatabaseException if the database is not initialized.
     */
    public void updateNotifiedSessions(List<SessionInfo> sessionInfoList) throws PluginDatabaseException {

        // Closed sessions are deleted. Open ones only get notified set to true. Notification
        // updates run before removals. An empty list makes no calls and never throws; otherwise an
        // unopened database throws on the first call.
        List<SessionInfo> updateNotification = new ArrayList<>();
        List<SessionInfo> removeClosedSessions = new ArrayList<>();

        for (SessionInfo entry : sessionInfoList) {

            if (entry.wasClosed()) {
                removeClosedSessions.add(entry);
            } else {
                updateNotification.add(entry);
            }
        }

        for (SessionInfo entry : updateNotification) {
            this.updateSessionNotification(entry.getSessionId());
        }

        for (SessionInfo entry : removeClosedSessions) {
            this.removeSession(entry.getSessionId());
        }
    }

    /**
     * Updates a stored session with the data passed in the method arguments.
     *
     * @param sessionId   The unique session identifier.
     * @param contactId   The contact the plugin session is 'attached' to.
     * @param title       The plugin session title.
     * @param subtitle    The plugin session subtitle.
     * @param mimeType    The plugin session mime type for the content displayed in the UI.
     * @param saveNotified A boolean to indicate if the session has been displayed in the UI.
     * @param isClosed    A boolean to indicate if the session has been removed from the service.
     * @throws PluginDatabaseException if the database is not initialized.
     */
    public void updateSession(String sessionId, String contactId, String title, String subtitle, String mimeType, boolean saveNotified, boolean isClosed) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        String whereClause = "sessionId = ?";

        ContentValues updateContentValues = new ContentValues();
        // The same normalisation as the insert path keeps the userId form consistent.
        updateContentValues.put("userId", URI.getUsername(contactId));
        updateContentValues.put("title", title);
        updateContentValues.put("subtitle", subtitle);
        updateContentValues.put("mimetype", mimeType);
        updateContentValues.put("notified", String.valueOf(saveNotified));
        updateContentValues.put("closed", String.valueOf(isClosed));

        // An unknown sessionId updates zero rows. No row is inserted.
        database.update("plugin_sessions", updateContentValues, whereClause, new String[]{String.valueOf(sessionId)});
    }

    /**
     * Updates a stored session with the notification flag set to true.
     *
     * @param sessionId The unique session identifier.
     * @throws PluginDatabaseException if the database is not initialized.
     */
    public void updateSessionNotification(String sessionId) throws PluginDatabaseException {

        if (database == null) {
            throw new PluginDatabaseException("Plugin database not initialized");
        }

        String whereClause = "sessionId = ?";

        ContentValues updateContentValues = new ContentValues();
        // Only the notified column changes. The other fields keep their stored values.
        updateContentValues.put("notified", String.valueOf(true));

        database.update("plugin_sessions", updateContentValues, whereClause, new String[]{String.valueOf(sessionId)});
    }
}

/*
 * Keeps per-conversation peer settings in memory, backed by the PEER_SETTINGS table. The
 * constructor queues a background task. loadPeerSettings reads every row, groups rows holding at
 * least one value by conversation, and hands the valueless rows to a separate task. Every read,
 * write and removal first calls waitForLoad, except getSavedConversations, so callers block until
 * the loaded flag is set. Writes change the in-memory object under its own monitor and then queue
 * a persistence task, while removals take the object out of its list and queue a deletion. Every
 * background task uses the same strand key built from the class name.
 */
package unnamed;

import android.database.Cursor;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.room.RoomSQLiteQuery;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;

import com.dortatra.wcl.ConversationId;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import sg.caltevia.tpg4gvoice.db.WmcDatabase;
import sg.caltevia.tpg4gvoice.peers.objects.PeerSettings;

public class PeerSettingsManagerImpl implements PeerSettings2 {
    /**
     * Read without a lock on waitForLoad's fast path; volatile makes a write from the loading
     * thread visible to every waiting thread.
     */
    public volatile boolean loaded;
    /**
     * Monitor that waitForLoad waits on; whatever sets loaded must notify under this lock, or
     * waiting threads stay blocked.
     */
    public final Object loadLock = new Object();
    /**
     * Lists are copy-on-write, so findInList can iterate while another thread removes. Code that
     * checks for a list and then inserts one locks on the map itself.
     */
    public final Map<ConversationId, List<PeerSettings>> settingsByConversation = new ConcurrentHashMap<>();

    public PeerSettingsManagerImpl() {
        // Work is pushed to a background task so construction does not block on the database;
        // callers that need the data wait in waitForLoad.
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new UiTaskRunnable2(this));
        ThreadManager.execute2(builder.build());
    }

    /**
     * Runs the full table read on the calling thread. The cursor and the acquired query are always
     * released in the finally block, even when a column lookup throws.
     */
    public final void loadPeerSettings() {
        long start = System.currentTimeMillis();
        UiLog.debug("PeerSettingsManagerImpl", "loadPeerSettings", "start");

        PeerSettingsDaoImpl addressDao = (PeerSettingsDaoImpl) WmcDatabase.getInstance().getAddressDao();
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM PEER_SETTINGS", 0);
        addressDao.database.assertNotSuspendingTransaction();
        Cursor cursor = DBUtil.query(addressDao.database, query, false, null);
        ArrayList<PeerSettings> allPeerSettings;
        try {
            // Each column index is resolved once and throws if the column is missing, so a schema
            // mismatch fails before any row is read.
            int idIndex = CursorUtil.getColumnIndexOrThrow(cursor, "_id");
            int uriCleanIndex = CursorUtil.getColumnIndexOrThrow(cursor, "uri_clean");
            int settingKeyIndex = CursorUtil.getColumnIndexOrThrow(cursor, "setting_key");
            int booleanValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "boolean_value");
            int integerValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "integer_value");
            int longValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "long_value");
            int floatValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "float_value");
            int doubleValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "double_value");
            int stringValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "string_value");
            int bytesValueIndex = CursorUtil.getColumnIndexOrThrow(cursor, "bytes_value");
            allPeerSettings = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                PeerSettings setting = new PeerSettings();
                // A NULL _id stays null rather than becoming 0.
                setting.setLocalId(cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex)));
                String uriClean = cursor.getString(uriCleanIndex);
                // Each field is assigned under the setting's own monitor, the same lock the put
                // methods take on the object.
                synchronized (setting) {
                    setting.uriClean = uriClean;
                }
                String settingKey = cursor.getString(settingKeyIndex);
                synchronized (setting) {
                    setting.settingKey = settingKey;
                }
                Integer booleanAsInt;
                if (cursor.isNull(booleanValueIndex)) {
                    booleanAsInt = null;
                } else {
                    booleanAsInt = cursor.getInt(booleanValueIndex);
                }
                // SQLite has no boolean type, so any nonzero integer reads as true, 0 as false and
                // NULL as null. Example: a stored 2 gives Boolean.TRUE.
                Boolean booleanValue = booleanAsInt == null ? null : Boolean.valueOf(booleanAsInt.intValue() != 0);
                synchronized (setting) {
                    setting.booleanValue = booleanValue;
                }
                Integer integerValue = cursor.isNull(integerValueIndex) ? null
                        : Integer.valueOf(cursor.getInt(integerValueIndex));
                synchronized (setting) {
                    setting.integerValue = integerValue;
                }
                Long longValue = cursor.isNull(longValueIndex) ? null : Long.valueOf(cursor.getLong(longValueIndex));
                synchronized (setting) {
                    setting.longValue = longValue;
                }
                Float floatValue = cursor.isNull(floatValueIndex) ? null
                        : Float.valueOf(cursor.getFloat(floatValueIndex));
                synchronized (setting) {
                    setting.floatValue = floatValue;
                }
                Double doubleValue = cursor.isNull(doubleValueIndex) ? null
                        : Double.valueOf(cursor.getDouble(doubleValueIndex));
                synchronized (setting) {
                    setting.doubleValue = doubleValue;
                }
                String stringValue = cursor.getString(stringValueIndex);
                synchronized (setting) {
                    setting.stringValue = stringValue;
                }
                byte[] bytesValue = cursor.getBlob(bytesValueIndex);
                synchronized (setting) {
                    setting.bytesValue = bytesValue;
                }
                allPeerSettings.add(setting);
            }
        } finally {
            cursor.close();
            query.release();
        }
        List<PeerSettings> emptySettings = new ArrayList<>();

        // A row counts as a setting only when at least one typed value is non-null; a row with
        // only an id, URI and key goes to emptySettings. Example: a row with just string_value set
        // is grouped, while one with all seven values NULL is not.
        for (PeerSettings setting : allPeerSettings) {
            if (setting.getStringValue() != null ||
                    setting.getBooleanValue() != null ||
                    setting.getDoubleValue() != null ||
                    setting.getFloatValue() != null ||
                    setting.getIntegerValue() != null ||
                    setting.getLongValue() != null ||
                    setting.getBytesValue() != null) {
                // Rows with the same uri_clean share one list, in the order the cursor returned
                // them.
                ConversationId conversationId = new ConversationId(setting.getUriClean());
                List<PeerSettings> peerSettings = settingsByConversation.get(conversationId);
                if (peerSettings == null) {
                    peerSettings = new CopyOnWriteArrayList<>();
                    settingsByConversation.put(conversationId, peerSettings);
                }
                peerSettings.add(setting);
            } else {
                emptySettings.add(setting);
            }
        }
        UiLog.debug("PeerSettingsManagerImpl", "loadPeerSettings", "finish. readSize=" + allPeerSettings.size() +
                " | toRemove=" + emptySettings.size() +
                " | time=" + (System.currentTimeMillis() - start) + "ms");

        // Valueless rows go to a separate task on the shared strand; the log above counts them as
        // toRemove.
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl" + ".loadPeerSettings");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new RunnableDispatcher2(emptySettings));
        ThreadManager.execute2(builder.build());
    }

    /**
     * Linear scan returning the first setting whose key equals settingKey. TextUtils.equals
     * tolerates settings with a null key, which never match a non-null key.
     */
    @Nullable
    public final PeerSettings findInList(@NonNull List<PeerSettings> list, @NonNull String settingKey) {
        for (PeerSettings peerSettings : list) {
            if (TextUtils.equals(peerSettings.getSettingKey(), settingKey)) {
                return peerSettings;
            }
        }
        return null;
    }

    @Nullable
    public final PeerSettings findSettings(@NonNull ConversationId conversationId, @NonNull String settingKey) {
        // Reads without the map lock; the concurrent map and copy-on-write lists make this single
        // lookup consistent.
        waitForLoad();

        List<PeerSettings> list = settingsByConversation.get(conversationId);
        if (list == null) {
            return null;
        }

        return findInList(list, settingKey);
    }

    @NonNull
    public final PeerSettings getOrCreateSettings(@NonNull ConversationId conversationId, @NonNull String settingKey) {
        waitForLoad();
        PeerSettings peerSetting = null;
        // The lock turns the check for an existing list or setting and the insertion into one
        // step, so two callers with the same conversation and key get the same object.
        synchronized (settingsByConversation) {
            List<PeerSettings> list = settingsByConversation.get(conversationId);
            if (list == null) {
                list = new CopyOnWriteArrayList<>();
                settingsByConversation.put(conversationId, list);
            } else {
                peerSetting = findInList(list, settingKey);
            }
            if (peerSetting == null) {
                // A new setting carries only the URI and key. All typed values stay null until a
                // put method sets one, and nothing is written to the database here.
                peerSetting = new PeerSettings();
                String uriClean = conversationId.getId();
                synchronized (peerSetting) {
                    peerSetting.uriClean = uriClean;
                }
                synchronized (peerSetting) {
                    peerSetting.settingKey = settingKey;
                }
                list.add(peerSetting);
            }
        }
        return peerSetting;
    }

    @Override
    @Nullable
    public Boolean getBoolean(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Boolean settingDefaultValue) {
        // Falls back to the default both when no setting exists and when the setting holds no
        // boolean. Example: a setting with only a string value makes this return
        // settingDefaultValue.
        PeerSettings peerSetting = findSettings(conversationId, settingKey);
        if (peerSetting == null) {
            return settingDefaultValue;
        }
        Boolean booleanValue = peerSetting.getBooleanValue();
        if (booleanValue == null) {
            return settingDefaultValue;
        }
        return booleanValue;
    }

    @Override
    @Nullable
    public Integer getInteger(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Integer settingDefaultValue) {
        PeerSettings peerSetting = findSettings(conversationId, settingKey);
        if (peerSetting == null) {
            return settingDefaultValue;
        }
        Integer integerValue = peerSetting.getIntegerValue();
        if (integerValue == null) {
            return settingDefaultValue;
        }
        return integerValue;
    }

    @Override
    @Nullable
    public String getString(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable String settingDefaultValue) {
        PeerSettings peerSetting = findSettings(conversationId, settingKey);
        if (peerSetting == null) {
            return settingDefaultValue;
        }
        String stringValue = peerSetting.getStringValue();
        if (stringValue == null) {
            return settingDefaultValue;
        }
        return stringValue;
    }

    @Override
    public boolean hasSetting(@NonNull ConversationId conversationId, @NonNull String settingKey) {
        waitForLoad();
        List<PeerSettings> list = settingsByConversation.get(conversationId);
        if (list == null) {
            return false;
        }
        // Counts any existing setting, even one whose values are all null, such as after putString
        // with a null value.
        PeerSettings peerSetting = findInList(list, settingKey);
        if (peerSetting != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void putBoolean(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Boolean settingValue) {
        // The value is stored in memory before the write is queued, so a following read sees it at
        // once. Other typed values of the same setting are left as they were.
        final PeerSettings peerSetting = getOrCreateSettings(conversationId, settingKey);
        synchronized (peerSetting) {
            peerSetting.booleanValue = settingValue;
        }
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl" + ".putBoolean");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new DispatchRunnable6(peerSetting));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void putInteger(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable Integer settingValue) {
        final PeerSettings peerSetting = getOrCreateSettings(conversationId, settingKey);
        synchronized (peerSetting) {
            peerSetting.integerValue = settingValue;
        }
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl" + ".putInteger");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new TaskRunnable(peerSetting));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void putString(@NonNull ConversationId conversationId, @NonNull String settingKey, @Nullable String settingValue) {
        final PeerSettings peerSetting = getOrCreateSettings(conversationId, settingKey);
        synchronized (peerSetting) {
            peerSetting.stringValue = settingValue;
        }
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl" + ".putString");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new DispatchRunnable6(peerSetting));
        ThreadManager.execute2(new WmcTask(builder));
    }

    @Override
    public void removeSettingsByKey(@NonNull String key) {
        UiLog.debug("PeerSettingsManagerImpl", "removePeerSettingsByKey", "settingKey=" + key);
        waitForLoad();

        List<PeerSettings> peersettings = new ArrayList<>();

        synchronized (settingsByConversation) {
            // Removes at most one setting per conversation, the first with the key. An emptied
            // list stays in the map, so its conversation still appears in getSavedConversations.
            for (ConversationId conversationId : settingsByConversation.keySet()) {
                List<PeerSettings> list = settingsByConversation.get(conversationId);
                if (list == null) {
                    continue;
                }
                PeerSettings settings = findInList(list, key);
                if (settings == null) {
                    continue;
                }
                peersettings.add(settings);
                list.remove(settings);
            }
        }

        if (peersettings.isEmpty()) {
            UiLog.debug("PeerSettingsManagerImpl", "removePeerSettingsByKey", "No peer settings found matching key=" + key);
            return;
        }

        // Database deletion runs in a background task after the map lock is released.
        deleteSettingsFromDao(peersettings);
    }

    @Override
    public void removeSettingsByUriAndKey(@NonNull ConversationId conversationId, @NonNull String key
    ) {
        UiLog.debug("PeerSettingsManagerImpl", "removePeerSettingsByUriAndKey", "settingKey=" + key);
        waitForLoad();
        // Unlike removeSettingsByKey, this path takes no map lock and relies on the copy-on-write
        // list for the removal.
        List<PeerSettings> list = settingsByConversation.get(conversationId);
        if (list == null) {
            return;
        }
        final PeerSettings settings = findInList(list, key);
        if (settings == null) {
            return;
        }
        list.remove(settings);
        deleteSettingsFromDao(Collections.singletonList(settings));
    }

    @NonNull
    @Override
    public List<ConversationId> removeSettingByPeer(@NonNull String key, @NonNull ConversationFilter filter) {
        waitForLoad();

        List<PeerSettings> toDelete = new ArrayList<>();
        List<ConversationId> toRemove = new ArrayList<>();

        synchronized (settingsByConversation) {
            for (ConversationId conversationId : settingsByConversation.keySet()) {
                List<PeerSettings> list = settingsByConversation.get(conversationId);
                if (list == null) {
                    continue;
                }
                PeerSettings settings = findInList(list, key);
                // A conversation is taken only when it has the key and the filter accepts it. The
                // returned list holds exactly those conversations, in map iteration order, and is
                // empty when nothing matched.
                if (settings == null || ! filter.accepts(conversationId)) {
                    continue;
                }
                toRemove.add(conversationId);
                toDelete.add(settings);
                list.remove(settings);
            }
        }

        if (toDelete.isEmpty()) {
            UiLog.debug("PeerSettingsManagerImpl", "removeSettingByPeer", "No peer settings found matching key=" + key);
            return toRemove;
        }

        deleteSettingsFromDao(toDelete);
        return toRemove;
    }

    @NonNull
    @Override
    public List<ConversationId> getSavedConversations() {
        // A snapshot copy of the keys. It does not wait for loading, so before the load finishes
        // it can hold fewer conversations.
        return new ArrayList<>(settingsByConversation.keySet());
    }

    /**
     * The list is handed to the task as it is, so callers must not change it afterwards;
     * removeSettingsByUriAndKey passes an immutable singleton list.
     */
    public final void deleteSettingsFromDao(@NonNull final List<PeerSettings> settingsToDelete) {
        WmcTask.Builder builder = new WmcTask.Builder("PeerSettingsManagerImpl" + ".deleteSettingFromDao");
        builder.setStrand(ObfuscatedCacheKey.getOrCreate("PeerSettingsManagerImpl"));
        builder.priority = 1;
        builder.setRunnable(new SwitchRunnable3(settingsToDelete));
        ThreadManager.execute2(builder.build());
    }

    public final void waitForLoad() {
        // Fast path: once loaded is true, no lock is taken.
        if (loaded) {
            return;
        }

        UiLog.debug("PeerSettingsManagerImpl", "waitForLoad", "start waiting");
        synchronized (loadLock) {
            // Checked again under the lock, since loading may have finished between the first
            // check and acquiring the lock.
            if (loaded) {
                UiLog.debug("PeerSettingsManagerImpl", "waitForLoad", "waiting ended");
                return;
            }
            boolean interrupted = false;
            // The loop guards against spurious wakeups and against notifications sent before
            // loaded is true.
            while (!loaded) {
                try {
                    // Keeps waiting until the load has finished. An interrupt is logged and the
                    // thread's interrupt status is restored once waiting ends.
                    loadLock.wait();
                } catch (InterruptedException e) {
                    UiLog.error("PeerSettingsManagerImpl", "waitForLoad", "error: " + e);
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
        UiLog.debug("PeerSettingsManagerImpl", "waitForLoad", "waiting ended");
    }

}

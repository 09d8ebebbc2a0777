/*
 * Stores and reads chatbot records in the DB_CHATBOT SQLite table through Room. One insertion
 * adapter binds every field of a ChatbotEntity to the 38 placeholders of an INSERT OR REPLACE.
 * getAll maps each result row back through the entity's setters, and deleteAll reuses one prepared
 * DELETE statement. Booleans travel as 0/1 integers and the category list as a single string
 * through StringListConverter, so bind and getAll must convert in matching ways. Both writes run
 * inside a transaction that is committed only when the statement finishes without throwing.
 */
package unnamed;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import java.util.ArrayList;
import java.util.List;

/**
 * The insertion adapter field is declared without a type argument, so its insert call would raise
 * unchecked warnings; they are silenced for the whole class.
 */
@SuppressWarnings("unchecked")
public final class ChatbotDaoImpl implements ChatbotDao {
    /**
     * Owns the transactions and queries. The insert adapter and the delete statement are both
     * created against this same instance.
     */
    private final RoomDatabase __db;

    /**
     * Created once in the constructor and shared by every insert call. It pairs the SQL from
     * createQuery with the per-entity bind below.
     */
    private final EntityInsertionAdapter __insertionAdapterOfChatbotEntity;

    /**
     * Room hands out one cached compiled statement when it is free and a new one otherwise. Every
     * acquire in deleteAll must therefore be paired with a release, or the cached statement stays
     * marked as in use.
     */
    private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

    /**
     * Converts the categories column between a List of strings and one text value. The same
     * instance writes through fromList in bind and reads through toList in getAll, so the two
     * directions must stay inverse.
     */
    private final StringListConverter __stringListConverter = new StringListConverter();

    /**
     * Builds both statements up front. Neither runs SQL here; Room compiles each query from
     * createQuery only when the statement is first used.
     */
    public ChatbotDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        this.__insertionAdapterOfChatbotEntity = new EntityInsertionAdapter<ChatbotEntity>(__db) {
            @Override
            public String createQuery() {
                // OR REPLACE makes a new row that clashes with an existing one on a unique or
                // primary key overwrite that row instead of failing. The column order here fixes
                // which 1-based index each bind call below must use.
                return "INSERT OR REPLACE INTO `DB_CHATBOT`(`serviceid`,`name`,`termsandconditionsurl`,`icon`,`iconfingerprint`,`phonenumber`,`description`,`themebackgroundimage`,`themecolor`,`website`,`emailaddress`,`type`,`smsnumber`,`isfeatured`,`isnew`,`issponsored`,`nickname`,`isverified`,`verifiedby`,`verifiedexpiration`,`subscribers`,`featuredimage`,`persistentmenu`,`address`,`addrescoordinates`,`welcomeimage`,`shortmessage`,`firstmessage`,`issubscribed`,`allowcallabot`,`informationstatus`,`etag`,`expirationdate`,`allowsubscribers`,`allowoperatormessaging`,`version`,`provider`,`categories`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, ChatbotEntity value) {
                // Each String field is checked first, so a missing value is written as SQL NULL
                // through bindNull rather than passed to bindString.
                if (value.getServiceId() == null) {
                    stmt.bindNull(1);
                } else {
                    stmt.bindString(1, value.getServiceId());
                }
                if (value.getName() == null) {
                    stmt.bindNull(2);
                } else {
                    stmt.bindString(2, value.getName());
                }
                if (value.getTermsAndConditionsUrl() == null) {
                    stmt.bindNull(3);
                } else {
                    stmt.bindString(3, value.getTermsAndConditionsUrl());
                }
                if (value.getIcon() == null) {
                    stmt.bindNull(4);
                } else {
                    stmt.bindString(4, value.getIcon());
                }
                if (value.getIconFingerprint() == null) {
                    stmt.bindNull(5);
                } else {
                    stmt.bindString(5, value.getIconFingerprint());
                }
                if (value.getPhoneNumber() == null) {
                    stmt.bindNull(6);
                } else {
                    stmt.bindString(6, value.getPhoneNumber());
                }
                if (value.getDescription() == null) {
                    stmt.bindNull(7);
                } else {
                    stmt.bindString(7, value.getDescription());
                }
                if (value.getThemeBackgroundImage() == null) {
                    stmt.bindNull(8);
                } else {
                    stmt.bindString(8, value.getThemeBackgroundImage());
                }
                if (value.getThemeColor() == null) {
                    stmt.bindNull(9);
                } else {
                    stmt.bindString(9, value.getThemeColor());
                }
                if (value.getWebsite() == null) {
                    stmt.bindNull(10);
                } else {
                    stmt.bindString(10, value.getWebsite());
                }
                if (value.getEmailAddress() == null) {
                    stmt.bindNull(11);
                } else {
                    stmt.bindString(11, value.getEmailAddress());
                }
                if (value.getType() == null) {
                    stmt.bindNull(12);
                } else {
                    stmt.bindString(12, value.getType());
                }
                if (value.getSmsNumber() == null) {
                    stmt.bindNull(13);
                } else {
                    stmt.bindString(13, value.getSmsNumber());
                }
                // Booleans are stored as integers, true as 1 and false as 0. A featured bot, for
                // example, binds 1 at index 14, and getAll turns any nonzero value back into true.
                final int _tmp;
                _tmp = value.isFeatured() ? 1 : 0;
                stmt.bindLong(14, _tmp);
                final int _tmp_1;
                _tmp_1 = value.isNew() ? 1 : 0;
                stmt.bindLong(15, _tmp_1);
                final int _tmp_2;
                _tmp_2 = value.isSponsored() ? 1 : 0;
                stmt.bindLong(16, _tmp_2);
                if (value.getNickname() == null) {
                    stmt.bindNull(17);
                } else {
                    stmt.bindString(17, value.getNickname());
                }
                final int _tmp_3;
                _tmp_3 = value.isVerified() ? 1 : 0;
                stmt.bindLong(18, _tmp_3);
                if (value.getVerifiedBy() == null) {
                    stmt.bindNull(19);
                } else {
                    stmt.bindString(19, value.getVerifiedBy());
                }
                if (value.getVerifiedExpiration() == null) {
                    stmt.bindNull(20);
                } else {
                    stmt.bindString(20, value.getVerifiedExpiration());
                }
                if (value.getSubscribers() == null) {
                    stmt.bindNull(21);
                } else {
                    stmt.bindString(21, value.getSubscribers());
                }
                if (value.getFeaturedImage() == null) {
                    stmt.bindNull(22);
                } else {
                    stmt.bindString(22, value.getFeaturedImage());
                }
                if (value.getPersistentMenu() == null) {
                    stmt.bindNull(23);
                } else {
                    stmt.bindString(23, value.getPersistentMenu());
                }
                if (value.getAddress() == null) {
                    stmt.bindNull(24);
                } else {
                    stmt.bindString(24, value.getAddress());
                }
                if (value.getAddressCoordinates() == null) {
                    stmt.bindNull(25);
                } else {
                    stmt.bindString(25, value.getAddressCoordinates());
                }
                if (value.getWelcomeImage() == null) {
                    stmt.bindNull(26);
                } else {
                    stmt.bindString(26, value.getWelcomeImage());
                }
                if (value.getShortMessage() == null) {
                    stmt.bindNull(27);
                } else {
                    stmt.bindString(27, value.getShortMessage());
                }
                if (value.getFirstMessage() == null) {
                    stmt.bindNull(28);
                } else {
                    stmt.bindString(28, value.getFirstMessage());
                }
                final int _tmp_4;
                _tmp_4 = value.isSubscribed() ? 1 : 0;
                stmt.bindLong(29, _tmp_4);
                final int _tmp_5;
                _tmp_5 = value.isAllowCallABot() ? 1 : 0;
                stmt.bindLong(30, _tmp_5);
                // Primitive int and long fields cannot be null, so they are bound directly as
                // longs with no null branch.
                stmt.bindLong(31, value.getInformationStatus());
                if (value.getEtag() == null) {
                    stmt.bindNull(32);
                } else {
                    stmt.bindString(32, value.getEtag());
                }
                // The expiration value is written as a raw long, and getAll reads it back with
                // getLong, so no precision is lost.
                stmt.bindLong(33, value.getExpirationDate());
                final int _tmp_6;
                _tmp_6 = value.isAllowSubscribers() ? 1 : 0;
                stmt.bindLong(34, _tmp_6);
                final int _tmp_7;
                _tmp_7 = value.isAllowOperatorMessaging() ? 1 : 0;
                stmt.bindLong(35, _tmp_7);
                if (value.getVersion() == null) {
                    stmt.bindNull(36);
                } else {
                    stmt.bindString(36, value.getVersion());
                }
                if (value.getProvider() == null) {
                    stmt.bindNull(37);
                } else {
                    stmt.bindString(37, value.getProvider());
                }
                final String _tmp_8;
                // The whole category list becomes one string through the converter. If the
                // converter yields null, index 38 is stored as SQL NULL, and getAll passes that
                // back to toList unchanged.
                _tmp_8 = __stringListConverter.fromList(value.getCategories());
                if (_tmp_8 == null) {
                    stmt.bindNull(38);
                } else {
                    stmt.bindString(38, _tmp_8);
                }
            }
        };
        // A single parameterless DELETE with no WHERE clause, so each run removes every row in the
        // table.
        this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
            @Override
            public String createQuery() {
                String _query = "DELETE FROM DB_CHATBOT";
                return _query;
            }
        };
    }

    @Override
    public void insert(final ChatbotEntity item) {
        // The insert runs inside an explicit transaction. endTransaction in the finally block
        // commits only if setTransactionSuccessful was reached; if insert throws, the transaction
        // is rolled back and the exception still reaches the caller.
        __db.beginTransaction();
        try {
            // Binds this entity through the bind method above and executes the INSERT OR REPLACE.
            __insertionAdapterOfChatbotEntity.insert(item);
            __db.setTransactionSuccessful();
        } finally {
            // Must run on every path, or the transaction would stay open on the database.
            __db.endTransaction();
        }
    }

    @Override
    public List<ChatbotEntity> getAll() {
        // Reads the whole table with no filter or ordering, so rows come back in whatever order
        // SQLite returns them.
        final String _sql = "SELECT * FROM DB_CHATBOT";
        // Takes a query object from Room's pool with zero bind arguments. It must be released in
        // the finally block so the pool can reuse it.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // The cursor holds database resources until it is closed in the finally block, including
        // when an exception is thrown.
        final Cursor _cursor = __db.query(_statement);
        try {
            // Column positions are looked up by name once, before the loop, so each row is read by
            // index. getColumnIndexOrThrow throws IllegalArgumentException if a name is absent
            // from the result. These names must match the table's columns exactly as spelled in
            // createQuery, including the addrescoordinates column.
            final int _cursorIndexOfServiceId = _cursor.getColumnIndexOrThrow("serviceid");
            final int _cursorIndexOfName = _cursor.getColumnIndexOrThrow("name");
            final int _cursorIndexOfTermsAndConditionsUrl = _cursor.getColumnIndexOrThrow("termsandconditionsurl");
            final int _cursorIndexOfIcon = _cursor.getColumnIndexOrThrow("icon");
            final int _cursorIndexOfIconFingerprint = _cursor.getColumnIndexOrThrow("iconfingerprint");
            final int _cursorIndexOfPhoneNumber = _cursor.getColumnIndexOrThrow("phonenumber");
            final int _cursorIndexOfDescription = _cursor.getColumnIndexOrThrow("description");
            final int _cursorIndexOfThemeBackgroundImage = _cursor.getColumnIndexOrThrow("themebackgroundimage");
            final int _cursorIndexOfThemeColor = _cursor.getColumnIndexOrThrow("themecolor");
            final int _cursorIndexOfWebsite = _cursor.getColumnIndexOrThrow("website");
            final int _cursorIndexOfEmailAddress = _cursor.getColumnIndexOrThrow("emailaddress");
            final int _cursorIndexOfType = _cursor.getColumnIndexOrThrow("type");
            final int _cursorIndexOfSmsNumber = _cursor.getColumnIndexOrThrow("smsnumber");
            final int _cursorIndexOfFeatured = _cursor.getColumnIndexOrThrow("isfeatured");
            final int _cursorIndexOfNew = _cursor.getColumnIndexOrThrow("isnew");
            final int _cursorIndexOfSponsored = _cursor.getColumnIndexOrThrow("issponsored");
            final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
            final int _cursorIndexOfVerified = _cursor.getColumnIndexOrThrow("isverified");
            final int _cursorIndexOfVerifiedBy = _cursor.getColumnIndexOrThrow("verifiedby");
            final int _cursorIndexOfVerifiedExpiration = _cursor.getColumnIndexOrThrow("verifiedexpiration");
            final int _cursorIndexOfSubscribers = _cursor.getColumnIndexOrThrow("subscribers");
            final int _cursorIndexOfFeaturedImage = _cursor.getColumnIndexOrThrow("featuredimage");
            final int _cursorIndexOfPersistentMenu = _cursor.getColumnIndexOrThrow("persistentmenu");
            final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
            final int _cursorIndexOfAddressCoordinates = _cursor.getColumnIndexOrThrow("addrescoordinates");
            final int _cursorIndexOfWelcomeImage = _cursor.getColumnIndexOrThrow("welcomeimage");
            final int _cursorIndexOfShortMessage = _cursor.getColumnIndexOrThrow("shortmessage");
            final int _cursorIndexOfFirstMessage = _cursor.getColumnIndexOrThrow("firstmessage");
            final int _cursorIndexOfSubscribed = _cursor.getColumnIndexOrThrow("issubscribed");
            final int _cursorIndexOfAllowCallABot = _cursor.getColumnIndexOrThrow("allowcallabot");
            final int _cursorIndexOfInformationStatus = _cursor.getColumnIndexOrThrow("informationstatus");
            final int _cursorIndexOfEtag = _cursor.getColumnIndexOrThrow("etag");
            final int _cursorIndexOfExpirationDate = _cursor.getColumnIndexOrThrow("expirationdate");
            final int _cursorIndexOfAllowSubscribers = _cursor.getColumnIndexOrThrow("allowsubscribers");
            final int _cursorIndexOfAllowOperatorMessaging = _cursor.getColumnIndexOrThrow("allowoperatormessaging");
            final int _cursorIndexOfVersion = _cursor.getColumnIndexOrThrow("version");
            final int _cursorIndexOfProvider = _cursor.getColumnIndexOrThrow("provider");
            final int _cursorIndexOfCategories = _cursor.getColumnIndexOrThrow("categories");
            // The list is sized to the cursor's row count, so it does not grow while the rows are
            // added. An empty table gives an empty list, never null.
            final List<ChatbotEntity> _result = new ArrayList<ChatbotEntity>(_cursor.getCount());
            // moveToNext starts before the first row, so the loop visits each row exactly once and
            // ends when it returns false.
            while (_cursor.moveToNext()) {
                final ChatbotEntity _item;
                // Each row gets a fresh entity filled through its setters, so the entity needs a
                // usable no-argument constructor.
                _item = new ChatbotEntity();
                final String _tmpServiceId;
                // String columns are read by the indexes found above and passed straight to the
                // setters without conversion.
                _tmpServiceId = _cursor.getString(_cursorIndexOfServiceId);
                _item.setServiceId(_tmpServiceId);
                final String _tmpName;
                _tmpName = _cursor.getString(_cursorIndexOfName);
                _item.setName(_tmpName);
                final String _tmpTermsAndConditionsUrl;
                _tmpTermsAndConditionsUrl = _cursor.getString(_cursorIndexOfTermsAndConditionsUrl);
                _item.setTermsAndConditionsUrl(_tmpTermsAndConditionsUrl);
                final String _tmpIcon;
                _tmpIcon = _cursor.getString(_cursorIndexOfIcon);
                _item.setIcon(_tmpIcon);
                final String _tmpIconFingerprint;
                _tmpIconFingerprint = _cursor.getString(_cursorIndexOfIconFingerprint);
                _item.setIconFingerprint(_tmpIconFingerprint);
                final String _tmpPhoneNumber;
                _tmpPhoneNumber = _cursor.getString(_cursorIndexOfPhoneNumber);
                _item.setPhoneNumber(_tmpPhoneNumber);
                final String _tmpDescription;
                _tmpDescription = _cursor.getString(_cursorIndexOfDescription);
                _item.setDescription(_tmpDescription);
                final String _tmpThemeBackgroundImage;
                _tmpThemeBackgroundImage = _cursor.getString(_cursorIndexOfThemeBackgroundImage);
                _item.setThemeBackgroundImage(_tmpThemeBackgroundImage);
                final String _tmpThemeColor;
                _tmpThemeColor = _cursor.getString(_cursorIndexOfThemeColor);
                _item.setThemeColor(_tmpThemeColor);
                final String _tmpWebsite;
                _tmpWebsite = _cursor.getString(_cursorIndexOfWebsite);
                _item.setWebsite(_tmpWebsite);
                final String _tmpEmailAddress;
                _tmpEmailAddress = _cursor.getString(_cursorIndexOfEmailAddress);
                _item.setEmailAddress(_tmpEmailAddress);
                final String _tmpType;
                _tmpType = _cursor.getString(_cursorIndexOfType);
                _item.setType(_tmpType);
                final String _tmpSmsNumber;
                _tmpSmsNumber = _cursor.getString(_cursorIndexOfSmsNumber);
                _item.setSmsNumber(_tmpSmsNumber);
                final boolean _tmpFeatured;
                final int _tmp;
                _tmp = _cursor.getInt(_cursorIndexOfFeatured);
                // Any nonzero integer reads as true, which mirrors the 1 or 0 written by bind. A
                // stored 1 at isfeatured, for example, gives setFeatured(true).
                _tmpFeatured = _tmp != 0;
                _item.setFeatured(_tmpFeatured);
                final boolean _tmpNew;
                final int _tmp_1;
                _tmp_1 = _cursor.getInt(_cursorIndexOfNew);
                _tmpNew = _tmp_1 != 0;
                _item.setNew(_tmpNew);
                final boolean _tmpSponsored;
                final int _tmp_2;
                _tmp_2 = _cursor.getInt(_cursorIndexOfSponsored);
                _tmpSponsored = _tmp_2 != 0;
                _item.setSponsored(_tmpSponsored);
                final String _tmpNickname;
                _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                _item.setNickname(_tmpNickname);
                final boolean _tmpVerified;
                final int _tmp_3;
                _tmp_3 = _cursor.getInt(_cursorIndexOfVerified);
                _tmpVerified = _tmp_3 != 0;
                _item.setVerified(_tmpVerified);
                final String _tmpVerifiedBy;
                _tmpVerifiedBy = _cursor.getString(_cursorIndexOfVerifiedBy);
                _item.setVerifiedBy(_tmpVerifiedBy);
                final String _tmpVerifiedExpiration;
                _tmpVerifiedExpiration = _cursor.getString(_cursorIndexOfVerifiedExpiration);
                _item.setVerifiedExpiration(_tmpVerifiedExpiration);
                final String _tmpSubscribers;
                _tmpSubscribers = _cursor.getString(_cursorIndexOfSubscribers);
                _item.setSubscribers(_tmpSubscribers);
                final String _tmpFeaturedImage;
                _tmpFeaturedImage = _cursor.getString(_cursorIndexOfFeaturedImage);
                _item.setFeaturedImage(_tmpFeaturedImage);
                final String _tmpPersistentMenu;
                _tmpPersistentMenu = _cursor.getString(_cursorIndexOfPersistentMenu);
                _item.setPersistentMenu(_tmpPersistentMenu);
                final String _tmpAddress;
                _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                _item.setAddress(_tmpAddress);
                final String _tmpAddressCoordinates;
                _tmpAddressCoordinates = _cursor.getString(_cursorIndexOfAddressCoordinates);
                _item.setAddressCoordinates(_tmpAddressCoordinates);
                final String _tmpWelcomeImage;
                _tmpWelcomeImage = _cursor.getString(_cursorIndexOfWelcomeImage);
                _item.setWelcomeImage(_tmpWelcomeImage);
                final String _tmpShortMessage;
                _tmpShortMessage = _cursor.getString(_cursorIndexOfShortMessage);
                _item.setShortMessage(_tmpShortMessage);
                final String _tmpFirstMessage;
                _tmpFirstMessage = _cursor.getString(_cursorIndexOfFirstMessage);
                _item.setFirstMessage(_tmpFirstMessage);
                final boolean _tmpSubscribed;
                final int _tmp_4;
                _tmp_4 = _cursor.getInt(_cursorIndexOfSubscribed);
                _tmpSubscribed = _tmp_4 != 0;
                _item.setSubscribed(_tmpSubscribed);
                final boolean _tmpAllowCallABot;
                final int _tmp_5;
                _tmp_5 = _cursor.getInt(_cursorIndexOfAllowCallABot);
                _tmpAllowCallABot = _tmp_5 != 0;
                _item.setAllowCallABot(_tmpAllowCallABot);
                final int _tmpInformationStatus;
                // Read with getInt to match the int written at index 31.
                _tmpInformationStatus = _cursor.getInt(_cursorIndexOfInformationStatus);
                _item.setInformationStatus(_tmpInformationStatus);
                final String _tmpEtag;
                _tmpEtag = _cursor.getString(_cursorIndexOfEtag);
                _item.setEtag(_tmpEtag);
                final long _tmpExpirationDate;
                // Read with getLong, matching the raw long bound at index 33.
                _tmpExpirationDate = _cursor.getLong(_cursorIndexOfExpirationDate);
                _item.setExpirationDate(_tmpExpirationDate);
                final boolean _tmpAllowSubscribers;
                final int _tmp_6;
                _tmp_6 = _cursor.getInt(_cursorIndexOfAllowSubscribers);
                _tmpAllowSubscribers = _tmp_6 != 0;
                _item.setAllowSubscribers(_tmpAllowSubscribers);
                final boolean _tmpAllowOperatorMessaging;
                final int _tmp_7;
                _tmp_7 = _cursor.getInt(_cursorIndexOfAllowOperatorMessaging);
                _tmpAllowOperatorMessaging = _tmp_7 != 0;
                _item.setAllowOperatorMessaging(_tmpAllowOperatorMessaging);
                final String _tmpVersion;
                _tmpVersion = _cursor.getString(_cursorIndexOfVersion);
                _item.setVersion(_tmpVersion);
                final String _tmpProvider;
                _tmpProvider = _cursor.getString(_cursorIndexOfProvider);
                _item.setProvider(_tmpProvider);
                final String _tmp_8;
                _tmp_8 = _cursor.getString(_cursorIndexOfCategories);
                final List<String> _tmpCategories;
                // Reverses the fromList conversion used at index 38 in bind, so the string turns
                // back into the category list.
                _tmpCategories = __stringListConverter.toList(_tmp_8);
                _item.setCategories(_tmpCategories);
                _result.add(_item);
            }
            // The finally block below still runs after this return, so the cursor and query are
            // freed before the caller gets the list.
            return _result;
        } finally {
            // The cursor is closed first and then the pooled query is released. This runs even
            // when a column lookup throws partway through.
            _cursor.close();
            _statement.release();
        }
    }

    @Override
    public void deleteAll() {
        // The statement is acquired before the transaction opens and released only after the
        // transaction has ended.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        __db.beginTransaction();
        try {
            // Returns the number of rows deleted, which is discarded here. An empty table simply
            // deletes nothing and still commits.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
            // Returning the statement after endTransaction lets the next deleteAll reuse the same
            // compiled DELETE.
            __preparedStmtOfDeleteAll.release(_stmt);
        }
    }
}

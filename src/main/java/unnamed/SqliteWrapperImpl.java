/*
 * Wraps delete, insert, query and update on a ContentResolver: each first passes the Uri through
 * translateUri, then makes the call, and on an SQLiteException logs it as an error and hands it to
 * checkSqliteException. That check rethrows the exception unless its message is exactly the
 * unable-to-open text, in which case it only warns, and the method then returns -1 or null. The
 * two translators live in untyped fields and are cast on each use. With the no-argument
 * constructor both stay null, so URIs and columns pass through unchanged.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteException;
import android.net.Uri;

import com.dortatra.wcl.ReportManagerAPI;
import com.dortatra.wcl.sync.live.mms.WclMmsContentSubIdColumnTranslator;

/**
 * The content resolver calls of the MMS code, with SQLite errors logged (and swallowed when the
 * database file can't be opened) and URIs and sub-id columns passed through the translators, when
 * given. Moved here from TaggedPayload, which held it as its kind 17.
 */
public class SqliteWrapperImpl implements SqliteWrapper {
   /**
    * Holds a UriTranslator and is cast to one on every translation, so any other non-null type
    * makes the cast throw ClassCastException.
    */
   public Object primary;
   /**
    * Holds the sub-id column translator, which only translateSubId reads.
    */
   public Object secondary;

   public SqliteWrapperImpl() {
   }

   public SqliteWrapperImpl(UriTranslator uriTranslator, WclMmsContentSubIdColumnTranslator subIdTranslator) {
      this.primary = uriTranslator;
      this.secondary = subIdTranslator;
   }

   /**
    * Called only from catch blocks after the error has been logged, so an exception rethrown here
    * is logged once and then reaches the caller of the safe method.
    */
   public void checkSqliteException(SQLiteException exception) {
      if(!exception.getMessage().equals("unable to open database file")) {
         throw exception;
      } else {
         ReportManagerAPI.warn("COMLib.SqliteWrapper", "checkSQLiteException | isLowMemory");
      }
   }

   public int safeDelete(Context context, ContentResolver resolver, Uri uri, String where, String[] whereArgs) {
      uri = this.translateUri(uri);

      try {
         int deleted = resolver.delete(uri, where, whereArgs);
         return deleted;
      } catch (SQLiteException exception) {
         ReportManagerAPI.error("COMLib.SqliteWrapper", "checkSQLiteException | catch a SQLiteException when delete", exception);
         this.checkSqliteException(exception);
         // Reached only when the database could not be opened; -1 tells the caller there is no row
         // count, unlike a real count of 0.
         return -1;
      }
   }

   public Uri safeInsert(Context context, ContentResolver resolver, Uri uri, ContentValues values) {
      uri = this.translateUri(uri);

      try {
         uri = resolver.insert(uri, values);
         return uri;
      } catch (SQLiteException exception) {
         ReportManagerAPI.error("COMLib.SqliteWrapper", "checkSQLiteException | catch a SQLiteException when insert", exception);
         this.checkSqliteException(exception);
         // Null here means the insert failed on an unopenable database, so callers must null-check
         // the returned Uri.
         return null;
      }
   }

   public Cursor safeQuery(Context context, ContentResolver resolver, Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
      uri = this.translateUri(uri);

      try {
         Cursor cursor = resolver.query(uri, projection, selection, selectionArgs, sortOrder);
         return cursor;
      } catch (SQLiteException exception) {
         ReportManagerAPI.error("COMLib.SqliteWrapper", "checkSQLiteException | catch a SQLiteException when query", exception);
         this.checkSqliteException(exception);
         return null;
      }
   }

   public Uri translateUri(Uri uri) {
      UriTranslator translator = (UriTranslator)this.primary;
      if(translator != null) {
         uri = translator.translate(uri);
      }

      return uri;
   }

   /**
    * Takes the same steps as translateUri and gives the same result for any input.
    */
   public Uri translateUriAlt(Uri uri) {
      UriTranslator translator = (UriTranslator)this.primary;
      if(translator != null) {
         uri = translator.translate(uri);
      }

      return uri;
   }

   public String translateSubId(String column) {
      WclMmsContentSubIdColumnTranslator translator = (WclMmsContentSubIdColumnTranslator)this.secondary;
      String translated = column;
      if(translator != null) {
         translated = translator.translate(column);
      }

      return translated;
   }

   public int safeUpdate(Context context, ContentResolver resolver, Uri uri, ContentValues values, String where, String[] whereArgs) {
      uri = this.translateUri(uri);

      try {
         int updated = resolver.update(uri, values, where, whereArgs);
         return updated;
      } catch (SQLiteException exception) {
         ReportManagerAPI.error("COMLib.SqliteWrapper", "checkSQLiteException | catch a SQLiteException when update", exception);
         this.checkSqliteException(exception);
         return -1;
      }
   }
}

/*
 * Packs an integer kind and two untyped slots, primary and secondary, reused for unrelated jobs
 * chosen by the constructor: flag lookup via a loader cache (4), settings lookup via a
 * ContentResolver-backed static cache (7), handling a bundle upload response (9), polynomial
 * arithmetic over a ReedSolomonField (13), a growing list of generator polynomials (11), per-row
 * codeword lookup (12) and a bit matrix with points (10). Methods cast the slots without checking
 * kind, so each must be called on an instance from the matching constructor or it can throw
 * ClassCastException. Polynomial coefficients are kept highest degree first, and arithmetic never
 * changes an existing array.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.SystemClock;

import com.dortatra.wcl.MediaType;
import com.dortatra.wcl.ReportManagerAPI;

import java.lang.ref.ReferenceQueue;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Formatter;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;

public class TaggedPayload implements ValueSupplier, ValueProvider2, HttpResponseCallback {
   /**
    * Fixed per constructor: 0 is a method with arguments, 2, 3 and 15 are plain value pairs, 6 is
    * a concurrent map with a reference queue, 16 is a linked list and 17 has empty slots. Only
    * toString and getField read it.
    */
   public final int kind;
   public Object primary;
   public Object secondary;

   public TaggedPayload(FlagBase flag, ConfigurationContentLoader2 loader) {
      this.kind = 4;
      this.primary = flag;
      this.secondary = loader;
   }

   /**
    * Looks up the flag by name in the loader's string map and returns null when it is absent. With
    * that debug flag enabled the map is reloaded on every call; otherwise the cached map is used.
    */
   @Override // unnamed.ValueSupplier
   public Object get2() {
      FlagBase flag = (FlagBase)this.primary;
      ConfigurationContentLoader2 loader = (ConfigurationContentLoader2)this.secondary;
      Map<String, String> values;
      if(FlagBase.isFlagEnabled("gms:phenotype:phenotype_flag:debug_disable_caching")) {
         values = loader.loadValues();
      } else {
         values = loader.cachedValues;
      }

      // This branch is also reached when an uncached load returned null. Inside the lock
      // cachedValues is read again, and a fresh map is loaded and stored only if it is still null,
      // so racing callers load once.
      if(values == null) {
         synchronized(loader.valuesLock) {
            values = loader.cachedValues;
            if(values == null) {
               values = loader.loadValues();
               loader.cachedValues = values;
            }
         }
      }

      // A map that is still null is treated as empty, so the result is null rather than an
      // exception.
      return (String)(values == null ? Collections.<String, String>emptyMap() : values).get(flag.name);
   }

   public TaggedPayload(ProviderContext providerContext, String key) {
      this.kind = 7;
      this.primary = providerContext;
      this.secondary = key;
   }

   /**
    * Resolves a settings key through SettingsProviderCache while holding its class lock for every
    * cache read. A cached key returns at once, and a key under a preload prefix is answered only
    * from one bulk query. Any other key gets a single-key query made after the lock is released.
    */
   @Override // unnamed.ValueProvider2
   public Object get() {
      ProviderContext providerContext = (ProviderContext)this.primary;
      String key = (String)this.secondary;
      ContentResolver contentResolver = providerContext.context.getContentResolver();
      Object versionToken;
      String value;
      synchronized(SettingsProviderCache.class) {
         SettingsProviderCache.ensureRegistered(contentResolver);
         versionToken = SettingsProviderCache.versionToken;
         boolean containsKey = SettingsProviderCache.values.containsKey(key);
         value = null;
         // A key stored with a null value counts as a known miss and returns null without querying
         // again.
         if(containsKey) {
            String cached = SettingsProviderCache.values.get(key);
            if(cached != null) {
               value = cached;
            }
            return value;
         }

         for(String prefix : SettingsProviderCache.preloadPrefixes) {
            if(key.startsWith(prefix)) {
               // Keys under a preloaded prefix are answered from one bulk query only
               if(!SettingsProviderCache.prefixesLoaded || SettingsProviderCache.values.isEmpty()) {
                  String[] prefixes = SettingsProviderCache.preloadPrefixes;
                  HashMap<String, String> values = SettingsProviderCache.values;
                  // The prefix array is sent as selection arguments. Each row holds a key in
                  // column 0 and a value in column 1; the rows are gathered into a TreeMap and
                  // merged into the cache.
                  Cursor cursor = contentResolver.query(SettingsProviderCache.prefixQueryUri, null, null, prefixes, null);
                  TreeMap<String, String> loaded = new TreeMap<>();
                  if(cursor != null) {
                     try {
                        while(cursor.moveToNext()) {
                           loaded.put(cursor.getString(0), cursor.getString(1));
                        }
                     } finally {
                        cursor.close();
                     }
                  }

                  values.putAll(loaded);
                  // This is set even when the cursor was null or empty, so the bulk query runs
                  // again only while the cache map is empty.
                  SettingsProviderCache.prefixesLoaded = true;
                  if(SettingsProviderCache.values.containsKey(key)) {
                     String loadedValue = SettingsProviderCache.values.get(key);
                     if(loadedValue != null) {
                        value = loadedValue;
                     }
                     return value;
                  }
               }
               // A prefixed key that is missing after the bulk load, or when the prefixes were
               // already loaded, yields null with no single-key query.
               return value;
            }
         }
      }

      Cursor cursor = contentResolver.query(SettingsProviderCache.contentUri, null, null, new String[]{key}, null);
      if(cursor != null) {
         try {
            if(cursor.moveToFirst()) {
               String string = cursor.getString(1);
               if(string != null && string.equals(null)) {
                  string = null;
               }

               SettingsProviderCache.cacheValue(versionToken, key, string);
               if(string != null) {
                  value = string;
               }
            } else {
               // An empty cursor still records the key with a null value, while a null cursor
               // records nothing and returns null.
               SettingsProviderCache.cacheValue(versionToken, key, null);
            }
         } finally {
            cursor.close();
         }
      }

      return value;
   }

   /**
    * The slots are reversed here: appId goes in primary and the database in secondary, which is
    * how onResponse reads them.
    */
   public TaggedPayload(MessageDatabase database, String appId) {
      this.kind = 9;
      this.secondary = database;
      this.primary = appId;
   }

   /**
    * Handles an upload response on the database worker thread. A status other than 200 or 204, or
    * any error, counts as failure: the failure time is recorded, plus a server-busy time for 503
    * or 429, the rows may be marked for retry, and uploads are rescheduled. On success the
    * uploaded rows are deleted in one transaction before the next batch starts or the schedule
    * resets. The finally block always clears uploadInProgress.
    */
   @Override
   public void onResponse(String url, int statusCode, Throwable error, byte[] body, Map<String, List<String>> headers) {
      MessageDatabase database = (MessageDatabase)this.secondary;
      String appId = (String)this.primary;
      database.assertOnWorkerThread();
      database.checkInitialized();

      try {
         if(body == null) {
            body = new byte[0];
         }

         List<Long> rowIds = database.pendingUploadRowIds;
         // The row ids are taken and the field cleared before branching, so each batch is handled
         // by a single response.
         database.pendingUploadRowIds = null;
         // Example: 204 with no error succeeds; 200 with an error fails, and so does 500.
         if(statusCode != 200 && statusCode != 204 || error != null) {
            database.service.getLogUtils().verbose.logPair("Network upload failed. Will retry later. code, error", statusCode, error);
            PersistedLong lastFailure = database.service.persistedState().lastFailedUploadTime;
            lastFailure.setValue(System.currentTimeMillis());
            if(statusCode == 503 || statusCode == 429) {
               PersistedLong lastServerBusy = database.service.persistedState().lastServerBusyTime;
               lastServerBusy.setValue(System.currentTimeMillis());
            }

            ServiceConfig config = database.service.serviceConfig;
            // The sent rows are marked retried only when RETRY_FAILED_BUNDLES is enabled for this
            // app.
            if(config.isEnabled(appId, UploadFlag.RETRY_FAILED_BUNDLES)) {
               database.bundleStore().markRetried(rowIds);
            }

            database.updateUploadSchedule();
         } else {
            try {
               PersistedLong lastSuccess = database.service.persistedState().lastSuccessfulUploadTime;
               lastSuccess.setValue(System.currentTimeMillis());
               database.service.persistedState().lastFailedUploadTime.setValue(0L);
               database.updateUploadSchedule();
               database.service.getLogUtils().verbose.logPair("Successful upload. Got network response. code, size", statusCode, body.length);
               // All deletions share one transaction. setTransactionSuccessful is reached only if
               // every row was deleted or its failure is ignorable, and endTransaction runs in
               // finally either way.
               database.bundleStore().beginTransaction();

               try {
                  for(Long rowId : rowIds) {
                     try {
                        BundleQueueStore store = database.bundleStore();
                        long id = rowId;
                        store.verifyThread();
                        store.verifyInitialized();
                        SQLiteDatabase sqliteDatabase = store.writableDatabase();
                        String[] whereArgs = {String.valueOf(id)};
                        try {
                           // Each id must remove exactly one row; any other count becomes an
                           // SQLiteException that is logged and rethrown.
                           if(sqliteDatabase.delete("queue", "rowid=?", whereArgs) != 1) {
                              throw new SQLiteException("Deleted fewer rows from queue than expected");
                           }
                        } catch (SQLiteException deleteError) {
                           store.logger().error.logValue("Failed to delete a bundle in a queue table", deleteError);
                           throw deleteError;
                        }
                     } catch (SQLiteException rowError) {
                        // Rows listed as ignorable may already be gone
                        List<Long> ignorableRowIds = database.ignorableRowIds;
                        // A failure for a row not in ignorableRowIds escapes the loop, skips the
                        // commit and ends in the outer catch, which disables uploads.
                        if(ignorableRowIds == null || !ignorableRowIds.contains(rowId)) {
                           throw rowError;
                        }
                     }
                  }

                  database.bundleStore().setTransactionSuccessful();
               } finally {
                  database.bundleStore().endTransaction();
               }

               database.ignorableRowIds = null;
               // Uploading continues while connected with work pending; otherwise the scheduled
               // time is cleared to -1 and uploads are rescheduled.
               if(database.connectivity().isConnected() && database.hasPendingUploads()) {
                  database.uploadNext();
               } else {
                  database.scheduledUploadTime = -1L;
                  database.updateUploadSchedule();
               }

               database.uploadDisabledAt = 0L;
            } catch (SQLiteException databaseError) {
               database.service.getLogUtils().error.logValue("Database error while trying to delete uploaded bundles", databaseError);
               // A database error marks uploads disabled from now, in elapsed-realtime terms; a
               // successful pass resets this to 0.
               database.uploadDisabledAt = SystemClock.elapsedRealtime();
               database.service.getLogUtils().verbose.logValue("Disable upload, time", database.uploadDisabledAt);
            }
         }
      } finally {
         database.uploadInProgress = false;
         database.onUploadFinished();
      }

   }

   public TaggedPayload(String first, String second) {
      this.kind = 2;
      this.primary = first;
      this.secondary = second;
   }

   public TaggedPayload(ContextBackedView view, String value) {
      this.kind = 3;
      this.primary = view;
      this.secondary = value;
   }

   public TaggedPayload(String value, MediaType mediaType) {
      this.kind = 15;
      this.primary = value;
      this.secondary = mediaType;
   }

   /**
    * Builds a polynomial from coefficients given highest degree first. Leading zeros are dropped,
    * so the first entry is nonzero unless the polynomial is zero, which is kept as {0}. Example:
    * {0, 0, 3, 1} becomes {3, 1}, that is 3x + 1. An empty array is rejected, and an array with no
    * leading zero is stored uncopied.
    */
   public TaggedPayload(ReedSolomonField field, int[] coefficients) {
      this.kind = 13;
      if(coefficients.length == 0) {
         throw new IllegalArgumentException();
      } else {
         this.primary = field;
         int length = coefficients.length;
         int firstNonZero;
         int trimmedLength;
         // Strip leading zero coefficients
         if(length > 1 && coefficients[0] == 0) {
            for(firstNonZero = 1; firstNonZero < length && coefficients[firstNonZero] == 0; ++firstNonZero) {
            }

            if(firstNonZero == length) {
               this.secondary = new int[]{0};
            } else {
               trimmedLength = length - firstNonZero;
               this.secondary = new int[trimmedLength];
               System.arraycopy(coefficients, firstNonZero, this.secondary, 0, trimmedLength);
            }
         } else {
            this.secondary = coefficients;
         }

      }
   }

   /**
    * Stores a new SegmentBounds made from the given one, plus one empty codeword slot per row from
    * minY to maxY inclusive; minY 10 and maxY 14 give 5 slots, indexed by row - minY.
    */
   public TaggedPayload(SegmentBounds bounds) {
      this.kind = 12;
      this.primary = new SegmentBounds(bounds);
      this.secondary = new WindowState[bounds.maxY - bounds.minY + 1];
   }

   public TaggedPayload(BitMatrix bits, Point2D[] points) {
      this.kind = 10;
      this.primary = bits;
      this.secondary = points;
   }

   /**
    * Seeds the cache with the degree-0 polynomial {1}, so generatorPoly always has a last entry to
    * extend.
    */
   public TaggedPayload(CodeParams params) {
      this.kind = 11;
      this.primary = params;
      List<CodePoly> generators = new ArrayList<>();
      this.secondary = generators;
      generators.add(new CodePoly(params, new int[]{1}));
   }

   /**
    * Kind 6 gets a ConcurrentHashMap (capacity 16, load factor 0.75, concurrency level 10) and a
    * reference queue. Kind 16 gets a LinkedList in secondary only, 17 gets null slots, and any
    * other kind gets two HashMaps for pickMap.
    */
   public TaggedPayload(int kind) {
      this.kind = kind;
      if(kind == 6) {
         this.primary = new ConcurrentHashMap<>(16, 0.75F, 10);
         this.secondary = new ReferenceQueue<>();
      } else if(kind == 16) {
         this.secondary = new LinkedList<>();
      } else if(kind == 17) {
         this.primary = null;
         this.secondary = null;
      } else {
         this.primary = new HashMap<>();
         this.secondary = new HashMap<>();
      }

   }

   /**
    * secondary is an unmodifiable view, so changes made through the caller's list still show in
    * toString.
    */
   public TaggedPayload(Method method, List list) {
      this.kind = 0;
      this.primary = method;
      this.secondary = Collections.unmodifiableList(list);
   }

   /**
    * Adds two polynomials over the same field by aligning their constant ends: the extra
    * high-degree terms of the longer one are copied, and overlapping terms are combined with
    * field.add. Example: {1, 2, 3} plus {4, 5} gives {1, add(2, 4), add(3, 5)}. A zero operand
    * makes the other instance itself the result.
    */
   public TaggedPayload addPoly(TaggedPayload other) {
      if(!this.primary.equals(other.primary)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else if(this.isZero()) {
         return other;
      } else if(other.isZero()) {
         return this;
      } else {
         int[] result = (int[])this.secondary;
         int[] smaller = (int[])other.secondary;
         int[] larger;
         int lengthDiff;
         if(result.length > smaller.length) {
            larger = result;
         } else {
            larger = smaller;
            smaller = result;
         }

         result = new int[larger.length];
         lengthDiff = larger.length - smaller.length;
         System.arraycopy(larger, 0, result, 0, lengthDiff);

         for(int index = lengthDiff; index < larger.length; ++index) {
            result[index] = ((ReedSolomonField)this.primary).add(smaller[index - lengthDiff], larger[index]);
         }

         return new TaggedPayload((ReedSolomonField)this.primary, result);
      }
   }

   /**
    * Returns the generator of the given degree and extends the cached list as needed: each new
    * entry is the previous one multiplied by {1, expTable[i - 1 + generatorBase]}. Asking for
    * degree 2 with only degree 0 cached builds degrees 1 and 2, so list index equals degree.
    */
   public CodePoly generatorPoly(int degree) {
      if(degree >= ((List)this.secondary).size()) {
         CodePoly last = (CodePoly)((List)this.secondary).get(((List)this.secondary).size() - 1);

         for(int current = ((List)this.secondary).size(); current <= degree; ++current) {
            CodeParams params = (CodeParams)this.primary;
            int[] factor = new int[]{1, params.expTable[current - 1 + params.generatorBase]};
            last = last.multiply(new CodePoly(params, factor));
            ((List)this.secondary).add(last);
         }
      }

      return (CodePoly)((List)this.secondary).get(degree);
   }

   /**
    * Evaluates at a field element. Point 0 gives the constant term, point 1 the field sum of all
    * coefficients, and any other point uses Horner's scheme from the highest coefficient. Example:
    * {3, 1} at 2 starts at 3 and returns add(multiply(2, 3), 1).
    */
   public int evaluateAt(int point) {
      if(point == 0) {
         return this.coefficient(0);
      }

      if(point == 1) {
         // At x = 1 the value is the sum of all coefficients
         int[] coefficients = (int[])this.secondary;
         int sum = 0;
         for(int coefficient : coefficients) {
            sum = ((ReedSolomonField)this.primary).add(sum, coefficient);
         }

         return sum;
      }

      // Horner's scheme
      int result = ((int[])this.secondary)[0];
      int length = ((int[])this.secondary).length;

      for(int index = 1; index < length; ++index) {
         ReedSolomonField field = (ReedSolomonField)this.primary;
         result = field.add(field.multiply(point, result), ((int[])this.secondary)[index]);
      }

      return result;
   }

   public BitMatrix getField() {
      switch(this.kind) {
         case 10:
            return (BitMatrix)this.primary;
         default:
            return (BitMatrix)this.primary;
      }
   }

   /**
    * Returns the row's codeword, or else the nearest non-null one within four rows, trying the
    * lower index before the higher at each distance; otherwise null. Example: with minY 10 and row
    * 12 empty, it checks indexes 1 and 3, then 0 and 4. The row itself must be in range.
    */
   public WindowState getKnownCodeword(int row) {
      WindowState codeword = ((WindowState[])this.secondary)[row - ((SegmentBounds)this.primary).minY];
      if(codeword != null) {
         return codeword;
      }

      // Look at up to four neighbours on each side
      for(int distance = 1; distance < 5; ++distance) {
         int minY = ((SegmentBounds)this.primary).minY;
         int before = row - minY - distance;
         if(before >= 0) {
            WindowState neighbour = ((WindowState[])this.secondary)[before];
            if(neighbour != null) {
               return neighbour;
            }
         }

         int after = row - minY + distance;
         WindowState[] codewords = (WindowState[])this.secondary;
         if(after < codewords.length) {
            WindowState neighbour = codewords[after];
            if(neighbour != null) {
               return neighbour;
            }
         }
      }

      return null;
   }

   /**
    * Degree d sits at index length - 1 - d: for {3, 1}, coefficient(0) is 1 and coefficient(1) is
    * 3. A degree above degree() throws ArrayIndexOutOfBoundsException.
    */
   public int coefficient(int degree) {
      return ((int[])this.secondary)[((int[])this.secondary).length - 1 - degree];
   }

   public int degree() {
      return ((int[])this.secondary).length - 1;
   }

   /**
    * Returns secondary when true and primary otherwise, cast to a map without checking; it suits
    * instances from the int constructor.
    */
   public Map<CacheKey, Object> pickMap(boolean useSecondary) {
      Object selected;
      if(useSecondary) {
         selected = this.secondary;
      } else {
         selected = this.primary;
      }

      return (Map)selected;
   }

   public int toExponentOffset(int row) {
      return row - ((SegmentBounds)this.primary).minY;
   }

   /**
    * Checking the leading coefficient is enough, since construction strips leading zeros and
    * leaves {0} as the only form of zero.
    */
   public boolean isZero() {
      boolean zero;
      if(((int[])this.secondary)[0] == 0) {
         zero = true;
      } else {
         zero = false;
      }

      return zero;
   }

   /**
    * Multiplies each coefficient by factor with field.multiply; 0 returns the field's zero
    * instance and 1 returns this one.
    */
   public TaggedPayload scale(int factor) {
      if(factor == 0) {
         return ((ReedSolomonField)this.primary).zero;
      } else if(factor == 1) {
         return this;
      } else {
         int length = ((int[])this.secondary).length;
         int[] scaled = new int[length];

         for(int index = 0; index < length; ++index) {
            scaled[index] = ((ReedSolomonField)this.primary).multiply(((int[])this.secondary)[index], factor);
         }

         return new TaggedPayload((ReedSolomonField)this.primary, scaled);
      }
   }

   /**
    * Multiplies term by term, adding each product of indexes i and j into slot i + j, so the
    * result has length + otherLength - 1 entries. {1, 1} times {1, 1} gives {1, add(1, 1), 1}. A
    * zero operand returns the field's zero instance.
    */
   public TaggedPayload multiply(TaggedPayload other) {
      if(!this.primary.equals(other.primary)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else if(!this.isZero() && !other.isZero()) {
         int[] coefficients = (int[])this.secondary;
         int length = coefficients.length;
         int[] otherCoefficients = (int[])other.secondary;
         int otherLength = otherCoefficients.length;
         int[] product = new int[length + otherLength - 1];

         for(int index = 0; index < length; ++index) {
            int coefficient = coefficients[index];

            for(int otherIndex = 0; otherIndex < otherLength; ++otherIndex) {
               ReedSolomonField field = (ReedSolomonField)this.primary;
               int target = index + otherIndex;
               product[target] = field.add(product[target], field.multiply(coefficient, otherCoefficients[otherIndex]));
            }
         }

         return new TaggedPayload((ReedSolomonField)this.primary, product);
      } else {
         return ((ReedSolomonField)this.primary).zero;
      }
   }

   public TaggedPayload negate() {
      int length = ((int[])this.secondary).length;
      int[] negated = new int[length];

      for(int index = 0; index < length; ++index) {
         negated[index] = ((ReedSolomonField)this.primary).subtract(0, ((int[])this.secondary)[index]);
      }

      return new TaggedPayload((ReedSolomonField)this.primary, negated);
   }

   /**
    * Kind 0 prints the declaring class, method name and arguments. Kind 12 prints one line per
    * slot with state and fourth, or blanks if the slot is empty. Kind 13 prints the polynomial
    * from the highest degree, omitting a coefficient of 1 except on the constant, so {3, 0, 1}
    * prints 3x^2 + 1.
    */
   @Override
   public String toString() {
      int kind = this.kind;
      String result;
      int value;
      if(kind != 0) {
         if(kind != 12) {
            if(kind != 13) {
               result = super.toString();
            } else {
               StringBuilder builder = new StringBuilder(this.degree() * 8);

               for(int degree = this.degree(); degree >= 0; --degree) {
                  value = this.coefficient(degree);
                  if(value != 0) {
                     if(value < 0) {
                        value = -value;
                        builder.append(" - ");
                     } else if(builder.length() > 0) {
                        builder.append(" + ");
                     }

                     if(degree == 0 || value != 1) {
                        builder.append(value);
                     }

                     if(degree != 0) {
                        if(degree == 1) {
                           builder.append('x');
                        } else {
                           builder.append("x^");
                           builder.append(degree);
                        }
                     }
                  }
               }

               result = builder.toString();
            }
         } else {
            Formatter formatter = new Formatter();
            WindowState[] codewords = (WindowState[])this.secondary;
            int count = codewords.length;
            value = 0;

            // The row counter and the array index advance together from 0, so the printed numbers
            // are slot indexes (row - minY), not rows.
            for(int row = 0; value < count; ++value) {
               WindowState codeword = codewords[value];
               Object[] args;
               if(codeword == null) {
                  args = new Object[1];
                  args[0] = row;
                  formatter.format("%3d:    |   %n", args);
               } else {
                  args = new Object[3];
                  args[0] = row;
                  args[1] = codeword.state;
                  args[2] = codeword.fourth;
                  formatter.format("%3d: %3d|%3d%n", args);
               }

               ++row;
            }

            result = formatter.toString();
            formatter.close();
         }
      } else {
         result = String.format("%s.%s() %s", new Object[]{((Method)this.primary).getDeclaringClass().getName(), ((Method)this.primary).getName(), (List)this.secondary});
      }

      return result;
   }

   public TaggedPayload subtract(TaggedPayload other) {
      if(!this.primary.equals(other.primary)) {
         throw new IllegalArgumentException("ModulusPolys do not have same ModulusGF field");
      } else {
         // Subtracts by adding the negation; a zero other returns this instance after the same
         // field check as addPoly.
         return other.isZero()?this:this.addPoly(other.negate());
      }
   }

}

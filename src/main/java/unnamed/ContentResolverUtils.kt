@file:JvmName("ContentResolverUtils")

package unnamed

import android.annotation.SuppressLint
import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.database.sqlite.SQLiteException
import android.net.Uri
import android.os.Bundle
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import androidx.annotation.RequiresApi
import androidx.annotation.VisibleForTesting
import androidx.annotation.WorkerThread
import com.dortatra.wcl.COMLibApp
import kotlin.jvm.JvmOverloads

/**
 * Returns the [ContentResolver] of the given [context]
 */
@JvmOverloads
fun resolverOf(context: Context) : ContentResolver = context.contentResolver

/**
 * This function returns a [ContentResolver] from the provided [context]. If none is given the
 * function defaults to the application [Context] provided via the [COMLibApp.getContext]
 */
fun resolverOrDefault(context: Context = COMLibApp.getContext()) : ContentResolver {
    return resolverOf(context)
}

/**
 * Builds a sort order String from an array of columns, sort direction, limit, and offset.
 *
 * @param sortColumns List of Strings representing the columns over which to sort, in determining importance
 * @param sortDirection An integer value directing either ascending (0) or descending (1) results
 * @param limit The maximum number of results a query should return. If -1, there is no limit
 * @param offset The offset integer enabling a start in the middle of results when paging. If -1 there is no offset
 */
@VisibleForTesting
fun buildSortOrder(sortColumns: Array<String>, sortDirection: Int, limit: Int, offset: Int): String? {
    // Empty columns give null so the provider uses its default order; limit and offset are then
    // dropped too, even when set.
    if (sortColumns.isEmpty())
        return null

    val sb = StringBuilder()
    // Only 1 means descending; any other value, negative ones included, sorts ascending.
    val dir = if (sortDirection == 1) " DESC" else " ASC"

    val countMinusOne = sortColumns.size-1
    // Example: ["date", "name"], 1, 20, 40 gives "date DESC, name DESC LIMIT 20 OFFSET 40".
    for (i in 0..countMinusOne) {
        sb.append(sortColumns[i]).append(dir)
        if (i != countMinusOne) sb.append(", ")
    }

    // For suitable querying, this sort operation will take into account an optional limit and offset option
    if (limit != -1) sb.append(" LIMIT $limit")
    if (offset != -1) sb.append(" OFFSET $offset")

    return sb.toString()
}

/**
 * Queries the content resolver, returning the resulting cursor, or null if the query failed.
 *
 * @param uri The URI, using the content: scheme, for the content to retrieve
 * @param projection A list of which columns to return. Passing null will return all columns
 * @param selection A filter declaring which rows to return, formatted as an SQL WHERE clause (excluding the WHERE itself).
 * Passing null will return all rows for the given URI
 * @param selectionArgs You may include ?s in selection, which will be replaced by the values from selectionArgs, in order that
 * they appear in the selection. The values will be bound as Strings.
 * @param orderBy The columns over which results will be determined/ordered
 * @param sortDirection Sort ascending or descending, defaulting to ascending (0)
 * @param resultsLimit The maximum number of results the query should return, defaulting to no limit (-1)
 * @param resultsOffset The offset integer enabling a start in the middle of results when paging, defaulting to no offset (-1)
 */
@JvmOverloads
fun queryResolver(
    uri: Uri,
    projection: Array<String>?,
    selection: String?,
    selectionArgs: Array<String>?,
    orderBy: Array<String> = arrayOf(),
    sortDirection: Int = 0,
    resultsLimit: Int = -1,
    resultsOffset: Int = -1,
    signal: CancellationSignal? = null
) : Cursor? =
    try {
        // From API 30, limit, offset and sort go as Bundle keys instead of text; the cancellation
        // signal is only passed on this path.
        if (CompatUtils.isSdkAtLeast(30)) {
            queryWithBundle(
                resultsLimit, resultsOffset, orderBy, sortDirection, selection, selectionArgs, uri, projection, signal
            )
        } else {
            // Below API 30, limit and offset travel inside the sort order text, so they only take
            // effect when orderBy is not empty.
            val sortOrder = buildSortOrder(orderBy, sortDirection, resultsLimit, resultsOffset)
            resolverOrDefault().query(uri, projection, selection, selectionArgs, sortOrder, null)
        }
    } catch (e: SQLiteException) {
        // Only SQLiteException is mapped to null here; other exceptions reach the caller. A null
        // cursor returned by the resolver also comes back as null.
        UiLog.warn("ContentResolverUtils", "queryContentResolver",
            "Exception while trying to query content resolver uri= $uri, message= ${e.message}")
        null
    }

/**
 * Queries content resolver, returning a cursor corresponding to the returned result. The same rules
 * regarding input arguments as [queryResolver] applies
 */
@SuppressLint("WMC.ContentResolverQuery", "Recycle")
@RequiresApi(30)
fun queryWithBundle(
    resultsLimit: Int,
    resultsOffset: Int,
    orderBy: Array<String>,
    sortDirection: Int,
    selection: String?,
    selectionArgs: Array<String>?,
    uri: Uri,
    projection: Array<String>?,
    signal: CancellationSignal?
): Cursor? {
    val bundle = Bundle()

    // Check and add to the bundle a couple of relevant arguments
    if (resultsLimit != -1) bundle.putInt(ContentResolver.QUERY_ARG_LIMIT, resultsLimit)
    // -1 leaves the key out of the bundle; any other value, other negatives included, is passed on
    // as given.
    if (resultsOffset != -1) bundle.putInt(ContentResolver.QUERY_ARG_OFFSET, resultsOffset)

    // If any sort operations are to be performed, enrich the bundle with the sort operations
    // and sorting direction
    if (orderBy.isNotEmpty()) {
        bundle.putStringArray(ContentResolver.QUERY_ARG_SORT_COLUMNS, orderBy)
        // The direction is only sent together with columns; without columns it has no effect.
        bundle.putInt(ContentResolver.QUERY_ARG_SORT_DIRECTION, sortDirection)
    }

    // If a selection argument is contained, add this as well along with any optional selection
    // arguments
    if (!selection.isNullOrEmpty()) {
        // A null or empty selection is dropped together with its args, so args alone never reach
        // the provider.
        bundle.putString(ContentResolver.QUERY_ARG_SQL_SELECTION, selection)
        bundle.putStringArray(ContentResolver.QUERY_ARG_SQL_SELECTION_ARGS, selectionArgs)
    }

    // The query is performed with a bundle of arguments on API 30 and above
    return resolverOrDefault().query(uri, projection, bundle, signal)
}

/**
 * Opens a [ParcelFileDescriptor] for the given [uri], catching any exceptions thrown
 *
 * @param uri The URI in content:// format to load
 * @param openMode The mode with which to open the URI
 */
@WorkerThread
fun openFileDescriptorSafely(uri: Uri, openMode: String): ParcelFileDescriptor? =
    try {
        // Any exception is logged and turned into null, so null means failure. A non-null
        // descriptor is owned by the caller, who must close it.
        resolverOrDefault().openFileDescriptor(uri, openMode)
    } catch (e: Exception) {
        UiLog.warn(
            "ContentResolverUtils",
            "safeOpenFileDescriptor",
            "Failed to open file descriptor. uri=$uri | message=${e.message}")
        null
    }

/**
 * Always resolves through the application context from COMLibApp.
 */
@JvmOverloads
fun defaultResolver() = resolverOrDefault()

@JvmOverloads
fun queryUri(uri: Uri,
             projection: Array<String>?,
             selection: String?,
             selectionArgs: Array<String>?) : Cursor? {
    return queryResolver(uri, projection, selection, selectionArgs)
}

@JvmOverloads
fun queryOrdered(uri: Uri,
                 projection: Array<String>?,
                 selection: String?,
                 selectionArgs: Array<String>?,
                 columns: Array<String>) : Cursor? {
    // Sorts ascending, with no limit and no offset.
    return queryResolver(uri, projection, selection, selectionArgs, columns)
}

@JvmOverloads
fun queryOrderedLimit(uri: Uri,
                      projection: Array<String>?,
                      selection: String?,
                      selectionArgs: Array<String>?,
                      columns: Array<String>,
                      direction: Int) : Cursor? {
    // selectionArgs is passed on as the caller supplies it; direction uses the 0/1
    // convention of queryResolver.
    return queryResolver(uri, projection, selection, selectionArgs, columns, direction)
}

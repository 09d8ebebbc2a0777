/*
 * Resolves a ringtone file path for a phone number. The contact's custom ringtone is looked up
 * through the contacts provider, with the system default ringtone URI as fallback, and that URI is
 * then turned into a file path. Only file URIs and MediaStore content URIs can become a path.
 * Anything else yields null, and getRingtoneFilePath then retries with the system default.
 */
package com.dortatra.wcl.sdk.platform;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.MediaStore;

import com.dortatra.wcl.ReportManagerAPI;

public class RingtoneHelper
{
    private static final String TAG = "COMLib.RingtoneHelper";

    private RingtoneHelper() {}

    // Get the ringtone filepath as string corresponding to the ringtone URI
    private static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri == null) {
            return null;
        }

        String scheme = uri.getScheme();
        if (ContentResolver.SCHEME_FILE.equals(scheme)) {
            filePath = uri.getPath();
        }
        else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            String authority = uri.getAuthority();
            if (MediaStore.AUTHORITY.equals(authority)) {
                String[] proj = { MediaStore.Audio.Media.DATA };
                Cursor cursor = context.getContentResolver().query(uri, proj, null, null, null);
                if (cursor != null)
                {
                    if (cursor.moveToFirst())
                    {
                        filePath = cursor.getString(0);
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }

    public static String getRingtoneFilePath(Context context, String number) {
        String ringtone = null;
        Uri uri = getRingtoneUri(context, number);
        ringtone = getFilePathFromUri(context, uri);
        // Reached, for example, when the contact's ringtone is a content URI from another
        // authority; the default is then resolved again and may itself give null.
        if (ringtone == null)
        {
            ReportManagerAPI.warn(TAG, "unable to get ringtone path for number " + number + " and ringtone uri " + uri + ", using system default");
            Uri defaultRingtoneUri = RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
            ringtone = getFilePathFromUri(context, defaultRingtoneUri);
        }
        return ringtone;
    }

    public static Uri getRingtoneUri(Context context, String number) {
        // get the contact's custom ringtone
        Uri numberUri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        Cursor cursor = context.getContentResolver().query(numberUri, new String[] {ContactsContract.PhoneLookup.CUSTOM_RINGTONE}, null, null, null);

        String ringtone = null;

        // Only the first matching contact is consulted; a null cursor, no match or no custom
        // ringtone falls through to the system default.
        if (cursor != null) {
            if (cursor.moveToFirst())
                ringtone = cursor.getString(0);
            cursor.close();
        }

        if (ringtone != null)
            return Uri.parse(ringtone);

        // get default ringtone
        return RingtoneManager.getActualDefaultRingtoneUri(context, RingtoneManager.TYPE_RINGTONE);
    }

}

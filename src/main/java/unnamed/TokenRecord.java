/*
 * Stores a token with the app version and time it was recorded. It encodes the record as a JSON
 * object and decodes either that JSON or a bare token string. needsRefresh checks the record
 * against a seven-day lifetime and the current app version to decide whether the token is stale.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class TokenRecord
{
    public static final int  VERSION        = 0;
    /**
     * Seven days, which is 604800000 milliseconds.
     */
    public static final long EXPIRY_MILLIS  = TimeUnit.DAYS.toMillis(7);
    public final        String token;
    public final        String appVersion;
    public final        long   timestamp;

    public TokenRecord(String token, String appVersion, long timestamp)
    {
        this.token = token;
        this.appVersion = appVersion;
        this.timestamp = timestamp;
    }

    /**
     * Returns null instead of throwing when JSONObject rejects a value, and logs a warning.
     */
    public static String encodeToken(String token, String appVersion, long timestamp)
    {
        try
        {
            JSONObject json = new JSONObject();
            json.put("token", token);
            json.put("appVersion", appVersion);
            json.put("timestamp", timestamp);
            return json.toString();
        }
        catch(JSONException e)
        {
            String errorText = String.valueOf(e);
            // Capacity is the error text plus the 24 characters of the prefix.
            StringBuilder stringBuilder = new StringBuilder(errorText.length() + 24);
            stringBuilder.append("Failed to encode token: ");
            stringBuilder.append(errorText);
            Log.w("FirebaseInstanceId", stringBuilder.toString());
            return null;
        }
    }

    public static TokenRecord decodeToken( String data )
    {
        // Null or empty input yields no record.
        if(TextUtils.isEmpty(data))
        {
            return null;
        }
        // Only input starting with a brace is parsed as JSON; a missing field or a non-numeric
        // timestamp makes it return null.
        if(data.startsWith("{"))
        {
            try
            {
                JSONObject json = new JSONObject(data);
                return new TokenRecord(json.getString("token"), json.getString("appVersion"), json.getLong("timestamp"));
            }
            catch(JSONException e)
            {
                String errorText = String.valueOf(e);
                // Capacity is the error text plus the 23 characters of the prefix.
                StringBuilder stringBuilder = new StringBuilder(errorText.length() + 23);
                stringBuilder.append("Failed to parse token: ");
                stringBuilder.append(errorText);
                Log.w("FirebaseInstanceId", stringBuilder.toString());
                return null;
            }
        }
        else
        {
            // Legacy format: the plain token without metadata
            return new TokenRecord(data, null, 0);
        }
    }

    public final boolean needsRefresh( String currentAppVersion )
    {
        // A token recorded at time T stays fresh until T + 604800000 ms, as long as the version
        // matches; currentAppVersion must not be null, or equals throws.
        return ( System.currentTimeMillis() > ( this.timestamp + EXPIRY_MILLIS ) ) || !( currentAppVersion.equals(
                this.appVersion) );
    }
}

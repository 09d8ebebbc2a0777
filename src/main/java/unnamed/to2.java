/*
 * Request that sends an optional JSONObject as its string body and turns the raw response bytes
 * back into a JSONObject. Decoding or JSON parsing failures are wrapped in vo3 and returned in k84
 * instead of being thrown.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

public class to2 extends yo2<JSONObject> {

    public to2(int method, String url, @Nullable JSONObject jsonRequest,
            k84.b<JSONObject> listener, @Nullable k84.a errorListener) {
        // A null JSON body stays null rather than becoming the text "null".
        super(method, url, (jsonRequest == null) ? null : jsonRequest.toString(), listener,
                errorListener);
    }

    // The method is 0 without a body and 1 with one
    public to2(String url, @Nullable JSONObject jsonRequest,
               k84.b<JSONObject> listener, @Nullable k84.a errorListener) {
        this(jsonRequest == null ? 0 : 1, url,
                jsonRequest, listener, errorListener);
    }

    @Override
    public k84<JSONObject> parseNetworkResponse(of3 response) {
        try {
            // The bytes in response.a are decoded with the charset name cy1.b returns for
            // response.b, with "utf-8" as its second argument.
            String jsonString = new String(response.a,
                    cy1.b(response.b, "utf-8"));
            return new k84<>(new JSONObject(jsonString), cy1.a(response));
        } catch (UnsupportedEncodingException e) {
            return new k84<>(new vo3(e));
        } catch (JSONException je) {
            return new k84<>(new vo3(je));
        }
    }
}

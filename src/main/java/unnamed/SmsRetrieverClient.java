/*
 * Client base bound to one API handle named SmsRetriever.API, built once in the static block; each
 * instance passes it on with null options and default settings.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class SmsRetrieverClient extends ApiRequest<ApiHandle.Options.Empty> {

    public static final ApiHandle<ApiHandle.Options.Empty> API;

    static {
        ApiHandle.Key key = new ApiHandle.Key<>();
        SmsRetrieverClientBuilder builder = new SmsRetrieverClientBuilder();
        API = new ApiHandle<>("SmsRetriever.API", builder, key);
    }

    public SmsRetrieverClient(@NonNull Context context) {
        super(context, API, null, ApiRequest.Settings.DEFAULT);
    }
}

/*
 * Sets up a location API request with no options, a null third argument and a new exception
 * mapper.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public class ApiClient3 extends ApiRequest<ApiSpec.Options.NoOptions> {

    public ApiClient3(@NonNull Context context) {
        super(context, LocationApis.LOCATION_API, null, new ExceptionMapper());
    }
}

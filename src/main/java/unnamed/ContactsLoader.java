/*
 * An API client built on ApiRequest with no options, the default client APIs, a null third
 * argument and a StatusExceptionMapper.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public final class ContactsLoader extends ApiRequest<ApiHandle.Options.None> implements ApiClient {

    @ApiMarker
    public ContactsLoader(@NonNull Context context) {
        super(context, ClientApis.DEFAULT, null, new StatusExceptionMapper());
    }
}

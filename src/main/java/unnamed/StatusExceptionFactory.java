package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.api.ApiException;

@CompatAnnotation
public class StatusExceptionFactory {
    @CompatAnnotation
    @NonNull
    public static ApiException fromStatus(@NonNull Status status){
        final ApiException result;
        // A non-null d yields the ApiStatusException subtype. Otherwise the result is a plain
        // ApiException.
        if(status.getResolution() != null){
            result = new ApiStatusException(status);
        }
        else{
            result = new ApiException(status);
        }
        return result;
    }
}

package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

@CompatAnnotation
public class StatusExceptionFactory {
    @CompatAnnotation
    @NonNull
    public static StatusException fromStatus(@NonNull Status status){
        final StatusException result;
        // A non-null d yields the ApiStatusException subtype. Otherwise the result is a plain
        // StatusException.
        if(status.d != null){
            result = new ApiStatusException(status);
        }
        else{
            result = new StatusException(status);
        }
        return result;
    }
}

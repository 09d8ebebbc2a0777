/*
 * Retrofit converter factory that hands each request or response body to one of two delegate
 * factories, picked by marker annotations. Annotations are scanned in array order and the first
 * PrimaryAnnotation or RetainedAnnotation wins; with neither, null is returned, which tells
 * Retrofit to try the next registered factory.
 */
package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

public class DualConverterFactory extends Converter.Factory {
    public final Converter.Factory primaryConverters;
    public final Converter.Factory retainedDataConverters;

    public DualConverterFactory(Converter.Factory primary, Converter.Factory retainedData) {
        primaryConverters = primary;
        retainedDataConverters = retainedData;
    }

    /**
     * Retrofit passes parameter annotations first and method annotations second, so only the
     * parameter's own annotations are scanned here; both arrays go to the chosen delegate
     * unchanged.
     */
    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] retrofitParameterAnnotations,
                         Annotation[] ignored, Retrofit retrofit) {
        // Use the primary or the retained data factory, based on the first matching annotation
        for (Annotation annotation : retrofitParameterAnnotations) {
            if (annotation instanceof PrimaryAnnotation) {
                return primaryConverters.requestBodyConverter(type, retrofitParameterAnnotations, ignored, retrofit);
            } else if (annotation instanceof RetainedAnnotation) {
                return retainedDataConverters.requestBodyConverter(type, retrofitParameterAnnotations, ignored, retrofit);
            }
        }
        return null;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Response selection uses the method annotations; for example {RetainedAnnotation,
        // PrimaryAnnotation} picks the retained-data factory because it comes first.
        for (Annotation annotation : annotations) {
            if (annotation instanceof PrimaryAnnotation) {
                return primaryConverters.responseBodyConverter(type, annotations, retrofit);
            } else if (annotation instanceof RetainedAnnotation) {
                return retainedDataConverters.responseBodyConverter(type, annotations, retrofit);
            }
        }
        return null;
    }
}

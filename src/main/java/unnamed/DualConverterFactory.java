package unnamed;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

/**
 * Delegates each request to one of two factories, chosen by marker annotation.
 */
public class DualConverterFactory extends ew0.a {
    public final ew0.a primaryConverters;
    public final ew0.a retainedDataConverters;

    public DualConverterFactory(ew0.a primary, ew0.a retainedData) {
        primaryConverters = primary;
        retainedDataConverters = retainedData;
    }

    @Override
    public ew0<?, q64> a(Type type, Annotation[] retrofitParameterAnnotations,
                         Annotation[] ignored, y94 retrofit) {
        // Use the primary or the retained data factory, based on the first matching annotation
        for (Annotation annotation : retrofitParameterAnnotations) {
            // The first annotation of either kind wins, so array order decides when both are
            // present.
            if (annotation instanceof PrimaryAnnotation) {
                return primaryConverters.a(type, retrofitParameterAnnotations, ignored, retrofit);
            } else if (annotation instanceof RetainedAnnotation) {
                return retainedDataConverters.a(type, retrofitParameterAnnotations, ignored, retrofit);
            }
        }
        // When neither annotation is present, no converter is returned.
        return null;
    }

    @Override
    public ew0<o84, ?> b(Type type, Annotation[] annotations, y94 retrofit) {
        // Uses the same selection as a(), applied to the annotations passed here.
        for (Annotation annotation : annotations) {
            if (annotation instanceof PrimaryAnnotation) {
                return primaryConverters.b(type, annotations, retrofit);
            } else if (annotation instanceof RetainedAnnotation) {
                return retainedDataConverters.b(type, annotations, retrofit);
            }
        }
        return null;
    }
}

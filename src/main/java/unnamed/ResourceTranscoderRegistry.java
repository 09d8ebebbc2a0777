/*
 * Holds transcoder entries and answers which target classes a resource class can be turned into,
 * either directly by assignment or through a registered entry.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ResourceTranscoderRegistry {

    public final List<Entry<?, ?>> transcoders = new ArrayList();

    @NonNull
    public synchronized <Z, R> List<Class<R>> findConvertibleClasses(@NonNull Class<Z> resourceClass,
                                                                     @NonNull Class<R> transcodeClass) {
        ArrayList convertible = new ArrayList();

        // When the resource already is a transcodeClass, the answer is just that class and no
        // entry is consulted.
        if (transcodeClass.isAssignableFrom(resourceClass)) {
            convertible.add(transcodeClass);
            return convertible;
        } else {
            Iterator iterator = this.transcoders.iterator();

            // transcodeClass is added once for each matching entry, so the list may repeat it. An
            // empty list means no conversion is possible.
            while(iterator.hasNext()) {
                if (((Entry)iterator.next()).handles(resourceClass, transcodeClass)) {
                    convertible.add(transcodeClass);
                }
            }

            return convertible;
        }
    }

    public static final class Entry<Z, R> {
        public final Class<Z> dataClass;
        public final Class<R> resourceClass;
        public final ResourceTranscoder<Z, R> transcoder;

        public Entry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTranscoder<Z, R> transcoder) {
            this.dataClass = dataClass;
            this.resourceClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean handles(@NonNull Class<?> dataType, @NonNull Class<?> resourceType) {
            // The data side accepts subclasses and the result side accepts supertypes, so an entry
            // for Number to String handles Integer to CharSequence.
            return this.dataClass.isAssignableFrom(dataType) && resourceType.isAssignableFrom(this.resourceClass);
        }
    }

}

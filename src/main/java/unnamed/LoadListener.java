/*
 * Receives either the loaded list of Typed items or the exception a load failed with.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.List;

public interface LoadListener {

    void onSuccess(@NonNull List<Typed> items);

    void onError(Exception e);

}

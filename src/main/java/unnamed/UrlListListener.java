/*
 * Callback receiving a chat entry draft together with a pair holding a list of URLs and a Boolean
 * flag.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.core.util.Pair;

import java.net.URL;
import java.util.ArrayList;

public interface UrlListListener {
    void onUrlsResolved(@NonNull ChatEntryDraft chatEntryDraft, @NonNull Pair<ArrayList<URL>, Boolean> pair);
}

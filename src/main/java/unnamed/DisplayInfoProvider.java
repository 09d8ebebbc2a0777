package unnamed;

import android.content.Context;

import com.dortatra.wcl.URI;

/**
 * Only getThumbnail is marked nullable. The other results are marked non-null.
 */
public interface DisplayInfoProvider {

  @Nullable2
  Contact3 getThumbnail(@NonNull2 URI peer);

  @NonNull2
  String getDisplayName(@NonNull2 Context context, @NonNull2 URI uri);

  @NonNull2
  String getSummary(@NonNull2 Chatbot contact);

  @NonNull2
  String getDescription(@NonNull2 Chatbot contact);
}

/*
 * Declares the lookups a caller uses to show a peer or chatbot: a thumbnail contact that may be
 * null, a display name that needs a Context, and a summary and a description that are never null.
 */
package unnamed;

import android.content.Context;

import com.dortatra.wcl.URI;

public interface DisplayInfoProvider {

  @androidx.annotation.Nullable
  Contact3 getThumbnail(@androidx.annotation.NonNull URI peer);

  @androidx.annotation.NonNull
  String getDisplayName(@androidx.annotation.NonNull Context context, @androidx.annotation.NonNull URI uri);

  @androidx.annotation.NonNull
  String getSummary(@androidx.annotation.NonNull Chatbot contact);

  @androidx.annotation.NonNull
  String getDescription(@androidx.annotation.NonNull Chatbot contact);
}

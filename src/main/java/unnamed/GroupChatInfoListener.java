/*
 * Callback for a group chat info lookup, whose result may be null.
 */
package unnamed;

import androidx.annotation.Nullable;

public interface GroupChatInfoListener {
  void onGroupChatInfo(@Nullable GroupChatInfoWrapper groupChatInfo);
}

/*
 * Looks up the group chat API through the COMLibApp instance each time instead of keeping a copy.
 */
package unnamed;

import com.dortatra.wcl.COMLibApp;
import com.dortatra.wcl.api.GroupChatAPI;

public final class GroupChatApiHolder {

    public static GroupChatAPI groupChatApi() {
        return COMLibApp.comLibInstance().apis().groupChat();
    }
}

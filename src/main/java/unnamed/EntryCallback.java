/*
 * Callback that holds every argument of a pending group MMS send. When the SIM MSISDN callback
 * reports true, it forwards them unchanged to the fragment's sendMessage; a false result drops the
 * send without any notice.
 */
package unnamed;

import java.util.List;
import java.util.Objects;

public final class EntryCallback implements SimCardUtils.SimMsisdnCallback {
    public final GroupMmsChatFragment fragment;
    public final String firstText;
    public final String secondText;
    public final List items;
    public final int number;
    public final boolean firstFlag;
    public final boolean secondFlag;

    @Override
    public final void onResult(boolean z) {
        GroupMmsChatFragment groupMmsChatFragment = this.fragment;
        String str = this.firstText;
        String str2 = this.secondText;
        List list = this.items;
        int i = this.number;
        boolean z2 = this.firstFlag;
        boolean z3 = this.secondFlag;
        // Throws NullPointerException for a null fragment even when the result is false.
        Objects.requireNonNull(groupMmsChatFragment);
        if (z) {
            groupMmsChatFragment.sendMessage(str, str2, list, i, z2, z3);
        }
    }

    /**
     * Arguments are stored in the same order sendMessage takes them.
     */
    public EntryCallback(GroupMmsChatFragment groupMmsChatFragment, String str, String str2, List list, int i, boolean z, boolean z2) {
        this.fragment = groupMmsChatFragment;
        this.firstText = str;
        this.secondText = str2;
        this.items = list;
        this.number = i;
        this.firstFlag = z;
        this.secondFlag = z2;
    }
}

/*
 * One listener class with two behaviours chosen by kind, which the constructor sets. Kind 0
 * forwards the info to a wrapped GroupChatInfoListener. Kind 1 passes non-null info to a
 * NewGroupChatFragment on its UI thread and logs an error for null.
 */
package unnamed;

import java.util.Objects;

public final class GroupInfoListener implements GroupChatInfoListener {
    public final int kind;
    public final Object target;

    @Override
    public final void onGroupChatInfo( GroupChatInfoWrapper info ) {
        switch ( this.kind ) {
            case 0:
                ((GroupChatInfoListener) this.target).onGroupChatInfo( info );
                // For non-null info the only extra step is a null check on the LazySingleton
                // instance, which throws if it is missing.
                if ( info != null ) {
                    LazySingleton controller = LazySingleton.getInstance();
                    Objects.requireNonNull( controller );
                    return;
                }
                
                return;
            // Every kind other than 0 lands here and casts target to NewGroupChatFragment; only
            // the second constructor creates such a listener.
            default:
                NewGroupChatFragment activity = (NewGroupChatFragment) this.target;
                
                if ( info == null ) {
                    UiLog.error( activity.logTag, "loadGroupChatInfo.getGroupChatInfo", "Invalid group chat info!" );
                } else {
                    activity.runOnUiThread( new UiTaskRunnable( activity, info ) );
                }
                
        }
    }

    public GroupInfoListener( GroupChatInfoListener callback ) {
        this.kind = 0;
        this.target = callback;
    }

    
    public GroupInfoListener( NewGroupChatFragment activity ) {
        this.kind = 1;
        this.target = activity;
    }
}

package unnamed;

/**
 * Notified when a view is shown, hidden, or updated with a BackupListener.
 */
public interface ViewStateListener
{
    void onShow();
    
    void onHide();
    
    void onUpdate(@NonNull2 final BackupListener p0);
}

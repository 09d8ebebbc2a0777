/*
 * Callbacks for a view being shown, hidden, or updated with a non-null BackupListener.
 */
package unnamed;

public interface ViewStateListener
{
    void onShow();
    
    void onHide();
    
    void onUpdate(@androidx.annotation.NonNull final BackupListener p0);
}

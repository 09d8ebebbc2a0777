/*
 * Fragment state that can duplicate itself through copy and also serves as a ChatMediaSource.
 */
package unnamed;

public interface CopyableFragmentState extends Cloneable, ChatMediaSource {

    CopyableFragmentState copy();

}

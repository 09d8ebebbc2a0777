package unnamed;

/**
 * Switch table that SingleChatStarter.isSelectable reads without using (an enum switch map of the
 * compiled code), as ChatUtils2 keeps its own.
 */
public final class StateMappings {

    public static final int[] ordinals = new int[0];

    private StateMappings() {
    }
}

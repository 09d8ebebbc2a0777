package unnamed;

/**
 * Values of the multi-line numbers. LineStatus holds the bits of a line's @LineType status; a
 * getLinesList filter ORs the statuses it wants (15 lists every line, MultiLineFragmentBase).
 */
public final class MultiLineValues {

    private MultiLineValues() {
    }

    public static final class LineStatus {
        /** An active line: EditMultiLineFragment stores 1 for active and 2 for inactive. */
        @LineType
        public static final int ACTIVATED = 1;
        /** The user's own, primary line. */
        @LineType
        public static final int PRIMARY = 4;

        private LineStatus() {
        }
    }
}

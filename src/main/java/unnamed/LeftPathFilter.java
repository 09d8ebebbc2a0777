/*
 * Filters an array of WindowState candidates against a reference state that is built from those
 * same candidates. decodeCandidate advances each non-null candidate and reduces its fourth value
 * mod 30. It then adds the result to one of four CodewordBits, chosen by the candidate's state
 * plus a side offset, and builds the reference from the first entry of each. Finally,
 * pruneCandidates nulls out every candidate that disagrees, directly in the shared secondary
 * array.
 */
package unnamed;

public final class LeftPathFilter extends TaggedPayload {
    public final boolean isLeft;

    public LeftPathFilter(SegmentBounds segmentBounds, boolean isLeft) {
        super(segmentBounds);
        this.isLeft = isLeft;
    }

    // Clears the candidates whose values disagree with the reference state.
    public final void pruneCandidates(WindowState[] candidates, WindowState reference) {
        for (int index = 0; index < candidates.length; index++) {
            WindowState candidate = candidates[index];
            if (candidates[index] != null) {
                int value = candidate.fourth % 30;
                // Candidates whose state is above the reference state are dropped before any value
                // is compared.
                if (candidate.state > reference.state) {
                    candidates[index] = null;
                } else {
                    int row = candidate.state;
                    if (!isLeft) {
                        row += 2;
                    }
                    // Right-side rows are shifted by two before the mod 3, so state 4 gives kind 1
                    // when isLeft is true but kind 0 otherwise (6 % 3).
                    int kind = row % 3;
                    if (kind != 0) {
                        if (kind != 1) {
                            // The check compares value + 1, so fourth 59 gives value 29, which is
                            // compared as 30 with reference.first.
                            if (kind == 2 && (value = value + 1) != reference.first) {
                                candidates[index] = null;
                            }
                        } else if (value / 3 != reference.second || value % 3 != reference.fourth) {
                            candidates[index] = null;
                        }
                    } else if ((value * 3) + 1 != reference.third) {
                        candidates[index] = null;
                    }
                }
            }
        }
    }

    @Override
    public String toString() {
        return "IsLeft: " + isLeft + "\n" + super.toString();
    }

    public WindowState decodeCandidate() {
        // Elements of this array are advanced and may later be set to null in place.
        WindowState[] candidates = (WindowState[]) secondary;
        CodewordBits firstValues = new CodewordBits();
        CodewordBits thirdValues = new CodewordBits();
        CodewordBits fourthValues = new CodewordBits();
        CodewordBits secondValues = new CodewordBits();
        for (WindowState candidate : candidates) {
            if (candidate != null) {
                candidate.advanceState();
                int value = candidate.fourth % 30;
                int row = candidate.state;
                if (!isLeft) {
                    row += 2;
                }
                int kind = row % 3;
                if (kind != 0) {
                    if (kind != 1) {
                        if (kind == 2) {
                            int next = value + 1;
                            firstValues.add(next);
                        }
                    } else {
                        secondValues.add(value / 3);
                        fourthValues.add(value % 3);
                    }
                } else {
                    thirdValues.add((value * 3) + 1);
                }
            }
        }
        // Any empty group, a first group that is not positive, or a third-plus-fourth sum outside
        // 3 to 90 rejects the whole set.
        if (firstValues.getValues().length == 0 || thirdValues.getValues().length == 0 || fourthValues.getValues().length == 0 || secondValues.getValues().length == 0 || firstValues.getValues()[0] <= 0 || thirdValues.getValues()[0] + fourthValues.getValues()[0] < 3 || thirdValues.getValues()[0] + fourthValues.getValues()[0] > 90) {
            return null;
        }
        WindowState reference = new WindowState(firstValues.getValues()[0], thirdValues.getValues()[0], fourthValues.getValues()[0], secondValues.getValues()[0], 0);
        pruneCandidates(candidates, reference);
        return reference;
    }
}
